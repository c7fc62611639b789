/*
 * Carries a pager's current page index and its adapter's saved state through a Parcel.
 * writeToParcel writes the superclass state, then the int, then the parcelable, and the Parcel
 * constructor must read them back in that same order. CREATOR goes through ParcelableCompat so a
 * ClassLoader reaches the constructor, which falls back to this class's loader when none is given
 * and keeps it for the adapter's restoreState.
 */
package com.cynerix.sdk.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.view.View;

/**
 * The pager's current page and its adapter's own state.
 */
public class SavedState extends View.BaseSavedState
{
    public static final Parcelable.Creator CREATOR = ParcelableCompat.newCreator(new SavedStateCreator());

    int position;
    Parcelable adapterState;
    ClassLoader loader;

    SavedState(Parcelable superState)
    {
        super(superState);
    }

    SavedState(Parcel parcel, ClassLoader classloader)
    {
        super(parcel);
        if (classloader == null)
            classloader = getClass().getClassLoader();
        position = parcel.readInt();
        adapterState = parcel.readParcelable(classloader);
        loader = classloader;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(position);
        parcel.writeParcelable(adapterState, flags);
    }
}
