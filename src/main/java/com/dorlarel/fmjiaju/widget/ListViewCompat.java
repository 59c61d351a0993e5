/*
 * The header's visible height and the footer content's bottom margin are the only pull state.
 * onTouchEvent grows them while the finger moves. On release it decides from them whether to start
 * a refresh or a load, then animates them back. mPullRefreshing and mPullLoading stay true from
 * that moment until stopRefresh or stopLoadMore is called, and they block a second start in the
 * meantime.
 */
package com.dorlarel.fmjiaju.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView with load-more. A header row (position 0, also while refresh is off,
 * which is why the screens read their data at position - 1) grows when the list is pulled down at
 * its top; let go past its full height and the listener's onRefresh runs until stopRefresh. The
 * footer row "查看更多" loads the next page when clicked or pulled up at the end of the list, until
 * stopLoadMore. Neither row counts as an item for the item-click listener.
 */
public class ListViewCompat extends ListView {

    /**
     * Called from touch handling or the footer click. Each call needs a matching stopRefresh or
     * stopLoadMore before the list will start that action again.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Milliseconds the header and footer take to spring back.
     */
    private static final int SCROLL_DURATION = 400;
    /** Pull-up distance (dp) past which letting go at the end loads more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    /** The finger moves this much further than the header/footer does. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListViewListener;
    /**
     * Raw y of the last event, or -1 between gestures. Raw screen coordinates do not move when the
     * growing header shifts the list.
     */
    private float mLastY = -1;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * Full header height in px (60 dp). Pulling past it arms a refresh, and the header is held at
     * this height while refreshing.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;

    public ListViewCompat(Context context) {
        super(context);
        initWithContext(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mHeaderViewHeight = dp(60);

        // 头部：可见高度随下拉变化，内容贴底
        mHeaderView = new LinearLayout(context);
        // Bottom gravity on a row that starts at height 0 makes the fixed-height content appear
        // from its bottom edge as the row grows.
        mHeaderView.setGravity(Gravity.BOTTOM);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        headerContent.addView(mHeaderProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = newText(context, 14);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = newText(context, 12);
        mHeaderTime.setText("最后更新: 刚刚");
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(10);
        headerContent.addView(texts, textsParams);
        mHeaderContent = headerContent;
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so it never gets item clicks, but it still takes position 0.
        addHeaderView(mHeaderView, null, false);

        // 底部：点击或上拉加载更多
        mFooterView = new LinearLayout(context);
        LinearLayout footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        footerContent.setPadding(0, dp(10), 0, dp(10));
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        footerContent.addView(mFooterProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mFooterHint = newText(context, 14);
        mFooterHint.setText("查看更多");
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(10);
        footerContent.addView(mFooterHint, hintParams);
        mFooterContent = footerContent;
        mFooterView.addView(footerContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Added last so it sits after all adapter rows. getCount() includes it, and the
        // end-of-list checks rely on that.
        addFooterView(mFooterView, null, false);
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel. Example: 50 dp at density 1.5 gives 75.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * Off hides the header's content; the header row itself stays at position 0.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // While off, onTouchEvent never grows the header, so the row stays at height 0.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Off hides the footer, so the list cannot load more.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            mFooterContent.setVisibility(View.VISIBLE);
            // Restores the hint that matches a load still in progress.
            setFooterState(mPullLoading);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        // A call while no refresh is running changes nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(false);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新: " + time);
    }

    private void startLoadMore() {
        // Blocks a second onLoadMore before stopLoadMore, for example a click during a load.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(true);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderState(boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) {
            mHeaderHint.setText("正在刷新...");
        } else if (getHeaderVisibleHeight() > mHeaderViewHeight) {
            mHeaderHint.setText("松开刷新数据");
        } else {
            mHeaderHint.setText("下拉刷新");
        }
    }

    private void setFooterState(boolean loading) {
        mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            mFooterHint.setText("正在加载...");
        } else if (getFooterBottomMargin() > dp(PULL_LOAD_MORE_DELTA)) {
            mFooterHint.setText("松开载入更多");
        } else {
            mFooterHint.setText("查看更多");
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Clamped at 0, so pushing up while the header is open closes it and never gives a
        // negative height.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        mFooterContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // The int cast drops fractions. Example: a 1.5 px move divided by 1.8 is 0.83 and changes
        // nothing.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(false);
        }
        // Keeps the header row at the top while it grows, so the pull stays in view.
        setSelection(0);
    }

    /**
     * Back to no header, or to the full header while refreshing.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to animate when the header is closed. While refreshing, a header at or under
        // full height is left as it is.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        // Example: a header released at 200 px while refreshing animates down to the 60 dp height.
        // Otherwise it animates to 0.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        ValueAnimator animator = ValueAnimator.ofInt(height, finalHeight).setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void updateFooterHeight(float delta) {
        // Callers pass the upward finger travel as a positive value, so the margin grows by it.
        setFooterBottomMargin(getFooterBottomMargin() + (int) delta);
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(false);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = getFooterBottomMargin();
        if (bottomMargin > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(bottomMargin, 0).setDuration(SCROLL_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setFooterBottomMargin((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts tracking from the first event seen when the down never arrived here.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A positive header height lets a negative delta through, so pushing up closes an
                // open header. The footer branch below does not return, so the list still scrolls
                // under a pull-up.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 列表顶部下拉
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    // Consumed so the list does not also scroll while the header changes.
                    return true;
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 列表底部上拉
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next gesture starts from its own first event.
                mLastY = -1;
                // Release acts on the state the moves left. A header taller than its full height
                // starts a refresh, and a footer margin above 50 dp starts a load. Example: at
                // density 2 the margin must pass 100 px, which is more than 180 px of finger
                // travel.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        // Set before the reset below, so resetHeaderHeight settles at full height
                        // instead of closing.
                        mPullRefreshing = true;
                        setHeaderState(true);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                // getCount() counts the header and the footer, so this holds when the footer row
                // is the last visible row.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (getFooterBottomMargin() > dp(PULL_LOAD_MORE_DELTA)) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // ListView still gets the release, so its own fling and click handling run.
        return super.onTouchEvent(ev);
    }
}
