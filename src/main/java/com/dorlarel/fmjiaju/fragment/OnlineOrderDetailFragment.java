/*
 * Fills an order-detail screen from an OrderListBean passed in the fragment arguments, then sets
 * its bottom buttons and optional sections by the order's numeric status. initData reads the bean
 * and builds the goods list. initView needs both results: it binds the layout's views, shows the
 * buyer's head image and name, attaches the goods adapter and then runs a status switch. Each
 * status branch either hides the button area or picks which buttons and sections appear and which
 * screens they open through BaseActivity.openActivity.
 */
package com.dorlarel.fmjiaju.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportDetailLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderListBean;
import com.dorlarel.fmjiaju.ui.CloseOnlineOrderActivtity;
import com.dorlarel.fmjiaju.ui.DeliveryActivity;
import com.dorlarel.fmjiaju.ui.OrderLogisticsActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OnlineOrderDetailFragment extends BaseFragment {

    private ImageView mIv_head;
    private ImageView mIv_call;
    private TextView mTv_ordernum;
    private TextView mTv_status;
    private TextView mTv_name;
    private TextView mTv_phone;
    private TextView mTv_address;
    private LinearLayout mLl_deliveryarea;
    private TextView mTv_guidename;
    private TextView mTv_tuike;
    private TextView mTv_source;
    private TextView mTv_orderdate;
    private TextView mTv_paytype;
    private TextView mTv_paytime;
    private TextView mTv_deliverytype;
    private TextView mTv_receiver;
    private TextView mTv_receivermobile;
    private TextView mTv_receiveraddress;
    private TextView mTv_custremark;
    private LinearLayout mLl_closearea;
    private TextView mTv_closepeople;
    private TextView mTv_closereason;
    private LinearLayout mLl_goodsarea;
    private MyListView mLv_goods;
    private TextView mTv_goodsprice;
    private LinearLayout mLl_discount_area;
    private TextView mTv_discount;
    private LinearLayout mLl_manjian_area;
    private TextView mTv_manjian;
    private LinearLayout mLl_coupon_area;
    private TextView mTv_coupon;
    private TextView mTv_shipcost;
    private TextView mTv_actualprice;
    private LinearLayout mLl_btnarea;
    private Button mBt_left;
    private Button mBt_right;

    /**
     * Hosting activity, cast to BaseActivity in initData; used for image loading, toasts and
     * opening the follow-up screens.
     */
    private BaseActivity mContext;
    /**
     * Order shown by this screen. It is null when the arguments hold no "bean" entry, and then the
     * header binding and the status switch are skipped.
     */
    private OrderListBean bean;
    private Bundle arguments;
    /**
     * Rows for the goods list, built in initData and handed to the adapter in initView.
     */
    private List<GoodsInfoBean> list;
    private InstallReportDetailLvAdapter goodsAdapter;
    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle; a missing "bean" key only leaves bean null.
        arguments = getArguments();
        bean = (OrderListBean) arguments.getSerializable("bean");

        list = new ArrayList<>();
        // All five rows share one GoodsInfoBean instance, so the goods list shows five identical
        // entries.
        GoodsInfoBean beanGoods = new GoodsInfoBean();
        list.add(beanGoods);
        list.add(beanGoods);
        list.add(beanGoods);
        list.add(beanGoods);
        list.add(beanGoods);

    }

    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_onorder_info);

        mTv_ordernum = (TextView) view
                .findViewById(R.id.tv_ordernum_onorder_info);
        mTv_status = (TextView) view.findViewById(R.id.tv_status_onorder_info);
        mIv_head = (ImageView) view.findViewById(R.id.iv_head_onorder_info);
        mTv_name = (TextView) view.findViewById(R.id.tv_name_onorder_info);
        mTv_phone = (TextView) view.findViewById(R.id.tv_phone_onorder_info);
        mTv_address = (TextView) view.findViewById(R.id.tv_address_onorder_info);
        mIv_call = (ImageView) view.findViewById(R.id.iv_call_onorder_info);
        mLl_deliveryarea = (LinearLayout) view
                .findViewById(R.id.ll_deliveryarea_onorder_info);
        mTv_guidename = (TextView) view
                .findViewById(R.id.tv_guidename_onorder_info);
        mTv_tuike = (TextView) view.findViewById(R.id.tv_tuike_onorder_info);
        mTv_source = (TextView) view.findViewById(R.id.tv_source_onorder_info);
        mTv_orderdate = (TextView) view
                .findViewById(R.id.tv_orderdate_onorder_info);
        mTv_paytype = (TextView) view.findViewById(R.id.tv_paytype_onorder_info);
        mTv_paytime = (TextView) view.findViewById(R.id.tv_paytime_onorder_info);
        mTv_deliverytype = (TextView) view
                .findViewById(R.id.tv_deliverytype_onorder_info);
        mTv_receiver = (TextView) view.findViewById(R.id.tv_receiver_onorder_info);
        mTv_receivermobile = (TextView) view
                .findViewById(R.id.tv_receivermobile_onorder_info);
        mTv_receiveraddress = (TextView) view
                .findViewById(R.id.tv_receiveraddress_onorder_info);
        mTv_custremark = (TextView) view
                .findViewById(R.id.tv_custremark_onorder_info);
        mLl_closearea = (LinearLayout) view
                .findViewById(R.id.ll_closearea_onorder_info);
        mTv_closepeople = (TextView) view
                .findViewById(R.id.tv_closepeople_onorder_info);
        mTv_closereason = (TextView) view
                .findViewById(R.id.tv_closereason_onorder_info);
        mLl_goodsarea = (LinearLayout) view
                .findViewById(R.id.ll_goodsarea_onorder_info);
        mLv_goods = (MyListView) view.findViewById(R.id.lv_goods_onorder_info);
        mTv_goodsprice = (TextView) view
                .findViewById(R.id.tv_goodsprice_onorder_info);
        mLl_discount_area = (LinearLayout) view
                .findViewById(R.id.ll_discount_area_onorder_info);
        mTv_discount = (TextView) view.findViewById(R.id.tv_discount_onorder_info);
        mLl_manjian_area = (LinearLayout) view
                .findViewById(R.id.ll_manjian_area_onorder_info);
        mTv_manjian = (TextView) view.findViewById(R.id.tv_manjian_onorder_info);
        mLl_coupon_area = (LinearLayout) view
                .findViewById(R.id.ll_coupon_area_onorder_info);
        mTv_coupon = (TextView) view.findViewById(R.id.tv_coupon_onorder_info);
        mTv_shipcost = (TextView) view.findViewById(R.id.tv_shipcost_onorder_info);
        mTv_actualprice = (TextView) view
                .findViewById(R.id.tv_actualprice_onorder_info);
        mLl_btnarea = (LinearLayout) view
                .findViewById(R.id.ll_btn_area_onorder_info);
        mBt_left = (Button) view.findViewById(R.id.bt_left_onorder_info);
        mBt_right = (Button) view.findViewById(R.id.bt_right_onorder_info);

        // Only the head image and the name come from the bean; the other text views keep whatever
        // the layout defines.
        if (bean != null) {
            BitmapHelp.setCacheImage(mContext, bean.openHead, mIv_head);
            mTv_name.setText(bean.custName);
        }

        // The adapter takes the list built in initData, so initData must run before initView or
        // the adapter receives null.
        goodsAdapter = new InstallReportDetailLvAdapter(mContext, list);
        mLv_goods.setAdapter(goodsAdapter);

        // These three resets give every status the same starting point: button area shown,
        // delivery and close sections hidden, so each case turns on only what it needs.
        mLl_btnarea.setVisibility(View.VISIBLE);
        mLl_deliveryarea.setVisibility(View.GONE);
        mLl_closearea.setVisibility(View.GONE);

        // When bean is null the switch is skipped, and the buttons keep their layout defaults
        // inside the visible button area.
        if (bean != null) {
            // status must be a decimal integer string; null or text such as "2a" makes
            // Integer.parseInt throw NumberFormatException. For example "2" selects case 2, while
            // "0" or "9" falls to default.
            switch (Integer.parseInt(bean.status)) {
                // Status 1: only the right button shows, labelled close order, and it opens
                // CloseOnlineOrderActivtity.
                case 1:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("关闭订单");
                    mBt_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.openActivity(CloseOnlineOrderActivtity.class);
                        }
                    });
                    break;
                // Status 2: the left button (contact buyer) shows a toast asking the user to
                // contact an administrator for the data, and the right button (ship) opens
                // DeliveryActivity.
                case 2:
                    mBt_left.setVisibility(View.VISIBLE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_left.setText("联系买家");
                    mBt_right.setText("发货");
                    mBt_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.centerToast("请联系管理员获取数据");

                        }
                    });
                    mBt_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.openActivity(DeliveryActivity.class);
                        }
                    });
                    break;
                // Status 3: only the right contact-buyer button is visible, and the delivery
                // section is shown; tapping that section opens OrderLogisticsActivity.
                case 3:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    mLl_deliveryarea.setVisibility(View.VISIBLE);
                    mLl_deliveryarea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.openActivity(OrderLogisticsActivity.class);
                        }
                    });

                    mBt_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.centerToast("请联系管理员获取数据");

                        }
                    });
                    break;
                // Statuses 4 to 7 share one layout: the left button is hidden and the right one is
                // labelled contact buyer.
                case 4:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    break;
                case 5:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    break;
                case 6:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    break;
                case 7:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    break;
                // Status 8 has the same buttons as statuses 4 to 7 but also reveals the close
                // section, which holds the closing person and reason views.
                case 8:
                    mBt_left.setVisibility(View.GONE);
                    mBt_right.setVisibility(View.VISIBLE);
                    mBt_right.setText("联系买家");
                    mLl_closearea.setVisibility(View.VISIBLE);
                    break;

                // Any other status value hides the whole button area; the delivery and close
                // sections stay hidden from the resets above.
                default:
                    mLl_btnarea.setVisibility(View.GONE);
                    break;
            }
        }


        // The inherited view field holds the inflated layout, which is returned to the caller.
        return view;
    }


}
