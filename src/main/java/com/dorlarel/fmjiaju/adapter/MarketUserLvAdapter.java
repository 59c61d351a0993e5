/*
 * Shows a pool of CuMarkUserBean records in rows built from item_grab_pool_xlistview, each with a
 * claim button. A row shows the owner's avatar and name when a user is attached, the creation
 * date, a type tag, an optional mark-name tag and the source name. Tapping the button opens a
 * CustomPopWindow confirmation, and confirming calls claimCustomer with that row's id.
 * claimCustomer posts the claim through the shared OkHttp client and shows a toast with the
 * result. After any successful HTTP response it calls the DataGetListener on the UI thread so the
 * owner can reload, then removes the wait indicator.
 */
package com.dorlarel.fmjiaju.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.GrabOrderPopupWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MarketUserLvAdapter extends BaseAdapter {

	protected GrabOrderPopupWindow dialog;
	private DataGetListener listener;
	private List<CuMarkUserBean> list;
	private BaseActivity activity;

	public MarketUserLvAdapter(BaseActivity activity,
			List<CuMarkUserBean> data, DataGetListener listener) {
		list = data == null ? new ArrayList<CuMarkUserBean>() : data;
		this.activity = activity;
		this.listener = listener;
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
		return position;
	}

	/**
	 * Holds the confirmation popup most recently opened, so the inner confirm handler can dismiss
	 * it after starting the claim.
	 */
	private CustomPopWindow mPop;

	public class ViewHolder {
		public ImageView headImage;
		public TextView name;
		public TextView joinTime;
		public TextView position;
		public ImageView source;
		public TextView distance;
		public TextView type;
		public TextView belong;
		public ImageView grab;
		public View divide;
		public View divideFull;
		public LinearLayout llPosition;

		ViewHolder(View convertView) {
			headImage = (ImageView) convertView.findViewById(R.id.iv_head_grab_pool);
			name = (TextView) convertView.findViewById(R.id.tv_name_grab_pool);
			joinTime = (TextView) convertView.findViewById(R.id.tv_jointime_grab_pool);
			source = (ImageView) convertView.findViewById(R.id.iv_source_grab_pool);
			distance = (TextView) convertView.findViewById(R.id.tv_distance_grab_pool);
			type = (TextView) convertView.findViewById(R.id.tv_type_grab_pool);
			belong = (TextView) convertView.findViewById(R.id.tv_belong_grab_pool);
			grab = (ImageView) convertView.findViewById(R.id.iv_grab_grab_pool);
			divide = convertView.findViewById(R.id.grab_divider);
			divideFull = convertView.findViewById(R.id.grab_divider_full);
			position = (TextView) convertView.findViewById(R.id.tv_position_grab_pool);
			llPosition = (LinearLayout) convertView.findViewById(R.id.ll_jointime_position_grab_pool);
		}
	}

	public void refreshData(List<CuMarkUserBean> data) {
		list = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CuMarkUserBean bean = list.get(position);
		ViewHolder vholder = null;

		// 第一步：判断convertView有无被初始化
		if (convertView == null) {
			// 第二步：初始化convertView，用布局填充器导入布局
			convertView = UIUtils.inflate(R.layout.item_grab_pool_xlistview);
			// 第三步：创建类对象，并赋值到标签
			vholder = new ViewHolder(convertView);
			convertView.setTag(vholder);
		} else {
			vholder = (ViewHolder) convertView.getTag();
		}

		// Avatar and name are only written when a user object is present.
		if (bean.user != null) {
			BitmapHelp.setRectCacheHeadImage(activity, bean.user.openHead,
					vholder.headImage);
			vholder.name.setText(bean.user.openName);
		}
		vholder.joinTime.setText(bean.createDate);
		// Type 1 shows "活动" on a pink tag and type 2 shows "渠道" on a green tag; any other value
		// sets neither text nor background.
		if (bean.type == 1) {
			vholder.type.setText("活动");
			vholder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_pink));
		} else if (bean.type == 2) {
			vholder.type.setText("渠道");
			vholder.type.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_green));
		}
		
		// TextUtils.isEmpty is true for both null and "", so either one hides the belong tag.
		if(TextUtils.isEmpty(bean.markName)) {
			vholder.belong.setVisibility(View.GONE);
		}else{
			vholder.belong.setVisibility(View.VISIBLE);
			vholder.belong.setText(bean.markName);
			vholder.belong.setBackgroundDrawable(UIUtils.getDrawable(R.drawable.grab_pool_type_green));
		}	
		// This list never uses the source icon or the join-time/position row, so both are hidden
		// on every bind.
		vholder.source.setVisibility(View.GONE);
		vholder.llPosition.setVisibility(View.GONE);
		// The distance text view is reused here to show the source name.
		vholder.distance.setText(bean.sourceName);
		vholder.grab.setImageResource(R.drawable.renling);
		// A new listener is attached on each bind and captures this row's bean, so a reused view
		// always claims the record it currently shows.
		vholder.grab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation text is built from the user's openName, so the tap does nothing
				// when no user is attached.
				if(bean.user != null) {
					mPop = new CustomPopWindow(activity, "", "确定认领客户"
							+ bean.user.openName + "?", new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							claimCustomer(bean.id, bean.user.openName);
							mPop.dismiss();
						}
					});
					mPop.show();
				}
			}
		});

		// Only the last row gets the full-width divider; every other row gets the short one.
		if (position == list.size() - 1) {
			vholder.divide.setVisibility(View.GONE);
			vholder.divideFull.setVisibility(View.VISIBLE);
		} else {
			vholder.divide.setVisibility(View.VISIBLE);
			vholder.divideFull.setVisibility(View.GONE);
		}
		return convertView;
	}

	// 客户认领接口
	private void claimCustomer(String id, final String custName) {
		// Shows the wait indicator, then sends the current user id as lockUserID and the record id
		// as form fields in an asynchronous POST.
		activity.showUiWait();
		CommonUtils.LogPrint("lockUserID==" + MyApp.getUserId_2() + ";id==" + id);
		RequestBody formBody = new FormBody.Builder()
				.add("lockUserID", MyApp.getUserId_2()).add("id", id).build();

		Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/updateCuMarkUserBelong.do").post(formBody)
				.build();

		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				activity.showFailureInfo(activity, arg1);
			}

			@Override
			public void onResponse(Call arg0, Response arg1) throws IOException {
				CommonUtils.LogPrint("认领客户:" + arg1);
				// The body is only read for 2xx statuses. NetUtils.handleJson extracts the
				// payload, and its boolean "msg" field decides which toast is shown.
				if (arg1.isSuccessful()) {
					String bodycontent = arg1.body().string();
					String body = NetUtils.handleJson(activity, bodycontent);
					if (!NetUtils.isEmpty(body)) {

						JSONObject obj = JSONObject.parseObject(body);
						Boolean result = obj.getBoolean("msg");
						if (result) {
							activity.showUiToast("您已成功认领客户" + custName);
						} else {
							activity.showUiToast("认领失败");
						}
					}
					// OkHttp runs this callback on a background thread, so the listener is posted
					// to the UI thread. It fires whether the claim succeeded or not.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listener.onClick(null, null);
						}
					});
				}
				// Runs after every response, successful or not, to clear the wait indicator.
				activity.cancelUiWait();
			}
		});
	}
}
