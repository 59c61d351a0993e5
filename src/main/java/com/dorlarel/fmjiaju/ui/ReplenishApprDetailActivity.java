/*
 * Shows one replenishment approval, passed in as a serialized ApprovalBean under the "bean" extra,
 * and lets the user approve or reject it. onCreate reads the bean before initView fills the
 * header, labels and buttons from it. Either button opens an input popup, and its callback sends
 * the typed opinion with a status code through updateStatus. If the server answers with a true
 * "msg" flag, updateStatus sets RESULT_OK and finishes so the calling list can reload. The header
 * link and the material-info label open other screens keyed by the bean's bussinessid.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class ReplenishApprDetailActivity extends BaseActivity implements View.OnClickListener {
	private HeadHelper headHelper;
	private ReplenishApprDetailActivity mContext;
	private TextView mTv_type;
	private TextView mTv_ordernum;
	private TextView mTv_creater;
	private TextView mTv_createtime;
	private TextView mTv_status;
	private TextView mTv_materialinfo;
	private LinearLayout mLl_btn_area;
	private Button mBt_first;
	private Button mBt_second;
	
	/**
	 * Set once in onCreate from the intent and may be null; every later step checks it for null
	 * before reading its fields.
	 */
	private ApprovalBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replenishappr_detail);
		mContext = this;
		
		// Must run before initView, which reads the bean to fill the views.
		bean = (ApprovalBean) getIntent().getSerializableExtra("bean");
		
		initView();
	}
	
	private void initView(){
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("补货详情");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("审核记录");
		// Opens the audit record screen with type "replenishApprove"; without a bean the id extra
		// is left out.
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AuditRecordActivity.class);
				intent.putExtra("type", "replenishApprove");
				if(bean!=null){
					intent.putExtra("id", bean.bussinessid);
				}
				startActivity(intent);
			}
		});
		
		mTv_type = (TextView) findViewById(R.id.tv_type_replenishappr_detail);
		mTv_ordernum = (TextView) findViewById(R.id.tv_ordernum_replenishappr_detail);
		mTv_creater = (TextView) findViewById(R.id.tv_creater_replenishappr_detail);
		mTv_createtime = (TextView) findViewById(R.id.tv_createtime_replenishappr_detail);
		mTv_status = (TextView) findViewById(R.id.tv_status_replenishappr_detail);
		mTv_materialinfo = (TextView) findViewById(R.id.tv_materialinfo_replenishappr_detail);
		mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_replenishappr_detail);
		mBt_first = (Button) findViewById(R.id.bt_first_replenishappr_detail);
		mBt_second = (Button) findViewById(R.id.bt_second_replenishappr_detail);
		mTv_materialinfo.setOnClickListener(this);
		mBt_first.setOnClickListener(this);
		mBt_second.setOnClickListener(this);
		
		if(bean!=null){
			mTv_creater.setText(bean.cusername);
			mTv_createtime.setText(bean.begintime);
			// Server status codes map here: "-1" (pending) keeps the action buttons visible, while
			// "0" (approved) and "1" (rejected) hide them. Any other value leaves both the status
			// text and the button area as the layout defines them.
			if("-1".equals(bean.status)){
				mTv_status.setText("待审批");
				mLl_btn_area.setVisibility(View.VISIBLE);
			}else if("0".equals(bean.status)){
				mTv_status.setText("已通过");
				mLl_btn_area.setVisibility(View.GONE);
			}else if("1".equals(bean.status)){
				mTv_status.setText("已驳回");
				mLl_btn_area.setVisibility(View.GONE);
			}
			
			// The type label is fixed text for every bean, and the order number shown is the
			// business id.
			mTv_type.setText("日常补货");
			mTv_ordernum.setText(bean.bussinessid);
		}
	}

	/**
	 * Recreated on each button click and kept in fields so the listener can dismiss the popup it
	 * belongs to.
	 */
	private CustomInputPopWindow agreeDialog;
	private CustomInputPopWindow disagreeDialog;
	
	/**
	 * Posts the decision with the bean's business, workitem, template activity and process ids.
	 * The status is 1 from the approve button and 2 from the reject button.
	 */
	private void updateStatus(String info,int status){
		//UI等待
		mContext.showUiWait();
		if(bean!=null){
			RequestBody formBody = new FormBody.Builder()
					.add("applyid", bean.bussinessid)
					.add("info", info)
					.add("workitemid", bean.workitemid)
					.add("nowtemplateactid", bean.templateactid)
					.add("processid", bean.processid)
					.add("status", ""+status)
					.build();
				CommonUtils.LogPrint("补货单状态参数：applyid=="+bean.bussinessid+";info="+info);
				Request request = new Request.Builder()
						.url("https://203.0.113.10:8080/mob/api/uprepapplystatus.do")
						.post(formBody)
						.build();
				Call call = MyApp.getOkHttp().newCall(request);
				// The callback runs off the UI thread, so the msg check and finish are posted with
				// runOnUiThread.
				call.enqueue(new okhttp3.Callback() {
					
					@Override
					public void onResponse(Call arg0, Response response) throws IOException {	
						if(response.isSuccessful()){
							CommonUtils.LogPrint("补货单状态:"+response);
							String bodycontent = response.body().string();
							final String body = NetUtils.handleJson(mContext, bodycontent);
							
							if(!NetUtils.isEmpty(body)){
								mContext.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										
										// Only a true msg closes the screen; a false value leaves
										// it open with the buttons still shown.
										Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
										if(msg){
											Intent intent = new Intent();
											// RESULT_OK tells the list screen, which started this
											// one for result, to reload from page one.
											setResult(RESULT_OK, intent);
											mContext.finish();
										}
									}
								});
							}
						}else {
							CommonUtils.LogPrint("response:"+response);
						}
						
						//取消UI等待
						mContext.cancelUiWait();
						}
					
					@Override
					public void onFailure(Call arg0, IOException arg1) {
						// Network failures are reported through the base class helper with the
						// exception.
						mContext.showFailureInfo(mContext, arg1);
					}
				});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_materialinfo_replenishappr_detail:
			Intent intent = new Intent(mContext, ReplenishMaterialInfoActivity.class);
			if(bean!=null){
				intent.putExtra("id", bean.bussinessid);
			}
			mContext.startActivity(intent);
			break;

		case R.id.bt_second_replenishappr_detail:
			// Reject path: the popup map's "content" entry is the typed opinion, sent with status
			// 2.
			disagreeDialog = new CustomInputPopWindow(mContext, "驳回", "请输入审核意见", new DataGetListener() {
				@Override
				public void onClick(View view, Map<String, Object> map) {
					disagreeDialog.dismiss();
					String content = (String) map.get("content");
					updateStatus(content,2);
				}
			});
			// Both popups anchor on the same root view of this layout.
			disagreeDialog.showPopupWindow(findViewById(R.id.rl_area_replenishappr_detail));
			break;
			
		case R.id.bt_first_replenishappr_detail:
			// Approve path: same popup, but the opinion is sent with status 1.
			agreeDialog = new CustomInputPopWindow(mContext, "通过", "请输入审核意见", new DataGetListener() {
				@Override
				public void onClick(View view, Map<String, Object> map) {
					agreeDialog.dismiss();
					String content = (String) map.get("content");
					updateStatus(content,1);
				}
			});
			agreeDialog.showPopupWindow(findViewById(R.id.rl_area_replenishappr_detail));
			break;

		default:
			break;
		}
	}
}
