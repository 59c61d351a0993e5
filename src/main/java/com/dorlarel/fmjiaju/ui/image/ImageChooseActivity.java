/*
 * Shows a grid of images and lets the user pick some, in one of two modes chosen by the "activity"
 * extra. onCreate reads the extras, builds the grid and header, then attaches the tap listener, in
 * that order because each step uses fields the step before sets. When the "activity" extra
 * contains "FMWebViewActivity", a tap uploads one image and the screen closes from the upload
 * callback. Otherwise taps toggle a selection, and the header's "完成" button sends it back. Picks
 * are kept both in the selectedImgs map and in each ImageItem's isSelected flag, which the adapter
 * draws.
 */
package com.dorlarel.fmjiaju.ui.image;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImageGridAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageChooseActivity extends BaseActivity {

    private HeadHelper headHelper;

    private ImageChooseActivity mContext;
    /**
     * When the list comes from galleryImages, these are the same item objects, so isSelected flags
     * set here stay on them after this screen closes.
     */
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    private GridView mGridView;
    private ImageGridAdapter mAdapter;
    private Button mFinishBtn;
    /**
     * Keyed by imageId, so two items with one id count as one pick. Being a HashMap, the list that
     * "完成" returns is not in tap order.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<>();

    private String mBucketName;

    private String activity;
    private String listname;
    private int availableSize;
    /** The phone's pictures, when the launching screen hands them over here: thousands of them don't fit in an intent. */
    public static List<ImageItem> galleryImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);
        mContext = this;
        initData();
        initView();
        initListener();
    }

    private void initData() {
        listname = getIntent().getStringExtra("listname");
        // The list is read under the key named by the "listname" extra, else from galleryImages,
        // and the selection is returned under that same key. If nothing is found, the grid starts empty.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra(listname);
        if (mDataList == null)
            mDataList = galleryImages != null ? galleryImages : new ArrayList<ImageItem>();
        mBucketName = getIntent().getStringExtra("buck_name");
        // A missing or empty bucket name falls back to the title "请选择".
        if (TextUtils.isEmpty(mBucketName)) mBucketName = "请选择";
        // Caps the number of picks; when the extra is absent the cap is 9.
        availableSize = getIntent().getIntExtra("can_add_image_size", 9);
        activity = getIntent().getStringExtra("activity");
    }

    private void initView() {
        initHead();

        mGridView = (GridView) findViewById(R.id.gridview);
        // A transparent selector stops the grid drawing its own press highlight over the images.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText(mBucketName);
        // In upload mode the title is hidden and the right button gets no text or listener. The
        // screen closes itself from the upload callback instead.
        if (activity.contains("FMWebViewActivity")) {
            headHelper.mHead_title.setVisibility(View.GONE);
        } else {
            headHelper.mTv_head_right.setText("完成");
            headHelper.mTv_head_right.setTextColor(Color.parseColor("#535353"));
            headHelper.mTv_head_right.setTextSize(14);
            headHelper.mHead_title.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImageChooseActivity.this, CommonUtils.getclass(activity).getClass());
                    // The picks go back under the same key the list arrived on, with "activity"
                    // set to this class's name. The intent is both set as the result and started
                    // before finish().
                    intent.putExtra(listname, new ArrayList<>(selectedImgs.values()));
                    intent.putExtra("activity", ImageChooseActivity.class.getName());
                    mContext.setResult(RESULT_OK, intent);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                final ImageItem item = mDataList.get(position);
                if (activity.contains("FMWebViewActivity")) {
                    if(item.isSelected){
                        mContext.centerToast("图片已上传");
                    }else {
                        if(selectedImgs.size() >= availableSize) {
                            centerToast("最多选择9张图片");
                            return;
                        }
                        // Marking the item, storing the reply's "content" in shared preferences
                        // under "uploadFileContent", and finishing all wait for this callback.
                        FileUtils.uploadFile(mContext, item, new DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> paramMap) {
                                String content = (String) paramMap.get("content");
                                item.isSelected = true;
                                selectedImgs.put(item.imageId, item);
                                MyApp.setSP(mContext, "uploadFileContent", content);
                                ImageChooseActivity.this.finish();
                            }
                        });
                    }
                } else {
                    // Deselecting is always allowed; only adding a pick checks the limit.
                    if (item.isSelected) {
                        item.isSelected = !item.isSelected;
                        selectedImgs.remove(item.imageId);
                    } else {
                        // With availableSize 3 and three picks, a fourth tap shows the toast and
                        // returns before the flag or the map changes.
                        if(selectedImgs.size() >= availableSize) {
                            centerToast("最多选择9张图片");
                            return;
                        }
                        item.isSelected = !item.isSelected;
                        selectedImgs.put(item.imageId, item);
                    }
                }
                // Redraws the check marks. In upload mode this runs before the upload callback, so
                // the tapped item still shows unmarked until then.
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
