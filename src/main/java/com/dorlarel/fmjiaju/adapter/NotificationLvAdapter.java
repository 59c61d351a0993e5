/*
 * Lists notices in a ListView and lets each row delete its notice on the server. type tells which
 * box the list shows; when delete is tapped it maps to the userType form field, 0 to "to" and 1 to
 * "from". deleteNotice shows a wait dialog and posts the notice id, user id and userType through
 * OkHttp asynchronously. On a Success status it shows a toast and calls the listener registered
 * through setOnGetDataListener so the owning screen can reload. refreshData swaps the list and the
 * type together.
 */
package com.dorlarel.fmjiaju.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.NoticeBean;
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

/**
 * 适配器
 */
public class NotificationLvAdapter extends BaseAdapter
{
	private BaseActivity activity;

	private List<NoticeBean> list;
	/**
	 * Box index supplied by the owner; it is read only when a delete button is clicked, so a
	 * change made through refreshData affects later clicks.
	 */
	private int type;
	/**
	 * Set by the click handler before each delete; for a type other than 0 or 1 it keeps the value
	 * from the previous delete, or stays null if there was none.
	 */
	private String userType;

	public NotificationLvAdapter(BaseActivity act, List<NoticeBean> list2, int type)
	{
		this.list = list2 == null ? new ArrayList<NoticeBean>() : list2;
		this.activity = act;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void refreshData(List<NoticeBean> list2, int index)
	{
		this.list = list2;
		type = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Declared final so the click listener below can read this row's notice id.
		final NoticeBean bean = list.get(position);
		ViewHolder vh;

		if (convertView == null)
		{
			convertView = UIUtils.inflate(R.layout.item_notification_lv);

			vh = new ViewHolder();
			vh.mLl_contentarea = (LinearLayout) convertView.findViewById(R.id.ll_contentarea_item_notification_lv);
			vh.mTv_title = (TextView) convertView.findViewById(R.id.tv_title_item_notification_lv);
			vh.mTv_name = (TextView) convertView.findViewById(R.id.tv_name_item_notification_lv);
			vh.mTv_time = (TextView) convertView.findViewById(R.id.tv_time_item_notification_lv);
			vh.mTv_delete = (TextView) convertView.findViewById(R.id.tv_delete_item_notification_lv);
			vh.line_whole = convertView.findViewById(R.id.line_whole_notification_lv);

			convertView.setTag(vh);// 缓存
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		vh.mTv_title.setText(bean.title);
		// fromUser must be non-null for every notice, since its name is read directly.
		vh.mTv_name.setText(bean.fromUser.name);
		vh.mTv_time.setText("发布于" + bean.createDate);
		// A fresh listener is set on each bind, so a recycled row deletes the notice it now shows
		// rather than the one it showed before.
		vh.mTv_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//调用删除接口
				switch (type) {
				case 0:
					userType = "to";
					break;
				case 1:
					userType = "from";
					break;
				default:
					break;
				}
		        deleteNotice(bean.id, userType);
			}
		});
		// The full-width divider appears only under the last row; for example, with 4 items only
		// position 3 shows it.
		if (position == getCount() - 1){
			vh.line_whole.setVisibility(View.VISIBLE);
		} else {
			vh.line_whole.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	
	/**
	 * 删除通知公告
	 */
	private void deleteNotice(String oaNoticeId,String userType)
    {
        // The wait dialog stays up until the response handler cancels it.
        activity.showUiWait();//显示等待框
        RequestBody formBody= new FormBody.Builder()
        		.add("oaNoticeId", oaNoticeId)
                .add("userId", MyApp.getUserId_2())
                .add("userType", userType)
                .build();
        // Logs the three form values sent with the request.
        CommonUtils.LogPrint("oaNoticeId=="+ oaNoticeId+";userId=="+MyApp.getUserId_2()+";userType=="+userType);//打印
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/delnotice.do")
                .post(formBody)
                .build();
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread, so UI work
        // is posted to the activity's UI thread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback()
        {
            //请求失败
            @Override
            public void onFailure(Call call, IOException e)
            {
                // Connection or I/O errors are handed to the activity's failure display.
                activity.showFailureInfo(activity, e);
            }
            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                CommonUtils.LogPrint("通知被删除:" + response);//打印请求到的源信息
                if (response.isSuccessful()){//判断得到的结果是否正确
                	// An OkHttp body can be read only once, so it is kept in a final string for
                	// both handleJson and the UI-thread status check.
                	final String bodycontent = response.body().string();
                	NetUtils.handleJson(activity, bodycontent);
                	//刷新界面
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        	// The status comparison ignores case, so "success" also counts; any
                        	// other value, or a missing status, is reported as 删除失败.
                        	String status = (String) JSONObject.parseObject(bodycontent).get("status");
                        	if ("Success".equalsIgnoreCase(status))
                        	{
        			            activity.showUiToast("删除成功");
        			            // listener_data is called without a null check, so
        			            // setOnGetDataListener must be called before any delete can
        			            // succeed.
        			            listener_data.onGetDataClick();
                        	} else {
        			            activity.showUiToast("删除失败");
        			            activity.cancelUiWait();//取消等待框
                            }
                        }
                    });
                }
                // Runs for both successful and unsuccessful HTTP codes, so the dialog is closed
                // even when the body is never parsed.
                activity.cancelUiWait();//取消等待框
            }
        });
    }
	
    //监听类
	public OnGetDataListener listener_data;
	//从activity界面传进来的回调监听
    public interface OnGetDataListener{
    	public void onGetDataClick();
    }
    public void setOnGetDataListener(OnGetDataListener listener){
    	listener_data = listener;
    }

	/**
	 * The views are filled once in getView when the row is inflated; mLl_contentarea is looked up
	 * but not used afterwards.
	 */
	class ViewHolder
	{
		private LinearLayout mLl_contentarea;
		private TextView mTv_title;
		private TextView mTv_name;
		private TextView mTv_time;
		private TextView mTv_delete;
		private View line_whole;
	}
}
