/*
 * Shows one customer's details (number, WeChat type, name, phone, address, group) on a settings
 * screen and opens an editor screen for each field. onCreate reads the customer bean, user id and
 * store id from the launching intent. initView then fills the labels from that bean, using the
 * local customer and group tables for the group name, and picks which rows stay visible from
 * MyApp.getPostType(). onClick starts the editors with the same bean attached and a per-field
 * request code, and onActivityResult uses that code to refresh only the changed label.
 * notMineCustId, set in initView, decides whether that refresh reads the local customer table or
 * fetches through CustomerUtils.getCustInfo.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.CustInfoCollectionActivity;
import com.dorlarel.fmjiaju.ui.EditCustGroupActivity;
import com.dorlarel.fmjiaju.ui.EditCustInfoActivity;
import com.dorlarel.fmjiaju.ui.SatisfactionResearchActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;
import com.dorlarel.fmjiaju.wheel.WheelHelper;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerSettingActivity extends BaseActivity implements View.OnClickListener {
    private CustomerSettingActivity mContext;
    private HeadHelper headHelper;

    private RelativeLayout mRl_name_area;
    private TextView mTv_name;
    private RelativeLayout mRl_phone_area;
    private TextView mTv_phone;
    private RelativeLayout mRl_cust_address_area;
    private TextView mTv_cust_address;
    private LinearLayout mLl_group_area;
    private TextView mTv_group;
    private LinearLayout mLl_satisResearch_area;
    private TextView mTv_satisResearch;
    private RelativeLayout mRl_infoCollection_area;
    private TextView mTv_infoCollection;

    private String userId;
    private String groupID;
    private String groupName;
    protected String name;
    protected String phone;
    protected String address;
    /**
     * Set only by the post-type switch in initView: value 2 copies the userId of the locally
     * stored record, value 3 copies the bean's own userId, and other values leave it null. An
     * empty value hides rows for value 2 and sends onActivityResult down the CustomerUtils branch.
     */
    private String notMineCustId;
    private TextView mTv_custom_num;
    private TextView mTv_custom_type;
    private TextView mTv_remark;

    private LockCustomerGroupDao groupDao;
    private LockCustomerDao customerDao;
    /**
     * Customer shown on screen; it is replaced after editors return, so later initBundle calls
     * pass the refreshed copy.
     */
    private CustomerBean customerBean;
    private WheelHelper wheelHelper;
    private String storeId;
    /**
     * Return value of CustomerUtils.getCustInfo; the listener passed to that same call reads its
     * first entry.
     */
    private List<CuBelongBean> cuInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setting);
        mContext = this;
        groupDao = LockCustomerGroupDao.getInstance(mContext);
        customerDao = LockCustomerDao.getInstance(mContext);
        // initData must run before initView, because initView dereferences customerBean at once;
        // the launching intent must therefore carry a "bean" extra.
        initData();
        initView();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        storeId = getIntent().getStringExtra("storeId");
    }


    private void initView() {
        initHead();

        mTv_custom_num = (TextView) findViewById(R.id.tv_num_customer_setting);
        mTv_custom_type = (TextView) findViewById(R.id.tv_type_customer_setting);
        mTv_remark = (TextView) findViewById(R.id.tv_remark_customer_setting);

        mRl_name_area = (RelativeLayout) findViewById(R.id.rl_name_area_customer_setting);
        mTv_name = (TextView) findViewById(R.id.tv_name_customer_setting);
        mRl_phone_area = (RelativeLayout) findViewById(R.id.rl_phone_area_customer_setting);
        mTv_phone = (TextView) findViewById(R.id.tv_phone_customer_setting);
        mRl_cust_address_area = (RelativeLayout) findViewById(R.id.rl_cust_address_area_customer_setting);
        mTv_cust_address = (TextView) findViewById(R.id.tv_cust_address_customer_setting);

        mLl_group_area = (LinearLayout) findViewById(R.id.ll_group_area_customer_setting);
        mTv_group = (TextView) findViewById(R.id.tv_group_customer_setting);
        mLl_satisResearch_area = (LinearLayout) findViewById(R.id.ll_satisResearch_area_customer_setting);
        mTv_satisResearch = (TextView) findViewById(R.id.tv_satisResearch_customer_setting);
        mRl_infoCollection_area = (RelativeLayout) findViewById(R.id.rl_infoCollection_area_customer_setting);
        mTv_infoCollection = (TextView) findViewById(R.id.tv_infoCollection_customer_setting);

        mRl_name_area.setOnClickListener(this);
        mLl_group_area.setOnClickListener(this);
        mRl_cust_address_area.setOnClickListener(this);
        mRl_phone_area.setOnClickListener(this);
        mLl_satisResearch_area.setOnClickListener(this);
        mRl_infoCollection_area.setOnClickListener(this);

        // A nonzero attentionWechat selects the WeChat label and shows openName as the remark; 0
        // selects the other label and clears the remark.
        mTv_name.setText(customerBean.name);
        if (customerBean.attentionWechat == 0) {
            mTv_custom_type.setText("非微信客户");
            mTv_remark.setText("");
        } else {
            mTv_custom_type.setText("微信客户");
            mTv_remark.setText(customerBean.openName);
        }
        // The shown number is aid with a "C" prefix, e.g. aid 42 displays "C42".
        mTv_custom_num.setText("C" + customerBean.aid);
        // The group name is resolved in two lookups: the customer table gives the group ID, then
        // the group table maps that ID to a name.
        groupID = customerDao.queryCustomerGroupID(customerBean.userId);
        groupName = groupDao.queryCustomerGroupName(groupID);
        mTv_group.setText(groupName);

        wheelHelper = new WheelHelper(mContext, mContext.getWindow().getDecorView());
        // getAddress returns three division names, which are joined with the street address and no
        // separators, e.g. "A", "B", "C" plus "12 Rd" shows "ABC12 Rd".
        String[] division = wheelHelper.getAddress(customerBean.divisionF, customerBean.divisionS, customerBean.divisionT);
        mTv_cust_address.setText(division[0] + division[1] + division[2] + customerBean.address);
        mTv_phone.setText(customerBean.mobile);
        // parseInt throws if the post type is not numeric. Value 2 hides the group and research
        // rows when the locally stored record has an empty userId. Value 14 hides those two rows
        // and the info-collection row. Every other value leaves all rows visible.
        switch (Integer.parseInt(MyApp.getPostType())) {

            case 2:
                CustomerBean customerBeanFlag = customerDao.queryCustomer(customerBean.userId);
                notMineCustId = customerBeanFlag.userId;
                if (TextUtils.isEmpty(notMineCustId)) {
                    mLl_group_area.setVisibility(View.GONE);
                    mLl_satisResearch_area.setVisibility(View.GONE);
                }
                break;
            case 3:
                notMineCustId = customerBean.userId;
                break;
            case 14:
                mLl_group_area.setVisibility(View.GONE);
                mLl_satisResearch_area.setVisibility(View.GONE);
                mRl_infoCollection_area.setVisibility(View.GONE);
                break;
            default:

                break;
        }


    }

    /**
     * Configures the shared title bar: white background, visible title and right-side text, and
     * the screen title.
     */
    private void initHead() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("资料设置");
    }


    @Override
    public void onClick(View v) {
        List<CuBelongBean> list = new ArrayList<>();
        switch (v.getId()) {
            // The name, phone and address rows all open EditCustInfoActivity; each passes the same
            // number as the "position" extra and as the request code, so onActivityResult knows
            // which label to refresh.
            case R.id.rl_name_area_customer_setting:
                Intent nameIntent = new Intent(mContext, EditCustInfoActivity.class);
                nameIntent.putExtra("position", 1);
                nameIntent.putExtra("storeId", storeId);
                initBundle(nameIntent);
                startActivityForResult(nameIntent, 1);
                break;
            case R.id.rl_phone_area_customer_setting:
                Intent phoneIntent = new Intent(mContext, EditCustInfoActivity.class);
                phoneIntent.putExtra("position", 7);
                phoneIntent.putExtra("storeId", storeId);
                initBundle(phoneIntent);
                startActivityForResult(phoneIntent, 7);
                break;
            case R.id.rl_cust_address_area_customer_setting:
                Intent addressIntent = new Intent(mContext, EditCustInfoActivity.class);
                addressIntent.putExtra("position", 4);
                addressIntent.putExtra("storeId", storeId);
                initBundle(addressIntent);
                startActivityForResult(addressIntent, 4);
                break;
            // The group editor uses request code 3, which only the local-table branch of
            // onActivityResult handles.
            case R.id.ll_group_area_customer_setting:
                Intent groupIntent = new Intent(mContext, EditCustGroupActivity.class);
                initBundle(groupIntent);
                startActivityForResult(groupIntent, 3);
                break;
            // Satisfaction research and info collection are started without a result, so returning
            // from them refreshes nothing here.
            case R.id.ll_satisResearch_area_customer_setting:
                Intent satisResearchIntent = new Intent(mContext, SatisfactionResearchActivity.class);
                initBundle(satisResearchIntent);
                startActivity(satisResearchIntent);
                break;
            case R.id.rl_infoCollection_area_customer_setting:
                Intent infoIntent = new Intent(mContext, CustInfoCollectionActivity.class);
                initBundle(infoIntent);
                startActivity(infoIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the current customerBean under "bean", the key initData reads, so every editor gets the
     * latest copy of the customer.
     */
    private void initBundle(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", customerBean);
        intent.putExtras(bundle);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(notMineCustId)) {
            CommonUtils.LogPrint(requestCode + "");
            // Reassigning customerBean here means later editors receive the stored values rather
            // than the ones passed in at launch.
            customerBean = customerDao.queryCustomer(customerBean.userId);
            switch (requestCode) {
                case 1:
                    mTv_name.setText(customerBean.name);
                    break;
                case 3:
                    groupID = customerDao.queryCustomerGroupID(customerBean.userId);
                    groupName = groupDao.queryCustomerGroupName(groupID);
                    mTv_group.setText(groupName);
                    break;
                case 4:
                    String[] division = wheelHelper.getAddress(customerBean.divisionF, customerBean.divisionS, customerBean.divisionT);
                    mTv_cust_address.setText(division[0] + division[1] + division[2] + customerBean.address);
                    break;
                case 7:
                    mTv_phone.setText(customerBean.mobile);
                    break;
                default:
                    break;
            }
        } else if (TextUtils.isEmpty(notMineCustId)) {
            // The listener reads cuInfoList, the value this call returns. It uses only the first
            // entry, converts it back into customerBean, and does nothing when the list is empty.
            // Group code 3 has no case in this branch.
            cuInfoList = CustomerUtils.getCustInfo(mContext, storeId, customerBean.userId, new DataGetListener() {
                @Override
                public void onClick(View view, Map<String, Object> datas) {
                    if (cuInfoList.size() > 0) {
                        CuBelongBean cuBelongBean = cuInfoList.get(0);
                        customerBean = CustomerUtils.getCuBelongCustomerBean(cuBelongBean);
                        switch (requestCode) {
                            case 1:
                                mTv_name.setText(cuBelongBean.name);
                                break;
                            case 4:
                                String[] division = wheelHelper.getAddress(cuBelongBean.divisionF, cuBelongBean.divisionS, cuBelongBean.divisionT);
                                mTv_cust_address.setText(division[0] + division[1] + division[2] + cuBelongBean.address);
                                break;
                            case 7:
                                mTv_phone.setText(cuBelongBean.mobile);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
