/*
 * View click listener that holds the VerticalViewPager it was built with in pager.
 */
package com.cynerix.sdk.pager;

import android.view.View;

class PagerClickListener implements View.OnClickListener
{
    final VerticalViewPager pager;

    PagerClickListener(VerticalViewPager verticalviewpager)
    {
        super();
        pager = verticalviewpager;
    }

    public void onClick(View view)
    {
    }
}
