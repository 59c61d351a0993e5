/*
 * Shows the details of a colleague group chat that the Easemob group manager already knows: the
 * member grid, the group name, clearing the history and pinning the chat. onCreate looks the group
 * up by the "groupId" extra and closes at once if it is unknown. Otherwise it decides whether the
 * current user owns the group, builds the views and fills them through refreshGroup, which copies
 * the group's members into the list the grid adapter reads. Renames and member removals come back
 * through onActivityResult and run the same refresh. The pin checkbox only updates a field, and
 * onDestroy writes that choice to MessageTopDao.
 */
package com.dorlarel.fmjiaju.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.MessageTopDao;
import com.dorlarel.fmjiaju.dialog.CustomPopWindow;
import com.dorlarel.fmjiaju.ui.EditCustInfoActivity;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.LockImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事群聊详情（extra "groupId"）：群成员（加人、群主删人）、群聊名称（群主修改）、清空聊天记录、置顶。
 * 客户服务组见 GroupDetailActivity。
 */
public class ColleagueGroupDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both request codes come from GroupDetailActivity, so this screen and that one share the
	 * values that onActivityResult switches on.
	 */
	private static final int REQUEST_CODE_EDIT_GROUPNAME = GroupDetailActivity.REQUEST_CODE_EDIT_GROUPNAME;
	private static final int REQUEST_CODE_DELETE_MEMBERS = GroupDetailActivity.REQUEST_CODE_DELETE_MEMBERS;

	/**
	 * The activity itself, kept so the inner adapter and the anonymous listeners have a Context to
	 * start screens and inflate views with.
	 */
	private ColleagueGroupDetailActivity mContext;
	private String groupId;
	/**
	 * Read once in onCreate; refreshGroup takes the members and the name from this same object, so
	 * it shows what the local EMGroup holds at that moment.
	 */
	private EMGroup group;
	/**
	 * Decides two things: whether the rename row is visible, and whether the grid has a delete
	 * cell (getCount adds 2 instead of 1).
	 */
	private boolean isOwner;
	/**
	 * The adapter indexes into this list, and any position at or past its size is an action cell;
	 * refreshGroup rebuilds it in place so the adapter keeps the same list.
	 */
	private List<String> members = new ArrayList<String>();
	private MemberGridAdapter adapter;
	private ColleagueUsersDao colleagueUsersDao;

	private TextView mTv_title;
	private TextView mTv_groupName;
	private ExpandGridView mGv;
	private RelativeLayout mRl_changeName;
	private RelativeLayout mRl_clear;
	private CheckBox mCb_top;
	/**
	 * The pin state that onDestroy writes; it starts from MessageTopDao and then follows the
	 * checkbox.
	 */
	private boolean isTopChecked;
	/**
	 * Kept in a field so the confirm listener created inside onClick can dismiss the dialog.
	 */
	private CustomPopWindow dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		groupId = getIntent().getStringExtra("groupId");
		group = EMGroupManager.getInstance().getGroup(groupId);
		// An unknown group closes the screen before any layout is set; group stays null, so
		// onDestroy skips the pin write.
		if (group == null) {
			finish();
			return;
		}
		// The layout is shared with the service group screen, which is why initView hides the rows
		// this screen does not use.
		setContentView(R.layout.activity_group_detail);
		colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);
		// Must be set before initView, because the rename row's visibility and the adapter's cell
		// count both read it.
		isOwner = EMChatManager.getInstance().getCurrentUser().equals(group.getOwner());
		initView();
		// Runs after initView because it writes into the views and notifies the adapter created
		// there.
		refreshGroup();
	}

	private void initView() {
		mTv_title = (TextView) findViewById(R.id.tv_title_group_detail);
		mTv_groupName = (TextView) findViewById(R.id.chat_tv_group_name);
		mGv = (ExpandGridView) findViewById(R.id.gridview);
		mRl_changeName = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		mRl_clear = (RelativeLayout) findViewById(R.id.clear_all_history);
		mCb_top = (CheckBox) findViewById(R.id.group_top);
		findViewById(R.id.rl_switch_block_groupmsg).setVisibility(View.GONE);

		// 服务组的退出/解散按钮不用；只有群主能改群名
		findViewById(R.id.btn_exit_grp).setVisibility(View.GONE);
		findViewById(R.id.btn_exitdel_grp).setVisibility(View.GONE);
		mRl_changeName.setVisibility(isOwner ? View.VISIBLE : View.GONE);

		adapter = new MemberGridAdapter();
		mGv.setAdapter(adapter);

		// The checkbox starts from the stored pin state, and setChecked runs before the listener
		// is attached, so the start value is not reported back as a change.
		isTopChecked = MessageTopDao.getInstance(this).queryTopMessage(groupId);
		mCb_top.setChecked(isTopChecked);
		// The listener only records the choice; nothing reaches the database until onDestroy.
		mCb_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isTopChecked = isChecked;
			}
		});
		mRl_clear.setOnClickListener(this);
		mRl_changeName.setOnClickListener(this);
	}

	/**
	 * 刷新群名和成员
	 */
	private void refreshGroup() {
		// Clearing first means repeated refreshes never list a member twice.
		members.clear();
		members.addAll(group.getMembers());
		// With 3 members the title reads "聊天信息(3" followed by the people string and ")".
		mTv_title.setText("聊天信息(" + members.size() + getResources().getString(R.string.people) + ")");
		mTv_groupName.setText(group.getGroupName());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_all_history:
			// The history is cleared only when the dialog's confirm action runs; closing the
			// dialog any other way leaves the conversation untouched.
			dialog = new CustomPopWindow(mContext, "清除聊天记录", "您确定清除所有聊天记录吗?", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EMChatManager.getInstance().clearConversation(groupId);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.rl_change_group_name:
			// Position 10 and the current name go to the editor; the new name comes back under the
			// "data" extra with REQUEST_CODE_EDIT_GROUPNAME.
			Intent intent = new Intent(mContext, EditCustInfoActivity.class);
			intent.putExtra("position", 10);
			intent.putExtra("groupName", group.getGroupName());
			startActivityForResult(intent, REQUEST_CODE_EDIT_GROUPNAME);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored for both request codes, so data is read only when the
		// result is RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_EDIT_GROUPNAME: // 修改群名称
			final String groupName = data.getStringExtra("data");
			// An empty name sends nothing to the server and only refreshes.
			if (!TextUtils.isEmpty(groupName)) {
				// A blocking call to the chat service: it runs on a thread, and the result is shown on the UI thread.
				new Thread(new Runnable() {
					public void run() {
						String msg;
						try {
							// An EaseMobException picks the failure text; either way the toast and
							// a second refresh run back on the UI thread.
							EMGroupManager.getInstance().changeGroupName(groupId, groupName);
							msg = getResources().getString(R.string.Modify_the_group_name_successful);
						} catch (EaseMobException e) {
							msg = getResources().getString(R.string.change_the_group_name_failed_please);
						}
						final String toast = msg;
						runOnUiThread(new Runnable() {
							public void run() {
								centerToast(toast);
								refreshGroup();
							}
						});
					}
				}).start();
			}
			// This refresh runs at once, before the thread's call returns; the refresh inside the
			// thread shows the name after the server answers.
			refreshGroup();
			break;
		case REQUEST_CODE_DELETE_MEMBERS: // 删除群成员
			refreshGroup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When onCreate closed early, group is null and there is no pin state to save.
		if (groupId == null || group == null) {
			return;
		}
		if (isTopChecked) {
			// Inserts only when no row exists yet, so pinning an already pinned chat adds no
			// second row; unpinning deletes whatever row is there.
			if (!MessageTopDao.getInstance(this).queryTopMessage(groupId)) {
				MessageTopDao.getInstance(this).insertNewTopMessage(groupId);
			}
		} else {
			MessageTopDao.getInstance(this).deleteNewTopMessage(groupId);
		}
	}

	/**
	 * 群成员，后面是加人格子，群主还有删人格子
	 */
	class MemberGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Example: with 4 members an owner sees 6 cells (0 to 3 members, 4 add, 5 delete) and
			// any other member sees 5, with no delete cell.
			return members.size() + (isOwner ? 2 : 1);
		}

		@Override
		public Object getItem(int position) {
			// The action cells have no data item, so they return null.
			return position < members.size() ? members.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell is inflated for every position, so no listener or image from an earlier
			// position carries over.
			View view = View.inflate(mContext, R.layout.grid, null);
			ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			LinearLayout button = (LinearLayout) view.findViewById(R.id.button_avatar);
			if (position < members.size()) {
				final String hxId = members.get(position);
				final ColleagueUsersBean bean = colleagueUsersDao.getColleagueByHxId(hxId);
				String head = bean.head;
				// For the current user, the name and the head come from MyApp rather than from the
				// colleague table.
				if (hxId.equals(EMChatManager.getInstance().getCurrentUser())) {
					name.setText(MyApp.getUserName());
					head = MyApp.getHead();
				} else {
					// When the colleague has no name, the id itself is shown.
					name.setText(TextUtils.isEmpty(bean.name) ? hxId : bean.name);
				}
				// The head value is turned into a URL by LockImageUtils, and error_head is shown
				// while loading and when loading fails.
				Glide.with(mContext).load(LockImageUtils.getImageUrl(head)).placeholder(R.drawable.error_head)
						.error(R.drawable.error_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(avatar);
				avatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a colleague with an id opens the detail screen, which gets the
						// whole bean as a serializable extra.
						if (!TextUtils.isEmpty(bean.id)) {
							Intent intent = new Intent(mContext, ColleageDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", bean);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});
			} else if (position == members.size()) {
				// 加人：选同事后回到群聊界面
				name.setText("");
				avatar.setImageResource(R.drawable.smiley_add_btn);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker gets the group id and a copy of the current member ids under
						// "user"; this screen then finishes.
						startActivity(new Intent(mContext, ColleagePickActivity.class)
								.putExtra("groupId", groupId)
								.putExtra("user", new ArrayList<String>(members)));
						finish();
					}
				});
			} else {
				// 删人
				name.setText("");
				avatar.setImageResource(R.drawable.smiley_minus_btn);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This cell exists only for the owner. The delete screen takes "groupid"
						// with a lowercase d and the colleague group type, and its OK result
						// triggers a refresh.
						Intent intent = new Intent(mContext, DeleteGroupUserActivity.class);
						intent.putExtra("groupid", groupId);
						intent.putExtra("type", ConstParam.ColleagueGroup);
						startActivityForResult(intent, REQUEST_CODE_DELETE_MEMBERS);
					}
				});
			}
			return view;
		}
	}
}
