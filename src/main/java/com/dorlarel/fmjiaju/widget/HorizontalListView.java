/*
 * populate() builds children from the adapter during measure, and each child is measured at its
 * natural width. layoutChildren() then places them from paddingLeft minus the scroll offset.
 * mScrollX is the only scroll state: drags, flings and setSelection all go through scrollToX,
 * which relays the children instead of calling View.scrollTo. Touch handling is split:
 * onInterceptTouchEvent only decides when a sideways drag starts, and the GestureDetector fed from
 * onTouchEvent turns the stream into scrolls, flings and taps.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * List laid out from left to right: every item of the adapter is a child, one after the other,
 * and the row scrolls and flings sideways when it is wider than the view. A tap on an item goes to
 * the OnItemClickListener. Changes of the adapter's data lay the row out again (views of the same
 * type are reused). Meant for the short rows of this app (picked people, org path, steps, images).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds the children. The observer and setAdapter set it
     * again, and populate() clears it.
     */
    private boolean mDataChanged = true;
    /**
     * View type of each current child, by child index, so the next populate() can offer the old
     * views back as convert views of the matching type.
     */
    private List<Integer> mChildTypes = new ArrayList<Integer>();
    private int mScrollX;
    /**
     * Largest allowed mScrollX: total child width minus the inner width, never below 0. Example:
     * children 500 px wide in 300 px of inner width give 200.
     */
    private int mMaxX;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private int mTouchSlop;
    private float mDownX;
    private boolean mDragging;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Moves the fling one frame at a time. Each run goes to the scroller's current x and reposts
     * itself until computeScrollOffset reports the fling over, or onDown has forced it to end.
     */
    private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollToX(mScroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so moving the finger left gives
                // a positive value and scrolls toward later items.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must raise
                // mScrollX. The bounds 0..mMaxX keep the fling inside the row.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
                post(mFlingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!mDragging) {
                    clickChildAt((int) e.getX(), (int) e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScrollX = 0;
        // Old types and views are dropped as well, so no child of the old adapter is offered to
        // the new one as a convert view.
        mChildTypes.clear();
        removeAllViewsInLayout();
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the item to the left edge, as far as the row can scroll.
     */
    @Override
    public void setSelection(int position) {
        // position is used as a child index, which equals the adapter position because every item
        // is a child. layoutChildren clamps the target to mMaxX, so the last items may stop short
        // of the left edge.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(mScrollX + getChildAt(position).getLeft() - getPaddingLeft());
        }
    }

    /**
     * One child per adapter item, reusing the old children as convert views by view type.
     */
    private void populate() {
        List<View> oldViews = new ArrayList<View>();
        List<Integer> oldTypes = new ArrayList<Integer>(mChildTypes);
        for (int i = 0; i < getChildCount(); i++) {
            oldViews.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        mChildTypes.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convertView = null;
            if (type != ITEM_VIEW_TYPE_IGNORE) {
                // The first old view of the same type is taken and removed from both lists, so
                // each old view is reused at most once. Example: with old types [0,1,0], a new
                // item of type 0 takes index 0, leaving [1,0].
                int index = oldTypes.indexOf(type);
                if (index >= 0) {
                    convertView = oldViews.remove(index);
                    oldTypes.remove(index);
                }
            }
            View child = mAdapter.getView(i, convertView, this);
            LayoutParams params = child.getLayoutParams();
            // Views inflated without a parent have no layout params. The defaults let the measure
            // loop read a width and a height.
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(child, -1, params, true);
            mChildTypes.add(type);
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            populate();
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingV = getPaddingTop() + getPaddingBottom();
        // Children may be as tall as the inner height, but they are forced to it only when they
        // ask for MATCH_PARENT under an exact height.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingV), MeasureSpec.AT_MOST);
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A width given in pixels is exact. MATCH_PARENT and WRAP_CONTENT both measure
            // unbounded, so each item takes its natural width.
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int hs = childHeightSpec;
            if (lp.height >= 0) {
                hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
                hs = MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - paddingV), MeasureSpec.EXACTLY);
            }
            child.measure(ws, hs);
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Only an unspecified width makes the row wrap its content. AT_MOST, like EXACTLY, takes
        // the full offered width, and any extra content is scrolled.
        int width = widthMode == MeasureSpec.UNSPECIFIED
                ? totalWidth + getPaddingLeft() + getPaddingRight() : widthSize;
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight + paddingV, heightSize);
        } else {
            height = maxHeight + paddingV;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        int totalWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        // Example: children of 100+150+200 = 450 px, in a width of 320 with 10 px padding on each
        // side, give an inner width of 300 and an mMaxX of 150.
        mMaxX = Math.max(0, totalWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
        // This clamp is what keeps every scroll, fling and shrinking data set inside 0..mMaxX.
        mScrollX = Math.max(0, Math.min(mScrollX, mMaxX));
        int childLeft = getPaddingLeft() - mScrollX;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
            childLeft += w;
        }
    }

    private void scrollToX(int x) {
        mScrollX = x;
        layoutChildren();
        invalidate();
    }

    private void clickChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child bounds already include the scroll offset, so tap coordinates in view space
            // compare with them directly.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // 横向拖动时接管触摸，行内控件收到取消
                    mDragging = true;
                    // Stops parents such as a ViewPager or a vertical list from taking the gesture
                    // once it is a sideways drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The detector never saw the real down when a child took it. A copy of this
                    // move, marked as a down, starts its gesture here so that scrolling begins
                    // from this point.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    mGesture.onTouchEvent(down);
                    down.recycle();
                }
                break;
        }
        // Returning true from here on sends this and later events to onTouchEvent, and the child
        // gets a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        mGesture.onTouchEvent(ev);
        return true;
    }
}
