/*
 * Runs a customer-group management screen: it lists the locally stored groups in a swipe list and
 * lets the user add, rename or delete a group through dialogs. Each change is posted to a server
 * endpoint with OkHttp, and only when the server confirms is the local group table changed. The
 * table is then queried again and the new list is handed to the adapter on the UI thread. A
 * progress indicator is shown before each request and hidden at the end of onResponse. The list
 * field is re-queried before a tapped position is used, so the position indexes current database
 * rows.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CustGroupManaListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.bean.IdBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.dialog.AddCustGroupDialog;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.EditCustGroupPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.SwipeListView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 客户分组管理
 */

public class CustGroupManagerActivity extends BaseActivity {
	private CustGroupManagerActivity mContext;
	private HeadHelper headHelper;
	private TextView mTv_add;
	private SwipeListView mLv;
	protected AlertDialog dialog_delete;
	protected EditCustGroupPopupWindow editdialog;
	protected AddCustGroupDialog adddialog;
	/**
	 * Latest group query, filled on the OkHttp callback thread after a change and then passed to
	 * the adapter inside runOnUiThread.
	 */
	protected List<CustomerGroupBean> groupList;
	
	private LockCustomerDao customerDao;
	private LockCustomerGroupDao groupDao;
	private CustGroupManaListAdapter adapter;
	/**
	 * Group list first given to the adapter; it is reassigned from the DAO before positions are
	 * resolved in the edit and delete paths.
	 */
	private List<CustomerGroupBean> list;
	
	protected Object key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cust_group_manager);
		mContext = this;
		
		//初始化
		groupDao = LockCustomerGroupDao.getInstance(mContext);
		customerDao = LockCustomerDao.getInstance(mContext);
		
		initView();
	}
	
	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("分组管理");
		
		// Loaded before the adapter is built, so the adapter starts with this instance.
		list = groupDao.queryCustomerGroupList();
		mTv_add= (TextView) findViewById(R.id.tv_add_customer_group_manager);
		mLv= (SwipeListView) findViewById(R.id.lv_customer_group_manager);
		mLv.initMode(SwipeListView.MOD_RIGHT);//swipelistview右滑删除
		adapter = new CustGroupManaListAdapter(list, new DataGetListener() {
			@Override
			public void onClick(View view, Map<String, Object> map) {
				switch (view.getId()) {
				// 点击了删除按钮
				case R.id.tv_delete_cust_group_mana_list:
					// The adapter supplies the row index under the key "deleteposition"; the
					// Integer cast unboxes it to the int parameter.
					showDeleteDialog((Integer) map.get("deleteposition"));
					break;
				default:
					break;
				}
			}
		});
		mLv.setAdapter(adapter);
		// 修改组别点击监听
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Re-query so that list.get(position) in showEditDialog reads the same row order
				// the DAO returns now.
				list = groupDao.queryCustomerGroupList();
				showEditDialog(position);
			}
		});
		// 新建组别点击监听
		mTv_add.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adddialog = new AddCustGroupDialog(mContext, new DataGetListener() {
									
									@Override
									public void onClick(View view, Map<String, Object> map) {
										switch (view.getId()) {
										// 点击了取消按钮
										case R.id.tv_cancel_add_cust_group:
											adddialog.dismiss();
											break;
										// 点击确定按钮
										case R.id.tv_confirm_add_cust_group:
											// A name is accepted only if it is non-null and
											// non-empty; a name of only spaces still passes.
											if(!"".equals(map.get("groupname")) && map.get("groupname") != null){
												String groupname = (String) map.get("groupname");
												AddGroup(groupname);
												adddialog.dismiss();
											}else{
												centerToast("分组名称不能为空");
											}
											break;

										default:
											break;
										}
									}
								});
						adddialog.show();
					}
				});
	}
	
	// 删除分组
	private void deleteGroup(final CustomerGroupBean bean, final int position) {
		// 显示进度条
		showUiWait();
		// Only the group id is sent; the server response decides whether any local rows are
		// removed.
		RequestBody formBody = new FormBody.Builder().add("groupID",bean.groupid).build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/delgroup.do").post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				CommonUtils.LogPrint("删除分组接口:" + response);
				if (response.isSuccessful()) {
					// The body string is read once here, because an OkHttp response body can be
					// consumed only a single time.
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					// If handleJson yields an empty result, no toast is shown and only the wait
					// indicator is cancelled below.
					if (!NetUtils.isEmpty(body)) {
						// The server reports the result of the delete through the boolean field
						// "msg".
						Boolean msg = JSONObject.parseObject(body).getBoolean(
								"msg");
						if (msg) {
							// 从数据库中删除
							groupDao.deleteCustomerGroup(bean.groupid);
							customerDao.deleteCustomerList(bean.groupid, "0");// 为了删除组员的联系人
							// The query runs on the callback thread, and only the adapter update
							// is moved to the UI thread.
							groupList = groupDao.queryCustomerGroupList();
							
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									list.remove(position);
									// The adapter is given the freshly queried groupList, which
									// already lacks the deleted group.
									adapter.refreshData(groupList);
								}
							});
							
							mContext.showUiToast("删除分组" + bean.groupname
									+ "成功");
						} else {
							mContext.showUiToast("删除分组" + bean.groupname
									+ "失败");
						}
					}
				}
				// Reached after every onResponse outcome, including a non-successful HTTP status.
				cancelUiWait();
			}
		});
	}
	//新增分组
	private void AddGroup(final String groupname) {
		// 显示进度条
		showUiWait();
		RequestBody formBody = new FormBody.Builder()
		.add("lockUserID", MyApp.getUserId_2())
		.add("gname",groupname)
		.build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/addgroup.do").post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				CommonUtils.LogPrint("增加分组接口:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {	
						// Gson maps the reply onto IdBean; an empty id is treated as failure to
						// create the group.
						IdBean gsonInfo = MyApp.getGson().fromJson(body,IdBean.class);
						if (TextUtils.isEmpty(gsonInfo.id)) {
							showUiToast("创建分组失败");
						} else {
							// The id assigned by the server becomes the local key, so later rename
							// and delete calls send the same id back.
							groupDao.insertCustomerGroup(gsonInfo.id,groupname,null);
							showUiToast("创建"+groupname+"分组成功");
							groupList = groupDao.queryCustomerGroupList();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.refreshData(groupList);
								}
							});
							
						}
					}
				}
				cancelUiWait();
			}
		});
	}
	// 修改分组
	private void editGroup(final String groupID,final String groupname) {
		// 显示进度条
		showUiWait();
		// The request carries the user id, the group id and the new name; the local row is not
		// touched until the reply arrives.
		RequestBody formBody = new FormBody.Builder()
		.add("lockUserID", MyApp.getUserId_2())
		.add("groupID", groupID)
		.add("groupName", groupname)
		.build();
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/editgroup.do").post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				CommonUtils.LogPrint("修改分组接口:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();
					String body = NetUtils.handleJson(mContext, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
						if (msg) {
							showUiToast("成功修改分组名称");
							// The name changes locally only when "msg" is true; otherwise the old
							// name stays and a failure toast is shown.
							groupDao.updateCustomerGroupName(groupID,groupname);
							groupList = groupDao.queryCustomerGroupList();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.refreshData(groupList);
								}
							});
						}  else {
							showUiToast("修改分组名称失败");
						}
					}
				}
				cancelUiWait();
			}
		});
	}
	
	// 显示是否删除的对话框
	public void showDeleteDialog(final int position) {
		// The dialog is rebuilt on each call, and its listeners capture the position of the row
		// that was swiped.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_HOLO_LIGHT);
		builder.setMessage("确认删除分组？");
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// slideBack closes the swiped row so its delete button is hidden again
						// after the dialog closes.
						dialog_delete.cancel();
						mLv.slideBack();
					}
				});
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The position is resolved against a fresh query at confirm time. For
						// example, position 2 removes the third group in the current DAO order.
						list = groupDao.queryCustomerGroupList();
						CommonUtils.LogPrint("删除的是："+position+"位置上的数据为："+list.get(position));
						// The fresh bean supplies both the id sent to the server and the name
						// shown in the toast.
						deleteGroup(list.get(position), position);// 删除项目
						dialog_delete.cancel();
						mLv.slideBack();
					}
				});
		// The dialog is kept in a field so the button listeners above can cancel it.
		dialog_delete = builder.create();
		dialog_delete.show();
	}

	// 编辑组别名称
	protected void showEditDialog(final int position) {
		// A new popup is built for each tap, and its listener captures the tapped position.
		editdialog = new EditCustGroupPopupWindow(mContext, new DataGetListener() {
					
					@Override
					public void onClick(View view, Map<String, Object> map) {
						switch (view.getId()) {
						// 点击了取消按钮
						case R.id.tv_cancel_edit_cust_group:
							editdialog.dismiss();
							break;
						// 点击确定按钮
						case R.id.tv_confirm_edit_cust_group:
							// Only an empty string is rejected here, so any other value, including
							// spaces, is sent to the server.
							if(!"".equals(map.get("groupname"))){
								String groupname = (String) map.get("groupname");
								// The group id is read when the user confirms, from the list that
								// was re-queried when the row was tapped.
								String groupID = list.get(position).groupid;
								editGroup(groupID,groupname);
								editdialog.dismiss();
							}else{
								centerToast("分组名称不能为空");
							}
							break;

						default:
							break;
						}
					}
				});
		// The popup is anchored to the screen's root layout view.
		editdialog.showPopupWindow(mContext.findViewById(R.id.ll_customer_group_manager));
	}
}
