/*
 * Shows a chat group's detail screen: it loads the group from the chat SDK's local store using the
 * id in the intent, then compares the current user with the group owner to choose the exit,
 * disband and rename controls. A member grid gets a display flag computed from the cached customer
 * group list. At start the group is re-fetched from the server on a background thread, and the
 * grid refreshes two seconds later and again when a member screen returns OK. Leaving the group
 * posts an HTTP form through the app's shared OkHttp client, either disbanding or removing only
 * the current user. The pin-to-top checkbox only updates a field; onDestroy writes the pinned
 * state to the local table.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.easemob.util.EMLog;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CustGroupGridAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.MsgErrorBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.AppManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 群组详情
 * 
 */
public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Only codes 0, 2 and 3 have a case in onActivityResult; code 1 reaches the default branch and
	 * does nothing.
	 */
	public static final int REQUEST_CODE_ADD_USER = 0;
	public static final int REQUEST_CODE_ADD_TO_BALCKLIST = 1;
	public static final int REQUEST_CODE_EDIT_GROUPNAME = 2;
	public static final int REQUEST_CODE_DELETE_MEMBERS = 3;
	
    
    private CustGroupGridAdapter adapter;

	private String groupId;
	private EMGroup group;
	
	private CustomPopWindow dialog;
	/**
	 * Same object as this; the anonymous callbacks use it to reach the activity's wait, toast and
	 * finish helpers.
	 */
	private GroupDetailActivity mContext;
	private RelativeLayout clearAllHistory;
	private ServiceGroupBean serviceGroupBean;
	private ExpandGridView userGridview;
	private RelativeLayout rl_switch_block_groupmsg;
	private Button exitBtn;
	private Button deleteBtn;
	private RelativeLayout changeGroupNameLayout;
	private CheckBox groupTopCheckBox;
	/**
	 * Mirrors the checkbox while the screen is open and is the value onDestroy persists.
	 */
	private boolean isTopChecked;
	private List<String> members;
	private int referenceWidth;
	private int referenceHeight;
	String longClickUsername = null;
	String st = "";
	/**
	 * Set in onCreate only after the group lookup succeeds, and cleared in onDestroy.
	 */
	public static GroupDetailActivity instance;
	/**
	 * Either 0 or 1 and passed to the grid adapter; initCustLimit sets it to 1 when a cached
	 * customer's local record has a null ringUserName.
	 */
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		serviceGroupBean = MyApp.getServiceGroupBean();
		
		// Finishing here returns before setContentView, so no view field is set. onDestroy still
		// runs, and with isTopChecked false it deletes any pinned row for groupId.
		if (group == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_group_detail);
		
		instance = this;
		st = getResources().getString(R.string.people);
		
		clearAllHistory = (RelativeLayout)findViewById(R.id.clear_all_history);
		userGridview = (ExpandGridView) findViewById(R.id.gridview);
		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
		deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);
		changeGroupNameLayout=(RelativeLayout) findViewById(R.id.rl_change_group_name);
	
		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		rl_switch_block_groupmsg.setOnClickListener(this);
		
		// The intrinsic size of the add-button drawable is stored in referenceWidth and
		// referenceHeight.
		Drawable addOriginDrawable = getResources().getDrawable(R.drawable.smiley_add_btn);
        referenceWidth = addOriginDrawable.getIntrinsicWidth();
        referenceHeight = addOriginDrawable.getIntrinsicHeight();
        
		// Hides all three controls when the owner is null, empty or not the current user.
		if (group != null && group.getOwner() == null || "".equals(group.getOwner())
				|| !group.getOwner().equals(EMChatManager.getInstance().getCurrentUser())) {
			// 非群主：隐藏退出、解散按钮和修改群名称
			exitBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			changeGroupNameLayout.setVisibility(View.GONE);
		}
		
		// The owner sees only the disband button. updateGroup later sets these visibilities again
		// and shows exitBtn to non-owners.
		if(EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())){
			// 显示解散按钮
			exitBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
		}
		
		// 群组成员
		members = new ArrayList<String>();
		members.addAll(group.getMembers());

		// The adapter must exist before initCustLimit, because that method may call
		// adapter.refreshData with flag 1.
		adapter = new CustGroupGridAdapter(this, groupId,flag);
		initCustLimit();
		userGridview.setAdapter(adapter);
		// 保证每次进详情看到的都是最新的group
		updateGroup();
		// 设置OnTouchListener
		userGridview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN does nothing, and returning false lets every touch reach the grid's
				// own handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;

				}
				return false;
			}
		});
		
		clearAllHistory.setOnClickListener(this);
		changeGroupNameLayout.setOnClickListener(this);
		groupTopCheckBox = (CheckBox) findViewById(R.id.group_top);
		// The checkbox starts from whether groupId already has a row in the pinned-message table.
		isTopChecked = MessageTopDao.getInstance(this).queryTopMessage(groupId);
		groupTopCheckBox.setChecked(isTopChecked);
		groupTopCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// No database write happens here; the change is saved in onDestroy.
				isTopChecked = isChecked;
			}
		});
		
		// The Handler is created on the main thread, so refreshMembers runs on it about two
		// seconds after onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshMembers();
			}
		}, 2000);
		
		//退出服务组
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(serviceGroupBean!=null){
					// A user whose id equals the service group's guideId disbands the group, and
					// anyone else removes only themselves. A null serviceGroupBean only logs.
					if(MyApp.getUserId_2().equals(serviceGroupBean.guideId)){//是组长，直接解散
						deleteGrop();
					}else{
						deleteMySelf();
					}
				}else{
					CommonUtils.LogPrint("serviceGroupBean=="+serviceGroupBean);
				}
			}
		});
	}

	/**
	 * Walks MyApp.getCustGroupList(), skipping names that start with "y" and looking up the rest
	 * in LockCustomerDao. The first record with a null ringUserName sets flag to 1, refreshes the
	 * adapter and stops. For [y1, a, b], where a's record has a name and b's does not, y1 is
	 * skipped, a sets 0 and b sets 1. An empty list leaves flag at 0.
	 */
	private void initCustLimit() {
		List<GroupUserBean>  list = MyApp.getCustGroupList();
		for(int i = 0;i<list.size();i++){
			String hxUserName = list.get(i).ringUserName;
			CustomerBean custom = null;
			if(hxUserName.startsWith("y")){
				continue;
			}else{
				custom= LockCustomerDao.getInstance(this).getCustomerByHX(hxUserName);
				if(custom.ringUserName==null){
					flag = 1;
					adapter.refreshData(flag);
					break;
				}else{
					flag = 0;
				}
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonUtils.LogPrint("onActivityResult");
		final String successMsg=getResources().getString(R.string.Modify_the_group_name_successful);
		final String failureMsg=getResources().getString(R.string.change_the_group_name_failed_please);
		CommonUtils.LogPrint("resultCode==="+resultCode);
		
		// Only RESULT_OK results are handled, while super is called for every result.
		if (resultCode == RESULT_OK) {
		    switch (requestCode) {
            case REQUEST_CODE_ADD_USER:// 添加群成员
                refreshMembers();
                break;
            case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
                // An empty returned name does nothing. Otherwise the SDK rename runs on a new
                // thread, and the success or failure toast is posted back with runOnUiThread.
                final String returnData = data.getStringExtra("data");
                if (!TextUtils.isEmpty(returnData)) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                EMGroupManager.getInstance().changeGroupName(groupId, returnData);
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), successMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (EaseMobException e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), failureMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
                break;
            case REQUEST_CODE_DELETE_MEMBERS: // 删除群成员
                             
                refreshMembers();
                
                break;
            default:
                break;
            }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 刷新群成员显示
	private void refreshMembers() {
	    // Re-applies the current flag, so the adapter redraws without recomputing initCustLimit.
	    adapter.refreshData(flag);
	}

	
	/**
	 * 解散组
	 * 
	 * @param view
	 */
	public void exitDeleteGroup(View view) {
		// Takes a View so it can serve as a click handler; it disbands without the guideId check
		// that exitBtn's listener makes.
		deleteGrop();
	}
	
	/**
	 * 清除聊天记录
	 */
	public void clearGroupHistory() {
		// The dialog is kept in a field so the confirm callback can dismiss it; the conversation
		// is cleared only on confirm.
		dialog = new CustomPopWindow(mContext, "清除聊天记录",
				"您确定清除所有聊天记录吗?", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					    EMChatManager.getInstance().clearConversation(groupId);
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	private void deleteGrop() {
		mContext.showUiWait();
		// The form sends an empty groupId and the chat group id as ringUserName.
		RequestBody formBody = new FormBody.Builder()
				.add("groupId", "")
				.add("ringUserName", groupId)
				.build();
		
		CommonUtils.LogPrint("解散服务组ringUserName："+groupId);
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/delchatgroup.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp()
		.newCall(request)
		.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("解散群组:"+response);
				// Non-success responses and empty handled bodies skip the UI update, but the wait
				// indicator below is still cancelled.
				if(response.isSuccessful()){
					final String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isEmpty(body)){
						runOnUiThread(new Runnable() {
							public void run() {
								// The "msg" boolean decides the outcome: true closes the screen
								// and clears the cached customer group list, and false shows a
								// failure toast.
								Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
								if(msg){
									mContext.finish();
									MyApp.getCustGroupList().clear();
								}else{
									mContext.showUiToast("解散群组失败");
								}
							}
						});
					}
				}
				mContext.cancelUiWait();
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				mContext.showFailureInfo(mContext,exception);
			}
		});

	}
	
	/**
	 * 退出服务组（删除自己）
	 */
	private void deleteMySelf() {
		mContext.showUiWait();
		// The current user's id is sent as both lockUserID and ids, together with the service
		// group's id.
		RequestBody formBody = new FormBody.Builder()
				.add("lockUserID", MyApp.getUserId_2())
				.add("ids", MyApp.getUserId_2())
				.add("groupId", serviceGroupBean.id)
				.build();
		CommonUtils.LogPrint("lockUserID"+MyApp.getUserId_2()+";ids"+MyApp.getUserId_2()+";groupId:"+serviceGroupBean.id);
		Request request = new Request.Builder()
				.url("https://203.0.113.10:8080/mob/api/delchatgroupuser.do")
				.post(formBody)
				.build();
		MyApp.getOkHttp()
		.newCall(request)
		.enqueue(new okhttp3.Callback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				CommonUtils.LogPrint("删除自己:"+response);
				if(response.isSuccessful()){
					final String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext,bodycontent);
					if(!NetUtils.isEmpty(body)){
						// The body is parsed with Gson into MsgErrorBean before switching threads.
						// The UI thread only reads msg.msg and msg.error.
						final MsgErrorBean msg = MyApp.getGson().fromJson(body, MsgErrorBean.class);
						runOnUiThread(new Runnable() {
							public void run() {
								// On success this screen and ChatActivity both close and the
								// cached customer group list is cleared; otherwise the server's
								// error text is shown.
								if(msg.msg){
									mContext.finish();
									MyApp.getCustGroupList().clear();
									AppManager.getAppManager().finishActivity(ChatActivity.class);
								}else{
									showUiToast(msg.error);
								}
							}
						});
					}
				}
				mContext.cancelUiWait();
			}

			@Override
			public void onFailure(Call call, IOException exception) {
				mContext.showFailureInfo(mContext,exception);
			}
		});
	}
	
	
	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The block-message and rename rows also route here, but only clear_all_history has a
		// case.
		switch (v.getId()) {
		case R.id.clear_all_history:
			clearGroupHistory();
			break;
		default:
			break;
		}

	}
	


	
	/**
	 * 更新群组信息
	 */
	protected void updateGroup() {
		// Any exception from the server fetch is caught with no action, so the screen keeps the
		// layout set in onCreate.
		new Thread(new Runnable() {
			public void run() {
				try {
					
					// 获取群的详细信息（包括群成员）
					EMGroup returnGroup = EMGroupManager.getInstance().getGroupFromServer(groupId);
					// 更新到本地数据
					EMGroupManager.getInstance().createOrUpdateLocalGroup(returnGroup);
					runOnUiThread(new Runnable() {
						public void run() {
							// 刷新ui
							refreshMembers();
							
							// Compares against the group field read in onCreate. Unlike onCreate,
							// this shows exitBtn to non-owners.
							if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
								exitBtn.setVisibility(View.GONE);
								deleteBtn.setVisibility(View.VISIBLE);
								CommonUtils.LogPrint("updateGroup --->"+flag);
							} else {
								exitBtn.setVisibility(View.VISIBLE);
								deleteBtn.setVisibility(View.GONE);
								
							}
							
							//刷新ui
							if(flag==0){
								exitBtn.setText("解散服务组");
							}
							
							EMLog.d(TAG, "group msg is blocked:" + group.getMsgBlocked());
							
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}


	@Override
	public void back(View view) {
		// Both back paths return RESULT_OK to the caller.
		setResult(RESULT_OK);
		finish();
	}
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		// Checked adds a row only if none exists, which avoids duplicates; unchecked deletes the
		// row.
		if (isTopChecked) {
			if (!MessageTopDao.getInstance(this).queryTopMessage(groupId)) {
				MessageTopDao.getInstance(this).insertNewTopMessage(groupId);
			}
		} else {
			MessageTopDao.getInstance(this).deleteNewTopMessage(groupId);
		}
		CommonUtils.LogPrint(""+isTopChecked);
	}
}
