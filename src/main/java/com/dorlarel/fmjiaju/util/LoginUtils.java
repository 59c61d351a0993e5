/*
 * Signs a user in through a remote login endpoint, then through the chat SDK, and fills the local
 * database with customer groups and colleagues before opening the next screen. enterLockLogin and
 * refreshCollCustDd first check connectivity; lockLogin posts the credentials and copies the
 * returned profile into MyApp; HXLogin signs in to chat; goToMain decides whether a download is
 * needed. The downloads getNetAllCust (paged) and getColleages run side by side, each setting its
 * own done flag and sending message 0 to mHandler, which animates a progress dialog until both
 * flags are true. The flag field chooses the behaviour: 0 returns to LoginActivity on failure, 1
 * drives the lock-screen button and wait dialog, and 2 logs out on failure and stays on the
 * current screen after a refresh.
 */
package com.dorlarel.fmjiaju.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueDeptsBean;
import com.dorlarel.fmjiaju.bean.ColleagueListBean;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.bean.LoginBean;
import com.dorlarel.fmjiaju.db.ColleagueDeptsDao;
import com.dorlarel.fmjiaju.db.ColleaguePostsDao;
import com.dorlarel.fmjiaju.db.ColleagueStoresDao;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.dialog.UpdateVersionPopupWindow;
import com.dorlarel.fmjiaju.ui.LoginActivity;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.ui.SettingNewPasswordActivity;
import com.dorlarel.fmjiaju.util.lockutil.AppUtils;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVCircleProgressBar;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 登录工具类（传入值：1、BaseActivity ；2、账号；3、密码；）
 */
public class LoginUtils {

	private BaseActivity activity;
	private String phoneValue;
	private String passwordValue;
	/**
	 * Read by enterLogin, showLoginWait, setButtonClick and the download callbacks to choose
	 * toasts, navigation and button handling.
	 */
	private int flag;/** 0.直接登录、1.锁屏登录,2.重新初始化同事客户列表数据 */
	/**
	 * Filled in goToMain from the DAO counts; a value above zero means that table already holds
	 * rows.
	 */
	private int custCount, collCount;
	/**
	 * Only touched when flag is 1, through setButtonClick.
	 */
	private Button mLogin_btn;// 锁屏登录登录按钮
	/**
	 * custDbFlag is set once the last customer-group page is stored, and collDbFlag once the
	 * colleagues are stored; mHandler finishes the progress dialog only when both are true.
	 */
	private boolean custDbFlag = false;
	private boolean collDbFlag = false;
	/**
	 * One-based page number sent as currentPageNo; it grows by one each time a full page comes
	 * back.
	 */
	private int page_custGroup = 1;
	/**
	 * Number of groups parsed from the current response; reset at the start of every response.
	 */
	private int count_custGroup = 0;
	/**
	 * groupList_0 holds only the page just received, while groupList_1 collects every page of one
	 * download run.
	 */
	private ArrayList<CustomerGroupBean> groupList_0;
	private ArrayList<CustomerGroupBean> groupList_1;
	private UpdateVersionPopupWindow uVPop;
	// Dao
	private LockCustomerDao customerDao;
	private LockCustomerGroupDao customerGroupDao;
	private ColleagueUsersDao colleagueUsersDao;
	private ColleagueDeptsDao colleagueDeptsDao;
	private ColleagueStoresDao colleagueStoresDao;
	private ColleaguePostsDao colleaguePostsDao;
	private MessageTopDao messageTopDao;
	// 初始化进度
	private int progress;
	/**
	 * A field rather than a local so the UI-thread Runnable in the chat error callback can read
	 * it.
	 */
	protected String msg;

	/**
	 * The DAOs come from getInstance on the given context, so every LoginUtils works against the
	 * same stores those singletons return.
	 */
	public LoginUtils(BaseActivity context, String phoneValue, String passwordValue, int flag, Button mLogin_btn) {
		this.activity = context;
		this.phoneValue = phoneValue;
		this.passwordValue = passwordValue;
		this.flag = flag;
		this.mLogin_btn = mLogin_btn;

		groupList_0 = new ArrayList<CustomerGroupBean>();
		groupList_1 = new ArrayList<CustomerGroupBean>();
		// 注册dao
		customerDao = LockCustomerDao.getInstance(context);
		customerGroupDao = LockCustomerGroupDao.getInstance(context);
		colleagueUsersDao = ColleagueUsersDao.getInstance(context);
		colleagueDeptsDao = ColleagueDeptsDao.getInstance(context);
		colleagueStoresDao = ColleagueStoresDao.getInstance(context);
		colleaguePostsDao = ColleaguePostsDao.getInstance(context);
		messageTopDao = MessageTopDao.getInstance(context);
	}

	/**
	 * Lock-screen entry point: offline means a toast and enterLogin; online goes on to lockLogin.
	 */
	public void enterLockLogin() {

		// Treated as offline only when both connectivity checks report no connection.
		if (!NetUtils.isNetworkConnected(activity) && !NetUtils.isWifiConnected(activity)) {
			activity.showUiToast("网络异常，登录失败");
			enterLogin();
		} else {
			// 以下为锁屏登陆才清除的内容
			// 将登陆账号与上次登陆账号相比
			if (!phoneValue.equals(MyApp.getLoginName())) {
				// 如果不同，清空本地所有客户、客户群和同事的数据
				colleagueUsersDao.deleteAllColleagueUsers();
				colleagueDeptsDao.deleteAllColleagueDepts();
				colleagueStoresDao.deleteAllColleagueStores();
				colleaguePostsDao.deleteAllColleaguePosts();
				customerGroupDao.deleteAllCustomerGroup();
				customerDao.deleteAllCustomer();
				messageTopDao.deleteAllTopMessage();
			}
			lockLogin(phoneValue, passwordValue);
		}
	}

	/**
	 * Forces a fresh download: six tables are emptied (the pinned-message table is kept), so the
	 * empty-table check in getColleages always lets its request go out.
	 */
	public void refreshCollCustDd() {

		if (!NetUtils.isNetworkConnected(activity) && !NetUtils.isWifiConnected(activity)) {
			activity.showUiToast("网络异常，登录失败");
			enterLogin();
		} else {
			customerDao.deleteAllCustomer();
			customerGroupDao.deleteAllCustomerGroup();
			colleagueUsersDao.deleteAllColleagueUsers();
			colleagueDeptsDao.deleteAllColleagueDepts();
			colleagueStoresDao.deleteAllColleagueStores();
			colleaguePostsDao.deleteAllColleaguePosts();

			// Started before the requests so the handler is already ticking when the first
			// completion message arrives.
			showWithProgress();
			getNetAllCust();
			getColleages();
		}
	}

	/**
	 * Posts loginname, password and vtype=android. The callbacks run on an OkHttp thread, so UI
	 * work goes through showUiToast, cancelUiWait or runOnUiThread.
	 */
	public void lockLogin(final String phoneValue, final String passwordValue) {
		setButtonClick(false);
		showLoginWait();
		RequestBody formBody = new FormBody.Builder().add("loginname", phoneValue).add("password", passwordValue)
				.add("vtype", "android").build();
		Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/login.do").post(formBody).build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {

				activity.showFailureInfo(activity, e);
				setButtonClick(true);
				enterLogin();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("登录接口:" + response);
				if (response.isSuccessful()) {
					// The response body can be read only once, so it is kept in a local.
					String bodycontent = response.body().string();

					// An empty result from handleJson means there is nothing to parse, and the
					// user is sent back through enterLogin.
					String body = NetUtils.handleJson(activity, bodycontent);
					if (!NetUtils.isEmpty(body)) {
						final LoginBean gsonInfo = MyApp.getGson().fromJson(body, LoginBean.class);
						// When state is true, every profile value is copied into MyApp before the
						// version check, so later screens and requests can read them.
						if (gsonInfo.state) {
							MyApp.setLoginName(phoneValue);
							MyApp.setPassWord(passwordValue);
							MyApp.setUserName(gsonInfo.lockUserName);
							MyApp.setUserId(gsonInfo.lockUserID);
							MyApp.setPostName(gsonInfo.lockPostName);
							MyApp.setBranchId(gsonInfo.lockBranchID);
							MyApp.setBranchName(gsonInfo.lockBranchName);
							MyApp.setHxID(gsonInfo.lockHXID);
							MyApp.setHead(gsonInfo.lockHead);
							// Appending "" turns lockPostType into the String that setPostType
							// takes.
							MyApp.setPostType(gsonInfo.lockPostType + "");
							MyApp.setUserSex(gsonInfo.lockUserSex);
							MyApp.setUserPhone(gsonInfo.lockUserPhone);
							MyApp.setBranchURL(gsonInfo.lockBranchURL);
							MyApp.setCaseURL(gsonInfo.caseURL);
							MyApp.setActivityURL(gsonInfo.activityURL);
							MyApp.setProductURL(gsonInfo.productURL);
							MyApp.setLockUserQrcode(gsonInfo.lockUserQrcode);
							MyApp.setLockBranchQrcode(gsonInfo.lockBranchQrcode);
							MyApp.setLockTKQrcode(gsonInfo.lockTKQrcode);
							MyApp.setLockBelongDeptId(gsonInfo.lockBelongDeptId);
							MyApp.setLockBranchTKQrcode(gsonInfo.lockBranchTKQrcode);
							MyApp.setLockPostID(gsonInfo.lockPostID);
							MyApp.setLockBusinessId(gsonInfo.lockBusinessId);
							MyApp.setLockRoleId(gsonInfo.lockRoleID);
							MyApp.setLines(gsonInfo.lines);
							// Only 0 and 1 change the online status; any other value keeps the
							// previous one.
							if (gsonInfo.online == 0) {
								MyApp.setOnlineStatus(false);
							} else if (gsonInfo.online == 1) {
								MyApp.setOnlineStatus(true);
							}

							// A non-empty vnum that differs from the installed version name opens
							// the update screen with beforce and upurl, and the chat login is not
							// started; an empty vnum or an equal one goes straight to HXLogin.
							if (!TextUtils.isEmpty(gsonInfo.vnum)
									&& !gsonInfo.vnum.equals(CommonUtils.getVersionName(activity))) {
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Intent intent = new Intent(activity, UpdateVersionPopupWindow.class);
										intent.putExtra("beforce", gsonInfo.beforce);
										intent.putExtra("upurl", gsonInfo.upurl);
										activity.startActivity(intent);
									}
								});
							} else {
								HXLogin(gsonInfo.lockHXID);
							}
						} else {
							activity.showUiToast(gsonInfo.msg);
							enterLogin();
						}
					} else {
						activity.cancelUiWait();
						setButtonClick(true);
						enterLogin();
					}
				} else {
					activity.cancelUiWait();
					setButtonClick(true);
					enterLogin();
				}
				// Runs after every branch, the success path included, so the wait dialog is
				// cancelled and the button is re-enabled once the response has been handled.
				activity.cancelUiWait();
				setButtonClick(true);
			}
		});
	}

	/**
	 * 获取环信Id并跳转主页面
	 */
	protected void HXLogin(String username) {
		// An empty chat id ends the login here, with a toast and enterLogin.
		if (TextUtils.isEmpty(username)) {
			activity.showUiToast("环信id为空，请尽快联系管理员，谢谢");
			enterLogin();
		} else {
			showLoginWait();
			setButtonClick(false);
			// The callbacks below come from the chat SDK; success leads to goToMain, and an error
			// leads to a toast and enterLogin.
			EMChatManager.getInstance().login(username, "dorlarel", new EMCallBack() {// 回调
				@Override
				public void onSuccess() {
					activity.cancelUiWait();
					// The joined groups are fetched on a separate thread, and getGroupFromServer
					// is called for each id; failures are only printed, and goToMain runs without
					// waiting for this thread.
					new Thread() {
						public void run() {
							try {
								// 获取所有的群组
								List<EMGroup> groups = EMGroupManager.getInstance().getJoinedGroupsFromServer();
								if (groups != null) {
									for (EMGroup group : groups) {
										EMGroupManager.getInstance().getGroupFromServer(group.getGroupId());
									}
								}
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
						};
					}.start();
					CommonUtils.LogPrint("《====" + phoneValue + "==环信登录成功=============》");
					goToMain();
					setButtonClick(true);
				}

				@Override
				public void onProgress(int progress, String status) {
					// Keeps the button disabled and the wait dialog up while the chat login
					// reports progress.
					setButtonClick(false);
					showLoginWait();
				}

				@Override
				public void onError(int code, String error) {
					// Code -1005 gets a short message; any other code adds the code and the error
					// text.
					if (code == -1005) {
						msg = "登录聊天服务器失败。";
					} else {
						msg = "登录聊天服务器失败: code " + code + error;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.Toast(msg);
						}
					});
					activity.cancelUiWait();
					setButtonClick(true);
					enterLogin();
				}
			});
		}

	}

	/**
	 * 跳到主页面
	 */
	protected void goToMain() {
		// An empty post type defaults to "3" before anything reads it.
		if (TextUtils.isEmpty(MyApp.getPostType())) {
			MyApp.setPostType("3");
		}
		setButtonClick(false);
		// If either table already has rows, no download happens: a password equal to "123456"
		// opens SettingNewPasswordActivity, and any other password opens MainActivity. If both
		// tables are empty, both downloads start behind the progress dialog.
		custCount = customerGroupDao.IsCustomerGroupEmpty();
		collCount = colleagueUsersDao.IsColleagueUsersEmpty();
		if (custCount > 0 || collCount > 0) {// 任一有数据即进入
			if("123456".equals(passwordValue)){
				activity.openActivity(SettingNewPasswordActivity.class);
			}else{
				activity.openActivity(MainActivity.class);
			}
		} else {
			// 没有数据获取网络最新数据
			// 进度条初始化
			showWithProgress();
			getNetAllCust();
			getColleages();
		}
	}

	/**
	 * 请求同事列表
	 */
	private void getColleages() {

		// 查询数据库是否有同事数据，没有则要请求网络数据
		List<ColleagueUsersBean> usersList = colleagueUsersDao.getAllColleagueUsers();
		// The request goes out only when the colleague table is empty; otherwise this method does
		// nothing.
		if (usersList.size() == 0) {
			setButtonClick(false);
			// 有网络请求网络数据
			RequestBody formBody = new FormBody.Builder().add("userid", MyApp.getUserId_2()).build();
			CommonUtils.LogPrint("userid:" + MyApp.getUserId_2());
			Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/userorg.do").post(formBody)
					.build();
			MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					// With flag 2 (refresh) the failure toast is left out, but enterLogin still
					// logs the user out.
					if (flag != 2) {
						activity.showUiToast("网络连接异常 !请稍后重试!");
					}
					activity.cancelUiWait();
					setButtonClick(true);
					enterLogin();
					CommonUtils.LogErrorPrint("arg1:===" + e);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					CommonUtils.LogPrint("同事接口:" + response);
					if (response.isSuccessful()) {
						String bodycontent = response.body().string();

						String body = NetUtils.handleJson(activity, bodycontent);
						if (!NetUtils.isEmpty(body)) {
							ColleagueListBean bean = MyApp.getGson().fromJson(body, ColleagueListBean.class);

							// The database writes run on the OkHttp thread, and only the
							// navigation is posted to the UI thread.
							initColleague(bean);
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// 数据下载成功时跳转主页面
									if (flag != 2) {
										if("123456".equals(passwordValue)){
											activity.openActivity(SettingNewPasswordActivity.class);
										}else{
											activity.openActivity(MainActivity.class);
										}
									}
								}
							});
						}
					}
					activity.cancelUiWait();
					setButtonClick(true);
				}
			});
		}
	}

	/**
	 * 将服务端返回的通讯录联系人数据存入数据库中
	 */
	private void initColleague(ColleagueListBean bean) {
		// 计时开始
		long start1 = System.currentTimeMillis();
		// 把数据存入本地
		MyApp.setColleagueRootId(bean.rootid);
		// Stores rootid and the four lists, then gives each user a display name: the store name if
		// belongStoreId is set, otherwise the names of the departments in upDeptId joined by
		// commas. Each user is written back by id.
		colleagueUsersDao.insert(bean.users);
		colleagueDeptsDao.insert(bean.depts);
		colleagueStoresDao.insert(bean.stores);
		colleaguePostsDao.insert(bean.posts);
		// 记录插入时间开始计算
		long start2 = System.currentTimeMillis();
		// 更新同事的部门门店名称
		for (int i = 0; i < bean.users.size(); i++) {
			ColleagueUsersBean colleagueUsersBean = bean.users.get(i);
			// Both names are reset first, so each user ends with at most one of them non-empty.
			colleagueUsersBean.belongStoreName = "";
			colleagueUsersBean.upDeptName = "";
			if (!TextUtils.isEmpty(colleagueUsersBean.belongStoreId)) {
				// 获取门店名称
				ColleagueStoresBean colleagueStoresBean = colleagueStoresDao
						.getStoreById(colleagueUsersBean.belongStoreId);
				colleagueUsersBean.belongStoreName = colleagueStoresBean.name;
			} else {
				// 获取部门名称，多个以逗号分隔
				List<ColleagueDeptsBean> colleagueDeptsBeanList = colleagueDeptsDao
						.getDeptsByIds(colleagueUsersBean.upDeptId);
				// Example: departments named A, null and B build "A,B,", and the trailing comma is
				// cut to give "A,B"; with no names depts stays "" and is not cut.
				String depts = "";
				for (int j = 0; j < colleagueDeptsBeanList.size(); j++) {
					if (colleagueDeptsBeanList.get(j).name != null) {
						depts += colleagueDeptsBeanList.get(j).name + ",";
					}
				}
				if (depts.contains(",")) {
					depts = depts.substring(0, depts.length() - 1);
				}
				colleagueUsersBean.upDeptName = depts;
			}
			colleagueUsersDao.updateColleague(colleagueUsersBean.id, colleagueUsersBean);
		}
		long end = System.currentTimeMillis();
		// Milliseconds are divided by 1000 with integer division, so any step under one second is
		// logged as 0.
		CommonUtils.LogPrint("插入同事四张表耗时：" + ((start2 - start1) / 1000) + "秒," + "更新所有同事的部门门店信息耗时："
				+ ((end - start2) / 1000) + ";" + "同事存储总耗时：" + ((end - start1) / 1000) + "秒");
		// The message is handled on the thread that created this LoginUtils, because mHandler was
		// built with that thread's Looper.
		collDbFlag = true;
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * 请求网络接口查询客户数据
	 */
	private void getNetAllCust() {

		setButtonClick(false);
		// Requests one page of pageSize default_questNum. A full page makes the callback increase
		// page_custGroup and call this method again, so the pages load one after another. Example:
		// with a page size of 20, responses of 20, 20 and 7 groups mean three requests, and
		// groupList_1 ends with 47 groups.
		RequestBody formBody = new FormBody.Builder().add("lockUserID", MyApp.getUserId_2())
				.add("currentPageNo", page_custGroup + "").add("pageSize", ConstParam.default_questNum + "").build();
		Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/custlist.do").post(formBody)
				.build();
		MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (flag != 2) {
					activity.showUiToast("网络连接异常 !请稍后重试!");
				}
				activity.cancelUiWait();
				setButtonClick(true);
				enterLogin();
				CommonUtils.LogErrorPrint("arg1:===" + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// Cleared for each response so count_custGroup and groupList_0 describe only this
				// page.
				groupList_0.clear();
				count_custGroup = 0;

				CommonUtils.LogPrint("客户列表接口:" + response);
				if (response.isSuccessful()) {
					String bodycontent = response.body().string();

					String body = NetUtils.handleJson(activity, bodycontent);
					if (!NetUtils.isArrayEmpty(body)) {
						JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						for (JsonElement obj : Jarray) {
							CustomerGroupBean gsonInfo = MyApp.getGson().fromJson(obj, CustomerGroupBean.class);
							groupList_0.add(gsonInfo);

							// 遍历取出groupid为0的群组，即为我的客户，群组名为空时设为“我的客户”
							if ("0".equals(gsonInfo.groupid)) {
								if (TextUtils.isEmpty(gsonInfo.groupname)) {
									gsonInfo.groupname = "我的客户";
								}
							}
							// Each group and its customers are written to the database as soon as
							// they are parsed, before the next page is requested.
							customerGroupDao.insertCustomerGroup(gsonInfo.groupid, gsonInfo.groupname, gsonInfo.type);
							customerDao.insertCustomerList(gsonInfo.groupid, gsonInfo.list);

							count_custGroup++;
							CommonUtils.LogPrint("群组从网络请求到的数量为：" + count_custGroup);
						}
						// Page 1 starts a new run, so the groups collected in an earlier run are
						// dropped.
						if (page_custGroup == 1) {
							groupList_1.clear();
						}
						groupList_1.addAll(groupList_0);

						// A page as large as the requested size may have more pages after it; a
						// shorter page ends the run and sets custDbFlag.
						if (count_custGroup >= ConstParam.default_questNum) {
							CommonUtils.LogPrint("需要再次请求群组客户数据");
							page_custGroup++;
							getNetAllCust();
						} else {
							custDbFlag = true;
							mHandler.sendEmptyMessage(0);
							activity.cancelUiWait();
						}
					} else {
						activity.cancelUiWait();
						setButtonClick(true);
					}
				} else {
					activity.cancelUiWait();
				}
			}
		});
		// Runs right after enqueue, before any response arrives.
		setButtonClick(true);
	}

	/**
	 * Each message 0 is one tick. Once both done flags are true, the bar jumps to max, the dialog
	 * closes and pending ticks are removed. Otherwise, while the dialog shows, progress rises by
	 * one each tick until the bar reaches 80% of max and then holds, and a new tick is scheduled
	 * every 500 ms. Example: with max 100 it climbs from 0 to 80 in about 40 seconds and then
	 * waits for both downloads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A dialog that was closed is shown again with the current progress before the tick
			// goes on.
			if (!activity.mwait.isShowing()) {
				setProgressBar(progress);
			}
			SVCircleProgressBar mPb = activity.mwait.getProgressBar();
			int max = mPb.getMax();
			if (custDbFlag && collDbFlag) {
				progress = max;
				mPb.setProgress(progress);
				activity.mwait.setText("初始化进度 " + progress + "%");
				activity.mwait.dismiss();
				mHandler.removeMessages(0);
			} else {
				if (activity.mwait.isShowing()) {
					if (mPb.getProgress() >= max * 0.8) {
						progress += 0;
					} else {
						progress++;
					}
					if (max != mPb.getProgress()) {
						mPb.setProgress(progress);
						activity.mwait.setText("初始化进度 " + progress + "%");
						mHandler.sendEmptyMessageDelayed(0, 500);
					} else {
						activity.mwait.dismiss();
					}
				}
			}
		};
	};

	/**
	 * 显示初始化进度框
	 */
	public void showWithProgress() {
		// Posted to the UI thread because callers may be on an OkHttp or chat callback thread; it
		// resets progress to 0 and schedules the first tick after 500 ms.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				progress = 0;
				setProgressBar(progress);
				mHandler.sendEmptyMessageDelayed(0, 500);
			}
		});
	}

	/**
	 * 设置进度条
	 * 
	 * @param progress
	 */
	private void setProgressBar(int progress) {
		// The bar value is set before the HUD is shown, so it opens at the given progress with a
		// black mask.
		activity.mwait.getProgressBar().setProgress(progress);
		activity.mwait.showWithProgress("初始化进度 " + progress + "%", SVProgressHUD.SVProgressHUDMaskType.Black);
	}

	/**
	 * 仅锁屏登陆才显示对话框
	 */
	private void showLoginWait() {
		// Other flags show no wait dialog here.
		if (flag == 1) {
			activity.showLoginUiWait();
		}
	}

	/**
	 * 设置按钮可用状态
	 */
	public void setButtonClick(Boolean clickable) {
		// Only flag 1 has a login button to toggle; for other flags this call does nothing.
		if (flag == 1) {
			mLogin_btn.setClickable(clickable);
		}
	}

	/**
	 * 进入登录页面
	 */
	private void enterLogin() {
		// Flag 0 reopens LoginActivity and finishes the current activity, flag 2 logs out on the
		// UI thread, and flag 1 does nothing here, so the lock screen stays open.
		if (flag == 0) {
			activity.openActivity(LoginActivity.class);
			if (activity != null) {
				activity.finish();
			}
		} else if (flag == 2) {
			// 请求失败时在 OkHttp 线程回调，退出（Glide 清内存）须在主线程
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils appUtils = new AppUtils(activity);
					appUtils.logout();
				}
			});
		}
	}

	/**
	 * 仅登录时才Toast错误信息
	 */
	private void showErrorToast(String str) {
		// With flag 2 no toast is shown.
		if (flag == 0 || flag == 1) {
			activity.showUiToast(str);
		}
	}

}
