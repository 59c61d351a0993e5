/*
 * Reads a group id and a serialized list of CustomerBean from the starting intent, then inflates
 * the group detail layout and looks up its title, grid, name, clear, top and exit views. The shown
 * code sets no listeners, adapter or text on these views.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.seceaseui.widget.ExpandGridView;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CustGroupGridAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;

import java.util.List;

@Deprecated
public class MassGUserDetailActivity extends BaseActivity
{
	private EMGroup group;
	private ExpandGridView mGv;
	private Button deleteBtn;
	private MassGUserDetailActivity mContext;
	private String groupId;
	private TextView mTv_title;
	private TextView mTv_groupName;
	private RelativeLayout mRl_changeName;
	private Button mBtn_exitdel_grp;
	private RelativeLayout mRl_Clear;
	private RelativeLayout mRl_Top;
	private List<CustomerBean> custlist;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	private void initData()
	{
		mContext = this;
		groupId = getIntent().getStringExtra("groupId");
		// Unchecked cast of the "list" extra; it is null when the extra is absent.
		custlist = (List<CustomerBean>) getIntent().getSerializableExtra("list");
	}

	private void initView()
	{
		// Content is set here rather than in onCreate, so every findViewById below depends on this
		// call coming first.
		setContentView(R.layout.activity_group_detail);
		mTv_title = (TextView) findViewById(R.id.tv_title_group_detail);
		mGv = (ExpandGridView) findViewById(R.id.gridview);
		mRl_changeName = (RelativeLayout) findViewById(R.id.rl_change_group_name);
		mTv_groupName = (TextView) findViewById(R.id.chat_tv_group_name);
		mRl_Clear = (RelativeLayout) findViewById(R.id.clear_all_history);
		mRl_Top = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		mBtn_exitdel_grp = (Button) findViewById(R.id.btn_exitdel_grp);
	}

	String longClickUsername = null;
	private CustGroupGridAdapter adapter;
	private int flag = 0;

}
