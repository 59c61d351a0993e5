/*
 * Lets the user hand one customer over to another shopping guide in the same branch. The customer
 * and the current guide's userId come in through the Intent extras "bean" and "id". The branch's
 * guide list is loaded through StoreUtils, and the current guide is filtered out before the
 * ListView shows it. Tapping a guide opens a confirmation popup, and confirming calls
 * custTransfer. On a true "msg" reply, custTransfer broadcasts the change and closes both this
 * screen and ChatUserInfoActivity.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GuideListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SelectGuideTransActivity extends BaseActivity {
	private SelectGuideTransActivity mContext;
	private ListView mLv;
	/**
	 * list holds only what the adapter shows, which is every guide except fromGuideId;
	 * allGuideList holds the full branch list.
	 */
	private List<ColleagueUsersBean> list,allGuideList;
	private GuideListAdapter adapter;
	private HeadHelper headHelper;
	private CustomPopWindow mPop;
	private CustomerBean customerBean;
	/**
	 * When this is null, confirming does nothing.
	 */
	private String fromGuideId;//当前导购userId

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mContext = this;
		initView();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("请选择导购");

		list = new ArrayList<ColleagueUsersBean>();
		// Starting with an empty list keeps the callback's loop from hitting null if it runs
		// before getGuideList returns.
		allGuideList = new ArrayList<ColleagueUsersBean>();
		customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
		fromGuideId = getIntent().getStringExtra("id");

		mLv = (ListView) findViewById(R.id.lv_listview_activity);
		adapter = new GuideListAdapter(mContext, list,null);
		mLv.setAdapter(adapter);

		allGuideList = StoreUtils.getGuideList(mContext, MyApp.getBranchId(), new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                // If fromGuideId is null, equals(null) is false for every guide, so the whole
                // branch list is shown.
                for (int i = 0; i < allGuideList.size(); i++) {//排除当前导购
                    if(!allGuideList.get(i).id.equals(fromGuideId)){
                        list.add(allGuideList.get(i));
                    }
                }
                // The adapter shares the same list object; refreshData is what makes the view show
                // the entries just added.
                if(adapter!=null){
                    adapter.refreshData(list,null);
                }
            }
        });

		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				mPop = new CustomPopWindow(mContext, "", "确定将客户 "+customerBean.name+" 分配给 "+list.get(position).name+" 吗？", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is dismissed whatever happens, but the transfer is only sent
						// when both the source guide and the customer are known.
						if(fromGuideId!=null&&customerBean!=null){
							custTransfer(list.get(position).id);
						}
						mPop.dismiss();
					}
				});
				mPop.show();
			}
		});
	}

	private void custTransfer(String toId) {
		mContext.showUiWait();
		// doId is the logged-in operator, so the server gets who moved the customer as well as
		// from and to whom.
		CommonUtils.LogPrint("导购迁移参数：fromId=="+fromGuideId+";toId=="+toId+";doId=="+MyApp.getUserId_2()+";userIds=="+customerBean.userId);
		RequestBody formBody = new FormBody.Builder()
				.add("fromId", fromGuideId)
				.add("toId", toId)
				.add("doId",MyApp.getUserId_2())
				.add("userIds", customerBean.userId)
				.build();
		//创建一个请求对象
		Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/userchangeorg.do").post(formBody).build();
		//获取响应体
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext,e);
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("导购下客户迁移接口:"+response);
				// The wait dialog is cancelled at the end for every response, successful or not.
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isEmpty(body)){
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The reply carries the outcome as a boolean "msg" field, parsed
								// on the UI thread because it leads to toasts and finishing
								// activities.
								Boolean msg = JSONObject.parseObject(body).getBoolean("msg");;
								if (msg){
									mContext.showUiToast("客户迁移成功");
									UIUtils.sendCustChangeBoradCast(mContext);
									mContext.finish();
									// The chat profile this screen was opened for is closed as
									// well, since the customer no longer belongs to that guide.
									AppManager.getAppManager().finishActivity(ChatUserInfoActivity.class);
								}else {
									mContext.showUiToast("客户迁移失败");
								}
							}
						});
					}
				}
				mContext.cancelUiWait();
			}
		});
	}
}
