/*
 * Wraps a scrollable view T, which the subclass builds in createRefreshableView, between two hint
 * TextViews whose heights start at zero. onInterceptTouchEvent watches each gesture and takes it
 * over once it passes the touch slop toward an edge the subclass reports as reached. onTouchEvent
 * then grows the header or footer by the finger travel divided by OFFSET_RADIO. On release, a hint
 * at least mRefreshHeight tall stays at that height and calls the listener; a shorter one
 * collapses. While a refresh runs, no new pull starts until the matching ...Complete call
 * collapses the hint.
 */
package com.dorlarel.fmjiaju.widget.PullRecycleView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout of a header, a scrollable view and a footer. Pulled down while the view is at
 * its top, the header opens; let go once it is fully open and the listener's onHeaderRefresh runs
 * until onHeaderRefreshComplete. The footer does the same at the bottom with onFooterRefresh and
 * onFooterRefreshComplete. Either pull can be switched off.
 */
public abstract class PullBaseView<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onHeaderRefresh(PullBaseView view);

        void onFooterRefresh(PullBaseView view);
    }

    /** The finger moves this much further than the header/footer does. */
    private static final float OFFSET_RADIO = 1.8f;

    protected T mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    /**
     * Hint height in pixels needed to trigger a refresh: 50 dp, rounded. Example: at density 3.0,
     * 50 × 3.0 + 0.5 = 150.5, truncated to 150.
     */
    private int mRefreshHeight;
    private int mTouchSlop;
    /**
     * mDownY is where the gesture began and decides the pull direction. mLastY is the previous
     * position and drives the change in height on each move.
     */
    private float mLastY;
    private float mDownY;
    private boolean mPullingDown;
    private boolean mPullingUp;
    /**
     * Set when a refresh starts and cleared only by onHeaderRefreshComplete or
     * onFooterRefreshComplete. While either flag is set, no new pull starts.
     */
    private boolean mHeaderRefreshing;
    private boolean mFooterRefreshing;
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private OnRefreshListener mOnRefreshListener;

    public PullBaseView(Context context) {
        this(context, null);
    }

    public PullBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = newHintView(context);
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Called from this base constructor, so the subclass version runs before the subclass's
        // own field initializers and constructor body, and must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 gives the scrollable view all the height that the header and
        // footer leave.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mFooterView = newHintView(context);
        addView(mFooterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private TextView newHintView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first item at the top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullUp();

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setCanPullDown(boolean canPullDown) {
        mCanPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        mCanPullUp = canPullUp;
    }

    public void onHeaderRefreshComplete() {
        mHeaderRefreshing = false;
        setHintHeight(mHeaderView, 0);
    }

    public void onFooterRefreshComplete() {
        mFooterRefreshing = false;
        setHintHeight(mFooterView, 0);
    }

    private void setHintHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A height pushed below zero, by moving back past the start of the pull, is clamped to 0.
        lp.height = Math.max(0, height);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getRawY();
                mPullingDown = mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                // Moves shorter than the touch slop, and any move during a refresh, stay with the
                // children, so taps and scrolls keep working.
                if (mHeaderRefreshing || mFooterRefreshing || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                // Once either flag is set this method returns true, and the rest of the gesture
                // goes to onTouchEvent.
                if (dy > 0 && mCanPullDown && isReadyForPullDown()) {
                    mPullingDown = true;
                } else if (dy < 0 && mCanPullUp && isReadyForPullUp()) {
                    mPullingUp = true;
                }
                // Resetting mLastY here means the hint grows only from this point, so the distance
                // already travelled within the slop is not added.
                mLastY = ev.getRawY();
                break;
        }
        return mPullingDown || mPullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: a 90 px finger move gives a delta of 50 with OFFSET_RADIO 1.8. Each
                // delta is truncated to whole pixels before it is added to the height.
                float delta = (ev.getRawY() - mLastY) / OFFSET_RADIO;
                mLastY = ev.getRawY();
                if (mPullingDown) {
                    int height = mHeaderView.getLayoutParams().height + (int) delta;
                    setHintHeight(mHeaderView, height);
                    mHeaderView.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
                } else if (mPullingUp) {
                    // Pulling up gives a negative delta, so it is subtracted to make the footer
                    // taller.
                    int height = mFooterView.getLayoutParams().height - (int) delta;
                    setHintHeight(mFooterView, height);
                    mFooterView.setText(height >= mRefreshHeight ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullingDown) {
                    // With no listener set, a full pull just collapses again and no refresh state
                    // is entered.
                    if (mHeaderView.getLayoutParams().height >= mRefreshHeight && mOnRefreshListener != null) {
                        mHeaderRefreshing = true;
                        mHeaderView.setText("正在刷新...");
                        // While the refresh runs, the hint snaps to exactly mRefreshHeight,
                        // however far it was pulled.
                        setHintHeight(mHeaderView, mRefreshHeight);
                        mOnRefreshListener.onHeaderRefresh(this);
                    } else {
                        setHintHeight(mHeaderView, 0);
                    }
                } else if (mPullingUp) {
                    if (mFooterView.getLayoutParams().height >= mRefreshHeight && mOnRefreshListener != null) {
                        mFooterRefreshing = true;
                        mFooterView.setText("正在加载...");
                        setHintHeight(mFooterView, mRefreshHeight);
                        mOnRefreshListener.onFooterRefresh(this);
                    } else {
                        setHintHeight(mFooterView, 0);
                    }
                }
                // Cleared on cancel too, so the next gesture starts at ACTION_DOWN with no pull
                // active.
                mPullingDown = mPullingUp = false;
                return true;
        }
        // When no pull is active, the event falls back to the normal LinearLayout handling.
        return mPullingDown || mPullingUp || super.onTouchEvent(ev);
    }
}
