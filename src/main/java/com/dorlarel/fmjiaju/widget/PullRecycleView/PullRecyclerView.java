/*
 * Gives PullBaseView a plain RecyclerView and reports pull readiness from whether that view can
 * scroll any further. The layout manager and adapter are passed straight through to it.
 */
package com.dorlarel.fmjiaju.widget.PullRecycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh RecyclerView (see PullBaseView): pulls down at the first item and up at the
 * last one.
 */
public class PullRecyclerView extends PullBaseView<RecyclerView> {

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are not passed on, so XML attributes apply to the outer layout only, not to the
        // inner RecyclerView.
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false once the list cannot move up. This is also true for an
        // empty or short list, so both pulls are then possible.
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRefreshableView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }
}
