/*
 * Drives an order progress chart of up to nine stages, each made of an icon, a dot, a label and a
 * line joining it to the stage before. The constructor looks up every view once, inside the given
 * view or the activity's decor view when none is given, so that layout must hold those ids.
 * showStep hides everything and then shows as many stages as there are names. The showXxxStep
 * methods colour stages cumulatively from the first up to the chosen one. setAllUnselect turns
 * every part back to gray, and setClickEvent sends taps on icons, dots and labels to one listener.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.util.UIUtils;

/**
 * 订单流程帮助类
 * 用于订单流程图的显示与选中状态处理
 */
public class OrderFlowUtils {

    private BaseActivity mContext;
    private BaseFragment mFragment;

    public OrderFlowUtils(BaseActivity mcontext, BaseFragment mFragment, View view) {
        mContext = mcontext;
        this.mFragment = mFragment;
        // With no view given, the ids are searched across the whole activity window.
        if (view == null) {
            this.view = mContext.getWindow().getDecorView();
        } else {
            this.view = view;
        }
        // initStep reads the view field, so it has to run after view is assigned above.
        initStep();
    }

    /*流程图控件所在的view*/
    private View view;
    /**
     * Index n belongs to stage n. mLineN joins stage N to stage N+1, so nine stages need only
     * eight lines.
     */
    private ImageView mImg1, mImg2, mImg3, mImg4, mImg5, mImg6, mImg7, mImg8, mImg9;
    private ImageView mDot1, mDot2, mDot3, mDot4, mDot5, mDot6, mDot7, mDot8, mDot9;
    private ImageView mLine1, mLine2, mLine3, mLine4, mLine5, mLine6, mLine7, mLine8;
    private TextView mText1, mText2, mText3, mText4, mText5, mText6, mText7, mText8,
            mText9;

    private LinearLayout mLl_middle;

    public void showStep(String[] dataNames) {
        setAllViewGone();
        if (dataNames.length > 0) {
            switch (dataNames.length) {
                case 9:
                    setViewVisible(mImg9, mDot9, mLine8, mText9);
                    mText9.setText(dataNames[8]);
                case 8:
                    setViewVisible(mImg8, mDot8, mLine7, mText8);
                    mText8.setText(dataNames[7]);
                case 7:
                    setViewVisible(mImg7, mDot7, mLine6, mText7);
                    mText7.setText(dataNames[6]);
                case 6:
                    setViewVisible(mImg6, mDot6, mLine5, mText6);
                    mText6.setText(dataNames[5]);
                case 5:
                    setViewVisible(mImg5, mDot5, mLine4, mText5);
                    mText5.setText(dataNames[4]);
                case 4:
                    setViewVisible(mImg4, mDot4, mLine3, mText4);
                    mText4.setText(dataNames[3]);
                case 3:
                    setViewVisible(mImg3, mDot3, mLine2, mText3);
                    mText3.setText(dataNames[2]);
                case 2:
                    setViewVisible(mImg2, mDot2, mLine1, mText2);
                    mText2.setText(dataNames[1]);
                case 1:
                    // Stage 1 has no line before it, so null is passed and setViewVisible skips
                    // it.
                    setViewVisible(mImg1, mDot1, null, mText1);
                    mText1.setText(dataNames[0]);
                default:
                    break;
            }
        }
    }

    /**
     * Only colours stage 1. Nothing is reset, so call setAllUnselect first if a higher step was
     * shown before.
     */
    public void showFirstStep() {
        setItemSelect(mImg1, mDot1, mText1);
    }

    public void showSecondStep() {
        showFirstStep();
        setLineSelect(mLine1);
        setItemSelect(mImg2, mDot2, mText2);
    }

    public void showThirdStep() {
        showSecondStep();
        setLineSelect(mLine2);
        setItemSelect(mImg3, mDot3, mText3);
    }

    public void showFourthStep() {
        showThirdStep();
        setLineSelect(mLine3);
        setItemSelect(mImg4, mDot4, mText4);
    }

    public void showFifthStep() {
        showFourthStep();
        setLineSelect(mLine4);
        setItemSelect(mImg5, mDot5, mText5);
    }

    public void showSixthStep() {
        showFifthStep();
        setLineSelect(mLine5);
        setItemSelect(mImg6, mDot6, mText6);
    }

    public void showSeventhStep() {
        showSixthStep();
        setLineSelect(mLine6);
        setItemSelect(mImg7, mDot7, mText7);
    }

    public void showEighthStep() {
        showSeventhStep();
        setLineSelect(mLine7);
        setItemSelect(mImg8, mDot8, mText8);
    }

    public void showNinthStep() {
        showEighthStep();
        setLineSelect(mLine8);
        setItemSelect(mImg9, mDot9, mText9);
    }

    /**
     * 初始化流程图
     */
    private void initStep() {
        // findViewById returns null for an id not in the layout. The select, unselect and click
        // methods use these fields without checks, so they need every id present.
        mImg1 = (ImageView) view.findViewById(R.id.img1);
        mImg2 = (ImageView) view.findViewById(R.id.img2);
        mImg3 = (ImageView) view.findViewById(R.id.img3);
        mImg4 = (ImageView) view.findViewById(R.id.img4);
        mImg5 = (ImageView) view.findViewById(R.id.img5);
        mImg6 = (ImageView) view.findViewById(R.id.img6);
        mImg7 = (ImageView) view.findViewById(R.id.img7);
        mImg8 = (ImageView) view.findViewById(R.id.img8);
        mImg9 = (ImageView) view.findViewById(R.id.img9);
        mDot1 = (ImageView) view.findViewById(R.id.dot1);
        mLine1 = (ImageView) view.findViewById(R.id.line1);
        mDot2 = (ImageView) view.findViewById(R.id.dot2);
        mLine2 = (ImageView) view.findViewById(R.id.line2);
        mDot3 = (ImageView) view.findViewById(R.id.dot3);
        mLine3 = (ImageView) view.findViewById(R.id.line3);
        mDot4 = (ImageView) view.findViewById(R.id.dot4);
        mLine4 = (ImageView) view.findViewById(R.id.line4);
        mDot5 = (ImageView) view.findViewById(R.id.dot5);
        mLine5 = (ImageView) view.findViewById(R.id.line5);
        mDot6 = (ImageView) view.findViewById(R.id.dot6);
        mLine6 = (ImageView) view.findViewById(R.id.line6);
        mDot7 = (ImageView) view.findViewById(R.id.dot7);
        mLine7 = (ImageView) view.findViewById(R.id.line7);
        mDot8 = (ImageView) view.findViewById(R.id.dot8);
        mLine8 = (ImageView) view.findViewById(R.id.line8);
        mDot9 = (ImageView) view.findViewById(R.id.dot9);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
        mText4 = (TextView) view.findViewById(R.id.text4);
        mText5 = (TextView) view.findViewById(R.id.text5);
        mText6 = (TextView) view.findViewById(R.id.text6);
        mText7 = (TextView) view.findViewById(R.id.text7);
        mText8 = (TextView) view.findViewById(R.id.text8);
        mText9 = (TextView) view.findViewById(R.id.text9);

        // This container may be missing from the layout, so setMiddleArea checks it for null.
        mLl_middle = (LinearLayout) view.findViewById(R.id.ll_middlearea);
    }


    /**
     * Replaces any earlier params with new ones: full width, height wrapping content, and the
     * given margins in pixels.
     */
    public void setMiddleArea(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        if (mLl_middle != null) {
            mLl_middle.setLayoutParams(params);
        }
    }

    /**
     * set Selected
     */
    public void setItemSelect(ImageView image, ImageView dot, TextView tv) {
        setImageSelect(image);
        setDotSelect(dot);
        setTextSelect(tv);
    }

    public void setImageSelect(ImageView image) {
        image.setImageResource(R.drawable.select_order);
    }

    public void setImageUnSelect(ImageView image) {
        image.setImageResource(R.drawable.notselected);
    }

    public void setDotSelect(ImageView image) {
        image.setImageResource(R.drawable.dot_blue);
    }

    public void setDotUnSelect(ImageView image) {
        image.setImageResource(R.drawable.dot_gray);
    }

    public void setTextSelect(TextView tv) {
        tv.setTextColor(UIUtils.getColor(R.color.blue));
    }

    public void setTextUnSelect(TextView tv) {
        tv.setTextColor(UIUtils.getColor(R.color.gray));
    }

    /**
     * CENTER_CROP is set only here, and setLineUnSelect does not change it back, so a line keeps
     * that scale type after it is unselected.
     */
    public void setLineSelect(ImageView image) {
        image.setImageResource(R.drawable.line_blue);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setLineUnSelect(ImageView image) {
        image.setImageResource(R.drawable.line_gray);
    }

    /**
     * set UnSelect
     */
    public void setAllUnselect() {
        // img
        setImageUnSelect(mImg1);
        setImageUnSelect(mImg2);
        setImageUnSelect(mImg3);
        setImageUnSelect(mImg4);
        setImageUnSelect(mImg5);
        setImageUnSelect(mImg6);
        setImageUnSelect(mImg7);
        setImageUnSelect(mImg8);
        setImageUnSelect(mImg9);
        // dot
        setDotUnSelect(mDot1);
        setDotUnSelect(mDot2);
        setDotUnSelect(mDot3);
        setDotUnSelect(mDot4);
        setDotUnSelect(mDot5);
        setDotUnSelect(mDot6);
        setDotUnSelect(mDot7);
        setDotUnSelect(mDot8);
        setDotUnSelect(mDot9);
        // text
        setTextUnSelect(mText1);
        setTextUnSelect(mText2);
        setTextUnSelect(mText3);
        setTextUnSelect(mText4);
        setTextUnSelect(mText5);
        setTextUnSelect(mText6);
        setTextUnSelect(mText7);
        setTextUnSelect(mText8);
        setTextUnSelect(mText9);
        // line
        setLineUnSelect(mLine1);
        setLineUnSelect(mLine2);
        setLineUnSelect(mLine3);
        setLineUnSelect(mLine4);
        setLineUnSelect(mLine5);
        setLineUnSelect(mLine6);
        setLineUnSelect(mLine7);
        setLineUnSelect(mLine8);
    }


    /**
     * 显隐流程图的指定图标
     */
    private void setViewVisible(ImageView mImg, ImageView mDot, ImageView mLine, TextView text) {
        if (mImg != null) mImg.setVisibility(View.VISIBLE);
        if (mDot != null) mDot.setVisibility(View.VISIBLE);
        if (mLine != null) mLine.setVisibility(View.VISIBLE);
        if (text != null) text.setVisibility(View.VISIBLE);
    }

    private void setViewGone(ImageView mImg, ImageView mDot, ImageView mLine, TextView text) {
        if (mImg != null) mImg.setVisibility(View.GONE);
        if (mDot != null) mDot.setVisibility(View.GONE);
        if (mLine != null) mLine.setVisibility(View.GONE);
        if (text != null) text.setVisibility(View.GONE);
    }

    /**
     * 隐藏所有图标
     */
    private void setAllViewGone() {
        // Here line N is hidden with stage N, while showStep shows line N-1 with stage N. Because
        // all eight lines are hidden, the pairing does not matter. Stage 9 passes null because
        // there is no ninth line.
        setViewGone(mImg1, mDot1, mLine1, mText1);
        setViewGone(mImg2, mDot2, mLine2, mText2);
        setViewGone(mImg3, mDot3, mLine3, mText3);
        setViewGone(mImg4, mDot4, mLine4, mText4);
        setViewGone(mImg5, mDot5, mLine5, mText5);
        setViewGone(mImg6, mDot6, mLine6, mText6);
        setViewGone(mImg7, mDot7, mLine7, mText7);
        setViewGone(mImg8, mDot8, mLine8, mText8);
        setViewGone(mImg9, mDot9, null, mText9);
    }

    /**
     * 给流程图设置点击事件
     *
     * @param listener
     */
    public void setClickEvent(View.OnClickListener listener) {
        // One listener serves all 27 views, and lines are not clickable. The listener can tell
        // which view was tapped by View.getId().
        mImg1.setOnClickListener(listener);
        mImg2.setOnClickListener(listener);
        mImg3.setOnClickListener(listener);
        mImg4.setOnClickListener(listener);
        mImg5.setOnClickListener(listener);
        mImg6.setOnClickListener(listener);
        mImg7.setOnClickListener(listener);
        mImg8.setOnClickListener(listener);
        mImg9.setOnClickListener(listener);
        mDot1.setOnClickListener(listener);
        mDot2.setOnClickListener(listener);
        mDot3.setOnClickListener(listener);
        mDot4.setOnClickListener(listener);
        mDot5.setOnClickListener(listener);
        mDot6.setOnClickListener(listener);
        mDot7.setOnClickListener(listener);
        mDot8.setOnClickListener(listener);
        mDot9.setOnClickListener(listener);
        mText1.setOnClickListener(listener);
        mText2.setOnClickListener(listener);
        mText3.setOnClickListener(listener);
        mText4.setOnClickListener(listener);
        mText5.setOnClickListener(listener);
        mText6.setOnClickListener(listener);
        mText7.setOnClickListener(listener);
        mText8.setOnClickListener(listener);
        mText9.setOnClickListener(listener);
    }
}
