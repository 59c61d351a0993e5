/*
 * Lets the user pick one locally stored customer to share content with: the string from the "data"
 * extra is kept, customers from LockCustomerDao fill a ListView, and tapping a row opens
 * ChatActivity for that customer with the content attached, then closes this picker.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CustomAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.chat.ChatActivity;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.List;

public class CustomListActivity extends BaseActivity {

	private ListView customListView;

	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_list);

		initHead();
		getData();
		initView();
	}

	private void initHead() {
		HeadHelper h = HeadHelper.with(this);
		h.setTitleBackgroundWhite(this);
		h.mHead_title.setVisibility(View.VISIBLE);
		h.mIv_head_right.setVisibility(View.VISIBLE);
		h.mHead_title.setText("选择分享客户");
	}

	/**
	 * Stays null when the launching intent has no "data" extra, and that null is passed on
	 * unchanged as "content".
	 */
	private void getData() {
		data = getIntent().getStringExtra("data");
	}

	private void initView() {
		customListView = (ListView) findViewById(R.id.custom_list);

		List<CustomerBean> list = LockCustomerDao.getInstance(CustomListActivity.this).queryCustomerList();

		final CustomAdapter adapter = new CustomAdapter(this, list);

		customListView.setAdapter(adapter);

		customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is looked up through the adapter, so position must index the same list
				// the adapter was built with.
				CustomerBean customerBean = (CustomerBean) adapter.getItem(position);
				Intent intent = new Intent(CustomListActivity.this, ChatActivity.class);
				intent.putExtra("userId", customerBean.ringUserName);
				intent.putExtra("chatType", 1);
				intent.putExtra("content", data);
				startActivity(intent);
				// Finishing takes the picker off the back stack, so leaving the chat goes back to
				// whatever opened this screen.
				finish();
			}
		});
	}
}
