/*
 * Lays out four children in a RelativeLayout: three 48 dp square button areas and a title. Each
 * button area is a FrameLayout with a centred image, and the title is centred in the whole bar
 * rather than between the buttons. The setters send clicks and visibility to the frames and
 * pictures to the inner images.
 */
package com.easemob.seceaseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.seceaseui.R;
import com.easemob.seceaseui.utils.EaseCommonUtils;

/**
 * Title bar of the chat screens, built in code: a left button, the title in the middle, and two
 * buttons on the right (the right one and, left of it, the "right first" one).
 */
public class EaseTitleBar extends RelativeLayout {

    protected FrameLayout leftLayout;
    protected ImageView leftImage;
    protected FrameLayout rightLayout;
    protected ImageView rightImage;
    protected FrameLayout rightFirstLayout;
    protected ImageView rightFirstImage;
    protected TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // The minimum height matches the button squares, so the buttons fit even with an empty
        // title.
        setMinimumHeight(EaseCommonUtils.dp2px(context, 48));
        // Side of every button square; dp2px turns 48 dp into pixels for this screen's density.
        int size = EaseCommonUtils.dp2px(context, 48);

        leftImage = new ImageView(context);
        leftLayout = button(context, R.id.left_layout, leftImage, R.id.left_image);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftLayout, lp);

        titleView = new TextView(context);
        titleView.setId(R.id.title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not between the buttons, so it stays put whichever buttons are
        // shown.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleView, lp);

        rightImage = new ImageView(context);
        rightLayout = button(context, R.id.right_layout, rightImage, R.id.right_image);
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightLayout, lp);

        rightFirstImage = new ImageView(context);
        rightFirstLayout = button(context, R.id.right_first_layout, rightFirstImage, R.id.right_first_image);
        lp = new LayoutParams(size, size);
        // Anchored by id to the right frame, which puts it just to that frame's left; this needs
        // the id button() gave that frame.
        lp.addRule(LEFT_OF, R.id.right_layout);
        lp.addRule(CENTER_VERTICAL);
        addView(rightFirstLayout, lp);
    }

    /**
     * Gives the frame its own id and centres the image in it, so callers hook clicks and
     * visibility to the whole frame rather than to the picture.
     */
    private static FrameLayout button(Context context, int id, ImageView image, int imageId) {
        FrameLayout layout = new FrameLayout(context);
        layout.setId(id);
        image.setId(imageId);
        layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * The listener goes on the frame, so a tap anywhere in the 48 dp square counts.
     */
    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    /**
     * Exposes the frame so callers can go beyond these setters; e.g. the right-first frame has no
     * click setter here and is reached through its getter.
     */
    public FrameLayout getRightLayout() {
        return rightLayout;
    }

    public void setRightFirstImageResource(int resId) {
        rightFirstImage.setImageResource(resId);
    }

    public void setRightFirstLayoutVisibility(int visibility) {
        rightFirstLayout.setVisibility(visibility);
    }

    public FrameLayout getRightFirstLayout() {
        return rightFirstLayout;
    }
}
