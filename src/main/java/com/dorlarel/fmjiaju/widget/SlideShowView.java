/*
 * Builds a ViewPager and a row of dots in code and fills them from initNetViewData. That method
 * creates one ImageView and one dot per url and installs a new adapter over the shared mImageViews
 * list. A single Runnable, mSlideTask, advances the pager and reposts itself. Every place outside
 * the task removes pending copies before scheduling it, so at most one chain runs. The page-change
 * listener recolours the dots whether the page moved by swipe or by the timer.
 */
package com.dorlarel.fmjiaju.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image url, loaded with Glide, with a row of dots for the current
 * page. With more than one image it turns to the next page every few seconds, back to the first
 * after the last, while it is attached to a window.
 */
public class SlideShowView extends FrameLayout {
    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long SLIDE_INTERVAL = 4000;

    private ViewPager mViewPager;
    private LinearLayout mDotArea;
    /**
     * Index i of mImageViews is page i, and index i of mDots is that page's dot. Both lists are
     * rebuilt together, so they always have the same length.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private List<View> mDots = new ArrayList<View>();

    private final Runnable mSlideTask = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() > 1) {
                // Example: with 3 images on page 2, (2 + 1) % 3 = 0 wraps back to the first page.
                // The task reposts only while there is more than one image.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
                postDelayed(this, SLIDE_INTERVAL);
            }
        }
    };

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotArea = new LinearLayout(context);
        mDotArea.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(mDotArea, dotParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel. Example: 3 dp at density 1.5 is 4.5 px; adding 0.5 gives 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows these image urls from the first one.
     */
    public void initNetViewData(ArrayList<String> imageUrls) {
        // The timer stops before the lists change, so a pending turn never runs against a
        // half-built list.
        removeCallbacks(mSlideTask);
        mImageViews.clear();
        mDots.clear();
        mDotArea.removeAllViews();
        for (String url : imageUrls) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default_image drawable shows while the image loads and also when the load fails.
            Glide.with(getContext()).load(url).placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image).into(imageView);
            mImageViews.add(imageView);

            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDotArea.addView(dot, params);
            mDots.add(dot);
        }
        // A single image shows no dots and, below, starts no timer. An empty url list gives an
        // empty pager.
        mDotArea.setVisibility(mImageViews.size() > 1 ? View.VISIBLE : View.GONE);
        // A new adapter is set instead of notifying the old one, so the pager drops its old pages
        // and builds the new ones.
        mViewPager.setAdapter(new SlidePagerAdapter());
        // Highlights the first dot directly for the new set of images.
        showDot(0);
        if (mImageViews.size() > 1) {
            postDelayed(mSlideTask, SLIDE_INTERVAL);
        }
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : Color.argb(128, 255, 255, 255));
            // A new oval is made for every dot on every page change. setBackgroundDrawable is the
            // older name of setBackground.
            mDots.get(i).setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from starting a second chain.
        removeCallbacks(mSlideTask);
        if (mImageViews.size() > 1) {
            postDelayed(mSlideTask, SLIDE_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep turning pages of a view that is no longer attached.
        removeCallbacks(mSlideTask);
        super.onDetachedFromWindow();
    }

    private class SlidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the ImageView itself, which instantiateItem returns as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The ImageViews are created once in initNetViewData and reused. destroyItem removes
            // each one from the container, so it can be added again later.
            ImageView imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
