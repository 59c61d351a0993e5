/*
 * Screen titled "物料信息" that shows MaterialBean items in a ListView. The "type" and "id" extras are
 * read and logged, and type "0" or "1" only adds a log line. getList posts one form field to a URL
 * on the app-wide OkHttp client. If the body is an array, it rebuilds the list on the UI thread
 * and refreshes the adapter. A wait indicator is shown before the request.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MaterialInfoLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MaterialBean;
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

/**
 * 物料信息
 */
@Deprecated
public class MaterialInfoActivity extends BaseActivity
{
	private MaterialInfoActivity mContext;
	private HeadHelper headHelper;
	private List<MaterialBean> list;
	private MaterialInfoLvAdapter adapter;
	private ListView mLv;
	private String type;
	/**
	 * 编号
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		mContext = this;
		initData();
		initView();
	}

	private void initData()
	{
		list = new ArrayList<MaterialBean>();
		type = getIntent().getStringExtra("type");
		id = getIntent().getStringExtra("id");
		CommonUtils.LogPrint("type==" + type + ";id==" + id);
	}

	private void initView()
	{
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("物料信息");

		mLv = (ListView) findViewById(R.id.lv_listview_activity);
		// The adapter holds the same list object that getList later clears and fills.
		adapter = new MaterialInfoLvAdapter(mContext, list);
		mLv.setAdapter(adapter);
		if ("0".equals(type))
		{
			CommonUtils.LogPrint("标准");

		}
		else if ("1".equals(type))
		{
			CommonUtils.LogPrint("非标");
		}
	}

	/**
	 * 获取网络数据
	 */
	private void getList(String key, String value, String url)
	{
		mContext.showUiWait();
		RequestBody formBody = new FormBody.Builder().add(key, value).build();
		CommonUtils.LogPrint("物料信息：" + "key==" + key + ";value==" + value + ";url==" + url);
		Request request = new Request.Builder().url(url).post(formBody).build();
		// enqueue runs the callbacks on an OkHttp background thread, so changes to the list and
		// adapter are posted to the UI thread.
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback()
		{

			@Override
			public void onFailure(Call call, IOException e)
			{
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				if (response.isSuccessful())
				{
					// The response body can be read only once, so it is kept in a local string.
					final String body = response.body().string();
					CommonUtils.LogPrint("物料信息：" + response.code() + ":" + body);
					// Any array, an empty one too, replaces the list. An answer that is no array
					// leaves the current items shown.
					if (!NetUtils.isArrayEmpty(body))
					{
						list.clear();
						// The JSON is parsed on the background thread; only conversion to beans
						// and the adapter refresh run on the UI thread.
						final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						mContext.runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								for (JsonElement obj : Jarray)
								{
									MaterialBean gsonInfo = MyApp.getGson().fromJson(obj, MaterialBean.class);
									list.add(gsonInfo);
								}
								if (adapter != null)
								{
									adapter.refreshData(list);
								}
							}

						});

					}
				}
				else
				{
					CommonUtils.LogPrint("response:" + response);
				}
				// Runs on the background thread after both successful and failed statuses, and may
				// run before the posted Runnable has filled the list.
				mContext.cancelUiWait();

			}
		});
	}

}
