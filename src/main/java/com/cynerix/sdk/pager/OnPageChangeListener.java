/*
 * Callbacks for page scroll state changes, scroll progress and page selection.
 */
package com.cynerix.sdk.pager;

public interface OnPageChangeListener
{

    public abstract void onPageScrollStateChanged(int i);

    public abstract void onPageScrolled(int i, float f, int j);

    public abstract void onPageSelected(int i);
}
