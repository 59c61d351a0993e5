/*
 * Drives a step indicator of up to nine steps, each made of an image, a dot and a label, with
 * eight connecting lines between them. The constructor looks up every view once by resource id and
 * keeps it both in a numbered field and in one of four maps keyed by 0-based index. showStep
 * decides how many steps are visible and sets their labels. The showXxxStep methods then color
 * steps as reached, each calling the previous one, so step n marks steps 1 to n and the n-1 lines
 * between them. setAllUnselect resets the colors and setClickEvent attaches one listener to every
 * view found.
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

import java.util.HashMap;
import java.util.Map;

/**
 * 订单流程步骤的显示工具类
 */
public class OrderSecondFlowUtils {
    /**
     * Read only to reach the window's decor view when no root view is given.
     */
    private BaseActivity mContext;
    private BaseFragment mFragment;
    /**
     * Root searched for every step view; all lookups happen once in initStep, so views added to it
     * later are not picked up.
     */
    private View view;

    public OrderSecondFlowUtils(BaseActivity mContext, BaseFragment mFragment, View view) {
        this.mContext = mContext;
        this.mFragment = mFragment;
        // With a null view the whole activity window is searched, so the step layout must then be
        // inside the activity's content.
        if (view == null) {
            this.view = mContext.getWindow().getDecorView();
        } else {
            this.view = view;
        }
        // The maps must exist before initStep runs, because it fills them.
        imageMap = new HashMap<>();
        DotMap = new HashMap<>();
        lineMap = new HashMap<>();
        TextViewMap = new HashMap<>();
        initStep();
    }

    /**
     * Step views numbered from 1; any of them is null when the searched layout lacks that id, and
     * the image, dot, text and visibility helpers skip such nulls.
     */
    private ImageView mImg1, mImg2, mImg3, mImg4, mImg5, mImg6, mImg7, mImg8, mImg9;
    private ImageView mDot1, mDot2, mDot3, mDot4, mDot5, mDot6, mDot7, mDot8, mDot9;
    /**
     * Eight connectors for nine steps: line k sits between step k and step k+1.
     */
    private ImageView mLine1, mLine2, mLine3, mLine4, mLine5, mLine6, mLine7, mLine8;
    private TextView mText1, mText2, mText3, mText4, mText5, mText6, mText7, mText8, mText9;
    private LinearLayout mLl_middle;

    /**
     * Keys are 0-based, so key i holds the view of step i+1; lineMap only has keys 0 to 7.
     */
    private Map<Integer, ImageView> imageMap;
    private Map<Integer, ImageView> DotMap;
    private Map<Integer, ImageView> lineMap;
    private Map<Integer, TextView> TextViewMap;

    public void showStep(String[] stepDes) {
        setAllViewGone();
        if (stepDes.length > 0) {
            switch (stepDes.length) {
                case 9:
                    setViewVisible(mImg9, mDot9, mLine8, mText9);
                    mText9.setText(stepDes[8]);
                case 8:
                    setViewVisible(mImg8, mDot8, mLine7, mText8);
                    mText8.setText(stepDes[7]);
                case 7:
                    setViewVisible(mImg7, mDot7, mLine6, mText7);
                    mText7.setText(stepDes[6]);
                case 6:
                    setViewVisible(mImg6, mDot6, mLine5, mText6);
                    mText6.setText(stepDes[5]);
                case 5:
                    setViewVisible(mImg5, mDot5, mLine4, mText5);
                    mText5.setText(stepDes[4]);
                case 4:
                    setViewVisible(mImg4, mDot4, mLine3, mText4);
                    mText4.setText(stepDes[3]);
                case 3:
                    setViewVisible(mImg3, mDot3, mLine2, mText3);
                    mText3.setText(stepDes[2]);
                case 2:
                    setViewVisible(mImg2, mDot2, mLine1, mText2);
                    mText2.setText(stepDes[1]);
                case 1:
                    // Step 1 has no line before it, so null is passed and skipped by
                    // setViewVisible.
                    setViewVisible(mImg1, mDot1, null, mText1);
                    mText1.setText(stepDes[0]);

            }
        }
    }

    /**
     * Only recolors; it neither changes visibility nor unselects later steps, so call showStep
     * first and setAllUnselect before moving the progress backwards.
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


    /**
     * Goes through all eight earlier step methods, marking all nine steps and all eight lines.
     */
    public void showNinthStep() {
        showEighthStep();
        setLineSelect(mLine8);
        setItemSelect(mImg9, mDot9, mText9);
    }

    /**
     * findViewById returns null for ids missing from the searched layout; those nulls are stored
     * as they are in the fields and maps.
     */
    private void initStep() {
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
        mDot2 = (ImageView) view.findViewById(R.id.dot2);
        mDot3 = (ImageView) view.findViewById(R.id.dot3);
        mDot4 = (ImageView) view.findViewById(R.id.dot4);
        mDot5 = (ImageView) view.findViewById(R.id.dot5);
        mDot6 = (ImageView) view.findViewById(R.id.dot6);
        mDot7 = (ImageView) view.findViewById(R.id.dot7);
        mDot8 = (ImageView) view.findViewById(R.id.dot8);
        mDot9 = (ImageView) view.findViewById(R.id.dot9);

        mLine1 = (ImageView) view.findViewById(R.id.line1);
        mLine2 = (ImageView) view.findViewById(R.id.line2);
        mLine3 = (ImageView) view.findViewById(R.id.line3);
        mLine4 = (ImageView) view.findViewById(R.id.line4);
        mLine5 = (ImageView) view.findViewById(R.id.line5);
        mLine6 = (ImageView) view.findViewById(R.id.line6);
        mLine7 = (ImageView) view.findViewById(R.id.line7);
        mLine8 = (ImageView) view.findViewById(R.id.line8);

        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
        mText4 = (TextView) view.findViewById(R.id.text4);
        mText5 = (TextView) view.findViewById(R.id.text5);
        mText6 = (TextView) view.findViewById(R.id.text6);
        mText7 = (TextView) view.findViewById(R.id.text7);
        mText8 = (TextView) view.findViewById(R.id.text8);
        mText9 = (TextView) view.findViewById(R.id.text9);

        // Container whose margins setMiddleArea changes; it may be absent.
        mLl_middle = (LinearLayout) view.findViewById(R.id.ll_middlearea);


        // Key 0 is step 1; setAllUnselect and setClickEvent walk these maps instead of the fields.
        imageMap.put(0, mImg1);
        imageMap.put(1, mImg2);
        imageMap.put(2, mImg3);
        imageMap.put(3, mImg4);
        imageMap.put(4, mImg5);
        imageMap.put(5, mImg6);
        imageMap.put(6, mImg7);
        imageMap.put(7, mImg8);
        imageMap.put(8, mImg9);


        DotMap.put(0, mDot1);
        DotMap.put(1, mDot2);
        DotMap.put(2, mDot3);
        DotMap.put(3, mDot4);
        DotMap.put(4, mDot5);
        DotMap.put(5, mDot6);
        DotMap.put(6, mDot7);
        DotMap.put(7, mDot8);
        DotMap.put(8, mDot9);

        // Only eight keys, 0 to 7, matching the eight connectors.
        lineMap.put(0, mLine1);
        lineMap.put(1, mLine2);
        lineMap.put(2, mLine3);
        lineMap.put(3, mLine4);
        lineMap.put(4, mLine5);
        lineMap.put(5, mLine6);
        lineMap.put(6, mLine7);
        lineMap.put(7, mLine8);


        TextViewMap.put(0, mText1);
        TextViewMap.put(1, mText2);
        TextViewMap.put(2, mText3);
        TextViewMap.put(3, mText4);
        TextViewMap.put(4, mText5);
        TextViewMap.put(5, mText6);
        TextViewMap.put(6, mText7);
        TextViewMap.put(7, mText8);
        TextViewMap.put(8, mText9);
    }

    /**
     * Replaces the container's layout params with fill-parent width, wrap-content height and the
     * given margins in pixels, so any other params it had are dropped; nothing happens if the
     * container was not found.
     */
    public void setMiddleArea(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        if (mLl_middle != null) {
            mLl_middle.setLayoutParams(params);
        }
    }

    /**
     * Colors one step as reached: the image and dot get the green drawable and the label the green
     * text color.
     */
    public void setItemSelect(ImageView image, ImageView dot, TextView tv) {
        setImageSelect(image);
        setDotSelect(dot);
        setTextSelect(tv);
    }

    public void setImageSelect(ImageView image) {
        if (image != null)
            image.setImageResource(R.drawable.select_green);
    }

    public void setImageUnSelect(ImageView image) {
        if (image != null)
            image.setImageResource(R.drawable.unselect_gray);
    }

    public void setDotSelect(ImageView image) {
        if (image != null)
            image.setImageResource(R.drawable.select_green);
    }

    public void setDotUnSelect(ImageView image) {
        if (image != null)
            image.setImageResource(R.drawable.unselect_gray);
    }

    public void setTextSelect(TextView tv) {
        if (tv != null)
            tv.setTextColor(UIUtils.getColor(R.color.add_green));
    }

    public void setTextUnSelect(TextView tv) {
        if (tv != null)
            tv.setTextColor(UIUtils.getColor(R.color.gray));
    }

    /**
     * The line view must be non-null here. Besides the drawable it switches the scale type to
     * center crop, and setLineUnSelect leaves that scale type in place when resetting.
     */
    public void setLineSelect(ImageView image) {
        image.setImageResource(R.drawable.select_line);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setLineUnSelect(ImageView image) {
        image.setImageResource(R.drawable.unselect_line);
    }

    /**
     * Resets colors only, not visibility; the HashMap iteration order does not matter because each
     * view is reset on its own.
     */
    public void setAllUnselect() {
        for (Map.Entry<Integer, ImageView> entry : imageMap.entrySet()) {
            setImageUnSelect(entry.getValue());
        }

        for (Map.Entry<Integer, ImageView> entry : DotMap.entrySet()) {
            setDotUnSelect(entry.getValue());
        }

        for (Map.Entry<Integer, ImageView> entry : lineMap.entrySet()) {
            setLineUnSelect(entry.getValue());
        }

        for (Map.Entry<Integer, TextView> entry : TextViewMap.entrySet()) {
            setTextUnSelect(entry.getValue());
        }

    }

    /**
     * Null views are skipped, which lets callers pass null for step 1's missing line and for views
     * not in the layout.
     */
    private void setViewVisible(ImageView mImg, ImageView mDot, ImageView mLine, TextView text) {
        if (mImg != null)
            mImg.setVisibility(View.VISIBLE);
        if (mDot != null)
            mDot.setVisibility(View.VISIBLE);
        if (mLine != null)
            mLine.setVisibility(View.VISIBLE);
        if (text != null)
            text.setVisibility(View.VISIBLE);
    }

    private void setViewGone(ImageView mImg, ImageView mDot, ImageView mLine, TextView text) {
        if (mImg != null)
            mImg.setVisibility(View.GONE);
        if (mDot != null)
            mDot.setVisibility(View.GONE);
        if (mLine != null)
            mLine.setVisibility(View.GONE);
        if (text != null)
            text.setVisibility(View.GONE);
    }

    /**
     * Step 9 has no following line, so null; here line k is hidden together with step k, while
     * showStep shows line k together with step k+1.
     */
    private void setAllViewGone() {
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
     * The same listener goes to every image, dot, line and label, so it has to tell the views
     * apart itself, for example by view id.
     */
    public void setClickEvent(View.OnClickListener listener) {
        for (Map.Entry<Integer, ImageView> entry : imageMap.entrySet()) {
            setImageClickListener(entry.getValue(), listener);
        }

        for (Map.Entry<Integer, ImageView> entry : DotMap.entrySet()) {
            setImageClickListener(entry.getValue(), listener);
        }

        for (Map.Entry<Integer, ImageView> entry : lineMap.entrySet()) {
            setImageClickListener(entry.getValue(), listener);
        }

        for (Map.Entry<Integer, TextView> entry : TextViewMap.entrySet()) {
            setTextViewClickListener(entry.getValue(), listener);
        }
    }


    /**
     * Views the layout did not contain are skipped.
     */
    public void setImageClickListener(ImageView imageView, View.OnClickListener listener) {
        if (imageView != null)
            imageView.setOnClickListener(listener);
    }

    public void setTextViewClickListener(TextView textView, View.OnClickListener listener) {
        if (textView != null) {
            textView.setOnClickListener(listener);
        }
    }
}
