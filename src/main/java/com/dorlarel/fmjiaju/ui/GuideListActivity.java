/*
 * Lists the guides of a branch so one, or "all", can be chosen, and passes the choice on. initData
 * reads the preselected store and guide and the name of the destination activity from the intent.
 * initView then builds GuideListAdapter over a list that StoreUtils.getGuideList fills
 * asynchronously. MyApp.getPostType() decides both which branch is loaded and how the choice
 * leaves this screen: with post type 1 the destination activity is started with the store and
 * guide, and with post type 2 the guide is returned as this activity's result. initData must run
 * before initView because the title, the select mark and the adapter read those intent values.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GuideListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//导购列表
public class GuideListActivity extends BaseActivity {

	private HeadHelper headHelper;
	private GuideListActivity mContext;
	private LinearLayout mLl_all_area;
	private ListView mLv;
	/**
	 * Name handed to CommonUtils.getclass to decide which activity the chosen guide is sent to.
	 */
	private String transmit_activity;
	private List<ColleagueUsersBean> list;
	private GuideListAdapter adapter;
	private ImageView mIv_select;
	private ColleagueStoresBean selectStore;//传递过来的已选择门店
	private ColleagueUsersBean selectGuide;//传递过来的已选择导购

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list);
		mContext = this;
		
		initData();
		initView();
	}
	
	private void initData() {
		selectStore=(ColleagueStoresBean) getIntent().getSerializableExtra("select_store");
		selectGuide=(ColleagueUsersBean) getIntent().getSerializableExtra("select_guide");
		transmit_activity=getIntent().getStringExtra("activity");
		// Starts empty so the adapter has a list before the guides arrive.
		list=new ArrayList<ColleagueUsersBean>();
	}

	private void initView() {
		initHead();
		mLl_all_area=(LinearLayout) findViewById(R.id.ll_all_area_guide_list);
		mIv_select=(ImageView) findViewById(R.id.iv_select_guide_list);
		// The check mark on the "all" row shows when no guide was preselected.
		if (selectGuide==null) {
			mIv_select.setVisibility(View.VISIBLE);
		}else {
			mIv_select.setVisibility(View.GONE);
		}
		
		mLv=(ListView) findViewById(R.id.lv_guide_list);
		
		adapter = new GuideListAdapter(mContext, list, selectGuide);
		mLv.setAdapter(adapter);
		
		mLl_all_area.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, CommonUtils.getclass(transmit_activity).getClass());
				Bundle bundle = new Bundle();
				// parseInt throws if the post type is not numeric. Any value other than 1 or 2
				// sends nothing but still finishes the screen.
				switch (Integer.parseInt(MyApp.getPostType())) {
				case 1:
					bundle.putSerializable("select_store", selectStore);
					// A null guide extra stands for "all guides" of the store.
					bundle.putSerializable("select_guide", null);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					break;
				case 2:
					bundle.putSerializable("select_guide", null);
					intent.putExtras(bundle);
					// For post type 2 the choice goes back to the caller instead of starting a new
					// activity.
					setResult(RESULT_OK,intent);
					break;
				}
				mContext.finish();
			}
		});
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(mContext, CommonUtils.getclass(transmit_activity).getClass());
				Bundle bundle = new Bundle();
				switch (Integer.parseInt(MyApp.getPostType())) {
				case 1:
					bundle.putSerializable("select_store", selectStore);
					// Reads the list field that getGuides replaced with the list returned by
					// StoreUtils.
					bundle.putSerializable("select_guide", list.get(position));
					intent.putExtras(bundle);
					mContext.startActivity(intent);
					break;
				case 2:
					bundle.putSerializable("select_guide", list.get(position));
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					break;
				}
				mContext.finish();
			}
		});
		
		// Post type 1 loads the guides of the store passed in, so select_store must be present;
		// post type 2 loads the user's own branch.
		switch (Integer.parseInt(MyApp.getPostType())) {
		case 1:
			//获取导购列表
			getGuides(selectStore.id);
			break;
		case 2:
			getGuides(MyApp.getBranchId());
			break;
		}
	}
	
	private void getGuides(String branchId) {
		// The adapter was built over the empty initial list. When the listener fires, refreshData
		// hands it this returned list, so the rows and list.get(position) in the click handler
		// refer to the same data.
		list = StoreUtils.getGuideList(mContext, branchId,
				new DataGetListener() {

					@Override
					public void onClick(View v, Map<String, Object> entity) {
						if (adapter != null) {
							adapter.refreshData(list, selectGuide);
						}
					}
				});
	}

	private void initHead(){
		headHelper=HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);//设置标题栏背景为白色
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		// Without a store the title falls back to a fixed label.
		if (selectStore==null) {
			headHelper.mHead_title.setText("导购");
		}else {
			headHelper.mHead_title.setText(selectStore.name);
		}
	}
}
