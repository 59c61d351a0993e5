/*
 * Lets the user pick colleagues, then either creates a chat group or adds them to an existing one,
 * and opens ChatActivity on that group. onCreate runs initData, which reads the intent's "user",
 * "type" and "groupId" extras, builds the three pager pages and works out the group owner.
 * initView then wires the pager, the strip of picked colleagues and the confirm button. The
 * current selection is read from MyApp.selectList: fragment listeners and onActivityResult redraw
 * the strip from it, and submit reads it to fill two parallel id arrays. A worker thread then
 * branches on whether the group exists and whether the owner's ring user name starts with "y".
 * Colleague groups go through EMGroupManager and report back through mHandler, while customer
 * groups go through HTTP callbacks that chain getCustGroupInfo, customAdd and getCustGroupUser.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.easemob.seceaseui.domain.ServiceGroupBean;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ColleagePickHorizontalAdapter;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.ColleagueOrganDBUtils;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.HorizontalListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ColleagePickActivity extends BaseActivity {
    /**
     * Message codes for mHandler. The Easemob colleague paths send one of these with a toast text
     * in msg.obj.
     */
    private static final int FAIL_CollGroupCreate = 0;
    private static final int SUCCESS_CollGroupCreate = 1;
    private static final int FAIL_CollGroupAdd = 2;
    private static final int SUCCESS_CollGroupAdd = 3;
    /**
     * Reference to this activity, used from anonymous handlers, threads and OkHttp callbacks.
     */
    private ColleagePickActivity mContext;
    @ViewInject(R.id.tv_content_pick)
    private TextView mTv_content;
    @ViewInject(R.id.hlv_colleage_pick)
    private HorizontalListView mHlv;
    @ViewInject(R.id.vp_colleage_pick)
    private CacheViewPager mVp;
    private RadioGroup mRadioGroup;
    private RadioButton mRb_second;
    @ViewInject(R.id.ll_content_area_pick)
    private LinearLayout mLl_content;
    /**
     * Pager pages in fixed order: 0 is the colleague picker, 1 is an empty placeholder and 2 is
     * the organisation picker. The radio listener in initView switches pages by these indices.
     */
    private List<Fragment> list = new ArrayList<>();
    private ViewPagerAdapter adapter;
    public ColleagePickHorizontalAdapter horizontalAdapter;
    /**
     * Ring user names from the intent's "user" extra. For a new group, entry 0 decides the owner,
     * and every entry is left out of the pickable list.
     */
    private ArrayList<String> userIdList;
    /**
     * Starts empty and is handed to the strip adapter. submit replaces this reference with
     * MyApp.selectList, so colleagueCreate, which runs after submit, loops over the global
     * selection.
     */
    private List<String> selectList;
    //组件
    private EMGroupManager groupManager;
    private ColleagueUsersDao colleagueUsersDao;
    private LockCustomerDao lockCustomerDao;
    private ColleagePickFragment colleagePickFragment;
    private OrganStrucPickFragment organStrucPickFragment;

    private HeadHelper headHelper;
    private List<ColleagueUsersBean> colleaguelist;  //可选的同事集合
    /**
     * Filled in submit at the same index as arrayColleagueHxIds, so entry i of both arrays is the
     * same colleague.
     */
    private String[] arrayColleagueIds; //同事ids拼串
    private String[] arrayColleagueHxIds;//同事hxUserName拼串
    private ColleagueOrganDBUtils colleagueOrganDBUtils;
    /**
     * Comes from the intent; an empty value means a new group is made. It is overwritten with the
     * created Easemob group id, or with the customer group's ring user name in getCustGroupInfo.
     * Every success path opens the chat with it.
     */
    private String groupId;
    /**
     * Only consulted when a new group has a customer owner: "custGroup_create" builds a new server
     * group, "custGroup_add" adds to the customer's existing one, and any other value does
     * nothing.
     */
    private String type;
    /**
     * Owner of the group. A ringUserName starting with "y" is treated as a colleague owner here,
     * in submit, and in the add and create branches.
     */
    private CustomerBean custom;
    private boolean isNewGroup = false;
    private EMGroup group;
    /**
     * Ring user names already in the group, built only for an existing group. getColleagues drops
     * them from the pickable list.
     */
    private ArrayList<String> exitsUsers;
    private CustomerBean customerBean;

    /**
     * Created on the UI thread, so the toasts and navigation run there even though the colleague
     * paths post from a worker thread. Both success cases clear the global selection and, if
     * groupId is set, open the group chat and finish; the failure cases only toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL_CollGroupCreate:
                    Toast(String.valueOf(msg.obj));
                    break;
                case SUCCESS_CollGroupCreate:
                    Toast(String.valueOf(msg.obj));
                    // Cleared before leaving so the next picker session starts with no selection.
                    MyApp.clearColleagueSelectList();
                    // 跳去群组聊天页面
                    if (!TextUtils.isEmpty(groupId)) {
                        Bundle bundle = new Bundle();
                        // Same extras as every other path in this class that opens ChatActivity on
                        // a group.
                        bundle.putInt("chatType", 2);
                        bundle.putString("userId", groupId);
                        mContext.startActivity(new Intent(
                                mContext, ChatActivity.class)
                                .putExtras(bundle));
                        mContext.finish();
                    }
                    break;
                case FAIL_CollGroupAdd:
                    Toast(String.valueOf(msg.obj));
                    break;
                case SUCCESS_CollGroupAdd:
                    Toast(String.valueOf(msg.obj));
                    MyApp.clearColleagueSelectList();
                    if (!TextUtils.isEmpty(groupId)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatType", 2);
                        bundle.putString("userId", groupId);
                        mContext.startActivity(new Intent(
                                mContext, ChatActivity.class)
                                .putExtras(bundle));
                        mContext.finish();
                    }
                    break;
            }
        }
    };

    /**
     * Views are injected before initData and initView, because initView uses them. initData runs
     * before initView so the fragments are already in list when the pager adapter is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleage_pick);
        mContext = this;
        ViewUtils.inject(this);
        initData();
        initView();
    }

    private void initData() {
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
        lockCustomerDao = LockCustomerDao.getInstance(mContext);
        colleagueOrganDBUtils = new ColleagueOrganDBUtils(mContext);
        groupManager = EMGroupManager.getInstance();
        selectList = new ArrayList<>();
        // Read before initGroupList, which uses entry 0 when no groupId is given.
        userIdList = getIntent().getStringArrayListExtra("user");
        type = getIntent().getStringExtra("type");
        groupId = getIntent().getStringExtra("groupId");
        CommonUtils.LogPrint("groupId==" + groupId + ";type ==" + type);
        initFragmentList();
        // Runs after initFragmentList because getColleagues hands the pickable list and listeners
        // to the fragment instances created there.
        initGroupList();

    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("同事");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("确定");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group_colleage_pick);
        mRb_second = (RadioButton) findViewById(R.id.rb_second_pick);
        // The adapter starts on the empty local list; refreshHlv below feeds it MyApp.selectList.
        horizontalAdapter = new ColleagePickHorizontalAdapter(mContext, selectList);
        mHlv.setAdapter(horizontalAdapter);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(adapter);
        //隐藏客户
        mRb_second.setVisibility(View.GONE);
        mLl_content.setVisibility(View.GONE);
        refreshHlv();
        // Checked before the listener is attached, so this first check does not trigger a page
        // refresh.
        mRadioGroup.check(R.id.rb_first_pick);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each picker page is refreshed before it is shown, so it reflects picks made on
                // the other page.
                switch (checkedId) {
                    case R.id.rb_first_pick:
                        if (colleagePickFragment != null) {
                            colleagePickFragment.refreshView();
                        }
                        mVp.setCurrentItem(0);
                        break;
                    case R.id.rb_second_pick:
                        mVp.setCurrentItem(1);
                        break;
                    case R.id.rb_third_pick:
                        if (organStrucPickFragment != null) {
                            organStrucPickFragment.refreshView();
                        }
                        mVp.setCurrentItem(2);
                        break;
                }
            }
        });

    }

    /**
     * Clears list and reuses any existing fragment instances, so calling it again does not
     * duplicate pages or replace fragments that already hold data.
     */
    private void initFragmentList() {
        list.clear();
        if (colleagePickFragment == null) {
            colleagePickFragment = new ColleagePickFragment();
        }
        if (organStrucPickFragment == null) {
            organStrucPickFragment = new OrganStrucPickFragment();
        }
        list.add(colleagePickFragment);
        list.add(new Fragment());
        list.add(organStrucPickFragment);
        colleagePickFragment.setTransmitActivity(ColleagePickActivity.class.getName());
        organStrucPickFragment.setTransmitActivity(ColleagePickActivity.class.getName());
    }

    /**
     * Decides isNewGroup from groupId, then resolves the owner into custom. With an existing
     * group, the owner comes from the Easemob group. With a new one, it is userIdList entry 0; for
     * example, "yA" is looked up as a colleague, while any other value is looked up as a locked
     * customer.
     */
    private void initGroupList() {
        if (TextUtils.isEmpty(groupId)) { //新建群组
            isNewGroup = true;
        }
        if (!isNewGroup) { //已有群组，获取群主&已有群成员数组
            exitsUsers = new ArrayList<>();
            group = groupManager.getGroup(groupId);
            custom = new CustomerBean();
            custom.ringUserName = group.getOwner();
            // A colleague owner takes the existing members from the Easemob group. A customer
            // owner takes them from MyApp.getCustGroupList, which getCustGroupUser stores after a
            // customer group changes.
            if (custom.ringUserName.startsWith("y")) { //群主是同事
                ColleagueUsersBean bean = colleagueUsersDao.getColleagueByHxId(custom.ringUserName);
                custom.userId = bean.id;
                custom.name = bean.name;
                exitsUsers.addAll(group.getMembers());
            } else { //群主是客户
                // Replaces the placeholder built above with the stored customer record for that
                // ring user name.
                custom = lockCustomerDao.getCustomerByHX(custom.ringUserName);
                List<GroupUserBean> groupUserList = MyApp.getCustGroupList();
                for (int i = 0; i < groupUserList.size(); i++) {
                    exitsUsers.add(groupUserList.get(i).ringUserName);
                }
            }

        } else { //新建群组，获取群主
            custom = new CustomerBean();
            if (userIdList.get(0).startsWith("y")) { //群主是同事
                ColleagueUsersBean bean = colleagueUsersDao.getColleagueByHxId(userIdList.get(0));
                custom.ringUserName = bean.ringUserName;
                custom.userId = bean.id;
                custom.name = bean.name;
            } else {//群主是客户
                custom = lockCustomerDao.getCustomerByHX(userIdList.get(0));
            }
        }
        CommonUtils.LogPrint("群组owner：hxUserName====" + custom.ringUserName);
        // Must run after the owner and exitsUsers are known, since it filters on them.
        getColleagues();
    }

    /**
     * Pickable colleagues are all stored colleagues, minus anyone in userIdList and, for an
     * existing group, minus current members. For example, stored {y1,y2,y3}, userIdList {y1} and
     * members {y2} leave {y3}. Both fragments get the same list instance, and each fragment's
     * listener redraws the strip.
     */
    private void getColleagues() {
        List<ColleagueUsersBean> allColleague = colleagueUsersDao.getAllColleagueUsers();
        colleaguelist = new ArrayList<>();
        if (allColleague != null) {
            for (ColleagueUsersBean bean : allColleague) {
                if (!userIdList.contains(bean.ringUserName)) {
                    colleaguelist.add(bean);
                }
                if(!isNewGroup) {
                    for (String str : exitsUsers) {
                        if (str.equals(bean.ringUserName)) {
                            // If the colleague was never added because it is in userIdList, this
                            // remove finds nothing and leaves the list unchanged.
                            colleaguelist.remove(bean);
                        }
                    }
                }
            }
        }
        colleagePickFragment.setColleaguelist(colleaguelist);
        organStrucPickFragment.setColleaguelist(colleaguelist);
        colleagePickFragment.setListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                refreshHlv();
            }
        });
        organStrucPickFragment.setListener(new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                refreshHlv();
            }
        });
    }

    /**
     * An empty selection hides the strip. Otherwise the strip is shown and its adapter is reloaded
     * from MyApp.selectList.
     */
    private void refreshHlv() {
        if (MyApp.selectList != null && MyApp.selectList.size() == 0) {
            mHlv.setVisibility(View.GONE);
        } else {
            mHlv.setVisibility(View.VISIBLE);
            if (horizontalAdapter != null) {
                horizontalAdapter.refreshData(MyApp.selectList);
            }
        }
    }
    /**
     * Only request code 0 with RESULT_OK is handled: it redraws the strip and the colleague page
     * from the global selection. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (horizontalAdapter != null) {
                        horizontalAdapter.refreshData(MyApp.selectList);
                    }
                    if (colleagePickFragment != null) {
                        colleagePickFragment.refreshView();
                    }
                    break;
            }
        }
    }

    private void submit() {
        selectList = MyApp.selectList;
        // With nothing picked, this only toasts and returns; no thread or request is started.
        if (selectList.size() == 0) {
            mContext.showUiToast("请选择同事");
            return;
        } else {
            CommonUtils.LogPrint("选中的同事数量：" + selectList.size() + ";isNewGroup==" + isNewGroup);
            arrayColleagueIds = new String[selectList.size()];
            arrayColleagueHxIds = new String[selectList.size()];
            // Builds the parallel arrays. For example, a selection ["yA","yB"] gives hx ids
            // ["yA","yB"] and DAO ids [idA,idB]; Easemob calls use the hx ids and server calls use
            // the DAO ids.
            for (int i = 0; i < selectList.size(); i++) {
                arrayColleagueHxIds[i] = selectList.get(i);
                ColleagueUsersBean colleagueUserBean = colleagueUsersDao.getColleagueByHxId(selectList.get(i));
                arrayColleagueIds[i] = colleagueUserBean.id;
            }
            // For an existing group, a colleague owner adds through Easemob with hx ids, and a
            // customer owner adds through the server with DAO ids.
            if (!isNewGroup) { // 群成员增加
                // Runs off the UI thread because the Easemob group calls in colleageAdd and
                // colleagueCreate are synchronous.
                new Thread() {
                    @Override
                    public void run() {
                        if (custom.ringUserName.startsWith("y")) { //同事群添加同事
                            colleageAdd(arrayColleagueHxIds);
                        } else {
                            customAdd(arrayColleagueIds);
                        }
                    }
                }.start();

            } else { //群组创建
                new Thread() {
                    @Override
                    public void run() {
                        if (custom.ringUserName.startsWith("y")) { //同事群创建
                            colleagueCreate(arrayColleagueHxIds);
                        } else { //客户群创建
                            // A new customer group either creates a server group directly or first
                            // looks up the customer's existing one, depending on type.
                            if ("custGroup_create".equals(type)) {
                                customCreate(arrayColleagueIds);
                            } else if ("custGroup_add".equals(type)) {
                                getCustGroupInfo(arrayColleagueIds);
                            }
                        }
                    }
                }.start();

            }
        }
    }


    /**
     * Receives ring user names, since submit passes arrayColleagueHxIds. The group owner adds
     * members directly, while anyone else sends invitations. The outcome goes to mHandler, and the
     * finally block cancels the wait dialog on both paths.
     */
    private void colleageAdd(String[] arrayColleagueIds) {
        //增加环信群组同事id
        mContext.showUiWait();
        try {
            EMGroup group = groupManager.getGroup(groupId);
            // Compares the logged-in Easemob user with the group owner to choose between a direct
            // add and an invitation.
            if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                groupManager.addUsersToGroup(groupId, arrayColleagueIds);
            } else {
                groupManager.inviteUser(groupId, arrayColleagueIds, null);
                CommonUtils.LogPrint("同事群拉人成功了");
            }
            Message message = new Message();
            message.obj = "添加同事成功";
            message.what = SUCCESS_CollGroupAdd;
            mHandler.sendMessage(message);
        } catch (EaseMobException e) {
            Message message = new Message();
            message.what = FAIL_CollGroupAdd;
            message.obj = "添加同事失败";
            mHandler.sendMessage(message);
            // The finally block still runs after this return, so the wait dialog is cancelled on
            // failure too.
            return;
        } finally {
            mContext.cancelUiWait();
        }
    }

    /**
     * Members are the selected hx ids plus the owner in the last slot. The name is the current
     * user's name followed by each picked colleague's name, separated by "、". For example, user
     * "U" picking "A" and "B" gives "U、A、B" and members [yA,yB,owner].
     */
    private void colleagueCreate(String[] arrayColleagueIds) {
        //群组名称
        String[] collHxIds = new String[arrayColleagueIds.length + 1];
        String collGroupName = MyApp.getUserName();
        // Loops over selectList, which submit set to MyApp.selectList, so its length matches the
        // array used to size collHxIds.
        for (int i = 0; i < selectList.size(); i++) {
            ColleagueUsersBean colleagueUsersBean = colleagueUsersDao.getColleagueByHxId(selectList.get(i));
            collGroupName += "、" + colleagueUsersBean.name;
            collHxIds[i] = arrayColleagueIds[i];
        }
        // The extra slot reserved above holds the owner, so the owner is always a member.
        collHxIds[collHxIds.length - 1] = custom.ringUserName;
        EMGroup group;
        try {
            showUiWait();
            group = groupManager.createPrivateGroup(collGroupName, "", collHxIds);
            // Stored before the success message is sent, so the handler opens the chat of the
            // group just created.
            groupId = group.getGroupId();
            Message message = new Message();
            message.obj = "创建同事群聊组成功";
            message.what = SUCCESS_CollGroupCreate;
            mHandler.sendMessage(message);
        } catch (EaseMobException e) {
            Message message = new Message();
            message.what = FAIL_CollGroupCreate;
            message.obj = "创建同事群聊组失败";
            mHandler.sendMessage(message);
            return;
        } finally {
            cancelUiWait();
        }
    }

    /**
     * Posts the owner's userId, the current user's id, the joined colleague ids and a group name
     * built from the customer's openName. On a non-empty reply, the customer is marked isChatGroup
     * = 1 and saved, the selection is cleared, and the chat opens on the returned ring user name.
     */
    private void customCreate(String[] arrayColleagueIds) {
        CommonUtils.LogPrint("创建新组");
        showUiWait();
        // The ids travel as a single form field, in the format CommonUtils.getStr builds from the
        // array.
        final String ids = CommonUtils.getStr(arrayColleagueIds);
        RequestBody adduserBody = new FormBody.Builder()
                .add("userId", custom.userId)
                .add("lockUserID", MyApp.getUserId_2())
                .add("ids", ids)
                .add("groupName", custom.openName +"的服务组")
                .build();
        CommonUtils.LogPrint("userId==" + custom.userId + ";lockUserID:" + MyApp.getUserId_2() + ";ids==" + ids);
        final Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/addchatgroup.do").post(adduserBody).build();

        Call call = MyApp.getOkHttp().newCall(request);
        // OkHttp runs enqueued callbacks on its own worker thread, which is why the navigation
        // below is posted with runOnUiThread. onFailure only reports the exception.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                mContext.showFailureInfo(mContext, exception);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("客户群组创建接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    // The reply is passed through NetUtils.handleJson, and an empty result skips
                    // all updates and navigation.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final ServiceGroupBean bean = MyApp.getGson().fromJson(body, ServiceGroupBean.class);
                        custom.isChatGroup = 1;
                        lockCustomerDao.updateCustomer(custom.userId,custom);
                        MyApp.clearColleagueSelectList();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 跳去群组聊天页面
                                Bundle bundle = new Bundle();
                                bundle.putInt("chatType", 2);
                                bundle.putString("userId", bean.ringUserName);
                                mContext.startActivity(new Intent(mContext,
                                        ChatActivity.class).putExtras(bundle));
                                mContext.finish();
                            }
                        });

                    }
                }
                // Reached for every response, successful or not, so the wait dialog is cancelled
                // either way.
                cancelUiWait();
            }
        });

    }


    /**
     * Posts groupId, the current user's id and the joined ids. A JSON reply whose "msg" is true
     * counts as success. It is reached from submit for existing customer groups, and from
     * getCustGroupInfo, with the current user appended, for the "custGroup_add" type.
     */
    private void customAdd(String[] arrayColleagueIds) {
        showUiWait();
        // Uses CommonUtils.getCustGroupIds, not the getStr helper used by customCreate.
        final String ids = CommonUtils.getCustGroupIds(arrayColleagueIds);
        RequestBody adduserBody = new FormBody.Builder()
                .add("groupId", groupId)
                .add("lockUserID", MyApp.getUserId_2())
                .add("ids", ids)
                .build();
        CommonUtils.LogPrint("客户群加人：groupId" + groupId + "; lockUserID" + MyApp.getUserId_2() + ";  ids" + ids);
        final Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/addchatgroupuser.do").post(adduserBody).build();
        Call call = MyApp.getOkHttp().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                mContext.showFailureInfo(mContext, exception);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("客户群组加人接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final JSONObject jsonObject = JSONObject.parseObject(body);
                        final Boolean msg = jsonObject.getBoolean("msg");
                        // Boolean.TRUE.equals also treats a missing or null "msg" as failure.
                        if (Boolean.TRUE.equals(msg)) {
                            // isNewGroup is true here only on the getCustGroupInfo path. There the
                            // local Easemob copy of the group is refreshed from the server first,
                            // and any error is only printed.
                            if (isNewGroup) {
                                try {
                                    EMGroup group = groupManager.getGroupFromServer(groupId);
                                    groupManager.createOrUpdateLocalGroup(group);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mContext.showUiToast("群组创建成功");
                            }else {
                                mContext.showUiToast("群组加人成功");
                            }
                            // Loads the member list, which then opens the chat, so success ends on
                            // the chat page.
                            getCustGroupUser();
                        }
                    }
                }
                cancelUiWait();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the global selection so a later picker session does not start with these picks.
        MyApp.clearColleagueSelectList();
    }

    /**
     * Posts the customer's userId and branch id. It stores the returned ServiceGroupBean in MyApp,
     * switches groupId to its ring user name, and calls customAdd with the current user's id
     * appended. For example, ids [a,b] become [a,b,me].
     */
    private void getCustGroupInfo(final String[] arrayColleagueIds) {
        try {
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add("userId", custom.userId)
                    .add("storeId", MyApp.getBranchId())
                    .build();
            Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/gechatgroup.do").post(formBody).build();
            final Call call = MyApp.getOkHttp().newCall(request);
            call.enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException exception) {

                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonUtils.LogPrint("通过客户id查群组:" + response);
                    if (response.isSuccessful()) {
                        String bodycontent = response.body().string();
                        String body = NetUtils.handleJson(mContext, bodycontent);
                        if (!NetUtils.isEmpty(body)) {
                            ServiceGroupBean serviceGroupBean = MyApp.getGson().fromJson(body, ServiceGroupBean.class);
                            MyApp.setServiceGroupBean(serviceGroupBean);
                            groupId = serviceGroupBean.ringUserName;
                            String[] Ids = new String[arrayColleagueIds.length+1];
                            for(int i = 0; i < arrayColleagueIds.length;i++){
                                Ids[i] = arrayColleagueIds[i];
                            }
                            Ids[arrayColleagueIds.length] = MyApp.getUserId_2();
                            customAdd(Ids);
                        }
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // This finally block runs as soon as the call is enqueued, before any response
            // arrives.
            mContext.cancelUiWait();
        }
    }

    /**
     * Requests the members of the group identified by groupId (sent as "ringUserName"), stores the
     * group and its member list in MyApp, and then opens the group chat on the UI thread.
     */
    private void getCustGroupUser() {
        try {
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add("groupId", "")
                    .add("ringUserName", groupId)
                    .build();
            Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/chatgroupusers.do").post(formBody).build();
            final Call call = MyApp.getOkHttp().newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException exception) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    CommonUtils.LogPrint("获得群组列表:" + response);
                    if (response.isSuccessful()) {
                        String bodycontent = response.body().string();
                        String body = NetUtils.handleJson(mContext, bodycontent);
                        if (!NetUtils.isEmpty(body)) {
                            final ServiceGroupBean serviceGroupBean = MyApp.getGson().fromJson(body, ServiceGroupBean.class);
                            List<GroupUserBean> groupUserList = serviceGroupBean.groupUsers;
                            MyApp.setServiceGroupBean(serviceGroupBean);
                            // initGroupList reads this list the next time the screen opens on a
                            // group whose owner is a customer.
                            MyApp.setCustGroupList(groupUserList);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //增加成功后，跳到聊天页面
                                    // 跳去群组聊天页面
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("chatType", 2);
                                    bundle.putString("userId", groupId);
                                    mContext.startActivity(new Intent(mContext,
                                            ChatActivity.class).putExtras(bundle));
                                    MyApp.clearColleagueSelectList();
                                    mContext.finish();
                                }
                            });
                        }
                    }
                }
            });
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } finally {
            // As in getCustGroupInfo, this runs right after enqueueing, not after the response.
            mContext.cancelUiWait();
        }
    }
}
