/*
 * Renders a list of follow-up records as rows and lets the user delete some of them. Each row
 * shows the guide's avatar, name and store, the text, an optional reminder, the customer and a
 * grid of pictures that opens a zoom viewer when tapped. A row gets a delete link only when the
 * local customer store knows the row's customer and the date check on its creation time returns
 * false. Tapping delete opens a confirmation dialog, which posts the record id to the server. On
 * success, the row is removed from the list on the UI thread.
 */
package com.dorlarel.fmjiaju.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.FollowListBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.ui.FollowListActivity;
import com.dorlarel.fmjiaju.ui.ZoomImageShowActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressLint("InflateParams")
public class FollowInfoListAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<FollowListBean> list;
	private LockCustomerDao lockCustomerDao;
	/**
	 * Replaced on every getView call, so it refers only to the image adapter of the row bound most
	 * recently.
	 */
	public FollowImageAdapter imgAdapter;
	/**
	 * Assigned in showDeleteDialog before the dialog is shown; the positive-button listener reads
	 * it to cancel that same dialog.
	 */
	protected Dialog dialog_delete;

	public FollowInfoListAdapter(BaseActivity activity, List<FollowListBean> list) {
		super();
		// A null list becomes an empty one so getCount works, but refreshData stores whatever
		// reference it is given.
		this.list = list == null ? new ArrayList<FollowListBean>() : list;
		this.activity = activity;
		// Used in getView to decide whether a row's customer belongs to this user, which gates the
		// delete link.
		lockCustomerDao = LockCustomerDao.getInstance(activity);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift after a deletion.
		return position;
	}

	/**
	 * Swaps the backing reference rather than copying, then redraws; the delete callback passes
	 * the same list it has just removed from.
	 */
	public void refreshData(List<FollowListBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FollowListBean bean = list.get(position);
		ViewHolder vh = null;
		// Recycled rows reuse the ViewHolder stored in the view's tag, so every field set below
		// must be reset for each bind.
		if (convertView == null) {
			convertView = UIUtils.inflate(R.layout.item_follow_info_list);
			vh = new ViewHolder();
			vh.mTv_date = (TextView) convertView.findViewById(R.id.tv_date_item_follow);
			vh.mIv_head = (ImageView) convertView.findViewById(R.id.iv_head_item_follow);
			vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_follow);
			vh.mTv_des = (TextView) convertView.findViewById(R.id.tv_des_item_follow);
			vh.mTv_clock = (TextView) convertView.findViewById(R.id.tv_clock_item_follow);
			vh.mGv = (ExpandGridView) convertView.findViewById(R.id.gv_imgs_item_follow);
			vh.mTv_cust = (TextView) convertView.findViewById(R.id.tv_cust_item_follow);
			vh.mTv_delete = (TextView) convertView.findViewById(R.id.tv_delete_item_follow);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BitmapHelp.setCircleImage(activity, bean.guideHead, vh.mIv_head);
		vh.mTv_name.setText(bean.guideName + "(" + bean.storeName + ")");
		vh.mTv_des.setText(bean.content);
		vh.mTv_cust.setText("客户：" + bean.userName);
		// Each stored picture path is turned into a full URL; the same list feeds both the grid
		// and the zoom viewer.
		final List<String> imgs = new ArrayList<>();
		for (FollowListBean.FollowPicBean picBean : bean.pics) {
			imgs.add(LockImageUtils.getImageUrl(picBean.path));
		}
		imgAdapter = new FollowImageAdapter(activity, imgs);
		vh.mGv.setAdapter(imgAdapter);
		if (imgs != null && imgs.size() > 0) {
			vh.mGv.setVisibility(View.VISIBLE);
		} else {
			vh.mGv.setVisibility(View.GONE);
		}
		vh.mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, ZoomImageShowActivity.class);
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("mImageList", (ArrayList<String>) imgs);
				intent.putExtra("activity", FollowListActivity.class.getName());
				activity.startActivity(intent);
			}
		});
		// Only 1 shows the reminder with hintDate; 0 and any other value hide it.
		switch (bean.isHint) {
		case 0:
			vh.mTv_clock.setVisibility(View.GONE);
			break;
		case 1:
			vh.mTv_clock.setVisibility(View.VISIBLE);
			vh.mTv_clock.setText("事件提醒：" + bean.hintDate);
			break;
		default:
			vh.mTv_clock.setVisibility(View.GONE);
			break;
		}
		if (TextUtils.isEmpty(bean.content)) {
			vh.mTv_des.setVisibility(View.GONE);
		} else {
			vh.mTv_des.setVisibility(View.VISIBLE);
		}
		// Starts true so that if parsing createDate throws, the delete link stays hidden.
		boolean isMinusDate = true;
		try {
			// createDate is parsed with sdf and shown in the sdf3 format.
			vh.mTv_date.setText(LockDateUtils.sdf3.format(LockDateUtils.sdf.parse(bean.createDate)));
			isMinusDate = LockDateUtils.IsMinusDate(new Date(), LockDateUtils.sdf.parse(bean.createDate), 24L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The customer counts as this user's own when the local store returns a record with a
		// non-empty userId.
		CustomerBean customerBeanFlag = lockCustomerDao.queryCustomer(bean.userId);
		boolean isMineCust = false;
		if (!TextUtils.isEmpty(customerBeanFlag.userId)) {
			isMineCust = true;
		}
		// Both conditions must pass: for example isMinusDate false and a known customer shows the
		// link, while either one alone hides it.
		if (isMinusDate || isMineCust == false) {
			vh.mTv_delete.setVisibility(View.GONE);
		} else {
			vh.mTv_delete.setVisibility(View.VISIBLE);
			// The listener is set only when the link is visible, so a recycled row's old listener
			// stays unreachable while the link is hidden.
			vh.mTv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showDeleteDialog(position, bean.id);
				}
			});
		}
		return convertView;
	}

	public void showDeleteDialog(final int position, final String id) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(activity, 3);
		localBuilder.setMessage("确认删除这条跟进记录？");
		localBuilder.setNegativeButton("取消", null);
		localBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is only started here; the row is removed later in the network
				// callback.
				deleteFollow(position, id);
				dialog_delete.cancel();
			}
		});
		dialog_delete = localBuilder.create();
		dialog_delete.show();
	}

	private void deleteFollow(final int position, String id) {
		// The wait indicator is dismissed at the end of onResponse, after every branch there.
		activity.showUiWait();
		RequestBody body = new FormBody.Builder().add("followid", id).build();
		Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/delfollow.do").post(body)
				.build();
		// OkHttp runs enqueue callbacks off the main thread, so UI changes below go through
		// activity helpers or runOnUiThread.
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("删除跟进:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					// The handled text is parsed only when NetUtils.isEmpty says it is not empty;
					// otherwise nothing further happens before the wait is cancelled.
					String body = NetUtils.handleJson(activity, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						JSONObject json = JSONObject.parseObject(body);
						// The boolean "msg" field alone decides whether the deletion succeeded.
						Boolean msg = json.getBoolean("msg");
						if (msg) {
							activity.showUiToast("此条跟进记录删除成功");
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// The position captured when the dialog was opened is used to
									// remove the row, and then the adapter redraws.
									list.remove(position);
									refreshData(list);
								}
							});
						} else {
							activity.showUiToast("此条跟进记录删除失败，请重新删除!");
						}
					}
				}
				activity.cancelUiWait();
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// Failures are passed to the activity's showFailureInfo, which decides what to
				// show.
				activity.showFailureInfo(activity, e);
			}
		});
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public TextView mTv_date;
		public ImageView mIv_head;
		public TextView mTv_name;
		public TextView mTv_des;
		public TextView mTv_clock;
		public ExpandGridView mGv;
		public TextView mTv_cust;
		public TextView mTv_delete;
	}
}
