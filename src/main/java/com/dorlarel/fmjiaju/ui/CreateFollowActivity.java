/*
 * Builds and submits a follow-up record for the customer returned by MyApp.getFollowCustomerBean:
 * a note with a character counter against 300, an optional reminder time and attached images.
 * onCreate builds the views, then initData restores images into the static mImageList shared with
 * the adapter, picker and zoom screens, and wires the listeners. Tapping the header's right text
 * runs upload on a background thread. upload validates the note and time, compresses each image to
 * base64, serialises a SubmitFollowBean with Gson and posts it as the form field "json". Note and
 * time are stored through MyApp.setSP before leaving for image screens and restored in onResume by
 * getOriginalContent.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.bean.SubmitFollowBean;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.dialog.TimeSelectPopupWindow;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CreateFollowActivity extends BaseActivity {

	private EditText mEt_MarkContent;// 跟进内容;
	private TextView mTv_TextCount;// 内容字数计数;
	private TextView mTv_CustomName;// 客户名称;
	private TextView mTv_CreateTime;// 创建时间;
	private LinearLayout mLl_follow_page;// 跟进事项页面;
	private ImageView mIv_arrow;// 箭头;
	private RelativeLayout mRl_EventRemind;// 事项提醒;
	private CreateFollowActivity mContext;// 本Activity
	private HeadHelper headHelper;// 头部Title
	private TimeSelectPopupWindow mTimeSelectPopupWindow;// 时间选择器
	private ImageUtil imageUtil;// 图片管理工具类;
	private EaseExpandGridView mGridView;
	private ImagePublishAdapter mImageAdapter;// 图片adapter
	/**
	 * Static, so it outlives this activity instance; the adapter, the preview intent and
	 * onActivityResult all work on this same list.
	 */
	public static List<ImageItem> mImageList = new ArrayList<ImageItem>(); // 图片集合
	protected SelectPicPopupWindow selectPicPopupWindow;
	private String transmit_activity;// 创建成功后要跳转的activity的名称
	/**
	 * Holds the last JSON built by upload; it is cleared at the start of every upload.
	 */
	private String result = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_follow);
		mContext = this;
		imageUtil = new ImageUtil(this);
		initView();
		initData();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("创建跟进记录");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("完成");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(mContext);
				// upload reads files and compresses bitmaps, so it runs on a new thread instead of
				// the click handler's thread.
				new UpdateImageThread().start();
			}
		});
		mLl_follow_page = (LinearLayout) findViewById(R.id.create_follow_main);
		mEt_MarkContent = (EditText) findViewById(R.id.create_follow_content);
		mGridView = (EaseExpandGridView) findViewById(R.id.create_follow_imgs);
		mTv_TextCount = (TextView) findViewById(R.id.create_follow_count);
		mTv_CustomName = (TextView) findViewById(R.id.create_follow_customname);
		mTv_CreateTime = (TextView) findViewById(R.id.create_follow_time);
		mIv_arrow = (ImageView) findViewById(R.id.iv_arrow_follow_time);
		mRl_EventRemind = (RelativeLayout) findViewById(R.id.create_follow_remind);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs before the adapter is built, so the adapter starts with the restored images.
		initImage();// 初始化图片;
		customerBean = MyApp.getFollowCustomerBean();
		mImageAdapter = new ImagePublishAdapter(mContext,mImageList );
		mGridView.setAdapter(mImageAdapter);
		// customerBean is dereferenced directly, so MyApp.getFollowCustomerBean must already hold
		// a customer when this screen opens.
		mTv_CustomName.setText(customerBean.name);
		mTv_TextCount.setText("0/300");
		setUpView();
	}

	private CustomerBean customerBean;

	// 设置监听
	private void setUpView() {
		mEt_MarkContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the whole current text, so a 12-character note shows "12/300"; input is
				// not cut at 300 here.
				mTv_TextCount.setText(mEt_MarkContent.getText().toString()
						.length() + "/300");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mRl_EventRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(mContext);
				// 事项时间提醒赋初值;
				String time = mTv_CreateTime.getText().toString().trim();
				// With no time chosen yet, the wheels are seeded from the date returned by
				// getTime(null) before the picker is shown.
				if (TextUtils.isEmpty(time)) {
					String defaultTime = mTimeSelectPopupWindow.getTime(null);
					mTimeSelectPopupWindow
							.setDefaultDates(mTimeSelectPopupWindow
									.getdefaultDates(defaultTime));
				}
				mTimeSelectPopupWindow.showAtLocation(mLl_follow_page,
						Gravity.BOTTOM, 0, 0);
			}
		});
		// Created after the click listener is registered; that is fine, because the listener reads
		// the field only when clicked. Each wheel change rewrites the time text from the wheel map
		// and hides the arrow.
		mTimeSelectPopupWindow = new TimeSelectPopupWindow(this,
				new TimeSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int which, int oldValue,
							int newValue, Map<String, Integer> map) {
						mTv_CreateTime.setText(mTimeSelectPopupWindow
								.getTime(map));
						if (!TextUtils.isEmpty(mTv_CreateTime.getText()
								.toString())) {
							mIv_arrow.setVisibility(View.INVISIBLE);
						}
					}
				});
		mTimeSelectPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 当时间选择器消失时
			@Override
			public void onDismiss() {
				// If the user closes the picker without turning a wheel, the time text falls back
				// to getTime(null).
				if (TextUtils.isEmpty(mTv_CreateTime.getText().toString())) {
					mTv_CreateTime.setText(mTimeSelectPopupWindow
							.getTime(null));
				}
				String time = mTv_CreateTime.getText().toString();
				if (!TextUtils.isEmpty(time)) {
					mIv_arrow.setVisibility(View.INVISIBLE);
				}
				// Parses the time with sdf2 and warns when it is not later than now as judged by
				// compareHaveDate; a parse failure is only printed, with no toast.
				try {
					if (!LockDateUtils.compareHaveDate(LockDateUtils.sdf2
							.parse(time), new Date(System.currentTimeMillis()))) {
						mContext.showUiToast("您所设置的时间早于当前时间，无法设置事件提醒");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommonUtils.hideSoftKeyboard(mContext);
				// Both values are stored before either branch runs, because the preview branch
				// finishes this activity; onResume restores them through getOriginalContent.
				MyApp.setSP(mContext, "create_follow_content",mEt_MarkContent.getText().toString());
				MyApp.setSP(mContext, "create_follow_time",mTv_CreateTime.getText().toString());
				// The cell at index getDataSize(mImageList) acts as the add button. If that
				// returns 3, positions 0 to 2 open the preview and position 3 opens the picker.
				if (position == imageUtil.getDataSize(mImageList)) { // 添加图片
					selectPicPopupWindow = new SelectPicPopupWindow(mContext,
							mLl_follow_page, ConstParam.TAKE_IMAGES_FOLLOW, mImageList,
							"image_list_follow");
				} else { // 预览图片
					Intent intent = new Intent(mContext,
							ImageZoomActivity.class);
					intent.putExtra("activity", CreateFollowActivity.class
							.getName());
					intent.putExtra("position",
							"current_img_position");
					intent.putExtra("listname", "image_list_follow");
					intent.putExtra("current_img_position", position);
					intent.putExtra("image_list_follow",
							(Serializable) mImageList);
					startActivity(intent);
					// This instance ends here, so the note and time survive only through the
					// values stored above.
					finish();
				}
			}
		});
	}

	private void initImage() {
		// Fills mImageList from two stored sources under the key "image_list_follow".
		imageUtil.getTempFromPref("image_list_follow", mImageList);
		imageUtil.getPrefImages("image_list_follow", mImageList);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the current list under the key "pref_images_follow".
		imageUtil.saveTempToPref("pref_images_follow", mImageList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so this refresh also shows an image that was just
		// added.
		getOriginalContent();
		imageUtil.notifyDataChanged(mImageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		ImageItem imageItem = new ImageItem();
		// The path comes from the picker popup and stays null if the popup was never opened.
		imageItem.sourcePath = selectPicPopupWindow == null ? null
				: selectPicPopupWindow.getPath(); // 设置图片路径
		switch (requestCode) {
		case ConstParam.TAKE_IMAGES_FOLLOW: // 选择的图片;
			// Caps the list at 9: with 9 images already, a new result is dropped. A cancelled
			// result or an empty path adds nothing.
			if (mImageList.size() < 9 && resultCode == RESULT_OK) { // 最多9张图片;
				if (!TextUtils.isEmpty(imageItem.sourcePath)) { // 如果数据不为空
					mImageList.add(imageItem); // 新添图片;
				}
			}
			break;
		}
	}

	/**
	 * 上传服务器
	 */
	private void upload() {
		result = "";
		try {
			SubmitFollowBean sfb = new SubmitFollowBean();
			// 跟进主表
			SubmitFollowBean.CuFollowBean cufb = (new SubmitFollowBean()).new CuFollowBean();
			String content = mEt_MarkContent.getText().toString();// 跟进内容;
			time = mTv_CreateTime.getText().toString();
			// An empty note stops here, before the wait indicator appears, so no cleanup is
			// needed.
			if (TextUtils.isEmpty(content)) {
				mContext.showUiToast("跟进内容不能为空");
				return;
			} else {
				// With no time, the record is built with the flag pair 1,0; with a time, the pair
				// is 0,1, and only after the time passes the check against now.
				if(TextUtils.isEmpty(time)){
					cufb.toCuFollowBeanString(content, MyApp.getHead(),
							MyApp.getUserId_2(),MyApp.getUserName(), time, 1,0,
							MyApp.getBranchURL(), MyApp.getBranchId(),MyApp.getBranchName(),
							customerBean.openHead,customerBean.userId,customerBean.name);
				}else{
					// A time not later than now aborts the submission after the same warning the
					// picker gives.
					if(!LockDateUtils.compareHaveDate(LockDateUtils.sdf2.parse(time), new Date())){
						mContext.showUiToast("您所设置的时间早于当前时间，无法设置事件提醒");
						return;
					}
					cufb.toCuFollowBeanString(content, MyApp.getHead(),
							MyApp.getUserId_2(),MyApp.getUserName(), time, 0,1,
							MyApp.getBranchURL(), MyApp.getBranchId(),MyApp.getBranchName(),
							customerBean.openHead,customerBean.userId,customerBean.name);
				}
				sfb.cuFollow = cufb;
				// From here on, the wait indicator is cleared either in the catch block or at the
				// end of onResponse.
				showUiWait();
				File file;
				FileInputStream is;
				Bitmap bitmap;
				List<SubmitFollowBean.CuPicBean> cupics = new ArrayList<SubmitFollowBean.CuPicBean>();
				for (int i = 0; i < mImageList.size(); i++) {
					SubmitFollowBean.CuPicBean cupic = (new SubmitFollowBean()).new CuPicBean();
					String path = mImageList.get(i).sourcePath;// 图片原路径
					// Items with an empty path are skipped, so cupics can be shorter than
					// mImageList.
					if (!TextUtils.isEmpty(path)) {
						CommonUtils.LogPrint("跟进图片path=="+path);
						file = new File(path);
						is = new FileInputStream(file);
						// Each image is decoded through compressBySize with bounds of 400 by 400,
						// then encoded to base64 at quality 100.
						bitmap = LockImageUtils.compressBySize(is, 400, 400);
						cupic.baseStr = BitmapHelp.bitmapToBase64(bitmap, 100);
						cupics.add(cupic);
					}
				}
				sfb.cuPic = cupics;
				result = MyApp.getGson().toJson(sfb);
				CommonUtils.LogPrint("result.length()" + result.length()
						+ ";result==" + result);
				submitRecord(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cancelUiWait();
			mContext.showUiToast("创建失败");
		}
	}

	/**
	 * 子线程上传图片;
	 */
	private class UpdateImageThread extends Thread {
		@Override
		public void run() {
			upload();
		}
	}
	/**
	 * 获取原先输入框的数据
	 * */
	private void getOriginalContent() {
		String follow_content = MyApp.getSP(mContext,
				"create_follow_content", "");
		String follow_time = MyApp
				.getSP(mContext, "create_follow_time", "");
		if(!TextUtils.isEmpty(follow_content)){
			mEt_MarkContent.setText(follow_content);
		}
		if(!TextUtils.isEmpty(follow_time)){
			mTv_CreateTime.setText(follow_time);
		}
		if (TextUtils.isEmpty(mTv_CreateTime.getText().toString())) {
			mIv_arrow.setVisibility(View.VISIBLE);
		} else {
			mIv_arrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Set by upload on each run from the time text; an empty value means no reminder.
	 */
	private String time;// 事项提醒时间;
	/**
	 * 提交跟进记录到服务器
	 * @param result 添加跟进上传json串
	 */
	private void submitRecord(String result) {
		// Sends the JSON as the form field "json" with enqueue, so the callbacks run
		// asynchronously after upload has returned.
		final Request.Builder builder = new Request.Builder();
		RequestBody formBody = new FormBody.Builder().add("json",
				result).build();
		final Request request = builder
				.url("https://203.0.113.10:8080/mob/api/savefollow.do")
				.post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// Network failures are reported through showFailureInfo.
				mContext.showFailureInfo(mContext, arg1);
			}
			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("创建跟进:"+response);
					String bodycontent = response.body().string();
					// The raw body passes through NetUtils.handleJson; when that returns empty,
					// neither toast is shown.
					String body = NetUtils.handleJson(mContext, bodycontent);
					if(!NetUtils.isEmpty(body)){
						// The boolean "msg" field of the handled JSON decides between the success
						// and failure toasts.
						Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
						if (msg) {
							mContext.showUiToast("创建成功");
							// The target screen name is read from the value stored under
							// "go_create_follow_activity"; when it is empty, the user stays on
							// this screen and only a log line is written.
							transmit_activity = MyApp.getSP(mContext,
									"go_create_follow_activity", "");
							mContext.runOnUiThread(new Runnable() {
								public void run() {
									// 如果传递进来的activity不为空，则跳转到相应的activity
									if (!TextUtils.isEmpty(transmit_activity)) {
										// The target is the runtime class of the object that
										// CommonUtils.getclass returns for the stored name.
										Intent intent = new Intent(
												mContext,
												CommonUtils
														.getclass(transmit_activity)
														.getClass());
										mContext.startActivity(intent);
										mContext.finish();
									} else {
										CommonUtils.LogPrint("传递进来activity 为空");
									}
								}
							});
						} else {
							mContext.showUiToast("创建失败");
						}
					}
				} else {
					CommonUtils.LogPrint("response="+response);
				}
				// Reached after every response, successful or not, so the wait indicator is
				// cleared in each of those paths.
				cancelUiWait();
			}
		});
	}
}
