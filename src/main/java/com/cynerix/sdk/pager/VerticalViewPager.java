/*
 * Shows a PagerAdapter's pages one above another, each laid out at its position times the view
 * height, and moves between them by changing scrollY. Every page the adapter counts is
 * instantiated by populate and kept in items keyed by position, so none is destroyed while
 * scrolling; dataSetChanged re-keys or destroys them when the adapter's data changes. A drag past
 * the touch slop scrolls directly and, on release, a target page is picked and the Scroller
 * animates there, with computeScroll advancing each frame. Scroll states reach the listener as 0
 * idle, 1 dragging and 2 settling.
 */
package com.cynerix.sdk.pager;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages of a PagerAdapter stacked vertically, each one page tall.
 */
public class VerticalViewPager extends ViewGroup
{
    private final Scroller scroller;
    /**
     * Registered with whichever adapter is set and unregistered when that adapter is replaced.
     */
    private final DataSetChangeObserver observer = new DataSetChangeObserver(this);
    private final int touchSlop;
    private final int minFlingVelocity;
    private PagerAdapter adapter;
    /**
     * Adapter objects keyed by page position; after populate there is one entry for every page.
     */
    private SparseArray<Object> items = new SparseArray<Object>();
    /**
     * Index of the selected page, kept within 0..count-1 by setCurrentItemInternal, and 0 when the
     * adapter is empty or missing.
     */
    private int current;
    private int scrollState;
    private OnPageChangeListener listener;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * Y of the last handled touch point; each drag step scrolls by the distance from it.
     */
    private float lastY;

    public VerticalViewPager(Context context)
    {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context, new QuinticEaseOutInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setOnClickListener(new PagerClickListener(this));
    }

    public void setAdapter(PagerAdapter pageradapter)
    {
        // The old adapter's pages are all destroyed inside one start/finish update pair before the
        // new adapter takes over.
        if (adapter != null)
        {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++)
                adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            adapter.finishUpdate(this);
            items.clear();
        }
        adapter = pageradapter;
        // The new adapter starts on page 0 with any running animation stopped, so no old offset
        // carries over; no onPageSelected is sent for this reset.
        current = 0;
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null)
        {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public PagerAdapter getAdapter()
    {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener onpagechangelistener)
    {
        listener = onpagechangelistener;
    }

    public void setCurrentItem(int item)
    {
        setCurrentItemInternal(item, true);
    }

    public int getCurrentItem()
    {
        return current;
    }

    /**
     * Items whose position is now POSITION_NONE or past the count are destroyed, the others move to
     * their new position; then missing pages are added and the current page is clamped.
     */
    void dataSetChanged()
    {
        // Uses adapter without a null check, so an adapter must be set.
        int count = adapter.getCount();
        SparseArray<Object> old = items;
        items = new SparseArray<Object>();
        adapter.startUpdate(this);
        for (int i = 0; i < old.size(); i++)
        {
            Object object = old.valueAt(i);
            int position = adapter.getItemPosition(object);
            // POSITION_UNCHANGED keeps the old key: an object at key 3 stays at 3 unless the count
            // fell to 3 or below, in which case it is destroyed.
            if (position == PagerAdapter.POSITION_UNCHANGED)
                position = old.keyAt(i);
            if (position == PagerAdapter.POSITION_NONE || position >= count)
                adapter.destroyItem(this, old.keyAt(i), object);
            else
                items.put(position, object);
        }
        adapter.finishUpdate(this);
        // Re-clamping current also runs populate, which creates pages for new positions and
        // requests a layout.
        setCurrentItemInternal(current, false);
    }

    private void populate()
    {
        if (adapter == null)
            return;
        // Every missing page from 0 to count-1 is instantiated, so all pages exist at once: with 5
        // pages and only key 2 held, positions 0, 1, 3 and 4 are created.
        adapter.startUpdate(this);
        for (int i = 0; i < adapter.getCount(); i++)
            if (items.get(i) == null)
                items.put(i, adapter.instantiateItem(this, i));
        // With an empty adapter there is no current page, so setPrimaryItem is skipped.
        if (items.get(current) != null)
            adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void setCurrentItemInternal(int item, boolean smooth)
    {
        int count = adapter == null ? 0 : adapter.getCount();
        // Clamps the index: 7 with 5 pages becomes 4, and -1 becomes 0.
        item = Math.max(0, Math.min(item, count - 1));
        boolean changed = item != current;
        current = item;
        populate();
        // Target offset is page times view height; before the first layout getHeight is 0, so
        // every page maps to 0 and onLayout later snaps to current.
        int y = item * getHeight();
        if (smooth && y != getScrollY())
        {
            // Animates over 400 ms from the present scrollY to the target; computeScroll then
            // moves the view each frame.
            scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 400);
            setScrollState(2);
            invalidate();
        }
        else
        {
            scroller.abortAnimation();
            scrollTo(0, y);
            setScrollState(0);
        }
        // onPageSelected fires only when the clamped index differs from the previous one, after
        // the scroll has begun.
        if (changed && listener != null)
            listener.onPageSelected(item);
    }

    private void setScrollState(int state)
    {
        // Repeated states are dropped, so the listener hears each change once.
        if (state == scrollState)
            return;
        scrollState = state;
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }

    /**
     * Called while drawing; each frame moves to the Scroller's current Y and asks for another
     * frame until the animation ends, then reports idle.
     */
    public void computeScroll()
    {
        if (!scroller.computeScrollOffset())
            return;
        scrollTo(0, scroller.getCurrY());
        if (scroller.isFinished())
            setScrollState(0);
        else
            invalidate();
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // Splits the offset into page, fraction and pixel remainder: with height 800 and scrollY
        // 1000 it reports page 1, 0.25 and 200. A zero height is skipped to avoid dividing by
        // zero.
        int h = getHeight();
        if (h > 0 && listener != null)
            listener.onPageScrolled(t / h, (float) (t % h) / h, t % h);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes whatever size the parent offers and makes every child exactly that size, so each
        // page fills the view.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            // A child is placed in the slot of the item that owns it, found through
            // isViewFromObject; a child that matches no item is not laid out.
            for (int j = 0; j < items.size(); j++)
                if (adapter.isViewFromObject(child, items.valueAt(j)))
                    child.layout(0, items.keyAt(j) * h, r - l, items.keyAt(j) * h + h);
        }
        // Unless an animation or drag is running, scrollY snaps to the current page, so after a
        // height change from 800 to 600 page 2 sits at 1200.
        if (scroller.isFinished() && !dragging)
            scrollTo(0, current * h);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Returning true takes the gesture from the child pages once dragging starts, and later
        // events then go to onTouchEvent; up and cancel clear dragging here.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN)
            startTouch(ev);
        else if (action == MotionEvent.ACTION_MOVE)
            checkDrag(ev);
        else
            dragging = false;
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        // Without an adapter or a measured height the event is refused.
        if (adapter == null || getHeight() == 0)
            return false;
        // ACTION_DOWN was already taken in by onInterceptTouchEvent, which always sees it first.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE)
        {
            checkDrag(ev);
            if (dragging)
            {
                // A drag is held between the first page and the last page's offset: 4 pages of 800
                // px give 0 to 2400.
                int max = (adapter.getCount() - 1) * getHeight();
                // Moving the finger up raises scrollY by the same distance, and down lowers it.
                scrollTo(0, Math.max(0, Math.min(max, (int) (getScrollY() + lastY - ev.getY()))));
                lastY = ev.getY();
            }
        }
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            velocityTracker.addMovement(ev);
            if (dragging)
            {
                // A fling goes on to the page in its direction, otherwise the nearest page wins.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                int h = getHeight();
                // Nearest page: with height 800 and scrollY 1300, (1300 + 400) / 800 gives page 2.
                int page = (getScrollY() + h / 2) / h;
                if (Math.abs(velocity) > minFlingVelocity)
                    page = velocity < 0 ? getScrollY() / h + 1 : getScrollY() / h;
                dragging = false;
                // The chosen page is clamped and animated to, which reports state 2 unless it is
                // already there.
                setCurrentItemInternal(page, true);
            }
            else if (action == MotionEvent.ACTION_UP)
                performClick();
            // The tracker is released after every up or cancel and obtained again on the next
            // touch.
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return true;
    }

    private void startTouch(MotionEvent ev)
    {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.clear();
        velocityTracker.addMovement(ev);
        // Each gesture starts with a cleared tracker and the down point as the reference Y.
        lastY = ev.getY();
        dragging = false;
        if (!scroller.isFinished())
        {
            // A touch catches a settling page and drags it from where it is.
            scroller.abortAnimation();
            dragging = true;
            setScrollState(1);
        }
    }

    private void checkDrag(MotionEvent ev)
    {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        // Dragging begins only once the finger has moved more than touchSlop from the down point;
        // lastY is then reset to the current Y so the page does not jump by the slop distance.
        if (!dragging && Math.abs(ev.getY() - lastY) > touchSlop)
        {
            dragging = true;
            lastY = ev.getY();
            setScrollState(1);
        }
    }

    protected Parcelable onSaveInstanceState()
    {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.position = current;
        // The position is always stored, the adapter's state only when an adapter is set.
        if (adapter != null)
            state.adapterState = adapter.saveState();
        return state;
    }

    protected void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof SavedState))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedstate = (SavedState) state;
        super.onRestoreInstanceState(savedstate.getSuperState());
        // The saved position and adapter state are applied only when an adapter is already set;
        // otherwise they are dropped.
        if (adapter != null)
        {
            adapter.restoreState(savedstate.adapterState, savedstate.loader);
            setCurrentItemInternal(savedstate.position, false);
        }
    }
}
