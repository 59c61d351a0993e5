/*
 * Edits one customer field, chosen by the "position" extra: 1 is the name, 4 is the address with a
 * province/city/district picker, 7 is the mobile number and 10 is a group chat name. initView sets
 * the input limit, title and prefilled text for that case. initHead installs the header "done"
 * handler, which validates the input, writes it into customerBean and passes the bean to
 * updateCustomerSetting. That method hands the bean to CustomerSettingUtils and finishes on its
 * callback. Case 10 skips the bean and returns the text directly. The picker popup created in
 * onClick is shared state that the done handler reads to copy region codes.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.CustomerSettingActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.CityWheelSelectPopupWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerSettingUtils;
import com.dorlarel.fmjiaju.wheel.WheelHelper;
import com.dorlarel.fmjiaju.wheel.view.WheelView;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.Map;

/**
 * 客户信息修改实现类
 */
public class EditCustInfoActivity extends BaseActivity implements View.OnClickListener{

	private HeadHelper headHelper;
	private EditCustInfoActivity mContext;
	protected EditText mEt_inputname;
	private ImageButton mIb_clear;
	private LinearLayout mll_province;
	private TextView mTv_province;
	private CityWheelSelectPopupWindow popupWindow;
	private String province;
	/**
	 * Any value other than 1, 4, 7 or 10, including the default 0, skips initHead, so the header
	 * button gets no click handler.
	 */
	private int position;
	private CustomerBean customerBean;
	private LockCustomerDao customerDao;
	private String groupID;
	private String storeId;
	protected String[] code;
	private String groupName;
	private WheelHelper wheelHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		mContext = this;
		customerDao = LockCustomerDao.getInstance(mContext);
		initData();
		initView();
	}

	private void initData() {
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
		storeId = getIntent().getStringExtra("storeId");
		// groupID is only looked up when a bean was passed. Case 10 does not use the bean.
		if (customerBean != null) {
			groupID = customerDao.queryCustomerGroupID(customerBean.userId);
		}
		groupName = intent.getStringExtra("groupName");
	}


	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setTextSize(14);
		headHelper.mTv_head_right.setTextColor(Color.parseColor("#535353"));

		mEt_inputname = (EditText) findViewById(R.id.et_inputname_edit_name);
		mIb_clear = (ImageButton) findViewById(R.id.ib_clear_edit_name);

		mll_province = (LinearLayout) findViewById(R.id.ll_province_edit_name);
		mTv_province = (TextView) findViewById(R.id.tv_province_edit_name);
		// Hidden by default; only case 4 shows the region row.
		mll_province.setVisibility(View.GONE);

		switch (position) {
		case 1:
			//姓名点击选择
			//限制输入的字数限制
			EditTextUtils.initSearch(mContext, mEt_inputname, mIb_clear, ConstParam.name_limit);
			initHead("姓名");
			//限制字数
			if (customerBean.name.length() > ConstParam.name_limit) {
				// Truncating the bean itself keeps the prefill within the same limit initSearch
				// enforces. For example, with a limit of 10, a 12-character name keeps its first
				// 10 characters, and that shortened value is what gets saved if the user confirms
				// unchanged.
				customerBean.name = customerBean.name.substring(0,ConstParam.name_limit);
			}
			initEditText(customerBean.name,"请输入客户姓名");
			break;
		case 4:
			//地址点击选择
			mll_province.setVisibility(View.VISIBLE);
			mll_province.setOnClickListener(this);
			//限制输入的字数限制
			EditTextUtils.initSearch(mContext, mEt_inputname, mIb_clear, ConstParam.address_limit);
			initHead("详细地址");

			// Stored region codes are turned into names and shown only when all three codes are
			// present. Otherwise the row keeps its layout text, and the done check treats it as
			// unselected.
			if (!TextUtils.isEmpty(customerBean.divisionF) && !TextUtils.isEmpty(customerBean.divisionS) && !TextUtils.isEmpty(customerBean.divisionT)) {
				wheelHelper = new WheelHelper(mContext, mContext.getWindow().getDecorView());
				String[] division = wheelHelper.getAddress(customerBean.divisionF, customerBean.divisionS, customerBean.divisionT);
				mTv_province.setText(division[0]+","+division[1]+","+division[2]);
			}
			//限制字数
			if (customerBean.address.length() > ConstParam.address_limit) {
				customerBean.address = customerBean.address.substring(0,ConstParam.address_limit);
			}
			initEditText(customerBean.address,"请输入客户详细地址");
			break;
		case 7:
			//客户号码
			EditTextUtils.initSearch(mContext, mEt_inputname, mIb_clear, 11);
			// The mobile input is limited to 11 characters by the call above.
			EditTextUtils.initClear(mContext, mEt_inputname, mIb_clear);
			initHead("手机号码");
			initEditText(customerBean.mobile,"请输入客户手机号码");
			break;
		case 10:
			//群聊名称改变实现
			EditTextUtils.initClear(mContext, mEt_inputname, mIb_clear);
			initHead("群聊名称");
			initEditText(groupName,"请输入同事群聊名称");
			break;
		default:
			break;

		}
	}


	/**
	 * 设置EditText的内容和提示
	 * @param content  填的数据
	 * @param hint  提示文字
	 */
	private void initEditText(String content, String hint) {
		mEt_inputname.setText(content);
		mEt_inputname.setHint(hint);
	}

	private void initHead(String title) {
		headHelper.mHead_title.setText(title);
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				CommonUtils.hideSoftKeyboard(mContext);
				String str = mEt_inputname.getText().toString().trim();
				Intent intent = new Intent(mContext,CustomerSettingActivity.class);
				switch (position) {
				case 1:
					//姓名判空
					if (TextUtils.isEmpty(str)) {
						centerToast("姓名不能为空");
					} else {
						customerBean.name = str;
						//成功，更新server数据，存进bean中，更新个人信息
						updateCustomerSetting(intent);
					}
					break;
				case 4:
					// A chosen region is shown as three names joined by commas, so text without a
					// comma means no region has been picked yet.
					province = mTv_province.getText().toString().trim();
					//地址判空
					if (!province.contains(",")) {
						centerToast("地址选择不能为空");
					} else {

						// The codes are copied only if the picker was opened on this screen.
						// Otherwise the bean keeps its existing division codes.
						if (popupWindow != null && popupWindow.wheelHelper != null) {
							//得到省市区code码
							code = popupWindow.wheelHelper.getCode();
							customerBean.divisionF = code[0];
							customerBean.divisionS = code[1];
							customerBean.divisionT = code[2];
						}
						// The detail address may be empty; only the region is required.
						customerBean.address = str;
						//成功，更新server数据，存进bean中，更新个人信息
						updateCustomerSetting(intent);
					}
					break;
				case 7:
					//客户手机号判断合法性
					if (TextUtils.isEmpty(str)) {
						centerToast("手机号码不能为空");
					} else {
						if (!CommonUtils.isMobilePhone(str)) {
							centerToast("请输入正确的手机号码");
						} else {
							customerBean.mobile = str;
							//成功，更新server数据，存进bean中，更新个人信息
							updateCustomerSetting(intent);
						}
					}
					break;
				// Returns the text as "data" with no server update, and an empty name is accepted.
				case 10:
					//群聊名称更改
					setResult(RESULT_OK, new Intent().putExtra("data", str));
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private void updateCustomerSetting(final Intent intent) {
		new CustomerSettingUtils(mContext, groupID, customerBean, storeId,new DataGetListener() {
			@Override
			public void onClick(View v, Map<String, Object> map) {
				// Outcomes 1 and 2 both return RESULT_OK with the same intent and close the
				// screen. Any other value leaves the screen open.
				int update = (Integer) map.get("update");
				switch (update) {
				case 1:
					//成功，更新server数据，存进bean中，更新个人信息
					mContext.setResult(RESULT_OK, intent);
					mContext.finish();
					break;
				case 2:
					//失败
					mContext.setResult(RESULT_OK, intent);
					mContext.finish();
					break;
				default:
					break;
				}
			}
		});
	}



	//监听点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_province_edit_name:
			//隐藏软件盘
			CommonUtils.hideSoftKeyboard(mContext);
			//点击地址的布局
			province = mTv_province.getText().toString().trim();
			// Each click creates a new popup that replaces the field. Its listener rewrites the
			// shown text on every wheel change from the helper's current province, city and
			// district names.
			popupWindow = new CityWheelSelectPopupWindow(mContext, new CityWheelSelectPopupWindow.WindowOnWheelChangedListener() {
				@Override   //滚轮真在更改的时候
				public void WindowonChanged(WheelView wheel, int oldValue, int newValue) {
					mTv_province.setText(popupWindow.wheelHelper.mCurrentProviceName+","+popupWindow.wheelHelper.mCurrentCityName+","+popupWindow.wheelHelper.mCurrentDistrictName);
				}
			});
			// After showing the popup, the previous text is passed to the helper as its default
			// address so the wheels can start from it.
			popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_edit_name));
			//设置弹窗消失的时候监听
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// When the popup closes with no region chosen, the first entry of each list is
					// filled in, provided all three lists are non-empty. This means closing the
					// popup yields a selection whenever data exists.
					if (!mTv_province.getText().toString().trim().contains(",")) {
						if (popupWindow.wheelHelper != null && popupWindow.wheelHelper.provinceList.size() > 0
								&& popupWindow.wheelHelper.cityList.size() > 0 && popupWindow.wheelHelper.districtList.size() > 0) {
							mTv_province.setText(popupWindow.wheelHelper.provinceList.get(0).getName()
									+","+popupWindow.wheelHelper.cityList.get(0).getName()
									+","+popupWindow.wheelHelper.districtList.get(0).getName()
									);
						}
					}
				}
			});

			//将此前的数据原样传给弹窗
			popupWindow.wheelHelper.setDefaultAddress(province);
			break;
		default:
			break;
		}
	}
}
