/*
 * Full-screen pager over the image list passed under the key named by extra "listname", opening at
 * the index stored under the key named by extra "position". Deleting removes the current item,
 * adjusts currentPosition, and refreshes the pager and the "n/total" title. Back, the title back
 * button, and deleting the last image all go through goBack. goBack starts the class named by
 * extra "activity" with the edited list under the same key and names this screen as the sender.
 */
package com.dorlarel.fmjiaju.ui.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.image.ImageDisplayer;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待发布图片预览：左右滑动查看，标题右侧"删除"删掉当前一张。
 * 调用界面打开本界面后已关闭自己，所以返回时带着（删除后的）图片集合重新打开它：
 * extras "activity" 调用界面类名，"listname" 图片集合的 key，"position" 当前位置的 key。
 */
public class ImageZoomActivity extends BaseActivity {

    private ImageZoomActivity mContext;
    private HeadHelper headHelper;
    private ViewPager mVp;
    private MyPageAdapter adapter;
    private List<ImageItem> mDataList;
    private int currentPosition;
    private String activity;
    private String listname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        activity = getIntent().getStringExtra("activity");
        listname = getIntent().getStringExtra("listname");
        // The caller chooses the extra name for the list, and a missing list becomes empty.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(listname);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Two-step lookup: "position" holds the name of an int extra, e.g. "position" = "idx" with
        // idx = 2 opens the third image; a missing value gives 0.
        currentPosition = getIntent().getIntExtra(getIntent().getStringExtra("position"), 0);
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("删除");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrentImage();
            }
        });
        headHelper.mHead_back_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        mVp = (ViewPager) findViewById(R.id.vp_image_zoom);
        adapter = new MyPageAdapter();
        mVp.setAdapter(adapter);
        mVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Keeps currentPosition in step with swipes so delete removes the visible image.
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                refreshTitle();
            }
        });
        // Set before refreshTitle so the title matches: opening at index 2 of 5 shows 3/5.
        mVp.setCurrentItem(currentPosition);
        refreshTitle();
    }

    private void refreshTitle() {
        headHelper.mHead_title.setText((currentPosition + 1) + "/" + mDataList.size());
    }

    /**
     * 删除当前图片，删完最后一张时返回
     */
    private void removeCurrentImage() {
        // The bounds check guards against an empty list or an index outside it.
        if (currentPosition >= 0 && currentPosition < mDataList.size()) {
            mDataList.remove(currentPosition);
        }
        if (mDataList.isEmpty()) {
            goBack();
            return;
        }
        // Deleting the last page moves back one: removing index 3 of 4 images leaves 3 items, and
        // the pager shows index 2.
        if (currentPosition >= mDataList.size()) {
            currentPosition = mDataList.size() - 1;
        }
        // Together with POSITION_NONE, this makes the pager rebuild every page, so the removed
        // image disappears.
        adapter.notifyDataSetChanged();
        mVp.setCurrentItem(currentPosition);
        refreshTitle();
    }

    /**
     * 带着图片集合回到调用界面
     */
    private void goBack() {
        CommonUtils.LogPrint("预览返回:" + activity + ";图片数量==" + mDataList.size());
        // getclass creates an instance of the named class only to get its Class for the intent.
        Intent intent = new Intent(mContext, CommonUtils.getclass(activity).getClass());
        intent.putExtra(listname, (Serializable) mDataList);
        // Names this screen as the sender so the reopened caller can tell where it came from.
        intent.putExtra("activity", ImageZoomActivity.class.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE forces every page to be recreated after a change, since positions
            // shift on delete.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageItem item = mDataList.get(position);
            ImageDisplayer.getInstance(mContext).displayBmp(iv, item.thumbnailPath, item.sourcePath);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
