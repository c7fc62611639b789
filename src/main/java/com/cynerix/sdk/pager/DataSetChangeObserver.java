/*
 * Forwards both adapter change and invalidation notifications to the owning VerticalViewPager,
 * which handles each through dataSetChanged.
 */
package com.cynerix.sdk.pager;

import android.database.DataSetObserver;

class DataSetChangeObserver extends DataSetObserver
{
    final VerticalViewPager pager;

    DataSetChangeObserver(VerticalViewPager verticalviewpager)
    {
        super();
        pager = verticalviewpager;
    }

    public void onChanged()
    {
        pager.dataSetChanged();
    }

    public void onInvalidated()
    {
        pager.dataSetChanged();
    }
}
