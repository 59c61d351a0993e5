/*
 * Shows the signed-in user's customers from a local database and rebuilds that database from a
 * paged server endpoint. initView relies on mContext, the two DAOs and list being set in initData;
 * it shows the cached rows and then starts a sync through refreshCustDb. getNetAllCust posts one
 * page at a time, stores each returned group and its customers, and keeps requesting pages until a
 * page comes back with fewer groups than the page size. When the last page is in, it posts handler
 * message 0 so the list is re-read on the handler's thread. The list is also re-read on every
 * onResume, and whenever the customer-change broadcast arrives between onResume and onPause.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.AddListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.chat.ServiceGroupActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.ui.CustGroupActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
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
 * Lock 首页 --> 我的 --> 客户
 *
 */
public class MineCustFragment extends BaseFragment implements View.OnClickListener {

	private SwipeListView listview; //要显示的列表
	private List<CustomerBean> list; //要展示的数据
	private AddListViewAdapter adapter; //要展示用的adapter
	private BaseActivity mContext;
	private Button mBt_custgroup, mBt_servicegroup; //右上角的两个按钮
	private MyBroadcastReciver myBroadcastReciver; //收到客户变动的广播，刷新页面
	

	// ------------------------ 从网络拉取数据 ------------------------
	private ArrayList<CustomerGroupBean> groupList_0; //每次从网络获取客户数据
    /**
     * Collects the groups from all pages of one sync; it is cleared when a page-1 response is
     * processed and then extended with each page's groups.
     */
    private ArrayList<CustomerGroupBean> groupList_1; //total客户数据
    /**
     * Sent as currentPageNo; it is increased after each full page so that the recursive call asks
     * for the next page.
     */
    private int page_custGroup = 1;//分页
    /**
     * Holds the number of groups in the latest response, which is compared with the page size to
     * decide whether more pages remain.
     */
    private int count_custGroup = 0;//分页
    private long start,end;//获取当前时间  -  调试时间
    /**
     * Set by refreshCustDb so that the local tables are wiped only after the first non-empty
     * response has been parsed, and not when the request is sent.
     */
    private boolean clearLocalCust = false;//拿到新数据后再清空本地客户数据

	// ------------------------ 本地数据库 ------------------------
	private LockCustomerDao customerDao;
	private LockCustomerGroupDao customerGroupDao;

	@Override
	public void initData() {
		// The host activity must be a BaseActivity, or this cast throws.
		mContext = (BaseActivity) getActivity();
		customerDao = LockCustomerDao.getInstance(mContext);
		customerGroupDao = LockCustomerGroupDao.getInstance(mContext);
		// Starts from the cached customers so that the list has rows before any network response.
		list = customerDao.queryCustomerListDesc();

		groupList_0 = new ArrayList<>();
		groupList_1 = new ArrayList<>();
	}

	@Override
	public View initView() {
		view = UIUtils.inflate(R.layout.fragment_add_cust_manager);
		
		//获取标题栏右侧的按钮，并且设置点击事件
		mBt_custgroup = (Button) view.findViewById(R.id.bt_custgroup_add);
		mBt_servicegroup = (Button) view.findViewById(R.id.bt_servicegroup_add);
		mBt_custgroup.setOnClickListener(this);
		mBt_servicegroup.setOnClickListener(this);

        //设为禁止左滑操作，兼容性
		listview = (SwipeListView) view.findViewById(R.id.lv_customer_add);
		// Swiping is disabled, so rows only respond to taps.
		listview.initMode(SwipeListView.MOD_FORBID);

        //初始化数据
		adapter = new AddListViewAdapter(mContext, list);
		listview.setAdapter(adapter);
		
		//条目点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows without a userId ignore taps.
				if (list.get(position).userId != null) {
					Intent intent = new Intent(mContext,
							ChatUserInfoActivity.class);
					Bundle bundle = new Bundle();
					// The bean travels as a Serializable extra, so CustomerBean has to stay
					// serializable.
					bundle.putSerializable("bean", list.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

        //本地数据库获取数据 -- 数据中不包含部分服务群组客户，需要的话可另外添加 OR  联网获取最新数据更新本地数据库
		refreshList();//刷新数据列表
        // refreshList shows the cached rows at once, and this sync replaces them when the server
        // data arrives.
        refreshCustDb();//联网更新数据

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_custgroup_add:  // 前往客户管理
			mContext.openActivity(CustGroupActivity.class);
			break;
		case R.id.bt_servicegroup_add: // 前往服务群组
			Intent intent = new Intent(mContext,
					ServiceGroupActivity.class);
			intent.putExtra("type", "service_group_customer");
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		refreshList(); //刷新本地数据

		// A new receiver is registered on each resume and unregistered in onPause, which keeps
		// registrations paired.
		myBroadcastReciver = new MyBroadcastReciver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dorlarel.fmjiaju.custchangebroadcast");
		mContext.registerReceiver(myBroadcastReciver, intentFilter);//注册广播接收者

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mContext.unregisterReceiver(myBroadcastReciver);
	}

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. It
     * carries message 0 from the OkHttp callback thread to that thread so refreshList can run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    refreshList(); //刷新数据列表
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新界面上的客户数据列表
     */
    private void refreshList() {
        // Replaces the list reference, so the item-click listener reads the same rows the adapter
        // shows.
        list = LockCustomerDao.getInstance(mContext).queryCustomerListDesc();
        adapter.refreshData(list);
    }

	/**
	 * 刷新本地数据库
     */
    public void refreshCustDb() {
        // Either connectivity check passing is enough to start a sync.
        if(NetUtils.isNetworkConnected(mContext) || NetUtils.isWifiConnected(mContext)) {
            clearLocalCust = true;//这里是更新全部数据，拿到数据后清空本地数据
            getNetAllCust(); //联网更新数据
        } else {
            mContext.showUiToast("网络连接异常 !请稍后重试!");
        }
    }

    /**
     * 获取个人工作台-客户管理-我的客户页面展示的全部数据
     */
    private void getNetAllCust() {
        // Start time for the duration that is logged after the last page.
        start = System.currentTimeMillis();
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("currentPageNo", page_custGroup+"")
                .add("pageSize", ConstParam.default_questNum+"")
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/custlist.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Both values are per page and are reset before each response is parsed.
                groupList_0.clear();//每次要重置
                count_custGroup = 0;//计算分页

                CommonUtils.LogPrint("客户列表接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if(!NetUtils.isArrayEmpty(body)) {
                        JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        // The flag is cleared before deleting, so only the first non-empty page of
                        // a sync wipes the tables and later pages append. An empty or failed first
                        // response leaves the old rows in place.
                        if (clearLocalCust) {
                            clearLocalCust = false;
                            customerDao.deleteAllCustomer();//这里是更新全部数据，所以执行这个
                            customerGroupDao.deleteAllCustomerGroup();
                        }
                        for (JsonElement obj : Jarray) {
                            CustomerGroupBean gsonInfo = MyApp.getGson().fromJson(obj, CustomerGroupBean.class);
                            groupList_0.add(gsonInfo);
                            // A group with id "0" and no name is given the default label before it
                            // is stored.
                            if("0".equals(gsonInfo.groupid) && TextUtils.isEmpty(gsonInfo.groupname)) {
                                gsonInfo.groupname = "我的客户";
                            }

                            customerGroupDao.insertCustomerGroup(gsonInfo.groupid,gsonInfo.groupname,gsonInfo.type);//分组插入
                            // Groups and customers are written per group as parsing proceeds, so a
                            // failure midway leaves a partly rebuilt database.
                            customerDao.insertCustomerList(gsonInfo.groupid, gsonInfo.list);//客户插入

                            count_custGroup++;//计算分页
                            CommonUtils.LogPrint("客户群组从网络请求到的数量为：" + count_custGroup);
                        }

                        if(page_custGroup == 1) {
                            groupList_1.clear();
                        }
                        groupList_1.addAll(groupList_0);
                        // A full page means more may follow. For example, with a page size of 20,
                        // a page with 20 groups requests page+1, while a page with 7 groups ends
                        // the sync.
                        if(count_custGroup >= ConstParam.default_questNum) {
                            CommonUtils.LogPrint("需要再次请求群组客户数据");
                            page_custGroup++;//分页
                            // Enqueues the next page from this callback. The wait indicator stays
                            // up until a short or empty page arrives.
                            getNetAllCust();//联网获取剩下的数据

                        } else { //不用请求下一页的数据
                            mHandler.sendEmptyMessage(0);
                            mContext.cancelUiWait();
                            end = System.currentTimeMillis();
                            // This is integer division, so 2500 ms is logged as 2.
                            CommonUtils.LogPrint("客户数据耗时：" + (end-start)/1000 + "秒");
                        }

                    } else { //数组为空
                        // An empty page ends the sync without posting the refresh message.
                        mContext.cancelUiWait();
                    }
                }else {
                    mContext.cancelUiWait();
                }
            }
        });

    }

	/**
	 * 广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The author extra is only logged, and any matching broadcast triggers a refresh.
			if ("com.dorlarel.fmjiaju.custchangebroadcast".equals(action)) {
				String author = intent.getStringExtra("author");
				CommonUtils.LogPrint("author==>" + author);
				refreshList();
			}
		}
	}

}
