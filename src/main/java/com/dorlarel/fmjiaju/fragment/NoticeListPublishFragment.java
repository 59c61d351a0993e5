/*
 * Fetches the notices the user has published in a single request and shows them in a list with
 * right-swipe mode. The OkHttp callback parses the response into a fresh list and then swaps it
 * into the shared list on the UI thread, so the adapter and the click listener keep using the same
 * list object. Tapping a row opens the detail screen with that notice and this fragment's type.
 * The adapter's data callback triggers a re-fetch and closes any swiped-open row.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.NotificationLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.NoticeBean;
import com.dorlarel.fmjiaju.ui.NoticeDetailActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.SwipeListView;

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
 * 我的个人工作台-- > (通知) 我的发布
 *
 */
public class NoticeListPublishFragment extends BaseFragment {
	
	private SwipeListView mLv;
	public NotificationLvAdapter adapter;
	private List<NoticeBean> list;
	private BaseActivity mContext;
    private int type;

	
	@Override
	public void initData() {
		mContext = (BaseActivity) getActivity();
		list = new ArrayList<>();
        // This type value is handed to the adapter and to the detail activity. The request sends
        // its own type field.
        type = 1;
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_swipelistview);
		mLv = (SwipeListView) view.findViewById(R.id.lv_swipe);
		adapter = new NotificationLvAdapter(mContext, list, type);
		mLv.setAdapter(adapter);
		// Puts the list into right-swipe mode.
		mLv.initMode(SwipeListView.MOD_RIGHT); // 设置为右滑删除模式
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, NoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes the shared list, which getList refills in place rather than
				// replacing.
				bundle.putSerializable("bean", list.get(position));
				intent.putExtras(bundle);
                intent.putExtra("type", type);//发布的通知
				mContext.startActivity(intent);
			}
		});
		
		//获取我的通知列表 
		adapter.setOnGetDataListener(new NotificationLvAdapter.OnGetDataListener() {
			// Invoked by the adapter when it wants fresh data. The wait indicator is shown here,
			// and getList shows it again.
			@Override
			public void onGetDataClick() {
				mContext.showUiWait();
				getList();
				// Closes any row left swiped open.
				mLv.slideBack();
			}
		});
		// Loads the list once when the view is built.
		getList();
		
		return view;
	}

	//获取我发布的通知列表（公告）
	public void getList() {
		//正在加载圈圈
		mContext.showUiWait();
		//POST请求
		RequestBody formBody = new FormBody.Builder()
                .add("userId",MyApp.getUserId_2())
                .add("type","2")
                .add("nowpage","1")
                .add("pagesize","30000")
                .build();
		
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/noticelist.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("我发布的通知列表:"+response);
				if(response.isSuccessful()){
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isArrayEmpty(body)) {
						// Built on the callback thread so that the shared list is only changed
						// inside the UI-thread runnable.
						final List<NoticeBean> newList = new ArrayList<>();
						JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        //加载全部的通知数据
						for (JsonElement obj : Jarray) {
					          NoticeBean gsonInfo = MyApp.getGson().fromJson(obj, NoticeBean.class);
							newList.add(gsonInfo);
						}

						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Clearing and refilling keeps the same list instance that the
								// click listener reads.
								list.clear();
								list.addAll(newList);
								if (adapter != null) {
									adapter.refreshData(list,type); 
								}
							}
						});
					}
				}
				// The indicator is dismissed for every response, including unsuccessful ones and
				// empty arrays. An empty array leaves the previous rows on screen.
				mContext.cancelUiWait();
			}
		});
	}

}
