/*
 * Shows the details of one install or delivery job, received as a serialized ReportListBean under
 * the "bean" extra, along with a caller tag under "activity". onCreate reads the extras and builds
 * shared state in initData, then initView binds the views and switches labels by the bean's type.
 * It also sets the goods, button and margin visibility from orderFlag and status, fills the
 * customer fields, and asks OrderUtils for the order details, which arrive in a callback that
 * fills the order fields. Taps on the phone icon, address row, material info, report button and
 * the header's right text each open another screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallReportDetailLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.GoodsInfoBean;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.util.lockutil.OrderUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class InstallReportDetailActivity extends BaseActivity implements View.OnClickListener {
    private InstallReportDetailActivity mContext;
    private HeadHelper headHelper;
    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_phone;
    private ImageView mIv_call;
    private TextView mTv_address;
    private TextView mTv_distance;
    private TextView mTv_gongdannum;
    private TextView mTv_hometime;        //上门时间
    private TextView mTv_erector;        //安装工
    private TextView mTv_car;        //车号
    private TextView mTv_homeremarks;        //上门备注
    private TextView mTv_store;        //门店
    private TextView mTv_guide;        //导购
    private TextView mTv_designer;    //设计师
    private TextView mTv_orderremarks;    //订单备注
    private TextView mTv_contractnum;    //合同编号
    private TextView mTv_ordertype;        //订单类型
    private TextView mTv_ordertime;        //下单时间
    private TextView mTv_ordernum;        //订单编号
    private MyListView mLv_goods;
    private TextView mTv_materialinfo;
    private Button mBt_report;
    /**
     * Backing list handed to the goods adapter in initView; created in initData so it exists
     * before the adapter.
     */
    private List<GoodsInfoBean> list;
    private InstallReportDetailLvAdapter adapter;
    private ReportListBean reportListBean;
    private String url;
    private OrderUtils orderUtils;
    /**
     * Caller tag read from the "activity" extra; it is only forwarded to the report screen.
     */
    private String transmit_activity;
    private LinearLayout mLl_cararea;
    private LinearLayout mLl_addressarea;
    private LinearLayout mLl_goodsarea;
    private LinearLayout mLl_abovearea;
    /**
     * A single LayoutParams (full width, wrap height) reused for every bottom-margin change on the
     * upper area.
     */
    private RelativeLayout.LayoutParams params;
    private TextView mTv_timetitle;
    private TextView mTv_erectortitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_report_detail);
        // mContext must be set before initData and initView, because the adapter, Glide,
        // OrderUtils and the click handlers all use it.
        mContext = this;
        // initData must run before initView, since initView reads reportListBean, params and list,
        // which initData creates.
        initData();
        initView();
    }

    private void initData() {
        transmit_activity = getIntent().getStringExtra("activity");
        reportListBean = (ReportListBean) getIntent().getSerializableExtra("bean");
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        list = new ArrayList<>();
        // Logs the caller tag and the whole bean serialized to JSON by the shared Gson instance.
        CommonUtils.LogPrint(";transmit_activity==" + transmit_activity + ";bean:==" + MyApp.getGson().toJson( reportListBean ));
    }

    private void initView() {
        // initHead must come first: it creates headHelper, whose title and right text are
        // relabelled below.
        initHead();
        mLl_abovearea = ( LinearLayout ) findViewById( R.id.ll_abovearea_install_report_detail );
        mIv_head = ( ImageView ) findViewById( R.id.iv_head_install_report_detail );
        mTv_name = ( TextView ) findViewById( R.id.tv_name_install_report_detail );
        mTv_phone = ( TextView ) findViewById( R.id.tv_phone_install_report_detail );
        mIv_call = ( ImageView ) findViewById( R.id.iv_call_install_report_detail );
        mLl_addressarea = ( LinearLayout ) findViewById( R.id.ll_addressarea_install_report_detail );
        mTv_address = ( TextView ) findViewById( R.id.tv_address_install_report_detail );
        mTv_distance = ( TextView ) findViewById( R.id.tv_distance_install_report_detail );
        mTv_gongdannum = ( TextView ) findViewById( R.id.tv_gongdannum_install_report_detail );
        mTv_timetitle = ( TextView ) findViewById( R.id.tv_timetitle_install_report_detail );
        mTv_hometime = ( TextView ) findViewById( R.id.tv_hometime_install_report_detail );
        mTv_erectortitle = ( TextView ) findViewById( R.id.tv_erectortitle_install_report_detail );
        mTv_erector = ( TextView ) findViewById( R.id.tv_erector_install_report_detail );
        mLl_cararea = ( LinearLayout ) findViewById( R.id.ll_cararea_install_report_detail );
        mTv_car = ( TextView ) findViewById( R.id.tv_car_install_report_detail );
        mTv_homeremarks = ( TextView ) findViewById( R.id.tv_homeremarks_install_report_detail );
        mTv_store = ( TextView ) findViewById( R.id.tv_store_install_report_detail );
        mTv_guide = ( TextView ) findViewById( R.id.tv_guide_install_report_detail );
        mTv_designer = ( TextView ) findViewById( R.id.tv_designer_install_report_detail );
        mTv_orderremarks = ( TextView ) findViewById( R.id.tv_orderremarks_install_report_detail );
        mTv_contractnum = ( TextView ) findViewById( R.id.tv_contractnum_install_report_detail );
        mTv_ordertype = ( TextView ) findViewById( R.id.tv_ordertype_install_report_detail );
        mTv_ordertime = ( TextView ) findViewById( R.id.tv_ordertime_install_report_detail );
        mTv_ordernum = ( TextView ) findViewById( R.id.tv_ordernum_install_report_detail );
        mTv_materialinfo = ( TextView ) findViewById( R.id.tv_materialinfo_install_report_detail );
        mLl_goodsarea = ( LinearLayout ) findViewById( R.id.ll_goodsarea_install_report_detail );
        mLv_goods = ( MyListView ) findViewById( R.id.lv_goods_install_report_detail );
        mBt_report = ( Button ) findViewById( R.id.bt_report_install_report_detail );

        adapter = new InstallReportDetailLvAdapter( mContext, list );
        mLv_goods.setAdapter( adapter );

        mIv_call.setOnClickListener( this );
        mLl_addressarea.setOnClickListener( this );
        mTv_materialinfo.setOnClickListener( this );
        mBt_report.setOnClickListener( this );

        // The job type picks the header, button and field labels: "assemble" hides the car row,
        // "delivery" shows it and uses the delivery titles, and any other type leaves the layout's
        // own texts.
        if ("assemble".equals( reportListBean.type )) {
            headHelper.mHead_title.setText( "安装汇报" );
            headHelper.mTv_head_right.setText( "安装记录" );
            mTv_timetitle.setText( "上门时间" );
            mTv_erectortitle.setText( "安装工" );
            mBt_report.setText( "安装汇报" );
            mLl_cararea.setVisibility( View.GONE );
            url = "https://203.0.113.10:8080/mob/api/assemblehistory.do";
        } else if ("delivery".equals( reportListBean.type )) {
            headHelper.mHead_title.setText( "送货汇报" );
            headHelper.mTv_head_right.setText( "送货记录" );
            mTv_timetitle.setText( "预约上门时间" );
            mTv_erectortitle.setText( "送货员" );
            mBt_report.setText( "送货汇报" );
            mLl_cararea.setVisibility( View.VISIBLE );
            url = "https://203.0.113.10:8080/mob/api/deliveryhistory.do";
        }
        // Everything from here on depends on the bean, so it runs only when one was passed.
        if (reportListBean != null) {
            //商品展示
            if ("0".equals( reportListBean.orderFlag )) {
                mLl_goodsarea.setVisibility( View.VISIBLE );
                mTv_materialinfo.setVisibility( View.GONE );
            } else if ("1".equals( reportListBean.orderFlag )) {
                mLl_goodsarea.setVisibility( View.GONE );
                mTv_materialinfo.setVisibility( View.VISIBLE );
            }
            //已汇报和未安装状态不显示汇报按钮
            int status = Integer.parseInt( reportListBean.status );
            // Status 0 shows the report button and keeps 45 dp below the upper area; statuses 1
            // and -1 hide it and set the margin to 0; any other value leaves both unchanged.
            switch (status) {
                case 0:        //待汇报
                    mBt_report.setVisibility( View.VISIBLE );
                    params.bottomMargin = EaseCommonUtils.dp2px( mContext, 45 );
                    mLl_abovearea.setLayoutParams( params );
                    break;
                case 1:        //已汇报
                case -1:    //未安装
                    mBt_report.setVisibility( View.GONE );
                    params.bottomMargin = EaseCommonUtils.dp2px( mContext, 0 );
                    mLl_abovearea.setLayoutParams( params );
                    break;
            }
            // Loads the customer's head image center-cropped, showing error_head both while
            // loading and if the load fails.
            Glide.with( mContext ).load( reportListBean.openHead )
                    .centerCrop()
                    .placeholder( R.drawable.error_head )
                    .error( R.drawable.error_head )
                    .into( mIv_head );
            // Distance is shown with a metre suffix, so a distance of 350 displays as "350米".
            mTv_distance.setText( reportListBean.distance + "米" );
            mTv_name.setText( reportListBean.custName );
            mTv_phone.setText( reportListBean.mobile );
            mTv_address.setText( reportListBean.address );
            mTv_gongdannum.setText( reportListBean.installCode );
            mTv_hometime.setText( reportListBean.beginTime );
            // The worker field shows the logged-in user's name from MyApp, not a value from the
            // bean.
            mTv_erector.setText( MyApp.getUserName() );
            mTv_homeremarks.setText( reportListBean.remarks );
            // Car remarks are filled only for delivery jobs, matching the car row that is visible
            // only for that type.
            if ("delivery".equals( reportListBean.type )) {
                mTv_car.setText( reportListBean.carRemarks );
            }
            //订单信息
            getOrderInfo();
        }
    }

    /**
     * Requests the order identified by the bean's orderId; the result comes back through the
     * DataGetListener, whose map holds an OrderInfoBean under "bean".
     */
    private void getOrderInfo() {
        orderUtils = new OrderUtils( mContext );
        orderUtils.getOrderInfo( reportListBean.orderId, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                OrderInfoBean orderInfoBean = ( OrderInfoBean ) map.get( "bean" );
                //订单信息处理
                mTv_store.setText( orderInfoBean.branchName );
                mTv_guide.setText( orderInfoBean.saler );
                mTv_designer.setText( orderInfoBean.designer );
                mTv_orderremarks.setText( orderInfoBean.remarks );
                mTv_contractnum.setText( orderInfoBean.contNo );
                mTv_ordertype.setText( orderInfoBean.orderTypeName );
                mTv_ordertime.setText( orderInfoBean.orderTime );
                mTv_ordernum.setText( orderInfoBean.orderCode );
            }
        } );
    }

    /**
     * Sets up the white header with the title and right text visible; the texts themselves are set
     * later in initView by job type.
     */
    private void initHead() {
        headHelper = HeadHelper.with( mContext );
        headHelper.setTitleBackgroundWhite( mContext );
        headHelper.mHead_title.setVisibility( View.VISIBLE );
        headHelper.mTv_head_right.setVisibility( View.VISIBLE );
        // The right header text opens the record screen, passing the same bean so that screen can
        // choose its endpoint by type.
        headHelper.mTv_head_right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去记录界面
                Intent intent_record = new Intent( mContext, InstallReportRecordActivity.class );
                Bundle bundle = new Bundle();
                bundle.putSerializable( "bean", reportListBean );
                intent_record.putExtras( bundle );
                mContext.startActivity( intent_record );
            }
        } );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_install_report_detail:        //打电话
                // Dials the number as displayed in the phone field, trimmed, which is the bean's
                // mobile set in initView.
                String phoneNum = mTv_phone.getText().toString().trim();
                CommonUtils.callPhone( mContext, phoneNum );
                break;
            case R.id.ll_addressarea_install_report_detail:    //跳转到地址
                // Opens the address screen with the whole bean under "bean".
                Intent intent_address = new Intent( mContext, InstallAddressActivity.class );
                Bundle bundle_address = new Bundle();
                bundle_address.putSerializable( "bean", reportListBean );
                intent_address.putExtras( bundle_address );
                mContext.startActivity( intent_address );
                break;
            case R.id.tv_materialinfo_install_report_detail:    //材料信息
                Intent intent = new Intent( mContext, MaterialInfoActivity.class );
                // The material screen receives orderFlag as "type" and orderId as "id".
                intent.putExtra( "type", reportListBean.orderFlag );
                intent.putExtra( "id", reportListBean.orderId );
                mContext.startActivity( intent );
                break;
            case R.id.bt_report_install_report_detail:    //安装汇报
                //清除之前存储的选择框状态
                MyApp.removeSP( mContext, "create_installReport_status" );
                MyApp.removeSP( mContext, "create_installReport_reason" );
                MyApp.removeSP( mContext, "create_installReport_remarks" );
                //清除之前存储的照片
                ImageUtil imageUtil = new ImageUtil( mContext );
                imageUtil.removeInstReportTempFromPref();
                // CreateInstallReportActivity keeps its images in a static list, which is emptied
                // here together with the stored temporary images.
                CreateInstallReportActivity.mImageList.clear();
                // 跳转到汇报界面，传递当前订单bean
                Intent intent_create = new Intent( mContext, CreateInstallReportActivity.class );
                // Forwards the caller tag received from the "activity" extra, plus the bean, to
                // the report screen.
                intent_create.putExtra( "activity", transmit_activity );
                Bundle bundle = new Bundle();
                bundle.putSerializable( "bean", reportListBean );
                intent_create.putExtras( bundle );
                mContext.startActivity( intent_create );
                break;
        }
    }
}
