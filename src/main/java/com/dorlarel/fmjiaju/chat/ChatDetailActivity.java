/*
 * Shows single-chat details for the peer named by the "userid" extra: the name, the head image, a
 * pin switch, an add button and a clear-history action. getData must run before initView, because
 * initView reads the custom bean and isTopChecked that getData fills. The pin switch only changes
 * isTopChecked, and onDestroy writes that value to MessageTopDao. For an id starting with "c" the
 * add button is hidden. For an id starting with "y" it opens ColleagePickActivity with that id in
 * the "user" list.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;

/**
 * 单聊-聊天详情
 */
public class ChatDetailActivity extends BaseActivity {
    private ImageView userHead;   //用户头像
    private TextView username;    //用户名
    /**
     * Starts from MessageTopDao, follows the checkbox, and is saved in onDestroy.
     */
    private boolean isTopChecked;      //置顶否
    private ChatDetailActivity mActivity;
    private CheckBox cbChatTop;
    private ChatDetailActivity mContext;
    private RelativeLayout mRl_clear;
    private CustomPopWindow dialog;
    /**
     * Filled from the customer table, or from the colleague table when the customer has no userId.
     * The view setup, the click handlers and onDestroy all read it.
     */
    private CustomerBean custom;
    private ImageView mIv_addpic;
    private RelativeLayout mRl_iconarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // 界面布局
        setContentView(R.layout.activity_chatdetail);
        mContext = this;
        getData();
        initView();
    }
    /**
     * For example, an id "y7" with no customer record takes its id, name, ringUserName and head
     * from the colleague row. If no colleague exists either, the fields stay as the customer
     * lookup returned them. isTopChecked stays false when ringUserName is empty.
     */
    private void getData() {
        String userid = getIntent().getStringExtra("userid");
        //先判断是同事还是客户，聊天界面可以统一
        custom = LockCustomerDao.getInstance(this).getCustomerByHX(userid);
        CommonUtils.LogPrint("custom===="+custom);
        if(TextUtils.isEmpty(custom.userId)){  //客户表为空时，查找同事表
            ColleagueUsersBean colleageBean = ColleagueUsersDao.getInstance(this).getColleagueByHxId(userid);
            if(colleageBean!=null){
                custom.userId = colleageBean.id;
                custom.name = colleageBean.name;
                custom.ringUserName = colleageBean.ringUserName;
                custom.openHead = colleageBean.head;
            }
        }
        if(!TextUtils.isEmpty(custom.ringUserName)){
            isTopChecked = MessageTopDao.getInstance(this).queryTopMessage(custom.ringUserName);
        }

    }

    private void initView() {
        HeadHelper headHelper = HeadHelper.with(this);
        headHelper.setTitleBackgroundWhite(this);
        headHelper.mHead_title.setText("聊天详情");
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);

        /*置顶开关*/
        cbChatTop = (CheckBox) findViewById(R.id.chat_top_cb);
        /*选中消息置顶*/
        cbChatTop.setChecked(isTopChecked);
        /*姓名*/
        username = (TextView) findViewById(R.id.username);
        mRl_clear = (RelativeLayout) findViewById(R.id.clear_all_history);
        // A non-empty openName is shown in place of name.
        if(TextUtils.isEmpty(custom.openName)){
            username.setText(custom.name);
        }else {
            username.setText(custom.openName);
        }

        /*设置头像*/
        mRl_iconarea = (RelativeLayout) findViewById(R.id.rl_iconarea);
        userHead = (ImageView) findViewById(R.id.usericon);
        mIv_addpic = (ImageView) findViewById(R.id.chatdetial_pic_contact);
        BitmapHelp.setRectCacheHeadImage(mContext,custom.openHead,userHead);

        //  客户时隐藏添加按钮
        if(custom.ringUserName != null && custom.ringUserName.startsWith("c")){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRl_iconarea.setLayoutParams(lp);
            mIv_addpic.setVisibility(View.GONE);
        }else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mRl_iconarea.setLayoutParams(lp);
            mIv_addpic.setVisibility(View.VISIBLE);
        }
        /*点击选择同事*/
        mIv_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only ids starting with "y" act here. Any other id does nothing.
                if(custom.ringUserName != null){
                    ArrayList<String> user = new ArrayList<>();
                    if(custom.ringUserName.startsWith("y")){  //同事类型
                        Intent intent = new Intent(ChatDetailActivity.this, ColleagePickActivity.class);
                        user.add(custom.ringUserName);
                        intent.putStringArrayListExtra("user",user);
                        startActivity(intent);
                    }
                }
            }
        });

        /*消息是否置顶*/
        cbChatTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept in memory only and saved when the screen is destroyed.
                isTopChecked = isChecked;
            }

        });
        /*清除聊天记录*/
        mRl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new CustomPopWindow(mActivity, "清除聊天记录", "您确定清除所有聊天记录吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms in the dialog, and clears the stored
                        // messages for this peer.
                        EMChatManager.getInstance().clearConversation(custom.ringUserName);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Inserts only when the id is not already pinned, so each id gets one row. Unchecking
        // deletes the row.
        if(isTopChecked){  //消息置顶
            if(MessageTopDao.getInstance(this).queryTopMessage(custom.ringUserName)==false){
                MessageTopDao.getInstance(this).insertNewTopMessage(custom.ringUserName);
            }
        }else {//取消置顶
            MessageTopDao.getInstance(this).deleteNewTopMessage(custom.ringUserName);
        }
        System.out.println(isTopChecked);
    }

}
