/*
 * Parcelable creator callbacks that rebuild SavedState objects from a Parcel with a given
 * ClassLoader. The untyped createFromParcel and newArray overloads forward to the typed
 * createInstance and createArray.
 */
package com.cynerix.sdk.pager;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator
    implements ParcelableCompatCreatorCallbacks
{

    SavedStateCreator()
    {
    }

    public SavedState createInstance(Parcel parcel, ClassLoader classloader)
    {
        return new SavedState(parcel, classloader);
    }

    public SavedState[] createArray(int i)
    {
        return new SavedState[i];
    }

    public Object createFromParcel(Parcel parcel, ClassLoader classloader)
    {
        return createInstance(parcel, classloader);
    }

    public Object[] newArray(int i)
    {
        return createArray(i);
    }
}
