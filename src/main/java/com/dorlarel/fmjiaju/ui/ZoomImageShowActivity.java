/*
 * Displays a swipeable full-screen gallery of image URLs passed in the Intent, starting at a given
 * index, and closes on a tap. initData reads the extras first because the pager adapter built in
 * initView uses both the URL list and the caller tag. The adapter creates one ImageView per URL up
 * front and starts a Glide load for each. Depending on the caller tag, it shows the URL as given
 * or a LockImageUtils-derived one and may add a long-press share popup. A page-change listener
 * keeps currentPosition in step with the visible page.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoomImageShowActivity extends BaseActivity {

    private ZoomImageShowActivity mContext;
    private ArrayList<String> mDataList = new ArrayList<>();
    private int currentPosition;
    private ViewPager mVp;
    private HashMap<String, Object> map_share;
    private SharePopupWindow popupWindow;
    private MyPageAdapter adapter;
    private String transmit_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_show);
        mContext = this;
        // Swapping these two calls would hand the adapter the empty initial list, and
        // transmit_activity would still be null.
        initData();
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mVp = (ViewPager) findViewById(R.id.vp_zoom_image_show);
        mVp.setOnPageChangeListener(pageChangeListener);
        adapter = new MyPageAdapter(mDataList);
        mVp.setAdapter(adapter);
        mVp.setCurrentItem(currentPosition);
    }

    private void initData() {
        // getStringArrayListExtra returns null when the extra is absent, so mDataList can be null;
        // the adapter then builds no views and reports a count of 0.
        currentPosition = getIntent().getIntExtra("position", 0);
        mDataList = getIntent().getStringArrayListExtra("mImageList");
        transmit_activity = getIntent().getStringExtra("activity");
        map_share = new HashMap<>();
    }

    class MyPageAdapter extends PagerAdapter {
        private ArrayList<ImageView> mViews = new ArrayList<>();
        private ArrayList<String> dataList = new ArrayList<>();
        /**
         * Every page's ImageView is built and its image load started here at construction, so work
         * grows with the number of URLs rather than with the pages on screen.
         */
        public MyPageAdapter(ArrayList<String> dataList) {
            this.dataList = dataList;
            if (dataList != null) {
                int size = dataList.size();
                //预先加载好view 控件
                for (int i = 0; i != size; i++) {
                    final ImageView iv = new ImageView(ZoomImageShowActivity.this);
                    final String image_url = dataList.get(i); //原图路径
                    String showUrl;
                    // If the caller tag contains "MassHelperActivity", the URL is shown as given
                    // with no long-press share. Any other tag, or none, gets the LockImageUtils
                    // URL plus sharing.
                    if (transmit_activity!=null&& transmit_activity.contains("MassHelperActivity")) {
                        showUrl = image_url; //群消息预览图片
                    } else {
                        showUrl =LockImageUtils.getImageUrl(image_url); //水印图路径
                        iv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The share payload uses the URL from the list, not showUrl.
                                // map_share is rebuilt on every long press, so an earlier share
                                // leaves nothing behind.
                                UMImage image = new UMImage(mContext, image_url);
                                String url = image_url;
                                map_share = new HashMap<>();
                                map_share.put("image", image);
                                map_share.put("url", url);
                                map_share.put("title", "图片分享");
                                map_share.put("des", "");
                                map_share.put("imgurl", url);
                                map_share.put("type", "sh_project");
                                popupWindow = new SharePopupWindow(mContext, map_share);
                                popupWindow.showPopupWindow(v);
                                return true;
                            }
                        });
                    }

                    Glide.with(mContext)
                            .load(showUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(iv);

                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    mViews.add(iv);
                }
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so pages are re-added rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // No page is created here: the view prebuilt for this index is attached to the pager
            // and returned as the key that isViewFromObject compares against.
            ImageView iv = mViews.get(position);
            ((ViewPager) container).addView(iv);
            return iv;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            // The size check stops removal from indexing past mViews when the pager destroys an
            // index with no prebuilt view.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // Counts URLs rather than mViews; the two match because exactly one view is built per
            // URL.
            return dataList != null ? dataList.size() : 0;
        }
    }

    //ViewPager监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        //页面滚动事件
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //页面选中事件
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        //页面状态改变事件
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
