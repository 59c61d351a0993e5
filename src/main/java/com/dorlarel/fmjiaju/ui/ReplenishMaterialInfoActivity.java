/*
 * Shows the material lines of one replenishment request whose id arrives in the "id" extra.
 * initData must run before initView, since initView binds the adapter to the list initData creates
 * and fetches only when the id is non-empty. getMaterialList posts the id and parses the returned
 * JSON array into ReplenishMaterialBean objects. It then converts each one into a MaterialBean for
 * the shared material adapter.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MaterialInfoLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MaterialBean;
import com.dorlarel.fmjiaju.bean.ReplenishMaterialBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class ReplenishMaterialInfoActivity extends BaseActivity {
	private HeadHelper headHelper;
	private ReplenishMaterialInfoActivity mContext;
	
	private ListView  mLv;
	private MaterialInfoLvAdapter adapter; private List<MaterialBean> list;
	private String id;//补货单ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mContext = this;
		
		initData();
		initView();
	}

	private void initData() {
		list = new ArrayList<MaterialBean>();
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		CommonUtils.LogPrint("id=="+id);
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("物料信息");
		
		mLv = (ListView) findViewById(R.id.lv_listview_activity);
		adapter = new MaterialInfoLvAdapter(mContext, list );
		mLv.setAdapter(adapter);
		
		// Without an id no request is made and the list stays empty.
		if(!TextUtils.isEmpty(id)){
			getMaterialList();
		}
	}
	
	/**
	 * 获取物料信息列表
	 */
	private void getMaterialList() {
		//UI等待
		mContext.showUiWait();

	RequestBody formBody = new FormBody.Builder()
	.add("applyid", id)
	.build();
	CommonUtils.LogPrint("补货单详情参数：applyid=="+id);
	Request request = new Request.Builder()
			.url("https://203.0.113.10:8080/mob/api/repapplyextinfo.do")
			.post(formBody)
			.build();
	Call call = MyApp.getOkHttp().newCall(request);
	call.enqueue(new okhttp3.Callback() {
		
		@Override
		public void onResponse(Call arg0, Response response) throws IOException {	
			if(response.isSuccessful()){
				CommonUtils.LogPrint("补货单物料详情:"+response);
				String bodycontent = response.body().string();
				final String body = NetUtils.handleJson(mContext, bodycontent);
				
				if(!NetUtils.isArrayEmpty(body)){
					
					//清空数据源
					list.clear();
					JsonParser parser = MyApp.getJsonParser();
					final JsonArray Jarray = parser.parse(body).getAsJsonArray();
					
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							for (JsonElement obj : Jarray) {
								ReplenishMaterialBean gsonInfo = MyApp.getGson().fromJson(obj, ReplenishMaterialBean.class);
								MaterialBean bean = new MaterialBean();
								// The second field is passed as an empty string; name, width,
								// height, depth, sell price and number come from the replenishment
								// line.
								bean.toMaterialBena(gsonInfo.materialname, "", gsonInfo.width, gsonInfo.height, gsonInfo.depth, gsonInfo.sellprice, gsonInfo.number);
								list.add(bean);
							}
							if(adapter!=null){
								adapter.refreshData(list);
							}
						}
					});
				}
			}else {
				// Unsuccessful HTTP responses are only logged, and the list keeps its current
				// rows.
				CommonUtils.LogPrint("response:"+response);
			}
			
			//取消UI等待
			mContext.cancelUiWait();
			}
		
		@Override
		public void onFailure(Call arg0, IOException arg1) {
			// Network failures are reported through the base class helper.
			mContext.showFailureInfo(mContext, arg1);
		}
	});
	
	}
}
