/*
 * Contract for extra chat row kinds: the type count, a message's type, and the row built for it.
 */
package com.easemob.seceaseui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	public int getCustomChatRowTypeCount();
	public int getCustomChatRowType(EMMessage message);
	public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
