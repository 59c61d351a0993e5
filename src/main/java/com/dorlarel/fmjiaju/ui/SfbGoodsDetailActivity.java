/*
 * Shows a goods-detail screen with placeholder content and, depending on the "type" extra it was
 * started with, a pair of approve and reject buttons. onCreate runs initData first, to read the
 * extra and build the image list, and then initView, to look up views, attach the image adapter
 * and choose whether the buttons show. The activity itself is the click listener for both buttons.
 * Each button opens a fresh input popup whose confirm callback closes that popup and shows a
 * toast, without sending anything anywhere. The header's right-hand text opens
 * AuditRecordActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowImageAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品详情
 */
@Deprecated
public class SfbGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_code;
    private TextView mTv_dealer;
    private TextView mTv_people;
    private TextView mTv_mobile;
    private TextView mTv_time;
    private TextView mTv_status;
    private TextView mTv_goodsname;
    private TextView mTv_goodsdes;
    private ExpandGridView mGv_imgs;
    private LinearLayout mLl_btn_area;
    private Button mBt_agree;
    private Button mBt_disagree;
    private FollowImageAdapter adapter;
    private List<String> imgList;
    private CustomInputPopWindow agreePop;
    private CustomInputPopWindow disagreePop;
    private HeadHelper headHelper;
    private int type;//type==0-显示审核按钮；type==1-隐藏审核按钮
    /**
     * Self reference that the anonymous listeners use as their Context and to reach showUiToast.
     */
    private SfbGoodsDetailActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfbgoods_detail);
        mContext = this;
        // Order matters: initView builds the adapter from imgList and switches on type, so both
        // must be set here first or the adapter gets a null list.
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Defaults to -1 when the extra is missing, which falls into the switch's default branch
        // and leaves the button area at whatever visibility the layout declares.
        type = getIntent().getIntExtra("type", -1);
        // Six copies of the same fixed image address, so the grid always shows six identical cells
        // regardless of the goods being viewed.
        imgList = new ArrayList<>();
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
        imgList.add("http://desk.fd.zol-img.com.cn/t_s960x600c5/g5/M00/01/0E/ChMkJlbKwhKIXmKmABXUcO-fCzIAALGiQKzwv4AFdSI694.jpg");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The header helper is bound to this activity; its right-hand text view is made visible
        // and used as the audit-record link.
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("商品详情");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AuditRecordActivity.class);
                startActivity(intent);
            }
        });
        mTv_code = (TextView) findViewById(R.id.tv_code_sfbgoods_detail);
        mTv_dealer = (TextView) findViewById(R.id.tv_dealer_sfbgoods_detail);
        mTv_people = (TextView) findViewById(R.id.tv_responsiblepeople_sfbgoods_detail);
        mTv_mobile = (TextView) findViewById(R.id.tv_mobile_sfbgoods_detail);
        mTv_time = (TextView) findViewById(R.id.tv_time_sfbgoods_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_sfbgoods_detail);
        mTv_goodsname = (TextView) findViewById(R.id.tv_goodsname_sfbgoods_detail);
        mTv_goodsdes = (TextView) findViewById(R.id.tv_goodsdes_sfbgoods_detail);
        mGv_imgs = (ExpandGridView) findViewById(R.id.gv_imgs_sfbgoods_detail);
        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_sfbgoods_detail);
        mBt_agree = (Button) findViewById(R.id.bt_agree_sfbgoods_detail);
        mBt_disagree = (Button) findViewById(R.id.bt_disagree_sfbgoods_detail);
        // The adapter holds the same list instance built in initData, so later changes to imgList
        // would only appear after notifyDataSetChanged.
        adapter = new FollowImageAdapter(mContext, imgList);
        mGv_imgs.setAdapter(adapter);
        // Only 0 and 1 change anything: 0 shows the approve/reject area and 1 hides it.
        switch (type) {
            case 0:
                mLl_btn_area.setVisibility(View.VISIBLE);
                break;
            case 1:
                mLl_btn_area.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        mBt_agree.setOnClickListener(this);
        mBt_disagree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //通过
            case R.id.bt_agree_sfbgoods_detail:
                // A new popup is built on every tap and stored in the field so that the callback
                // can dismiss that same instance; the map passed to the callback is ignored, so
                // the typed opinion is discarded.
                agreePop = new CustomInputPopWindow(mContext, "通过", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        agreePop.dismiss();
                        mContext.showUiToast("审核通过");
                    }
                });
                // The popup is anchored to the rl_area view of this layout.
                agreePop.showPopupWindow(findViewById(R.id.rl_area_sfbgoods_detail));
                break;
            //驳回
            case R.id.bt_disagree_sfbgoods_detail:
                // Mirrors the approve branch: a fresh popup per tap, dismissed from its own
                // callback, then a reject toast.
                disagreePop = new CustomInputPopWindow(mContext, "驳回", "请输入审核意见", new
                        DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> map) {
                                disagreePop.dismiss();
                                mContext.showUiToast("审核驳回");
                            }
                        });
                disagreePop.showPopupWindow(findViewById(R.id.rl_area_sfbgoods_detail));
                break;
            default:
                break;
        }
    }
}
