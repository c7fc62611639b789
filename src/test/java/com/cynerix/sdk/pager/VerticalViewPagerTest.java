/*
 * Robolectric tests for VerticalViewPager fed by a FragmentListAdapter over a mutable list of
 * three fragment pages. setUp places the pager in a real FragmentActivity and records the last
 * selected page through an OnPageChangeListener. It also idles the main looper so the fragments
 * attach before each test. The tests cover selection, how the page count and current item follow
 * list changes, and the current page surviving a save and restore.
 */
package com.cynerix.sdk.pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalViewPagerTest
{
    /**
     * Each page is a bare TextView; only the fact that every fragment supplies one child view
     * matters.
     */
    public static class PageFragment extends Fragment
    {
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            return new TextView(getActivity());
        }
    }

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentListAdapter adapter;
    private VerticalViewPager pager;
    private int selected = -1;

    @Before
    public void setUp()
    {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pager = new VerticalViewPager(activity);
        // The fragment manager needs the pager to have a view id before it can add pages into it.
        pager.setId(4711);
        activity.setContentView(pager);
        for (int i = 0; i < 3; i++)
            fragments.add(new PageFragment());
        adapter = new FragmentListAdapter(activity.getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new OnPageChangeListener()
        {
            public void onPageScrollStateChanged(int i)
            {
            }

            public void onPageScrolled(int i, float f, int j)
            {
            }

            public void onPageSelected(int i)
            {
                selected = i;
            }
        });
        // Runs pending main-thread work, such as the adapter's fragment transactions, so the child
        // views exist when the tests count them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setCurrentItemSelectsPage()
    {
        assertEquals(3, pager.getChildCount());
        pager.setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected);
    }

    @Test
    public void dataSetChangeUpdatesPageCount()
    {
        pager.setCurrentItem(2);
        // Removing the last page while it is current moves the current item to the new last index,
        // 1, and leaves 2 children.
        fragments.remove(2);
        adapter.notifyDataSetChanged();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getChildCount());
        fragments.add(new PageFragment());
        fragments.add(new PageFragment());
        adapter.notifyDataSetChanged();
        // After two pages are added the list holds 4, so index 3 is valid.
        pager.setCurrentItem(3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(4, pager.getChildCount());
    }

    @Test
    public void currentPageSurvivesSaveAndRestore()
    {
        pager.setCurrentItem(2);
        // The state is written to a Parcel and read back through CREATOR, so the test covers the
        // real write and read and not just the object in memory.
        Parcel parcel = Parcel.obtain();
        pager.onSaveInstanceState().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SavedState state = (SavedState) SavedState.CREATOR.createFromParcel(parcel);
        // Moving to page 0 first proves that the restore, not the earlier setCurrentItem, brings
        // back page 2.
        pager.setCurrentItem(0);
        pager.onRestoreInstanceState(state);
        assertEquals(2, pager.getCurrentItem());
    }
}
