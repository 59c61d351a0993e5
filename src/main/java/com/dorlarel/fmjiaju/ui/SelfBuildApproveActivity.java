/*
 * Approval list screen with two header tabs ("processing" and "processed") and a search box. The
 * list is filled with six placeholder beans and is the same whichever tab is chosen. The selected
 * tab is kept in headType and the search term in query. Tapping a row opens SfbGoodsDetailActivity
 * with that bean and the current tab as "type".
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SelfBuildApprLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.SpecialListBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SelfBuildApproveActivity extends BaseActivity {
	private SelfBuildApproveActivity mContext;
	private HeadHelper headHelper;
	private ListViewCompat mLv;
	private SelfBuildApprLvAdapter adapter;
	private List<SpecialListBean> list_0,list_1;
	/**
	 * 0 for the first tab and 1 for the second. It is forwarded to the detail screen as "type".
	 */
	private int headType;
	private String query;//搜索词

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listviewcompat);
		mContext = this;
		initData();
		initView();
	}

	private void initData() {
		list_0 = new ArrayList<SpecialListBean>();
		list_1 = new ArrayList<SpecialListBean>();
		// One bean instance is added six times, so every row refers to the same object.
		SpecialListBean bean = new SpecialListBean();
		list_1.add(bean);
		list_1.add(bean);
		list_1.add(bean);
		list_1.add(bean);
		list_1.add(bean);
		list_1.add(bean);
		
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_third_middle_head.setVisibility(View.GONE);
		headHelper.mRb_first_middle_head.setText("处理中");
		headHelper.mRb_second_middle_head.setText("已处理");
		// The first tab is checked here and headType is set to 0 to match, so the first tap on a
		// row already sends a valid type.
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		headType = 0;
		headHelper.mHead_middle_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checked ids other than the two tab buttons leave headType unchanged.
				switch (checkedId) {
				case R.id.rb_first_middle_head:
					headType = 0;
					break;
				case R.id.rb_second_middle_head:
					headType = 1;
					break;
				default:
					break;
				}
			}
		});
		
		headHelper.mHead_search_area.setVisibility(View.VISIBLE);
		headHelper.mTv_search_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // query is updated only when the search button is pressed, not as the user types.
                query = headHelper.mHead_search_et.getText().toString().trim();
            }
        });

        headHelper.mHead_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当搜索内容为空时，删除图标隐藏，query清空
                if (s.length() > 0) {
                    headHelper.mHead_search_delete_icon.setVisibility(View.VISIBLE);
                } else {
                    headHelper.mHead_search_delete_icon.setVisibility(View.INVISIBLE);
                    // Clearing the box resets query to "" at once, without a button press.
                    query = "";
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		
		
		mLv = (ListViewCompat) findViewById(R.id.lv_lvcompat);
		adapter = new SelfBuildApprLvAdapter(mContext, list_1);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SfbGoodsDetailActivity.class);
				Bundle bundle = new Bundle();
				// Rows are offset by one from list_1. For example, position 1 maps to
				// list_1.get(0) and position 6 to list_1.get(5).
				bundle.putSerializable("bean", (Serializable) list_1.get(position-1));
				intent.putExtras(bundle);
				intent.putExtra("type", headType);
				mContext.startActivity(intent);
			}
		});
	}
}
