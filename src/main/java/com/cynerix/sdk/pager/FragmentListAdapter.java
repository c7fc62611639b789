/*
 * Pager adapter that serves fragments from a caller-supplied list by index and logs each lookup.
 * The list is stored as given, so the count always matches its current size. getItem casts each
 * element to Fragment, so the list must hold only Fragments. getItemPosition logs and keeps the
 * superclass result.
 */
package com.cynerix.sdk.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynerix.sdk.util.Logger;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        Logger.msg("-------------"+position);
        return (Fragment) fragments.get(position);
    }
    
    @Override
    public int getItemPosition(Object object) {
    	Logger.msg("--------2222-----"+object);
    	return super.getItemPosition(object);
    }
}
