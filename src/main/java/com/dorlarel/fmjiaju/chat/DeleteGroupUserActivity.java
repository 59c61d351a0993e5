/*
 * Lets the user tick group members and remove them, by one of two paths chosen from the "type"
 * extra. For "colleagueGroup", members come from the chat SDK's group and are removed one by one
 * through EMGroupManager on a worker thread. For "custGroup", the selected ids are posted to a
 * server endpoint; on success a second request reloads the customer group and stores it in MyApp.
 * Each path ends with setResult(RESULT_OK) and finish, and the wait indicator is shown before work
 * starts and cancelled in the callbacks.
 */
package com.dorlarel.fmjiaju.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.google.gson.JsonSyntaxException;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.DeleteCustGroupUserAdapter;
import com.dorlarel.fmjiaju.adapter.DeleteUserAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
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
 * 删除消息组user
 */

public class DeleteGroupUserActivity extends BaseActivity {
    private ListView deleteListView;
    /**
     * Only one of the two adapters is created in initView, matching type; the other stays null, so
     * every use is guarded by the same type check.
     */
    private DeleteUserAdapter adapter_CollGroup;
    private DeleteCustGroupUserAdapter adapter_CustGroup;
    /**
     * Holds only removable member ids, built in getData, and feeds the colleague adapter.
     */
    private List<String> memberList;
    private EMGroup group;
    private String groupid;
    private String type;
    /**
     * The activity itself, kept so the anonymous callbacks and the handler can call its UI
     * helpers.
     */
    private DeleteGroupUserActivity mContext;
    private ColleagueUsersDao colleagueUsersDao;
    private static final int FAIL = 0;
    private static final int SUCCESS = 1;
    /**
     * Built while the activity is being created, so handleMessage runs on the main thread even
     * when the message is sent from an OkHttp callback thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // FAIL only shows msg.obj, while SUCCESS also reports RESULT_OK to the caller and
            // closes the screen.
            switch (msg.what) {
                case FAIL:
                    Toast(String.valueOf(msg.obj));
                    break;
                case SUCCESS:
                    Toast(String.valueOf(msg.obj));
                    setResult(RESULT_OK);
                    mContext.finish();
                    break;
                default:
                    break;
            }
            // Runs for every message, whichever case matched.
            mContext.cancelUiWait();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_user);
        // mContext must be set before getData and the listeners run, since they call through it.
        mContext = this;
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        // getData has to come before initHead and initView, because both read type and initView
        // needs memberList.
        getData();
        initHead();
        initView();
    }

    /**
     * Reads the group id and type from the intent and keeps only members that may be removed: not
     * the owner, not the logged-in user, and with ids starting with "y". Example: members y1, y2,
     * y3, c4 with owner y1 and current user y2 leave just y3.
     */
    private void getData() {
        groupid = getIntent().getStringExtra("groupid");
        type = getIntent().getStringExtra("type");
        // Uses the SDK's local copy of the group; getMembers is called on it without a null check.
        group = EMGroupManager.getInstance().getGroup(groupid);
        List<String> membersTemp = group.getMembers();
        String owner = group.getOwner();
        memberList = new ArrayList<String>();
        for (String str : membersTemp) {
            if (!str.equals(owner) && str.startsWith("y") && !str.equals(EMChatManager.getInstance().getCurrentUser())) {
                memberList.add(str);
            }
        }
    }

    private void initView() {
        deleteListView = (ListView) findViewById(R.id.delete__user_lv);
        // Any other type value leaves the list without an adapter.
        if ("colleagueGroup".equals(type)) {
            adapter_CollGroup = new DeleteUserAdapter(this, memberList);
            deleteListView.setAdapter(adapter_CollGroup);
        } else if ("custGroup".equals(type)) {
            adapter_CustGroup = new DeleteCustGroupUserAdapter(mContext);
            deleteListView.setAdapter(adapter_CustGroup);
        }
        // A tap anywhere on the row toggles that row's checkbox through the ViewHolder the adapter
        // stored as the view tag, so the cast must match the adapter type.
        deleteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("colleagueGroup".equals(type)) {
                    DeleteUserAdapter.ViewHolder holder = (DeleteUserAdapter.ViewHolder) view.getTag();
                    holder.cbCheckUser.toggle();
                } else if ("custGroup".equals(type)) {
                    DeleteCustGroupUserAdapter.ViewHolder holder = (DeleteCustGroupUserAdapter.ViewHolder) view.getTag();
                    holder.cbCheckUser.toggle();
                }
            }
        });
    }

    private void initHead() {
        HeadHelper headHelper = HeadHelper.with(this);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setText("请选择删除人员");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("删除");
        // The right header button starts the delete that matches type; it does nothing for other
        // values.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("colleagueGroup".equals(type)) {
                    deleteColleague();
                } else if ("custGroup".equals(type)) {
                    deleteCustom();
                }
            }
        });
    }

    /**
     * Removes every checked member from the SDK group on a background thread, then returns
     * RESULT_OK and closes.
     */
    private void deleteColleague() {
        final String[] deleteHxIds = adapter_CollGroup.getDeleteHxIds();
        final int deleteIdLength = deleteHxIds.length;
        // With nothing selected the user is prompted and no network work starts.
        if (deleteIdLength == 0) {
            centerToast("请选择需要删除的人员");
            return;
        }
        mContext.showUiWait();
        // 从群里删人是联网的阻塞调用，放到子线程
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Removals run in order; an EaseMobException stops the loop, so members before
                    // the failing one are already removed and the screen stays open.
                    for (int i = 0; i < deleteIdLength; i++) {
                        System.out.println("确定删除的deleteHxIds==" + deleteHxIds[i]);
                        EMGroupManager.getInstance().removeUserFromGroup(group.getGroupId(), deleteHxIds[i]);
                    }
                    // finish and setResult are posted back to the UI thread because this code runs
                    // on the worker thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success or exception, so the wait indicator is always cleared.
                    mContext.cancelUiWait();
                }
            }
        }).start();

    }

    /**
     * Sends the selected ids from the customer adapter to the server's delete endpoint; when the
     * server reports success, getCustGroupUser refreshes the stored group and the handler closes
     * the screen.
     */
    private void deleteCustom() {
        String deleteIds = adapter_CustGroup.getDeleteIds();
        if (!TextUtils.isEmpty(deleteIds)) {
            ServiceGroupBean serviceGroupBean = MyApp.getServiceGroupBean();
            // If no service group is cached in MyApp, the request is sent with an empty groupId.
            String serverGroupId = "";
            if (serviceGroupBean != null) {
                serverGroupId = MyApp.getServiceGroupBean().id;
            }
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add("lockUserID", MyApp.getUserId_2())
                    .add("ids", deleteIds)
                    .add("groupId", serverGroupId)
                    .build();
            CommonUtils.LogPrint("客户群组减人参数：" + "lockUserID" + MyApp.getUserId_2() + ";groupId" + serverGroupId + ";deleteIds" + deleteIds);
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/delchatgroupuser.do")
                    .post(formBody)
                    .build();
            MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonUtils.LogPrint("客户群组减人:" + response);
                    // A non-2xx response skips parsing and only clears the wait indicator below.
                    if (response.isSuccessful()) {
                        String bodycontent = response.body().string();
                        String body = NetUtils.handleJson(mContext, bodycontent);
                        try {
                            if (!NetUtils.isEmpty(body)) {
                                // The server's JSON is expected to hold a boolean "msg" field that
                                // says whether the removal worked.
                                Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                                if (msg) {
                                    // Success does not finish the screen here; the reload request
                                    // triggers the SUCCESS message that does.
                                    getCustGroupUser();
                                } else {
                                    mContext.showUiToast("客户组删减人失败，请重新尝试");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            mContext.cancelUiWait();
                        }
                    }
                    // Reached on every response, so the indicator is also cleared when the status
                    // is not successful.
                    mContext.cancelUiWait();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    mContext.cancelUiWait();
                }
            });


        } else {
            centerToast("请选择需要删除的人员");
        }
    }

    /**
     * Reloads the customer group by its ring user name and replaces the cached ServiceGroupBean
     * and member list in MyApp, then sends SUCCESS to mHandler.
     */
    private void getCustGroupUser() {
        try {
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add("groupId", "")
                    .add("ringUserName", groupid)
                    .build();
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/chatgroupusers.do")
                    .post(formBody)
                    .build();
            MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    CommonUtils.LogPrint("客户组删人:" + response);

                    if (response.isSuccessful()) {
                        String bodycontent = response.body().string();
                        String body = NetUtils.handleJson(mContext, bodycontent);
                        if (!NetUtils.isEmpty(body)) {
                            try {
                                // Gson maps the whole body onto ServiceGroupBean; groupUsers gives
                                // the new member list.
                                ServiceGroupBean serviceGroupBean = MyApp.getGson().fromJson(body, ServiceGroupBean.class);
                                List<GroupUserBean> groupUserList = serviceGroupBean.groupUsers;
                                MyApp.setServiceGroupBean(serviceGroupBean);
                                MyApp.setCustGroupList(groupUserList);
                                // Going through mHandler moves the toast, setResult and finish
                                // onto the main thread from OkHttp's callback thread.
                                Message message = new Message();
                                message.what = SUCCESS;
                                message.obj = "删除成功";
                                mHandler.sendMessage(message);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            mContext.cancelUiWait();
        }
    }


}
