/*
 * Shows the messages of the chat SDK conversation with id "custMassGroup" in a list scrolled to
 * the last row. A header button labelled "创建" opens CustMassGroupPickActivity. initData reloads
 * the messages from the local database each time the screen is created and copies them into
 * list_1, the list the adapter shows. onPause stops any voice message that is still playing.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.seceaseui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.MassHelperAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

public class MassHelperActivity extends BaseActivity
{
	private HeadHelper headHelper;
	private MassHelperActivity mContext;
	private ListView mLv;
	private MassHelperAdapter adapter;
	/**
	 * list_0 receives messages from the SDK; list_1 is a separate copy handed to the adapter.
	 */
	private List<EMMessage> list_0;
	private List<EMMessage> list_1;
	private EMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mass_helper);
		mContext = this;
		initData();
		initView();
	}

	private void initData()
	{
		list_0 = new ArrayList<EMMessage>();
		list_1 = new ArrayList<EMMessage>();
		//获取当前后台用户的群发会话
		conversation = EMChatManager.getInstance().getConversation("custMassGroup");
		conversation.clear();
		// 每次进入获取最新的会话内容 不要缓存
		list_0 = conversation.getAllMessages();
		CommonUtils.LogPrint("massSend -- list_0.size()==" + list_0.size());
		int msgCount = list_0 != null ? list_0.size() : 0;
		// Loads from the database only while fewer messages are in memory than the conversation
		// holds and fewer than ConstParam.address_limit. For example, a limit of 20 with 5 in
		// memory asks for 15 more.
		if (msgCount < conversation.getAllMsgCount() && msgCount < ConstParam.address_limit)
		{
			String msgId = null;
			if (list_0 != null && list_0.size() > 0)
			{
				// Loading starts before the first held message; a null id is passed when none are
				// held.
				msgId = list_0.get(0).getMsgId();
			}
			// list_0 now holds only the batch returned by this call.
			list_0 = conversation.loadMoreMsgFromDB(msgId, ConstParam.address_limit - msgCount);

		}
		list_1.addAll(list_0);
	}

	private void initView()
	{
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("群发助手");
		headHelper.mTv_head_right.setText("创建");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mContext.openActivity(CustMassGroupPickActivity.class);
			}
		});
		mLv = (ListView) findViewById(R.id.lv_mass_helper);
		adapter = new MassHelperAdapter(mContext, list_1);
		mLv.setAdapter(adapter);
		// Scrolls to the last message.
		mLv.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Stops playback on leaving so that audio does not continue behind another screen.
		if (EaseChatRowVoicePlayClickListener.currentPlayListener != null && EaseChatRowVoicePlayClickListener.isPlaying)
		{
			EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}

	}
}
