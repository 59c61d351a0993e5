/*
 * Shows one grab-pool customer taken from the Intent's "bean" extra, then loads that customer's
 * trace log from the server and lists each entry as a text row. onCreate runs initView, initData
 * and getData in that order, and getData needs the bean that initData reads. The network callback
 * runs off the main thread and adds the rows through runOnUiThread. Once loaded, only the first
 * row is shown, and the showMore icon toggles the rest. toGrab opens the grab popup; when that
 * popup reports success, the activity returns RESULT_OK to its caller and closes.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabPoolListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomTraceBean;
import com.dorlarel.fmjiaju.bean.GrabPoolBean;
import com.dorlarel.fmjiaju.dialog.GrabOrderPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//抢单池详情页
public class GrabPoolDetailActivity extends BaseActivity{
	
	private GrabPoolDetailActivity mContext;
	
	private ImageView mRound_headImage,mIv_sex,ivShowMore;
	private TextView mTv_name,mTv_age,mTv_province,mTv_address,mTv_type,mTv_customer_num,mTv_position;
	private HeadHelper headHelper;
	private LinearLayout mll_log,grab_parent;
	private GrabPoolBean bean;
	/**
	 * True when the next showMore click should collapse the log. It starts false, which matches
	 * the collapsed list that getData leaves behind.
	 */
	private boolean traceStatu;
	
	private final String PAGESIZE = "20";
	/**
	 * currentPage never changes here, so only the first PAGESIZE (20) entries are requested.
	 * clickTime is handed to CommonUtils.rotateImage and replaced by its return value on each
	 * click.
	 */
	private int currentPage = 1,clickTime=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_pool_detail);
		mContext = this;
		
		initView();
		initData();
		getData();
	}
	
	private void initView() {
		headHelper=HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);//设置标题栏背景为白色
		headHelper.mHead_title.setText("");
		
		mRound_headImage = (ImageView) findViewById(R.id.round_headImage_grab_detail);
		mTv_name = (TextView) findViewById(R.id.tv_name_grab_detail);
		mIv_sex = (ImageView) findViewById(R.id.iv_sex_grab_detail);
		mTv_age = (TextView) findViewById(R.id.tv_age_grab_detail);
		mTv_province = (TextView) findViewById(R.id.tv_province_grab_detail);
		mTv_type = (TextView) findViewById(R.id.tv_type_grab_detail);
		mTv_customer_num = (TextView) findViewById(R.id.tv_customer_num_grab_detail);
		mTv_address = (TextView) findViewById(R.id.tv_address_grab_detail);
		mll_log = (LinearLayout) findViewById(R.id.ll_log_grab_detail);
		ivShowMore = (ImageView) findViewById(R.id.showMore);
		grab_parent = (LinearLayout) findViewById(R.id.grab_parent);
		mTv_position=(TextView) findViewById(R.id.tv_position_grab_detail);
		
		ivShowMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTime=CommonUtils.rotateImage(ivShowMore, clickTime);
				// showChild reads the old flag before it is flipped. The first click passes false
				// and shows every row, the second passes true and hides them again.
				showChild(traceStatu);
				traceStatu=!traceStatu;
			}
		});
	}

	private void initData() {
		bean = (GrabPoolBean) getIntent().getSerializableExtra("bean");
		CommonUtils.LogPrint("bean.userId==" + bean.userId);
		if (bean != null && bean.user != null) {
			BitmapHelp.setCircleCacheImage(mContext,
					bean.user.openHead, mRound_headImage);
			mTv_name.setText(bean.user.openName);
			mTv_age.setVisibility(View.GONE);
			// The customer number is shown with a "C" prefix, so an aid of "1024" displays
			// "C1024". An empty aid leaves the layout's default text.
			if (!TextUtils.isEmpty(bean.user.aid)) {
				mTv_customer_num.setText("C" + bean.user.aid);
			}
			if (TextUtils.isEmpty(bean.user.latlngAddress)) {
				
				mTv_position.setVisibility(View.GONE);
			}else {
				
				mTv_position.setVisibility(View.VISIBLE);
				mTv_position.setText(bean.user.latlngAddress);
			}
			
			// An empty storeId marks the public pool, shown with the pink badge; any storeId marks
			// this store's own pool, shown with the green badge.
			if (TextUtils.isEmpty(bean.storeId)) {
				mTv_type.setText("公共抢单池");
				mTv_type.setBackgroundDrawable(UIUtils
						.getDrawable(R.drawable.grab_pool_type_pink));
			} else {
				mTv_type.setText("本店抢单池");
				mTv_type.setBackgroundDrawable(UIUtils
						.getDrawable(R.drawable.grab_pool_type_green));
			}
		}
	}

	/**
	 * Builds one log row with 15dp side margins and a 2dp top margin. The text drops the last
	 * three characters of createDate and joins the rest to info with a full-width space; for
	 * example, a 16-character date keeps its first 13.
	 */
	public TextView getTextView(CustomTraceBean bean) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(mContext);
		params.leftMargin = EaseCommonUtils.dp2px(mContext, 15);
		params.topMargin = EaseCommonUtils.dp2px(mContext, 2);
		params.rightMargin = EaseCommonUtils.dp2px(mContext, 15);

		text.setLayoutParams(params);
		String date = bean.createDate;
		text.setText(date.substring(0, date.length() - 3) + "　" + bean.info);
		text.setTextColor(UIUtils.getColor(R.color.app_hint));
		text.setTextSize(12);

		return text;
	}

	/**
	 * Child 0 is never touched, so the first entry stays visible. isShow true hides children 1
	 * onward, and false shows them. With zero or one child the loops do nothing.
	 */
	private void showChild(boolean isShow) {
		int childCount = mll_log.getChildCount();
		if (isShow) {
			if (childCount > 0) {
				for (int i = 1; i < childCount; i++) {
					mll_log.getChildAt(i).setVisibility(View.GONE);
				}
			}

		} else {
			if (childCount > 0) {
				for (int i = 1; i < childCount; i++) {
					mll_log.getChildAt(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void getData() {
		// Sends the page number, page size and customer userId as form fields, so bean must
		// already be set by initData.
		RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", String.valueOf(currentPage))
                .add("pageSize",PAGESIZE)
                .add("userId",bean.userId)
                .build();
    	
		Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/usertrack.do")
                .post(formBody)
                .build();
    	
    	MyApp.getOkHttp().newCall(request).enqueue(new Callback(){
    		@Override
			public void onResponse(Call call, Response response)
					throws IOException {
    			CommonUtils.LogPrint("个人日志："+response);
				if (response.isSuccessful()) {
					String bodycontent=response.body().string();
					final String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {
						// Views may only be changed on the main thread, so the parsing and addView
						// calls are posted there.
						mContext.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								JsonArray Jarray =MyApp.getJsonParser().parse(body).getAsJsonArray();
								for (JsonElement obj : Jarray) {
									CustomTraceBean bean= MyApp.getGson().fromJson(obj,
											CustomTraceBean.class);
									
									mll_log.addView(getTextView(bean));
								}
								//设置默认只显示第一条
								showChild(true);
							}
						});
						
					}
				}
			}

			@Override
			public void onFailure(Call call, IOException arg1) {
				
				
			}
    	});
	}
	
	
	
	/**
	 * Anchors the grab popup at grab_parent. On success the popup's callback sets RESULT_OK with
	 * an empty Intent and finishes, so the caller learns that the order was taken.
	 */
	public void toGrab(View v){
		
		GrabOrderPopupWindow popupWindow=new GrabOrderPopupWindow(mContext, bean, new GrabPoolListViewAdapter.OnGetDataListener() {
			
			@Override
			public void onGetDataClick() {
				Intent intent=new Intent();
				mContext.setResult(RESULT_OK,intent);
				mContext.finish();
			}
		});
		
		popupWindow.showPopupWindow(grab_parent);
	}

}
