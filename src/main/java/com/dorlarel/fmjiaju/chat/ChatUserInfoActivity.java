/*
 * Shows one customer's profile screen. It reads a serialized customer and an optional store id
 * from the launching intent and fills the header fields from them. It then starts several OkHttp
 * POST requests and helper calls whose callbacks fill in the guides, the latest follow-up, the
 * customer trace rows, the product trace and the code count. Which sections appear and which
 * requests run depend on the numeric post type from MyApp, branched in initAuthority. Network
 * callbacks read the body on OkHttp's worker thread and move view changes onto the UI thread with
 * runOnUiThread. The customer bean, the store id, the shared layout params and the guide list are
 * fields that both the setup code and those callbacks read, so initView must set them before any
 * request starts.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImageAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.bean.TraceBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.FollowListActivity;
import com.dorlarel.fmjiaju.ui.SelectGuideTransActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.TextViewUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.util.lockutil.FollowUtils;
import com.dorlarel.fmjiaju.wheel.WheelHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ChatUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Alias of this activity, used as the Context and for calls such as runOnUiThread and toasts
     * inside the anonymous callbacks.
     */
    private ChatUserInfoActivity mContext;

    private TextView tvUsername;
    private ImageView ivSex;
    private TextView tvAge;
    private TextView tvPosition;
    private TextView tvPhoneNum;
    private TextView tvAddress;
    private TextView tvStatus;
    private ImageView ivUserIcon;
    private LinearLayout llTraceMore;
    /**
     * Page number sent with the customer trace request; it starts at 0 and is never reassigned in
     * this class.
     */
    private int currentPage = 0;
    private Button mBt_sendmessage;
    private Button mBt_call;
    private LinearLayout llClickTraceMore;
    private WheelHelper wheelHelper;
    private CustomerBean customerBean;
    /**
     * Toggle read by the expand/collapse arrow: false means the next click shows every trace row,
     * true means it hides all but the first.
     */
    private boolean traceStatu;
    private Button mBt_sendcode;
    private LockCustomerDao customerDao;
    private ColleagueUsersDao colleagueUsersDao;
    /**
     * Store id from the intent, or MyApp's branch id when the intent has none; it is sent with the
     * distributor's follow request and passed on to the follow list and customer settings screens.
     */
    private String storeId;
    /**
     * Number of arrow clicks so far, from which each rotation's start and end angles are computed.
     */
    private int clickTime = 0;


    private LinearLayout mLl_follow_content;
    private TextView mTv_follow_name;
    private TextView mTv_follow_time;
    private TextView mTv_follow_des;
    private HorizontalListView mHlv_follow_img;

    private RelativeLayout mRl_trace_arrow;
    private LinearLayout mLl_trace_content;
    private View mLine_trace;
    private ImageView mIv_trace_img;
    private TextView mTv_trace_name;
    private TextView mTv_trace_time;
    private TextView mTv_trace_des;

    /**
     * One LayoutParams object created in initView and handed to every TextView built by
     * getTextView and getBossCustGuidesView. Those methods write its margins in place before
     * attaching it, so every view holding it shares the margins last written.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Empty list given to the follow image adapter at construction; later images are passed to
     * refreshData as a new list rather than through this field.
     */
    private List<String> urlList;
    private ImageAdapter horizontalAdapter;
    /**
     * List returned by FollowUtils.getFollowListData; the follow callback reads this field rather
     * than a parameter, so it relies on the field holding that returned list.
     */
    private List<FollowListBean> followList;

    private HeadHelper headHelper;
    private LinearLayout mLl_guidesarea;
    private LinearLayout mLl_guide;
    private TextView mTv_guide;
    private TextView mTv_custdistribute;
    private LinearLayout mLl_code_area;
    private TextView mTv_code_num;
    private RelativeLayout mRl_follow_arrow;
    private LinearLayout mLl_orderarea;
    private List<TraceBean> traceBeanList;//产品轨迹
    /**
     * Guide ownership entries; onCreate sets an empty list so the boss request can append to it,
     * and the store-manager case replaces it with the list CustomerUtils.getCustInfo returns.
     */
    private List<CuBelongBean> cuBelongList = null;
    /**
     * The guide entry that the guide and transfer labels act on; the manager case sets it to the
     * first entry, while the boss loop leaves it at the last entry it visited.
     */
    private CuBelongBean cuBelongBean;
    private LinearLayout mLl_bossguides;

    /**
     * Order matters here: the DAOs and cuBelongList must exist before initView, because initView
     * runs the role setup and the local lookup that use them. initView must also read the customer
     * bean before the two trace requests, which send its userId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        mContext = this;
        customerDao = LockCustomerDao.getInstance(mContext);
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        cuBelongList = new ArrayList<>();
        initView();
        getTraceData();
        getProductTraceList();//产品轨迹
    }


    /**
     * Reads the intent extras, binds views, runs the role setup, fills the profile fields and
     * wires listeners. initAuthority runs right after the guide and code views are bound, because
     * it changes their visibility and text. customerBean must already be set, because the role
     * setup sends its userId.
     */
    private void initView() {
        initHead();

        // The customer bean is a precondition: every later step dereferences it, so the screen
        // needs the bean extra to start.
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        storeId = getIntent().getStringExtra("storeId");
        // With no store id extra, the logged-in branch from MyApp stands in for the store.
        if (storeId == null) storeId = MyApp.getBranchId();

        CommonUtils.LogPrint("传递进来的：customerBean" + MyApp.getGson().toJson(customerBean));

        tvUsername = (TextView) findViewById(R.id.userinfo_tv_username);
        ivSex = (ImageView) findViewById(R.id.userinfo_iv_sex);
        tvAge = (TextView) findViewById(R.id.userinfo_tv_age);
        tvPosition = (TextView) findViewById(R.id.userinfo_tv_position);
        tvPhoneNum = (TextView) findViewById(R.id.userinfo_tv_phone);
        tvAddress = (TextView) findViewById(R.id.userinfo_tv_address);
        tvStatus = (TextView) findViewById(R.id.userinfo_tv_status);
        ivUserIcon = (ImageView) findViewById(R.id.userinfo_iv_usericon);
        llClickTraceMore = (LinearLayout) findViewById(R.id.userinfo_iv_moretrace);
        llTraceMore = (LinearLayout) findViewById(R.id.userinfo_ll_tracemore);
        mBt_sendmessage = (Button) findViewById(R.id.userinfo_bt_sendmessage);
        mBt_sendcode = (Button) findViewById(R.id.userinfo_bt_sendcode);
        mBt_call = (Button) findViewById(R.id.userinfo_bt_call);
/*激活码区域*/
        mLl_code_area = (LinearLayout) findViewById(R.id.ll_code_area_userinfo);
        mTv_code_num = (TextView) findViewById(R.id.tv_code_num_userinfo);
/*导购区域*/
        mLl_guidesarea = (LinearLayout) findViewById(R.id.ll_guidesarea_userinfo);//导购区域
        mLl_guide = (LinearLayout) findViewById(R.id.ll_guide_userinfo);//导购
        mTv_guide = (TextView) findViewById(R.id.tv_guide_userinfo);//导购
        mTv_custdistribute = (TextView) findViewById(R.id.tv_distribute_userinfo);//转单
        mLl_bossguides = (LinearLayout) findViewById(R.id.ll_bossguide_userinfo);//导购

        initAuthority();//初始化不同登录身份下的权限

        mLl_orderarea = (LinearLayout) findViewById(R.id.ll_orderarea_userinfo);//订单
/*随访区域*/
        mRl_follow_arrow = (RelativeLayout) findViewById(R.id.rl_follow_userinfo);
        mLl_follow_content = (LinearLayout) findViewById(R.id.ll_follow_content_userinfo);
        mTv_follow_name = (TextView) findViewById(R.id.tv_follow_name);
        mTv_follow_time = (TextView) findViewById(R.id.tv_follow_time);
        mTv_follow_des = (TextView) findViewById(R.id.tv_follow_des);
        mHlv_follow_img = (HorizontalListView) findViewById(R.id.hlv_follow_img);
/*轨迹区域*/
        mRl_trace_arrow = (RelativeLayout) findViewById(R.id.rl_trace_userinfo);
        mLl_trace_content = (LinearLayout) findViewById(R.id.ll_trace_cotent_userinfo);
        mLine_trace = findViewById(R.id.line_trace_userinfo);
        mIv_trace_img = (ImageView) findViewById(R.id.iv_trace_img);
        mTv_trace_name = (TextView) findViewById(R.id.tv_trace_name);
        mTv_trace_time = (TextView) findViewById(R.id.tv_trace_time);
        mTv_trace_des = (TextView) findViewById(R.id.tv_trace_des);
        // urlList starts empty, so the image strip has nothing to show until follow data arrives.
        urlList = new ArrayList<>();
        horizontalAdapter = new ImageAdapter(mContext, urlList);
        mHlv_follow_img.setAdapter(horizontalAdapter);
        // Both the follow and product trace sections start hidden and are shown only by the
        // callbacks that find data for them.
        setFollowContentGone();//随访
        traceBeanList = new ArrayList<>();
        setTraceContentGone();//轨迹


        mBt_sendmessage.setOnClickListener(this);
        mBt_sendcode.setOnClickListener(this);
        llClickTraceMore.setOnClickListener(this);
        mLl_orderarea.setOnClickListener(this);
/*随访与轨迹*/
        mRl_follow_arrow.setOnClickListener(this);
        mRl_trace_arrow.setOnClickListener(this);


        BitmapHelp.setCircleCacheImage(mContext, customerBean.openHead, ivUserIcon);
        // A sex of -1 hides the icon, and 0 and 1 pick the woman and man images; null or any other
        // value leaves the layout's default image.
        if (customerBean.sex != null) {
            if (customerBean.sex == -1) {
                ivSex.setVisibility(View.GONE);
            } else if (customerBean.sex == 0) {
                ivSex.setImageResource(R.drawable.woman);
            } else if (customerBean.sex == 1) {
                ivSex.setImageResource(R.drawable.man);
            }
        }
        // Age comes from the birthday parsed with LockDateUtils.df and is shown with the 岁 suffix.
        // An empty birthday hides the field, and a birthday that fails to parse leaves the text as
        // the layout set it.
        if (TextUtils.isEmpty(customerBean.birthday)) {
            tvAge.setVisibility(View.GONE);
        } else {
            try {
                tvAge.setText(LockDateUtils.getAge(LockDateUtils.df.parse(customerBean.birthday)) + "岁");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tvPosition.setText(customerBean.latlngAddress);
        tvPhoneNum.setText(customerBean.mobile);
        // attentionWechat values 0, 1 and 2 each choose a label and background style; any other
        // value leaves tvStatus as the layout set it.
        if (customerBean.attentionWechat == 0) {
            TextViewUtils.lightBlueBgTextView(tvStatus, UIUtils.getString(R.string.offline_customer));
        } else if (customerBean.attentionWechat == 1) {
            TextViewUtils.greenBgTextView(tvStatus, UIUtils.getString(R.string.attention_service));
        } else if (customerBean.attentionWechat == 2) {
            TextViewUtils.grayBgTextView(tvStatus, UIUtils.getString(R.string.cancel_attention_service));
        }
        wheelHelper = new WheelHelper(mContext, mContext.getWindow().getDecorView());
        // getAddress turns the three division codes into names. Indices 0 to 2 are read and
        // followed by the street address, joined with no separators.
        String address[] = wheelHelper.getAddress(customerBean.divisionF, customerBean.divisionS, customerBean.divisionT);
        tvAddress.setText(address[0] + address[1] + address[2] + customerBean.address);
        //如果备注为空，将网名设置上去
        if (!TextUtils.isEmpty(customerBean.name)) {
            tvUsername.setText(customerBean.name);
        } else {
            tvUsername.setText(customerBean.openName);
        }

        /*轨迹*/
        if (params == null) {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT
            );
            params.leftMargin = EaseCommonUtils.dp2px(mContext, 15.0f);
            params.rightMargin = EaseCommonUtils.dp2px(mContext, 15.0f);
            params.topMargin = EaseCommonUtils.dp2px(mContext, 5f);
            params.bottomMargin = EaseCommonUtils.dp2px(mContext, 5f);
        }

        // Runs after initAuthority, so its visibility choice for the send-message button replaces
        // the GONE set in the boss case.
        isShowBtMessage();


        // Reads the phone text set above. With no number, the call button gets a different
        // background and only shows a toast; otherwise a click goes to the ACTION_CALL branch of
        // onClick.
        if (TextUtils.isEmpty(tvPhoneNum.getText().toString())) {
            mBt_call.setBackgroundColor(UIUtils.getColor(R.color.little_green));
            mBt_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.centerToast("电话号码为空，不能拨打");
                }
            });
        } else {
            mBt_call.setOnClickListener(this);
        }
    }

    /**
     * Looks the customer up in the local LockCustomerDao, and a result with a non-empty userId
     * counts as a known customer. The result is dereferenced, so queryCustomer must return an
     * object even when nothing matches. Send message needs both a local match and attentionWechat
     * 1, while the order area needs only the match. Example: a stored customer with
     * attentionWechat 2 shows the order area but hides the send button.
     */
    private void isShowBtMessage() {
        CustomerBean customerBeanFlag = customerDao.queryCustomer(customerBean.userId);
        if (!TextUtils.isEmpty(customerBeanFlag.userId)&&customerBean.attentionWechat==1) {
            mBt_sendmessage.setVisibility(View.VISIBLE);
        } else {
            mBt_sendmessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(customerBeanFlag.userId)) {
            mLl_orderarea.setVisibility(View.VISIBLE);
        } else {
            mLl_orderarea.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the post type parsed as an int: 1 boss, 2 store manager, 3 guide and 14
     * distributor, as the case comments label them. Each case picks which id scopes the latest
     * follow-up request and which guide, code and transfer widgets show. A value matching no case
     * changes nothing here, and a non-numeric post type makes parseInt throw
     * NumberFormatException.
     */
    private void initAuthority() {//管理员，店长，导购
        switch (Integer.parseInt(MyApp.getPostType())) {
            case 1://boss端
                // In the boss scope, the follow request is filtered by department id with an empty
                // branch id. The guide list from getBossCustGuides replaces the single guide
                // label.
                getLastFollowInfo("", MyApp.getLockBelongDeptId());
                mBt_sendmessage.setVisibility(View.GONE);
                mLl_guidesarea.setVisibility(View.VISIBLE);//导购区域
                mLl_guide.setVisibility(View.GONE);//导购
                mLl_bossguides.setVisibility(View.VISIBLE);//导购列表
                getBossCustGuides();
                break;
            case 2://店长
                getLastFollowInfo(MyApp.getBranchId(), "");
                mLl_guidesarea.setVisibility(View.VISIBLE);
                mLl_guide.setVisibility(View.VISIBLE);
                mTv_custdistribute.setVisibility(View.VISIBLE);
                mLl_bossguides.setVisibility(View.GONE);//导购列表
                // The guide lookup runs only when the customer has a userId. Without it,
                // cuBelongBean stays null, so the guide label does nothing and the transfer label
                // shows its toast.
                if (!TextUtils.isEmpty(customerBean.userId))
                    getCustInfo(MyApp.getBranchId());
                mTv_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Until getCustInfo sets a bound guide this click does nothing; after
                        // that, it opens that guide's colleague record from ColleagueUsersDao.
                        if (cuBelongBean != null && !TextUtils.isEmpty(cuBelongBean.guideId)) {
                            ColleagueUsersBean colleagueUserBean = colleagueUsersDao.getColleagueByid(cuBelongBean.guideId);
                            Intent intent = new Intent(mContext, ColleageDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", colleagueUserBean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }

                    }
                });
                // Transfer opens SelectGuideTransActivity with the customer and the current
                // guide's id; a customer with no bound guide gets a toast instead.
                mTv_custdistribute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cuBelongBean != null && !TextUtils.isEmpty(cuBelongBean.guideId)) {
                            Intent intent = new Intent(mContext, SelectGuideTransActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", customerBean);
                            intent.putExtras(bundle);
                            intent.putExtra("id", cuBelongBean.guideId);
                            mContext.startActivity(intent);
                        } else {
                            mContext.centerToast("此客户未绑定专属导购，请在后台处理");
                        }
                    }
                });
                break;
            case 3://导购
                getLastFollowInfo(MyApp.getBranchId(), "");
                mLl_guidesarea.setVisibility(View.VISIBLE);
                mLl_guide.setVisibility(View.VISIBLE);
                mTv_custdistribute.setVisibility(View.GONE);
                mLl_bossguides.setVisibility(View.GONE);//导购列表
                // A guide is shown as the customer's guide, with its own name from MyApp and the
                // branch name in parentheses; a click opens its own colleague record found by
                // getUserId_2.
                mTv_guide.setText(MyApp.getUserName() + "(" + MyApp.getBranchName() + ")");
                mTv_guide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColleagueUsersBean colleagueUserBean = colleagueUsersDao.getColleagueByid(MyApp.getUserId_2());
                        Intent intent = new Intent(mContext, ColleageDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", colleagueUserBean);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });

                break;
            case 14://分销员
                // In the distributor scope, the follow request uses storeId, and the code area and
                // send button are shown with the count fetched at once.
                getLastFollowInfo(storeId, "");
                mLl_code_area.setVisibility(View.VISIBLE);
                mBt_sendcode.setVisibility(View.VISIBLE);
                getCode();
                break;
        }
    }

    /**
     * POSTs the customer's userId. If the handled body is a non-empty array, each element is
     * parsed into a CuBelongBean on the UI thread and appended to cuBelongList, and mLl_bossguides
     * is then rebuilt from the whole list. Entries without a guideId stay in the list but get no
     * label. Failures and unsuccessful responses are only logged, which leaves the guide list
     * empty.
     */
    private void getBossCustGuides() {
        CommonUtils.LogPrint("customerBean.userId==" + customerBean.userId);
        RequestBody formBody = new FormBody.Builder()
                .add("userId", customerBean.userId)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/userguidelist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.LogErrorPrint("arg1:===" + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("BOSS端客户的所有导购接口:" + response);
                if (response.isSuccessful()) {
                    // The response body can be read only once, so it is read here on the worker
                    // thread and the resulting string is carried into the UI runnable.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                {
                                    JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                    for (JsonElement obj : Jarray) {
                                        CuBelongBean bean = MyApp.getGson().fromJson(obj, CuBelongBean.class);
                                        cuBelongList.add(bean);
                                    }
                                    // Clearing the container first keeps the labels matching
                                    // cuBelongList after each response; the loop leaves
                                    // cuBelongBean at the list's last entry.
                                    mLl_bossguides.removeAllViews();
                                    for (int j = 0; j < cuBelongList.size(); j++) {//遍历全部
                                        cuBelongBean = cuBelongList.get(j);
                                        if (cuBelongBean != null && !TextUtils.isEmpty(cuBelongBean.guideId)) {
                                            CommonUtils.LogPrint("cuBelongBean===" + MyApp.getGson().toJson(cuBelongBean));
                                            mLl_bossguides.addView(getBossCustGuidesView(cuBelongBean));
                                        }
                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds one clickable label reading guide name (store name), so both guide and store must be
     * non-null. It sets a 15dp top margin on the shared params before attaching them. A click
     * looks the guide up in ColleagueUsersDao and opens ColleageDetailActivity with that record.
     */
    private TextView getBossCustGuidesView(final CuBelongBean cuBelongBean) {
        TextView text = new TextView(mContext);
        params.topMargin = EaseCommonUtils.dp2px(mContext, 15.0f);
        text.setLayoutParams(params);
        text.setText(cuBelongBean.guide.name + "(" + cuBelongBean.store.name + ")");
        text.setTextColor(UIUtils.getColor(R.color.app_black53));
        text.setTextSize(14);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColleagueUsersBean colleagueUserBean = colleagueUsersDao.getColleagueByid(cuBelongBean.guideId);
                Intent intent = new Intent(mContext, ColleageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", colleagueUserBean);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return text;
    }

    /**
     * Replaces cuBelongList with the list CustomerUtils.getCustInfo returns for this branch and
     * customer. The listener reads that field, takes its first entry as cuBelongBean and, for post
     * type 2, shows the guide's name with the current branch name. An empty list leaves
     * cuBelongBean and the label unchanged.
     */
    private void getCustInfo(final String lockBranchID) {
        cuBelongList = CustomerUtils.getCustInfo(mContext, lockBranchID, customerBean.userId, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                if (cuBelongList.size() > 0) {
                    cuBelongBean = cuBelongList.get(0);
                    if ("2".equals(MyApp.getPostType()) && cuBelongBean != null && cuBelongBean.guide != null) {
                        mTv_guide.setText(cuBelongBean.guide.name + "(" + MyApp.getBranchName() + ")");
                    }
                }
            }
        });
    }

    /**
     * 获取客户轨迹
     */
    private void getTraceData() {
        // Requests one page of the customer's trace, sized by Trace_limit. Each entry becomes a
        // TextView appended to llTraceMore, then showChild(true) leaves only the first row visible
        // until the arrow is clicked. An empty array and a failure are only logged.
        CommonUtils.LogPrint("customerBean.userId==" + customerBean.userId + ";currentPageNo==" + currentPage + ";pageSize==" + ConstParam.Trace_limit);
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", currentPage + "")
                .add("pageSize", ConstParam.Trace_limit + "")
                .add("userId", customerBean.userId)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usertrack.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.LogErrorPrint("arg1:===" + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("客户轨迹:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The rows are built inside the runnable because adding views to
                                // llTraceMore has to happen on the UI thread.
                                JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                for (JsonElement obj : Jarray) {
                                    CustomTraceBean bean = MyApp.getGson().fromJson(obj, CustomTraceBean.class);
                                    //创建一个新的TextView
                                    llTraceMore.addView(getTextView(bean));
                                }
                                showChild(true);
                            }
                        });
                    } else {
                        CommonUtils.LogPrint("客户轨迹为空");
                    }
                }
            }
        });
    }


    /**
     * Asks FollowUtils for this customer's follow list, scoped by branch id or department id
     * depending on the role, and keeps the returned list in followList. The listener acts only
     * when the map's type entry equals the success string. An empty list then hides the follow
     * content; otherwise the first entry fills the name, time, text and image strip.
     */
    private void getLastFollowInfo(final String lockBranchID, final String deptId) {
        followList = FollowUtils.getFollowListData(mContext,
                "",
                customerBean.userId,
                lockBranchID,
                deptId,
                1,
                1,
                "",
                "",
                "",
                new DataGetListener() {
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        String flag = (String) map.get("type");
                        if (UIUtils.getString(R.string.success).equals(flag)) {
                            if (followList.size() <= 0) {
                                mLl_follow_content.setVisibility(View.GONE);
                            } else {
                                mLl_follow_content.setVisibility(View.VISIBLE);
                                FollowListBean followListBean = followList.get(0);
                                mTv_follow_name.setVisibility(View.VISIBLE);
                                mTv_follow_time.setVisibility(View.VISIBLE);
                                // The store name is appended in parentheses only when present, so
                                // a follow-up by guide A with no store shows just A.
                                if (!TextUtils.isEmpty(followListBean.storeName)) {
                                    mTv_follow_name.setText(followListBean.guideName + "(" + followListBean.storeName + ")");
                                } else {
                                    mTv_follow_name.setText(followListBean.guideName + "");
                                }
                                mTv_follow_time.setText(followListBean.createDate + "");
                                if (!TextUtils.isEmpty(followListBean.content)) {
                                    mTv_follow_des.setVisibility(View.VISIBLE);
                                    mTv_follow_des.setText(followListBean.content + "");
                                } else {
                                    mTv_follow_des.setVisibility(View.GONE);
                                }
                                // Picture objects are reduced to their path strings for the
                                // adapter. With no pictures the strip is hidden, and the adapter
                                // is not refreshed.
                                if (followListBean.pics != null && followListBean.pics.size() > 0) {
                                    mHlv_follow_img.setVisibility(View.VISIBLE);
                                    if (horizontalAdapter != null) {
                                        List<String> imgs = new ArrayList<String>();
                                        for (FollowListBean.FollowPicBean picBean : followListBean.pics) {
                                            imgs.add(picBean.path);
                                        }
                                        horizontalAdapter.refreshData(imgs);
                                    }
                                } else {
                                    mHlv_follow_img.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取产品轨迹列表
     */
    private void getProductTraceList() {
        // Clears traceBeanList, POSTs the userId and fills the list on OkHttp's worker thread
        // before switching to the UI thread. There, only the first entry is shown, next to the
        // customer's avatar and name. onFailure shows a toast, and cancelUiWait runs after every
        // response but is not called on failure.
        traceBeanList.clear();
        RequestBody formBody = new FormBody.Builder()
                .add("userId", customerBean.userId)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/producttrack.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showUiToast("获取数据失败");
                CommonUtils.LogErrorPrint("arg1:===" + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("产品轨迹:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Parsing happens off the UI thread, so traceBeanList is fully written
                        // before the runnable that reads it is posted.
                        JsonArray jsonArray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        for (JsonElement element : jsonArray) {
                            TraceBean bean = MyApp.getGson().fromJson(element, TraceBean.class);
                            traceBeanList.add(bean);
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (traceBeanList != null && traceBeanList.size() > 0) {
                                    mLl_trace_content.setVisibility(View.VISIBLE);
                                    mLine_trace.setVisibility(View.VISIBLE);
                                    TraceBean traceBean = traceBeanList.get(0);
                                    System.out.println(traceBean.getCreateDate() + ";" + traceBean.getInfo());
                                    BitmapHelp.setCircleCacheImage(mContext, customerBean.openHead, mIv_trace_img);
                                    mTv_trace_name.setText(customerBean.name);
                                    mTv_trace_time.setText(traceBean.getCreateDate());
                                    mTv_trace_des.setText(traceBean.getInfo());
                                }
                            }
                        });
                    }

                }
                // Sits outside the success check, so the wait state ends whether or not the status
                // was successful.
                cancelUiWait();
            }
        });
    }

    /**
     * Fetches how many codes this customer has. The count field of the returned JSON object is
     * read as a String and passed to refreshCodeTextView. A failed or empty reply leaves the count
     * text unchanged.
     */
    private void getCode() {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", customerBean.userId)
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/findCuMarkUserCodeCount.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.LogErrorPrint("arg1:===" + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("获取激活码数量:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        String count = (String) JSONObject.parseObject(body).get("count");
                        refreshCodeTextView(count);
                    }

                }
            }
        });
    }

    /**
     * POSTs the customer's userId with the current user's id as markId. A non-empty reply shows a
     * toast and refreshes the count from its count field; failures are only logged.
     */
    private void sendCode() {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", customerBean.userId)
                .add("markId", MyApp.getUserId_2())
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/addCuMarkUserCode.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommonUtils.LogErrorPrint("arg1:===" + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("发送激活码:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.showUiToast("发放成功，激活码数刷新");
                        String count = (String) JSONObject.parseObject(body).get("count");
                        refreshCodeTextView(count);
                    }

                }
            }
        });
    }

    /**
     * Parses count on the UI thread: 3 shows 3个, and 0 or a negative number shows 无. A null or
     * non-numeric value throws inside the try and leaves the text unchanged.
     */
    private void refreshCodeTextView(final String count) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int num = Integer.parseInt(count);
                    mTv_code_num.setText(num >= 1 ? count + "个" : "无");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the whole follow section and each of its parts; the follow callback later shows the
     * parts it has data for.
     */
    private void setFollowContentGone() {
        mLl_follow_content.setVisibility(View.GONE);
        mHlv_follow_img.setVisibility(View.GONE);
        mTv_follow_name.setVisibility(View.GONE);
        mTv_follow_time.setVisibility(View.GONE);
        mTv_follow_des.setVisibility(View.GONE);
        mHlv_follow_img.setVisibility(View.GONE);
    }

    /**
     * Hides the product trace block and its divider until getProductTraceList finds at least one
     * entry.
     */
    private void setTraceContentGone() {
        mLl_trace_content.setVisibility(View.GONE);
        mLine_trace.setVisibility(View.GONE);
    }

    /**
     * Post type 1 gets no header action. Every other type gets a 资料详情 action that opens
     * CustomerSettingActivity with the same customer and store id, then finishes this screen so it
     * leaves the back stack.
     */
    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        if ("1".equals(MyApp.getPostType())) {
            headHelper.mTv_head_right.setVisibility(View.GONE);
        } else {
            headHelper.mTv_head_right.setVisibility(View.VISIBLE);
            headHelper.mTv_head_right.setText("资料详情");
            headHelper.mTv_head_right.setTextSize(15);
            headHelper.mTv_head_right.setTextColor(Color.parseColor("#535353"));
            headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CustomerSettingActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", customerBean);
                    intent.putExtras(bundle);
                    intent.putExtra("storeId", storeId);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Single handler for the controls wired to this: the order area, the follow and trace arrows,
     * the expand arrow, send message, send code and call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_orderarea_userinfo:
                AppUtils appUtils = new AppUtils(mContext);
                appUtils.goToOrderPage("", customerBean.userId);
                break;
            case R.id.rl_follow_userinfo://跳转随访列表
                // The follow list screen receives the customer through MyApp's static holder,
                // while the store id goes in the intent under the key id.
                MyApp.setFollowCustomerBean(customerBean);
                Intent followIntent = new Intent(mContext, FollowListActivity.class);
                followIntent.putExtra("id", storeId);
                mContext.startActivity(followIntent);
                break;
            case R.id.rl_trace_userinfo:
                Intent traceIntent = new Intent(mContext, TraceActivity.class);
                // TraceActivity gets ringUserName behind a fixed prefix, plus the whole customer
                // bean.
                traceIntent.putExtra("userId", "q#q#" + customerBean.ringUserName);
                traceIntent.putExtra("bean", customerBean);
                mContext.startActivity(traceIntent);
                break;
            case R.id.userinfo_iv_moretrace:
                // Each click rotates the arrow a further 180 degrees from where the previous one
                // stopped. Click one goes from -180 to 0, click two from 0 to 180, and click three
                // from 180 to 360. setFillAfter keeps the final angle on screen.
                Animation animation = new RotateAnimation((clickTime - 1) * 180, clickTime * 180, view.getWidth() / 2, view.getHeight() / 2);
                clickTime++;
                animation.setDuration(300);
                animation.setFillAfter(true);
                view.startAnimation(animation);
                // traceStatu starts false, so the first click shows every trace row and flips it
                // to true; the next click hides all but the first row.
                showChild(traceStatu);
                traceStatu = traceStatu ? false : true;
                break;
            case R.id.userinfo_bt_sendmessage:
                Intent chatintent = new Intent(this, ChatActivity.class);
                chatintent.putExtra("userId", customerBean.ringUserName);
                chatintent.putExtra("chatType", 1);
                startActivity(chatintent);
                break;
            case R.id.userinfo_bt_sendcode:
                sendCode();
                break;
            case R.id.userinfo_bt_call:
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tvPhoneNum.getText().toString()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds one trace row. The shared params are set to no side margins and a 10dp top margin.
     * The text is createDate with its last three characters cut, then an ideographic space, then
     * the info. Example: a 19-character createDate keeps its first 16. createDate must be non-null
     * and at least three characters long, or substring throws.
     */
    public TextView getTextView(CustomTraceBean bean) {
        TextView text = new TextView(mContext);
        params.leftMargin = EaseCommonUtils.dp2px(mContext, 0.0f);
        params.topMargin = EaseCommonUtils.dp2px(mContext, 10f);
        params.rightMargin = EaseCommonUtils.dp2px(mContext, 0.0f);
        text.setLayoutParams(params);
        String date = bean.createDate;
        text.setText(date.substring(0, date.length() - 3) + "\u3000" + bean.info);
        text.setTextColor(UIUtils.getColor(R.color.app_hint));
        text.setTextSize(13);
        return text;
    }

    /**
     * true hides every child from index 1 on, leaving the first row; false shows all of them. With
     * zero or one child, nothing changes.
     */
    private void showChild(boolean isShow) {
        int childCount = llTraceMore.getChildCount();
        if (isShow) {
            if (childCount > 0) {
                for (int i = 1; i < childCount; i++) {
                    llTraceMore.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            if (childCount > 0) {
                for (int i = 1; i < childCount; i++) {
                    llTraceMore.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
