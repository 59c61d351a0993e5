/*
 * Builds one HUD view tree in the constructor and reuses it. Each show call picks the visible
 * indicator, sets the text and mask colour, and adds the root to the decor view only if it has no
 * parent yet, so repeated shows update it in place. A main-looper Handler runs the delayed dismiss
 * of the success variant, and show and dismiss both cancel that pending dismiss first. The context
 * must be an Activity, because show casts it to reach the window.
 */
package com.dorlarel.fmjiaju.widget.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wait HUD of a screen: a box with a spinner, a ring progress or a tick, and a status line, laid
 * over the activity's decor view. The mask under it takes the touches, so the screen cannot be
 * used while the HUD shows; Black also dims the screen. A success HUD goes away by itself.
 */
public class SVProgressHUD {

    public enum SVProgressHUDMaskType {
        Clear, Black
    }

    /**
     * Milliseconds a success HUD stays up before mDismissRunnable runs.
     */
    private static final long DISMISS_DELAY = 1000;

    private Context context;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whatever thread
     * posted it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private FrameLayout mRootView;
    private ProgressBar mPbLoading;
    private SVCircleProgressBar mCircleProgressBar;
    private TextView mTvSuccess;
    private TextView mTvMsg;

    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public SVProgressHUD(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        mRootView = new FrameLayout(context);
        // The mask consumes touches so the screen under the HUD cannot be clicked.
        mRootView.setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(20);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth(dp(100));
        GradientDrawable bg = new GradientDrawable();
        // Alpha 204 of 255 makes the box 80% opaque black.
        bg.setColor(Color.argb(204, 0, 0, 0));
        bg.setCornerRadius(dp(8));
        box.setBackgroundDrawable(bg);

        // The three indicators share the box; show leaves exactly one of them visible and the
        // other two GONE.
        mPbLoading = new ProgressBar(context);
        box.addView(mPbLoading, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mCircleProgressBar = new SVCircleProgressBar(context);
        box.addView(mCircleProgressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        mTvSuccess = new TextView(context);
        mTvSuccess.setText("✓");
        mTvSuccess.setTextColor(Color.WHITE);
        mTvSuccess.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mTvSuccess.setGravity(Gravity.CENTER);
        box.addView(mTvSuccess, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mTvMsg = new TextView(context);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvMsg.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(8);
        box.addView(mTvMsg, textParams);

        mRootView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 20dp at density 2.625 is 52.5, and adding 0.5 gives 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, mPbLoading);
    }

    public void showWithProgress(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, mCircleProgressBar);
    }

    /**
     * Shows the tick with the status and dismisses itself after a second.
     */
    public void showSuccessWithStatus(String status, SVProgressHUDMaskType maskType) {
        show(status, maskType, mTvSuccess);
        // Posted after show has removed any earlier dismiss, so a second success restarts the
        // one-second wait instead of closing early.
        mHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
    }

    private void show(String status, SVProgressHUDMaskType maskType, View indicator) {
        // Cancelling here keeps the timer of an earlier success HUD from closing a loading or
        // progress HUD shown after it.
        mHandler.removeCallbacks(mDismissRunnable);
        mPbLoading.setVisibility(indicator == mPbLoading ? View.VISIBLE : View.GONE);
        mCircleProgressBar.setVisibility(indicator == mCircleProgressBar ? View.VISIBLE : View.GONE);
        mTvSuccess.setVisibility(indicator == mTvSuccess ? View.VISIBLE : View.GONE);
        setText(status);
        // Black lays a 40% (alpha 102) dark mask over the screen; Clear keeps the mask see-through
        // while it still takes touches.
        mRootView.setBackgroundColor(maskType == SVProgressHUDMaskType.Black
                ? Color.argb(102, 0, 0, 0) : Color.TRANSPARENT);
        if (!isShowing()) {
            // A context that is not an Activity fails this cast with ClassCastException.
            ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            decorView.addView(mRootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setText(String status) {
        mTvMsg.setText(status);
        // A null or empty status hides the line, so the box shrinks to the indicator.
        mTvMsg.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public SVCircleProgressBar getProgressBar() {
        return mCircleProgressBar;
    }

    public boolean isShowing() {
        // Showing means attached: show adds the root to the decor view, and dismiss removes it
        // from whatever parent holds it.
        return mRootView.getParent() != null;
    }

    public void dismiss() {
        // Cancelling first means a manual dismiss also stops a pending success timer; when the HUD
        // is not shown, nothing else happens.
        mHandler.removeCallbacks(mDismissRunnable);
        if (isShowing()) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
