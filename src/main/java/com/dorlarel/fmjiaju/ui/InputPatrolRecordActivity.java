/*
 * Lets the user score a store patrol with rating bars, add a remark and up to nine photos, then
 * posts the result, the scores and the images as three JSON form fields. When the caller is not
 * one of the image screens, initData reads the passed bean and initView rebuilds the score table
 * from it; otherwise the remark is restored from shared preferences. patroResultBean, list_score
 * and mImageList are static, so they outlive the finish() that happens before ImageZoomActivity
 * opens. Submit copies ratings into list_score, then runs upload on a new thread, which builds the
 * JSON and hands it to publish for an asynchronous OkHttp POST.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.adapter.PatrolDetailScoreAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.bean.PatrolResultBean;
import com.dorlarel.fmjiaju.bean.PatrolResultScoreBean;
import com.dorlarel.fmjiaju.bean.SubmitFileBean;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 录入巡店记录界面
 */
@Deprecated
public class InputPatrolRecordActivity extends BaseActivity {

	/**
	 * Shared by ImagePublishAdapter, the ImageUtil preference helpers and the ImageZoomActivity
	 * extra; onActivityResult adds to it only while it holds fewer than nine items.
	 */
	public static List<ImageItem> mImageList = new ArrayList<>();
	private PatrolDetailScoreAdapter adapter_table;
	private InputPatrolRecordActivity mContext;
	private HeadHelper headHelper;

	private LinearLayout mLl_input_area;
	private ImageView mIv_head;
	private TextView mTv_store, mTv_address, mTv_plan_time;
	private EditText mEt_remark;
	private MyListView mLv;
	private EaseExpandGridView mGv_img;
	private ImagePublishAdapter mImageAdapter;

	/**
	 * Static so that a later instance started with an image-screen "activity" extra, which skips
	 * reading "bean", can still show the store header.
	 */
	private static PatrolResultBean patroResultBean;
	private PatrolResultScoreBean scoreTitleBean;
	/**
	 * Index 0 holds the title row and score rows start at index 1, which is why saveRatingValue
	 * and upload both loop from 1.
	 */
	private static List<PatrolResultScoreBean> list_score;

	private String transmint_activity;// activity名称,被用来判断是重新提交巡店记录
	private ImageUtil imageUtil;// 专门用来处理图片的工具类
	private SelectPicPopupWindow selectPicPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_inspect_record);
		mContext = this;

		initData();
		initView();
		initImage();
	}

	private void initData() {
		// 获取传递过来的activity名,被用来判断是回显数据还是重新提交巡店记录
		transmint_activity = getIntent().getStringExtra("activity");
		// A null "activity" extra also skips this branch, leaving whatever bean the static field
		// already holds.
		if (transmint_activity != null && !transmint_activity.contains("ImageChooseActivity") && !transmint_activity.contains("ImageZoomActivity")) {// 重新提交巡店记录
			patroResultBean = (PatrolResultBean) getIntent().getSerializableExtra("bean");// 获取PatrolResultBean对象
		}
		imageUtil = new ImageUtil(mContext);
		if (list_score == null) {
			list_score = new ArrayList<>();
		}
		// 创建评分表的标题行
		scoreTitleBean = new PatrolResultScoreBean();
		// The title row is added to list_score only on a fresh entry in initView; returning from
		// the image screens keeps the existing list.
		scoreTitleBean.toPatroResultScoreBean("", "评分项", "分数");
		CommonUtils.LogPrint("list_score==" + MyApp.getGson().toJson(list_score) + ";transmint_activity==" + transmint_activity);
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("录入巡店记录");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("提交");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.hideSoftKeyboard(mContext);
				// Ratings are copied into list_score on the UI thread before the worker thread
				// starts, because upload reads only list_score.
				saveRatingValue();
				new Thread(new Runnable() {

					@Override
					public void run() {
						upload();
					}
				}).start();
			}
		});

		mLl_input_area = (LinearLayout) findViewById(R.id.ll_input_inspect_record_area);
		mIv_head = (ImageView) findViewById(R.id.iv_head_input_insrecord);
		mTv_store = (TextView) findViewById(R.id.tv_store_input_insrecord);
		mTv_address = (TextView) findViewById(R.id.tv_address_input_insrecord);
		mTv_plan_time = (TextView) findViewById(R.id.tv_plan_time_input_insrecord);
		mEt_remark = (EditText) findViewById(R.id.et_remark_innput_insrecord);
		// 评分控件
		mLv = (MyListView) findViewById(R.id.lv_table_input_insrecord);
		adapter_table = new PatrolDetailScoreAdapter(mContext, list_score, false);
		mLv.setAdapter(adapter_table);
		// 图片控件
		mGv_img = (EaseExpandGridView) findViewById(R.id.gv_img_input_insrecord);
		mImageAdapter = new ImagePublishAdapter(mContext, mImageList);
		mGv_img.setAdapter(mImageAdapter);
		mGv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtils.hideSoftKeyboard(mContext);
				// 先缓存输入的内容
				String content = mEt_remark.getText().toString().trim();
				MyApp.setSP(mContext, "content", content);
				saveRatingValue();

				// Positions below getDataSize open the zoom screen and the position equal to it
				// acts as the add cell that opens the picture popup.
				if (position == imageUtil.getDataSize(mImageList)) { // 点击图片最后一张按钮，添加图片
					selectPicPopupWindow = new SelectPicPopupWindow(mContext, mLl_input_area, ConstParam.TAKE_IMAGES_PATROL, mImageList, "image_list_patrol");
				} else { // 查看图片
					Intent intent = new Intent(mContext, ImageZoomActivity.class);
					intent.putExtra("activity", InputPatrolRecordActivity.class.getName());// 当前activity名称
					intent.putExtra("position", "current_img_position");
					intent.putExtra("listname", "image_list_patrol");
					intent.putExtra("current_img_position", position);// 将点击的图片位置传给ImageZoomActivity
					intent.putExtra("image_list_patrol", (Serializable) mImageList);// 将图片集合对象传递给ImageZoomActivity
					startActivity(intent);
					// This screen finishes here, so coming back creates a new instance whose
					// "activity" extra names an image screen and keeps the static bean and scores.
					finish();
				}
			}
		});

		if (patroResultBean != null) {
			Glide.with(mContext).load(LockImageUtils.getImageUrl(patroResultBean.store.head)).centerCrop().placeholder(R.drawable.grab_pool_source_local).error(R.drawable.grab_pool_source_local).into(mIv_head);
			mTv_store.setText(patroResultBean.store.name);
			mTv_address.setText(patroResultBean.store.address);
			mTv_plan_time.setText(patroResultBean.patrol.createDate);

			// Same test as in initData: a fresh entry rebuilds the table from the bean, anything
			// else only restores the cached remark.
			if (transmint_activity != null && !transmint_activity.contains("ImageChooseActivity") && !transmint_activity.contains("ImageZoomActivity")) {
				list_score.clear();
				list_score.add(scoreTitleBean);
				// Status 0 lists the bean's score items with blank scores; status 1 prefills each
				// prior value and the saved remark; any other status leaves only the title row.
				if (patroResultBean.status == 0 && patroResultBean.patrolScore != null) {
					for (int i = 0; i < patroResultBean.patrolScore.size(); i++) {
						PatrolResultScoreBean bean = new PatrolResultScoreBean();
						bean.toPatroResultScoreBean(patroResultBean.patrolScore.get(i).id, patroResultBean.patrolScore.get(i).name, "");
						list_score.add(bean);
					}
				} else if (patroResultBean.status == 1) {
					for (int i = 0; i < patroResultBean.scores.size(); i++) {
						PatrolResultScoreBean scoreBean = patroResultBean.scores.get(i);
						PatrolResultScoreBean bean = new PatrolResultScoreBean();
						bean.toPatroResultScoreBean(scoreBean.id, scoreBean.name, "" + scoreBean.value);
						list_score.add(bean);
					}
					if (!TextUtils.isEmpty(patroResultBean.content)) {
						mEt_remark.setText(patroResultBean.content);
					}
				}
				adapter_table.refreshData(list_score);
			} else {
				String content = MyApp.getSP(mContext, "content", "");
				mEt_remark.setText(content);
			}
		}

		// 输入框焦点变化时保存评分
		mEt_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Saving on every focus change keeps list_score in step with the rating bars
				// before the user moves on.
				saveRatingValue();// 获取评分项评分并保存
			}
		});
	}

	/** 获取评分项评分保存到list_score中 */
	private void saveRatingValue() {
		// mRbMap is looked up by list position. The cast truncates the rating, so a rating of 3.5
		// is stored as "3".
		for (int i = 1; i < list_score.size(); i++) {
			RatingBar rb = (RatingBar) adapter_table.mRbMap.get(i);
			String score = "" + (int) rb.getRating();
			CommonUtils.LogPrint("第" + i + "位的分數為：" + score);
			list_score.get(i).score = score;
		}
	}

	/** 上传数据 */
	private void upload() {
		try {
			PatrolResultBean resultBean = new PatrolResultBean();
			String content = mEt_remark.getText().toString().trim();
			// The last argument, 1, is passed as the result's status for every upload.
			resultBean.toPatrolResultBean(patroResultBean.id, patroResultBean.patrolId, MyApp.getUserId_2(), content, 1);
			String resultjson = MyApp.getGson().toJson(resultBean);

			List<PatrolResultScoreBean> scoreList = new ArrayList<>();
			for (int i = 1; i < list_score.size(); i++) {
				PatrolResultScoreBean scoreBean = new PatrolResultScoreBean();
				scoreBean.name = list_score.get(i).name;
				scoreBean.id = list_score.get(i).id;
				// Each score must be an integer string as written by saveRatingValue. An empty one
				// makes parseInt throw, and the catch below ends the upload without sending
				// anything and tells the user it failed.
				scoreBean.value = Integer.parseInt(list_score.get(i).score);

				scoreList.add(scoreBean);
			}
			String scorejson = MyApp.getGson().toJson(scoreList);

			mContext.showUiWait();
			List<SubmitFileBean> fileBeanList = new ArrayList<>();// 工作情况图片文件集合
			// Items whose sourcePath is empty are skipped, so fileBeanList can be shorter than
			// mImageList.
			int bitmapSize = mImageList.size();
			for (int i = 0; i < bitmapSize; i++) { // 遍历集合Bitmap
				SubmitFileBean fileBean = new SubmitFileBean();
				String path = mImageList.get(i).sourcePath;
				if (!TextUtils.isEmpty(path)) {
					CommonUtils.LogPrint("巡店图片path==" + path);
					File file = new File(path);
					String fileName = file.getName();
					FileInputStream is = new FileInputStream(file);

					// Each image is decoded with compressBySize using a 400 by 400 bound, then
					// Base64-encoded at quality 100.
					fileBean.src = BitmapHelp.bitmapToBase64(LockImageUtils.compressBySize(is, 400, 400), 100);// 图片转换成字符流
					fileBean.name = fileName;
					fileBeanList.add(fileBean);
				}
			}
			String filejson = MyApp.getGson().toJson(fileBeanList);

			CommonUtils.LogPrint("resultjson==" + resultjson);
			CommonUtils.LogPrint("scorejson==" + scorejson);
			CommonUtils.LogPrint("filejson==" + filejson);

			// publish shows the wait indicator again and the response callback cancels it; a
			// failure before this point is handled by the catch below.
			publish(resultjson, scorejson, filejson);
		} catch (Exception e) {
			e.printStackTrace();
			mContext.cancelUiWait();
			mContext.showUiToast("巡店记录录入失败");
		}
	}

	/** 录入巡店记录 */
	private void publish(String resultjson, String scorejson, String filejson) {
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder()
				.add("resultjson", resultjson)
				.add("scorejson", scorejson)
				.add("filejson", filejson)
				.build();

		final Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/addpatrolresult.do")
				.post(formBody)
				.build();

		// Both callbacks run on an OkHttp thread, so every UI effect goes through the showUi,
		// cancelUiWait and showFailureInfo helpers.
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException arg1) {
				mContext.showFailureInfo(mContext, arg1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("我录入巡店记录:" + response);
					String bodycontent = response.body().string();
					// 统一解析错误信息
					String body = NetUtils.handleJson(mContext, bodycontent);
					// handleJson handles server-side error replies; only a non-empty return value
					// is parsed further.
					if (!NetUtils.isEmpty(body)) { // 当返回有值的时候
						JSONObject object = JSONObject.parseObject(body);
						Boolean msg = object.getBoolean("msg");
						// A true "msg" means the record was saved; this screen closes and so does
						// PatrolDetailActivity when its static reference is set.
						if (msg) {
							mContext.showUiToast("巡店记录录入成功");
							mContext.finish();
							if (PatrolDetailActivity.mContext != null) {
								PatrolDetailActivity.mContext.finish();
							}
						} else {
							mContext.showUiToast("巡店记录录入失败");
						}
					}
				} else {
					CommonUtils.LogPrint("response:" + response);
				}
				// The wait indicator is cancelled after any response, successful or not.
				mContext.cancelUiWait();
			}
		});
	}

	/**************************************** 处理图片使用的方法 ***********************************************/
	// 初始化图片
	private void initImage() {
		// 从临时保存的照片集合中获取值（拍照成功后跳转到该页面时使用）
		imageUtil.getTempFromPref("image_list_patrol", mImageList);
		// 从sharepreference中获取存储的对象,用于图片回显
		imageUtil.getPrefImages("image_list_patrol", mImageList);
	}

	// 生命周期方法，保存activity的状态
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The image list is written to shared preferences so it can be restored if the activity is
		// recreated.
		super.onSaveInstanceState(outState);
		// 使用sharedpreference缓存图片集合
		imageUtil.saveTempToPref("pref_images_patrol", mImageList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新图片
		imageUtil.notifyDataChanged(mImageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The path is read from the popup before requestCode is checked.
		ImageItem item = new ImageItem();
		item.sourcePath = selectPicPopupWindow.getPath();
		switch (requestCode) {
		// 相机返回
		case ConstParam.TAKE_IMAGES_PATROL:
			// At most nine images are kept; a picture is added only when the result is RESULT_OK
			// and the returned path is non-empty.
			if (mImageList.size() < 9) {
				if (resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(item.sourcePath))// 当图片返回后路径不为空时添加到集合中
						mImageList.add(item);
				}
			}
		default:
			break;
		}
	}
}
