/*
 * Shows one colleague's profile from a ColleagueUsersBean passed in the launching intent under
 * "bean", and offers chat and phone actions for that person. onCreate sets the layout and then
 * calls initView once. initView binds the views, attaches the two button listeners and then fills
 * the text and icons from the bean. With no bean, the listeners are still attached, nothing is
 * filled in and the chat button does nothing.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

public class ColleageDetailActivity extends BaseActivity {
	/**
	 * Holds the activity itself so the anonymous listeners below can use it as their Context.
	 */
	private ColleageDetailActivity mContext;
	private HeadHelper headHelper;

	private ImageView mIv_usericon, mIv_sex;
	private TextView mTv_username, mTv_post, mTv_jobtitle, mTv_job, mTv_phone;
	private LinearLayout mLl_job_area, mLl_btnarea;
	private Button mBt_sendmessage, mBt_call;
	private String job_get;

	private ColleagueUsersBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coll_detail);

		mContext = this;

		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);

		// May be null if the caller passed no extra; the chat listener and the fill block below
		// both check for that.
		bean = (ColleagueUsersBean) getIntent().getSerializableExtra("bean");

		mIv_usericon = (ImageView) findViewById(R.id.iv_usericon_coll_detail);
		mTv_username = (TextView) findViewById(R.id.tv_username_coll_detail);
		mTv_post = (TextView) findViewById(R.id.tv_post_coll_detail);
		mIv_sex = (ImageView) findViewById(R.id.iv_sex_coll_detail);
		mLl_job_area = (LinearLayout) findViewById(R.id.ll_job_area_coll_detail);
		mTv_jobtitle = (TextView) findViewById(R.id.tv_jobtitle_coll_detail);
		mTv_job = (TextView) findViewById(R.id.tv_job_coll_detail);
		mTv_phone = (TextView) findViewById(R.id.tv_phone_coll_detail);
		mLl_btnarea = (LinearLayout) findViewById(R.id.ll_btn_area_coll_detail);
		mBt_sendmessage = (Button) findViewById(R.id.bt_sendmessage_coll_detail);
		mBt_call = (Button) findViewById(R.id.bt_call_coll_detail);
		
		mBt_sendmessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				Intent intent = new Intent(mContext, ChatActivity.class);
				// The chat screen is keyed by the colleague's ringUserName with chatType 1, and
				// the name is read from the field at click time.
				intent.putExtra("userId", bean.ringUserName);
	            intent.putExtra("chatType", 1);
				startActivity(intent);
			}
		});

		mBt_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The number comes from the shown text, not from the bean, so it is whatever the
				// phone field holds at click time, with surrounding spaces trimmed.
				String phoneNum = mTv_phone.getText().toString().trim();
				CommonUtils.callPhone(mContext, phoneNum);
			}
		});

		if (bean != null) {
			BitmapHelp.setCircleCacheImage(mContext, bean.head, mIv_usericon);
			// hide the chat/call buttons when viewing the current user
			if (bean.ringUserName != null && bean.ringUserName.equals(EMChatManager.getInstance().getCurrentUser())) {
				mLl_btnarea.setVisibility(View.GONE);
			}
			// name text
			mTv_username.setText(bean.name);
			// post text
			if (TextUtils.isEmpty(bean.post)) {
				mTv_post.setVisibility(View.INVISIBLE);
			} else {
				mTv_post.setVisibility(View.VISIBLE);
				mTv_post.setText(bean.post);
			}
			// sex icon
			if (bean.sex != null) {
				switch (bean.sex) {
				case 0:
					mIv_sex.setVisibility(View.VISIBLE);
					mIv_sex.setImageResource(R.drawable.woman);
					break;
				case 1:
					mIv_sex.setVisibility(View.VISIBLE);
					mIv_sex.setImageResource(R.drawable.man);
					break;
				default:
					mIv_sex.setVisibility(View.GONE);
					break;
				}
			}
			// job area
			if (!TextUtils.isEmpty(bean.belongStoreName)) {
				mTv_jobtitle.setText("门店");
				mTv_job.setText(bean.belongStoreName);
			} else {
				mTv_jobtitle.setText("部门");
				if(!TextUtils.isEmpty(bean.upDeptName)){
					mTv_job.setText(bean.upDeptName);
				}
			}
			// phone text
			mTv_phone.setText(bean.mobile);
		}
	}

}
