/*
 * Shows one training record passed in through the launching intent and lets the user book it.
 * onCreate reads an int "type" and a serialized list bean, then initView chooses a layout mode:
 * type 0 shows a booking button whose look follows the record's receive status, type 1 shows the
 * appointment status in the header and reveals the rejection area when rejected. Both modes then
 * load details through TrainUtils, and any non-null bean also loads attachments, which are split
 * into an image grid and a file list. appointTrain posts a form request and, on success, switches
 * the button to its booked state on the UI thread.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FollowNotifyImageAdapter;
import com.dorlarel.fmjiaju.adapter.NoticeFileLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.TrainDetailBean;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.TrainUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HtmlImageGetter;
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

/**
 * 培训管理详情
 */
@Deprecated
public class TrainDetailActivity extends BaseActivity {

	private TrainDetailActivity mContext;
	private HeadHelper headHelper;
	private ImageView mIv_img;
	private TextView mTv_title, mTv_people, mTv_date, mTv_address,
			mTv_approver, mTv_reason, mTv_start, mTv_end, mTv_content;
	private EaseExpandGridView mGv_imgs;
	private MyListView mLv_files;
	private FollowNotifyImageAdapter imgAdapter;
	private NoticeFileLvAdapter fileAdapter;
	/**
	 * Display mode from the intent; -1 when absent, which with a non-null bean loads only the
	 * attachments.
	 */
	private int type;
	private TrainManaListBean bean;
	/**
	 * Image URLs built from attachments with png, jpg or jpeg extensions, passed to the zoom
	 * viewer; the other attachments go into fileList.
	 */
	private List<String> imgsList;
	private List<NoticeFileBean> fileList;
	/**
	 * Filled from TrainUtils return values; the listeners below read these fields instead of their
	 * own view and map arguments.
	 */
	private List<TrainDetailBean> detailList;
	private List<NoticeFileBean> trainFileList;
	private Button mBt_status;
	private LinearLayout mLl_rejectarea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_detail);
		mContext = this;
		// The mode and record must be set before initView, which branches on both.
		type = getIntent().getIntExtra("type", -1);
		bean = (TrainManaListBean) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("培训详情");
		mLl_rejectarea = (LinearLayout) findViewById(R.id.ll_rejectarea_train_detail);
		mTv_approver = (TextView) findViewById(R.id.tv_approver_train_detail);
		mTv_reason = (TextView) findViewById(R.id.tv_reason_train_detail);
		mIv_img = (ImageView) findViewById(R.id.iv_img_train_detail);
		mTv_title = (TextView) findViewById(R.id.tv_title_train_detail);
		mTv_people = (TextView) findViewById(R.id.tv_people_train_detail);
		mTv_date = (TextView) findViewById(R.id.tv_date_train_detail);
		mTv_start = (TextView) findViewById(R.id.tv_start_train_detail);
		mTv_end = (TextView) findViewById(R.id.tv_end_train_detail);
		mTv_address = (TextView) findViewById(R.id.tv_address_train_detail);
		mTv_content = (TextView) findViewById(R.id.tv_content_train_detail);
		mGv_imgs = (EaseExpandGridView) findViewById(R.id.gv_imgs_train_detail);
		mLv_files = (MyListView) findViewById(R.id.lv_files_train_detail);
		mBt_status = (Button) findViewById(R.id.bt_status_train_detail);
		imgsList = new ArrayList<>();
		fileList = new ArrayList<>();
		// With no bean nothing is requested and every field stays empty, since bean.id is needed
		// for each request.
		if (bean != null) {
			if (type == 0) {
				mBt_status.setVisibility(View.VISIBLE);
				headHelper.mTv_head_right.setVisibility(View.GONE);
				mLl_rejectarea.setVisibility(View.GONE);
				String status = TrainUtils.getReceiveStatus(bean);
				// Only the bookable status gets a click listener; the other statuses only change
				// the text and background, so the button does nothing when tapped.
				if ("可预约".equals(status)) {
					mBt_status.setText("立即预约");
					mBt_status.setBackgroundDrawable(UIUtils
							.getDrawable(R.drawable.chat_userinfo_call_shape));
					mBt_status.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The text is checked again on each tap because appointTrain changes
							// it to the booked label after success, which turns further taps into
							// no-ops and blocks a second booking.
							if ("立即预约".equals(mBt_status.getText().toString()
									.trim())) {
								appointTrain();
							}
						}
					});
				} else if ("已预约".equals(status)) {
					mBt_status.setText("已预约");
					mBt_status.setBackgroundDrawable(UIUtils
							.getDrawable(R.drawable.boder_gray));
				} else if ("已参加".equals(status)) {
					mBt_status.setText("已参加");
					mBt_status.setBackgroundDrawable(UIUtils
							.getDrawable(R.drawable.boder_gray));
				} else if ("已结束".equals(status) || "已取消".equals(status)) {
					mBt_status.setText("已结束");
					mBt_status.setBackgroundDrawable(UIUtils
							.getDrawable(R.drawable.boder_red_fill));
				}
				// Detail request kind 1 goes with mode 0; mode 1 below uses kind 2.
				getDetailInfo(1);

			} else if (1 == type) {
				mBt_status.setVisibility(View.GONE);
				headHelper.mTv_head_right.setVisibility(View.VISIBLE);
				String status = TrainUtils.getApponitStaus(bean);
				headHelper.mTv_head_right.setText(status);
				// The approver and reason rows in the rejection area are filled by getDetailInfo
				// in both modes, but are only visible for a rejected appointment.
				if ("已驳回".equals(status)) {
					mLl_rejectarea.setVisibility(View.VISIBLE);
				} else {
					mLl_rejectarea.setVisibility(View.GONE);
				}
				getDetailInfo(2);
			}
			getFiles();
		}

	}

	// 获取附件
	private void getFiles() {
		// The listener checks trainFileList, the value returned here, so it only binds anything if
		// that list has entries when the callback runs.
		trainFileList = TrainUtils.getFiles(mContext, bean.id,
				new DataGetListener() {
					@Override
					public void onClick(View view, Map<String, Object> map) {
						if (trainFileList != null && trainFileList.size() > 0) {
							for (NoticeFileBean noticeFileBean : trainFileList) {
								// Splits on a literal dot and takes the last piece, so
								// "plan.v2.JPG" gives "JPG" and matches case-insensitively, while
								// a name with no dot such as "readme" gives "" and goes to the
								// file list.
								String[] split = noticeFileBean.name.split("\\.");
								String ext = split.length > 1 ? split[split.length - 1] : "";
								if ("png".equalsIgnoreCase(ext)
										|| "jpg".equalsIgnoreCase(ext)
										|| "jpeg".equalsIgnoreCase(ext)) {
									imgsList.add(LockImageUtils.getImageFileUrl(noticeFileBean.path));
								} else {
									fileList.add(noticeFileBean);
								}
							}
							// 绑定图片
							imgAdapter = new FollowNotifyImageAdapter(mContext,
									imgsList);
							mGv_imgs.setAdapter(imgAdapter);
							mGv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									// 查看大图
									Intent intent = new Intent(mContext,
											ZoomImageShowActivity.class);
									intent.putExtra("position", position);
									// The cast holds because imgsList is always created as an
									// ArrayList in initView.
									intent.putStringArrayListExtra("mImageList",
											(ArrayList<String>) imgsList);
									intent.putExtra("activity",
											TrainDetailActivity.class.getName());
									mContext.startActivity(intent);
								}
							});

							// 绑定附件
							fileAdapter = new NoticeFileLvAdapter(mContext, fileList);
							mLv_files.setAdapter(fileAdapter);
							// 点击下载附件
							mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
														View view, int position, long id) {
									NoticeFileBean noticeFileBean = fileList.get(position);
									// Downloads use getImageUrl while grid images use
									// getImageFileUrl, both built from the attachment path.
									String downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
									FileUtils.downloadFile(mContext, downLoadUrl,
											ConstParam.LOCKFILE_PATH,noticeFileBean.name, null);
									// Tinting the tapped row's name marks it as downloaded; this
									// depends on the adapter storing its ViewHolder as the row
									// tag.
									if (view != null) {
										NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter.ViewHolder) view.getTag();
										viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
									}
								}
							});
						}
					}
				});
	}

	// 获取详情信息
	private void getDetailInfo(int type) {
		detailList = TrainUtils.getTrainDetail(mContext, type, bean.id,
				new DataGetListener() {
					@Override
					public void onClick(View view, Map<String, Object> map) {
						// Only the first entry is shown; an empty or null list leaves every view
						// unchanged.
						if (detailList != null && detailList.size() > 0) {
							TrainDetailBean trainDetailBean = detailList.get(0);
							mTv_approver.setText(trainDetailBean.data.auditUserName);
							mTv_reason.setText(trainDetailBean.data.auditRemarks);
							BitmapHelp.setCacheImage(mContext,LockImageUtils.getImageFileUrl(trainDetailBean.data.path),mIv_img);
							mTv_title.setText(trainDetailBean.data.title);
							mTv_people.setText(trainDetailBean.data.createUserName);
							mTv_date.setText(LockDateUtils.getYMDHMTime(trainDetailBean.data.createTime));
							mTv_start.setText(LockDateUtils.getYMDHMTime(trainDetailBean.data.startDate));
							mTv_end.setText(LockDateUtils.getYMDHMTime(trainDetailBean.data.endDate));
							mTv_address.setText(trainDetailBean.data.address);
							// 设置网页
							HtmlImageGetter htmlImageGetter = new HtmlImageGetter(mContext, mTv_content);
							// The content is HTML; HtmlImageGetter takes the text view so inline
							// images can be resolved for it.
							mTv_content.setText(Html.fromHtml(trainDetailBean.data.content,htmlImageGetter, null));
						}
					}
				});
	}

	// 立即预约培训
	private void appointTrain() {
		// The wait indicator is dismissed at the end of onResponse for both successful and
		// unsuccessful responses.
		mContext.showUiWait();
		// 上传数据
		RequestBody body = new FormBody.Builder().add("userId",MyApp.getUserId_2()).add("id", bean.id).build();
		Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/appointmenttraining.do").post(body).build();
		// 上传
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Runs on the OkHttp callback thread.
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					CommonUtils.LogPrint("预约培训:"	+ response);
					// The body is read here, off the main thread, because string() blocks on the
					// network and may be read only once.
					String bodycontent = response.body().string();
					// The text is cleaned by NetUtils before parsing; only the parse and the view
					// updates run on the UI thread.
					final String body = NetUtils.handleJson(mContext,bodycontent);
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
							// A status of "1" means booked: the button switches to the booked
							// label and gray border that initView uses for already booked records,
							// and its existing listener then ignores taps.
							if ("1".equals(gsonInfo.status)) {
								mContext.showUiToast("已成功预约");
								mBt_status.setText("已预约");
								mBt_status.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.boder_gray));
							} else {
								mContext.showUiToast(gsonInfo.message);
							}
						}
					});
				} else {
					// A non-2xx response is only logged; the user sees no message, and the button
					// keeps its bookable text.
					CommonUtils.LogPrint("response:" + response);
				}
				// 关闭等待页面
				mContext.cancelUiWait();
			}
		});
	}
}
