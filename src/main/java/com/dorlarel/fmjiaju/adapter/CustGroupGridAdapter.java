/*
 * Fills a grid of group members, with one cell per member from the app-wide customer group list
 * followed by an add cell and a remove cell. Tapping an avatar whose id starts with "y" opens the
 * colleague detail screen. Any other id opens the customer info screen, but only if the local
 * customer record has a userId. The add cell opens the picker with the group id and current member
 * ids and then closes this screen. The remove cell opens the delete screen for a result, and a
 * flag of 1 hides both action cells.
 */
package com.dorlarel.fmjiaju.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.seceaseui.domain.GroupUserBean;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatUserInfoActivity;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.chat.ColleagePickActivity;
import com.dorlarel.fmjiaju.chat.DeleteGroupUserActivity;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.util.LockImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CustGroupGridAdapter extends BaseAdapter {

	/**
	 * Static, so every instance reads whichever list the latest constructor or refreshData call
	 * loaded.
	 */
	private static List<GroupUserBean> list;

	private BaseActivity activity;
	private String groupId;
	private int flag;// 为1时隐藏添加和删除按钮

	public CustGroupGridAdapter(BaseActivity activity, String groupId, int flag) {

		this.activity = activity;
		this.groupId = groupId;
		this.flag = flag;
		list = MyApp.getCustGroupList();
	}

	@Override
	public int getCount() {
		// Two extra cells for add and remove. A group of 3 gives 5 cells, with positions 3 and 4
		// as the buttons, and a null list gives only the two buttons.
		return list==null?2:list.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return  list == null? null : (position-2<0||position>list.size())? null:list.get(position-2);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	public void refreshData(int flag){
		
		// Membership changes show only after this reload from MyApp.
		list = MyApp.getCustGroupList();
		this.flag = flag;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		// Each call inflates a fresh cell and ignores convertView, so images and listeners never
		// carry over from another position.
		View view = View.inflate(activity, R.layout.grid, null);

		ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		final LinearLayout button = (LinearLayout) view
				.findViewById(R.id.button_avatar);

			// Member cells map straight to the list index. With a null list getCount is 2, so this
			// branch is skipped.
			if (position < getCount() - 2) {
				final GroupUserBean bean = list.get(position);
				final String hxUserName = bean.ringUserName;

				name.setText(bean.name);

				Glide.with(activity)
						.load(LockImageUtils.getImageUrl(bean.head))
						.placeholder(R.drawable.error_head)
						.error(R.drawable.error_head)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(avatar);
				avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Ids starting with "y" are looked up in the colleague table, and all
						// others in the customer table.
						if (hxUserName.startsWith("y")) {// 同事
							Intent intent = new Intent(activity,
									ColleageDetailActivity.class);
							ColleagueUsersBean colleageBean = ColleagueUsersDao
									.getInstance(activity)
									.getColleagueByHxId(hxUserName);
							Bundle bundle = new Bundle();
							bundle.putSerializable("bean", colleageBean);
							intent.putExtras(bundle);

							activity.startActivity(intent);
						} else {
							CustomerBean customerBean = LockCustomerDao
									.getInstance(activity)
									.getCustomerByHX(hxUserName);
							// An empty userId means the local record is not a system customer, so
							// only a short toast appears (duration 0 is LENGTH_SHORT).
							if (TextUtils.isEmpty(customerBean.userId)) {// 不是系统内客户
								Toast.makeText(activity, "此客户不是您的客户", 0).show();
							} else {
								Intent intent = new Intent(activity,
										ChatUserInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("bean", customerBean);
								intent.putExtras(bundle);

								activity.startActivity(intent);
							}
						}
					}
				});

			}
			if (position == getCount() - 2) {
				if (flag == 1) {
					button.setVisibility(View.GONE);
				} else {
					button.setVisibility(View.VISIBLE);
					name.setText("");
					// Clearing to 0 first drops any drawable before the add icon is set.
					avatar.setImageResource(0);
					avatar.setImageResource(R.drawable.smiley_add_btn);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ArrayList<String> user = new ArrayList<String>();

							// Reads the app-wide list at tap time, not the adapter's copy, and
							// passes every member's ringUserName to the picker.
							List<GroupUserBean> list = MyApp.getCustGroupList();

							for (GroupUserBean bean : list) {
								user.add(bean.ringUserName);
							}
							activity.startActivity(new Intent(activity,
									ColleagePickActivity.class).putExtra(
									"groupId", groupId).putExtra("user", user));

							// This screen closes right after launching the picker.
							activity.finish();
						}
					});

				}

			} else if (position == getCount() - 1) {
				if (flag == 1) {
					button.setVisibility(View.GONE);
				} else {
					button.setVisibility(View.VISIBLE);
					name.setText("");
					avatar.setImageResource(0);
					avatar.setImageResource(R.drawable.smiley_minus_btn);
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(activity,
									DeleteGroupUserActivity.class);
							// The delete screen receives the id under "groupid" in lowercase,
							// while the picker receives "groupId". Request code 3 identifies its
							// result.
							intent.putExtra("groupid", groupId);
							intent.putExtra("type", "custGroup");
							activity.startActivityForResult(intent, 3);
						}
					});

				}
			}
		return view;
	}

}
