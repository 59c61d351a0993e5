/*
 * Shows a transfer-approval detail page with a goods list and two decision buttons. onCreate seeds
 * the list with five empty GoodsInfoBean entries before initView, so the adapter shows five
 * placeholder rows. initView binds the header, the info fields, the goods list and both buttons;
 * the header's right-hand text opens AuditRecordActivity. onClick opens an input pop-up for the
 * reject or approve decision. onActivityResult takes an edited quantity back from a screen started
 * with request code 0 and writes it into the matching row.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SupplyApprGoodsLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//过时了
@Deprecated
public class SupplyApprDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Always this activity, used by the anonymous listeners.
     */
    private SupplyApprDetailActivity mContext;
    private HeadHelper headHelper;
    private TextView mTv_type, mTv_storehouse, mTv_creater, mTv_createtime;
    private MyListView mLv_goods;
    private LinearLayout mLl_btn_area;
    private Button mBt_first, mBt_second;
    private List<GoodsInfoBean> list;
    private SupplyApprGoodsLvAdapter goodsAdapter;
    /**
     * Each is recreated on every button press and kept in a field so that its own listener can
     * dismiss it.
     */
    private CustomInputPopWindow disagreeDialog, agreeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplyappr_detail);
        mContext = this;
        list = new ArrayList<>();
        GoodsInfoBean bean1 = new GoodsInfoBean();
        GoodsInfoBean bean2 = new GoodsInfoBean();
        GoodsInfoBean bean3 = new GoodsInfoBean();
        GoodsInfoBean bean4 = new GoodsInfoBean();
        GoodsInfoBean bean5 = new GoodsInfoBean();
        // The list must be filled before initView, because the adapter is built from this same
        // list object there.
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        list.add(bean5);
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("调货详情");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("审核记录");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without extras, so the record screen receives no order or item id from
                // here.
                Intent intent = new Intent(mContext, AuditRecordActivity.class);
                startActivity(intent);
            }
        });

        mTv_type = (TextView) findViewById(R.id.tv_type_supplyappr_detail);
        mTv_storehouse = (TextView) findViewById(R.id.tv_storehouse_supplyappr_detail);
        mTv_creater = (TextView) findViewById(R.id.tv_creater_supplyappr_detail);
        mTv_createtime = (TextView) findViewById(R.id.tv_createtime_supplyappr_detail);
        mLv_goods = (MyListView) findViewById(R.id.lv_goods_supplyappr_detail);
        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_supplyappr_detail);
        mBt_first = (Button) findViewById(R.id.bt_first_supplyappr_detail);
        mBt_second = (Button) findViewById(R.id.bt_second_supplyappr_detail);

        // Both buttons route to this activity's onClick, which tells them apart by view id.
        mBt_first.setOnClickListener(this);
        mBt_second.setOnClickListener(this);

        goodsAdapter = new SupplyApprGoodsLvAdapter(mContext, list);
        mLv_goods.setAdapter(goodsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_second_supplyappr_detail://驳回
                // The listener receives the typed text under the "content" key; the pop-up is
                // dismissed before the text is read.
                disagreeDialog = new CustomInputPopWindow(mContext, "驳回", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        disagreeDialog.dismiss();
                        String content = (String) map.get("content");
                    }
                });
                // The pop-up is shown relative to the page's rl_area view.
                disagreeDialog.showPopupWindow(findViewById(R.id.rl_area_supplyappr_detail));
                break;
            case R.id.bt_first_supplyappr_detail://通过并确认退出
                // Same input pop-up as for rejection, but titled for approving and leaving; its
                // text also arrives under "content".
                agreeDialog = new CustomInputPopWindow(mContext, "通过并确认退出", "请输入审核意见", new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        agreeDialog.dismiss();
                        String content = (String) map.get("content");

                    }
                });
                agreeDialog.showPopupWindow(findViewById(R.id.rl_area_supplyappr_detail));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // position names the row to change and content the new quantity, both taken
                    // from the result Intent.
                    int position = intent.getIntExtra("position", -1);
                    String content = intent.getStringExtra("content");
                    // The row object in the shared list is changed in place and refreshData
                    // redraws from it; for example, position 2 with content "3" sets the third
                    // row's productNum to "3".
                    list.get(position).productNum = content;
                    CommonUtils.LogPrint("position==" + position + ";content==" + content);

                    if (goodsAdapter != null) {
                        goodsAdapter.refreshData(list);
                    }
                    break;
            }
        }
    }
}
