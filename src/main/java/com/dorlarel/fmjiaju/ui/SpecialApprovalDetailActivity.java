/*
 * Shows one order's discount or schedule special approval and lets the approver agree or reject
 * it. onCreate reads the source-page key and the list bean from the Intent. initView then picks
 * the title, labels and request type from that key and fetches the order through OrderUtils, whose
 * callback fills every section. Agree and disagree open an input popup, and its text is posted
 * with status "1" or "-1". When the reply status is "1" the button bar is hidden and the order is
 * fetched again to refresh the status line. The fields type, orderId and transmit_activity are set
 * during setup and read by these later requests.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportDetailLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.SpecialListBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//@Description 特批、工期特批详情
@Deprecated
public class SpecialApprovalDetailActivity extends BaseActivity implements View.OnClickListener {

    //存在后台传入不同数据，需要动态设置标题，内容也会变化
    private String transmit_activity;//记录来源页面，决定标题
    /**
     * Set only in initView from transmit_activity; if the page key matches neither known page it
     * stays null and is still passed to the approval form.
     */
    private String type;//1-折扣特批；2-工期特批
    /**
     * Passed in as the "bean" extra; it supplies orderId, status and orderFlag. When it is absent
     * no order is fetched and the button bar keeps its layout visibility.
     */
    private SpecialListBean specialListBean;
    private OrderInfoBean orderInfoBean;
    private List<GoodsInfoBean> list;
    private LinearLayout mLl_secondarea, mLl_goodsarea, mLl_abovearea;
    private LinearLayout mLl_btnarea;
    /**
     * Read from the "position" extra, -1 when missing; nothing else in this class reads it.
     */
    private int position;
    private TextView mTv_firsttitle, mTv_knockoff, mTv_knockprice, mTv_thirdtitle, mTv_priceremarks;
    private TextView mTv_applicants, mTv_applydate, mTv_custname, mTv_custphone, mTv_address;
    private TextView mTv_custsource, mTv_designer, mTv_ordertime, mTv_ordernum, mTv_category;
    private TextView mTv_store, mTv_orginalprice, mTv_contractnum, mTv_status;
    private LinearLayout mLl_zhekouarea, mLl_manjianarea, mLl_djquanarea, mLl_huodongarea;
    private TextView mTv_zhekou, mTv_manjian, mTv_quan, mTv_huodong;
    private TextView mTv_contractprice, mTv_contractremarks, mTv_installtime, mTv_materialinfo;
    private MyListView mLv_goods;
    private Button mBt_aggree, mBt_disagree;
    /**
     * Bound to list, which nothing here ever fills, so the goods area that is hidden in initView
     * has no rows to show.
     */
    private InstallReportDetailLvAdapter adapter;

    /**
     * Copied from specialListBean in initView and sent as the "orderId" form field by
     * stateApproval.
     */
    private String orderId;
    //头部设置
    private HeadHelper headHelper;
    //获取上下文
    private SpecialApprovalDetailActivity mContext;

    /**
     * A new popup is built on each button tap; the field keeps it so that its own listener can
     * dismiss it after submitting.
     */
    private CustomInputPopWindow agreeDialog, disagreeDialog;

    /**
     * Recreated on every getOrderInfo call, including the refresh after a successful approval.
     */
    private OrderUtils orderUtils;
    /**
     * Layout params for the content area above the button bar; its bottom margin reserves room for
     * the bar while the bar is visible.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail);
        // Set before initData and initView because both, and every callback, use mContext as the
        // Context.
        mContext = this;

        // initData must run first: initView reads transmit_activity and specialListBean to choose
        // titles and decide whether to load the order.
        initData();
        initView();
    }

    private void initData() {
        position = getIntent().getIntExtra("position", -1);
        transmit_activity = getIntent().getStringExtra("activity");
        // May be null when the caller passed no "bean" extra; initView checks this before any
        // network work.
        specialListBean = (SpecialListBean) getIntent().getSerializableExtra("bean");

        list = new ArrayList<>();
    }

    private void initView() {
        //头部
        initHead();

        mLl_abovearea = (LinearLayout) findViewById(R.id.ll_abovearea_special_discount_detail);
        //特批数据部分
        mTv_firsttitle = (TextView) findViewById(R.id.tv_firsttitle_special_discount_detail);
        mTv_knockoff = (TextView) findViewById(R.id.tv_knockoff_special_discount_detail);
        mTv_status = (TextView) findViewById(R.id.tv_status_special_discount_detail);
        mLl_secondarea = (LinearLayout) findViewById(R.id.ll_second_area_special_discount_detail);
        mTv_knockprice = (TextView) findViewById(R.id.tv_knockprice_special_discount_detail);
        mTv_thirdtitle = (TextView) findViewById(R.id.tv_thirdtitle_special_discount_detail);
        mTv_priceremarks = (TextView) findViewById(R.id.tv_priceremarks_special_discount_detail);
        //申请信息
        mTv_applicants = (TextView) findViewById(R.id.tv_applicants_special_discount_detail);
        mTv_applydate = (TextView) findViewById(R.id.tv_applydate_special_discount_detail);
        //客户信息
        mTv_custname = (TextView) findViewById(R.id.tv_custname_special_discount_detail);
        mTv_custphone = (TextView) findViewById(R.id.tv_custphone_special_discount_detail);
        mTv_address = (TextView) findViewById(R.id.tv_address_special_discount_detail);
        mTv_custsource = (TextView) findViewById(R.id.tv_custsource_special_discount_detail);
        mTv_designer = (TextView) findViewById(R.id.tv_designer_special_discount_detail);
        //订单信息
        mTv_ordertime = (TextView) findViewById(R.id.tv_ordertime_special_discount_detail);
        mTv_ordernum = (TextView) findViewById(R.id.tv_ordernum_special_discount_detail);
        mTv_category = (TextView) findViewById(R.id.tv_category_special_discount_detail);
        mTv_store = (TextView) findViewById(R.id.tv_store_special_discount_detail);
        mTv_orginalprice = (TextView) findViewById(R.id.tv_orginalprice_special_discount_detail);
        mTv_contractnum = (TextView) findViewById(R.id.tv_contractnum_special_discount_detail);
        mLl_zhekouarea = (LinearLayout) findViewById(R.id.ll_zhekouarea_special_discount_detail);//可能没有折扣
        mTv_zhekou = (TextView) findViewById(R.id.tv_zhekou_special_discount_detail);
        mLl_manjianarea = (LinearLayout) findViewById(R.id.ll_manjianarea_special_discount_detail);
        mTv_manjian = (TextView) findViewById(R.id.tv_manjian_special_discount_detail);
        mLl_djquanarea = (LinearLayout) findViewById(R.id.ll_djquanarea_special_discount_detail);
        mTv_quan = (TextView) findViewById(R.id.tv_quan_special_discount_detail);
        mLl_huodongarea = (LinearLayout) findViewById(R.id.ll_huodongarea_special_discount_detail);
        mTv_huodong = (TextView) findViewById(R.id.tv_huodong_special_discount_detail);
        //合同信息
        mTv_contractprice = (TextView) findViewById(R.id.tv_contractprice_special_discount_detail);
        mTv_contractremarks = (TextView) findViewById(R.id.tv_contractremarks_special_discount_detail);
        //其他信息
        mTv_installtime = (TextView) findViewById(R.id.tv_installtime_special_discount_detail);
        mTv_materialinfo = (TextView) findViewById(R.id.tv_materialinfo_special_discount_detail);
        //产品列表
        mLl_goodsarea = (LinearLayout) findViewById(R.id.ll_goodsarea_special_discount_detail);
        mLv_goods = (MyListView) findViewById(R.id.lv_goods_special_discount_detail);

        //特批底部按钮
        mLl_btnarea = (LinearLayout) findViewById(R.id.ll_btnarea_special_discount_detail);
        mBt_aggree = (Button) findViewById(R.id.bt_aggree_special_discount_detail);
        mBt_disagree = (Button) findViewById(R.id.bt_disagree_special_discount_detail);

        //设置listview
        adapter = new InstallReportDetailLvAdapter(mContext, list);
        // The adapter holds the same list instance, so adding goods to list and notifying the
        // adapter would be enough to show them.
        mLv_goods.setAdapter(adapter);
        //设置点击事件
        mTv_materialinfo.setOnClickListener(this);

        mBt_aggree.setOnClickListener(this);
        mBt_disagree.setOnClickListener(this);

        //默认状态下没有产品列表
        mLl_goodsarea.setVisibility(View.GONE);
        //标题文字设置
        if ("page_special_discount".equals(transmit_activity)) {
            type = "1";
            headHelper.mHead_title.setText("折扣特批详情");
            mTv_firsttitle.setText("特批折扣：");//第一部分标题
            mLl_secondarea.setVisibility(View.VISIBLE);
            mTv_thirdtitle.setText("特批价格说明：");//第三部分标题
        } else if ("page_special_schedule".equals(transmit_activity)) {
            type = "2";
            headHelper.mHead_title.setText("工期特批详情");
            mTv_firsttitle.setText("特批工期时间：");
            mLl_secondarea.setVisibility(View.GONE);
            mTv_thirdtitle.setText("特批工期说明：");
        }

        //设置布局参数
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //----------------------------------------网络数据
        if (specialListBean != null) {
            // Cached so that stateApproval can post the id without reaching back into the bean.
            orderId = specialListBean.orderId;
            //1.订单信息
            getOrderInfo();
            //2.待特批时展示按钮
            //根据传入的status确定按钮栏显示
            if (specialListBean.status == 0) {//待处理
                //显示
                mLl_btnarea.setVisibility(View.VISIBLE);
                //可见设置底部距离
                params.bottomMargin = EaseCommonUtils.dp2px(mContext, 50);
                mLl_abovearea.setLayoutParams(params);
            } else {
                //不显示
                mLl_btnarea.setVisibility(View.GONE);
                //不可见时无底部距离
                params.bottomMargin = EaseCommonUtils.dp2px(mContext, 0);
                mLl_abovearea.setLayoutParams(params);
            }
        }
    }

    //获取订单详情(订单信息参数共用)
    private void getOrderInfo() {
        // Loads the order for specialListBean.orderId and, in the listener, writes every section's
        // text; the same request serves both approval modes, and only the first block differs by
        // page key.
        orderUtils = new OrderUtils(mContext);
        orderUtils.getOrderInfo(specialListBean.orderId, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> params) {
                // The listener expects the loaded order under the "bean" key and dereferences it
                // without a null check.
                OrderInfoBean orderInfoBean = (OrderInfoBean) params.get("bean");
                //特批跟订单详情都是这一个请求方式
                if ("page_special_discount".equals(transmit_activity)) {//折扣特批
                    // Discount mode fills the approved discount, the approved price and its
                    // remarks into the first three rows.
                    mTv_knockoff.setText(orderInfoBean.salesApproveDiscount);
                    mTv_knockprice.setText(orderInfoBean.salesApprovePrice);
                    mTv_priceremarks.setText(orderInfoBean.salesApproveRemarks);
                    // Maps the approval flag to a label and colour: "0" pending in blue, "1"
                    // approved in black, "-1" rejected in gray; any other value leaves the status
                    // view unchanged.
                    if ("0".equals(orderInfoBean.salesApproveFlagStatus)) {//0待特批
                        mTv_status.setText("待特批");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.add_blue));
                    } else if ("1".equals(orderInfoBean.salesApproveFlagStatus)) {//1已特批
                        mTv_status.setText("已特批");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.app_black53));
                    } else if ("-1".equals(orderInfoBean.salesApproveFlagStatus)) {//-1驳回
                        mTv_status.setText("驳回");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.gray));
                    }
                } else if ("page_special_schedule".equals(transmit_activity)) {//工期特批
                    // Schedule mode reuses the first row for the approved date and sets no price,
                    // since the second area was hidden in initView.
                    mTv_knockoff.setText(orderInfoBean.timeApproveDate);//特批日期
                    mTv_priceremarks.setText(orderInfoBean.timeApproveRemarks);
                    if ("0".equals(orderInfoBean.timeApproveFlagStatus)) {//0待特批
                        mTv_status.setText("待特批");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.add_blue));
                    } else if ("1".equals(orderInfoBean.timeApproveFlagStatus)) {//1已特批
                        mTv_status.setText("已特批");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.app_black53));
                    } else if ("-1".equals(orderInfoBean.timeApproveFlagStatus)) {//-1驳回
                        mTv_status.setText("驳回");
                        mTv_status.setTextColor(UIUtils.getColor(R.color.gray));
                    }
                }
                //申请信息
                mTv_applicants.setText(orderInfoBean.downOrderUserName);
                mTv_applydate.setText(orderInfoBean.createTime);
                //客户信息
                mTv_custname.setText(orderInfoBean.custName);
                mTv_custphone.setText(orderInfoBean.mobile);
                mTv_address.setText(orderInfoBean.address);
                mTv_custsource.setText(orderInfoBean.sourceName);
                mTv_designer.setText(orderInfoBean.designer);
                //订单信息
                mTv_ordertime.setText(orderInfoBean.orderTime);
                mTv_ordernum.setText(orderInfoBean.orderCode);
                mTv_category.setText(orderInfoBean.productTypeName);
                mTv_store.setText(orderInfoBean.branchName);
                mTv_orginalprice.setText(orderInfoBean.totalAmount);
                mTv_contractnum.setText(orderInfoBean.contNo);
                // Each promotion row (discount, full-reduction, voucher, patrol activity) is shown
                // only when its name is non-empty; TextUtils.isEmpty treats null and "" alike.
                if (TextUtils.isEmpty(orderInfoBean.zkName)) {
                    mLl_zhekouarea.setVisibility(View.GONE);
                } else {
                    mLl_zhekouarea.setVisibility(View.VISIBLE);
                    mTv_zhekou.setText(orderInfoBean.zkName);
                }
                //满减活动
                if (TextUtils.isEmpty(orderInfoBean.mjName)) {
                    mLl_manjianarea.setVisibility(View.GONE);
                } else {
                    mLl_manjianarea.setVisibility(View.VISIBLE);
                    mTv_manjian.setText(orderInfoBean.mjName);
                }
                //代金券
                if (TextUtils.isEmpty(orderInfoBean.djqName)) {
                    mLl_djquanarea.setVisibility(View.GONE);
                } else {
                    mLl_djquanarea.setVisibility(View.VISIBLE);
                    mTv_quan.setText(orderInfoBean.djqName);
                }
                //巡场活动
                if (TextUtils.isEmpty(orderInfoBean.xcName)) {
                    mLl_huodongarea.setVisibility(View.GONE);
                } else {
                    mLl_huodongarea.setVisibility(View.VISIBLE);
                    mTv_huodong.setText(orderInfoBean.xcName);
                }
                //合同信息
                mTv_contractprice.setText(orderInfoBean.contAmount);
                mTv_contractremarks.setText(orderInfoBean.totalAmountRemarks);
                //其他信息
                mTv_installtime.setText(orderInfoBean.installDate);
            }
        });
    }

    //头部设置
    private void initHead() {
        // Sets up the shared title bar; the title text itself is filled later in initView by page
        // key.
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("特批记录");
        // The right header link opens the approval record screen with the same page key and bean,
        // so it shows the matching mode for the same order.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_record = new Intent(mContext, SpecialApprovalRecordActivity.class);
                //存入关键数据
                intent_record.putExtra("activity", transmit_activity);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", specialListBean);
                intent_record.putExtras(bundle);
                mContext.startActivity(intent_record);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the material link and both approval buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.tv_materialinfo_special_discount_detail:
                Intent intent = new Intent(mContext, MaterialInfoActivity.class);//物料信息界面
                //订单、合同关键数据
                intent.putExtra("type", specialListBean.orderFlag);
                intent.putExtra("id", specialListBean.orderId);
                mContext.startActivity(intent);
                break;
            case R.id.bt_aggree_special_discount_detail:
                // Agree popup: its submit callback posts status "1" with the typed opinion, then
                // dismisses itself.
                agreeDialog = new CustomInputPopWindow(mContext, "同意", "请输入特批意见",
                        new DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> params) {
                                // The popup returns the typed opinion under the "content" key.
                                String remarks = (String) params.get("content");
                                //修改特批状态
                                stateApproval("1", remarks);

                                agreeDialog.dismiss();
                            }
                        });
                // The popup is anchored to the root detail area of this layout.
                agreeDialog.showPopupWindow(findViewById(R.id.ll_speicial_detail_area));
                break;
            case R.id.bt_disagree_special_discount_detail:
                // Disagree popup: the same flow as agree, but it posts status "-1" to reject.
                disagreeDialog = new CustomInputPopWindow(mContext, "不同意", "请输入特批意见",
                        new DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> params) {
                                String remarks = (String) params.get("content");
                                //修改特批状态
                                stateApproval("-1", remarks);

                                disagreeDialog.dismiss();
                            }
                        });
                disagreeDialog.showPopupWindow(findViewById(R.id.ll_speicial_detail_area));
                break;
        }
    }

    /**
     * Posts the approval decision as a form (orderId, type, status, auditUser, remarks) and, when
     * the reply status is "1", hides the buttons and reloads the order so the status label
     * reflects the change.
     */
    private void stateApproval(String status, final String remarks) {
        // The wait indicator shown here is cancelled at the end of onResponse.
        mContext.showUiWait();
        CommonUtils.LogPrint("特批状态：orderId==" + orderId + ";type==" + type + ";status==" + status + ";auditUser==" +
                MyApp.getUserId_2() + ";remarks==" + remarks);
        // type comes from the page key ("1" discount, "2" schedule) and status from the pressed
        // button ("1" agree, "-1" disagree).
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", orderId)
                .add("type", type)
                .add("status", status)
                .add("auditUser", MyApp.getUserId_2())
                .add("remarks", remarks)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/statementapproval.do")
                .post(formBody)
                .build();
        // Uses the shared OkHttp client from MyApp; enqueue runs the request off the main thread.
        final Call call = MyApp.getOkHttp().newCall(request);
        // OkHttp invokes these callbacks on a background thread, so the view changes below are
        // posted through runOnUiThread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx responses are parsed; any other code is just logged before the wait
                // indicator is cancelled.
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("特批状态:" + response);
                    // The body can be read only once, so it is kept in a local before being handed
                    // to handleJson.
                    final String bodycontent = response.body().string();

                    // handleJson extracts the payload from the raw reply; an empty result skips
                    // parsing and any UI update.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final SpecialMessageBean msgBean = MyApp.getGson().fromJson(body,
                                SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Reply status "1" means the decision was stored; any other value
                                // shows the server message as a toast and leaves the buttons in
                                // place.
                                if ("1".equals(msgBean.status)) {//特批状态修改成功
                                    //隐藏按钮
                                    mLl_btnarea.setVisibility(View.GONE);
                                    //不可见时无底部距离
                                    params.bottomMargin = EaseCommonUtils.dp2px(mContext, 0);
                                    //动态修改订单信息数据
                                    getOrderInfo();

                                } else {
                                    // The server's message explains why the approval change was
                                    // not applied.
                                    mContext.showUiToast(msgBean.message);
                                }
                            }
                        });
                    }
                } else {
                    // Non-success HTTP responses show nothing to the user beyond this log entry.
                    CommonUtils.LogPrint("response:" + response);
                }
                //只要请求就取消对话框
                mContext.cancelUiWait();
            }
        });
    }


}
