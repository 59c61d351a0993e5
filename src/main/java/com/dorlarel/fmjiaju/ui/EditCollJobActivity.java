/*
 * Lets the user pick one job title from a fixed list on a single-column wheel popup and hands the
 * chosen text back to the caller. initData reads the incoming "job" extra before initView runs, so
 * the text view starts with the current value. Tapping the text opens the wheel, and each wheel
 * change rewrites the text. The header's right button returns whatever the text shows, trimmed, as
 * the "job" extra with RESULT_OK.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.chat.ColleageDetailActivity;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@Deprecated
public class EditCollJobActivity extends BaseActivity {

	private EditCollJobActivity mContext;
	private LinearLayout mLl_area;
	private HeadHelper headHelper;
	protected WheelSelectPopupWindow jobPopupWindow;
	private LinearLayout mLl_job_area;
	/**
	 * The array order is the index order the wheel reports back, so reordering it changes which
	 * title an index maps to.
	 */
	private String job,str_job[]={"店长","导购","设计师","安装","测量","维修"};
	private TextView mTv_job;
	private List<String> list_job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_coll_job);
		mContext = this;
		// Must run before initView, which puts job into the text view.
		initData();
		initView();
	}



	private void initView() {
		initHead();
		mLl_job_area = (LinearLayout) findViewById(R.id.ll_job_area_edit_coll_job);
		mTv_job = (TextView) findViewById(R.id.tv_job_edit_coll_job);
		mTv_job.setText(job);

		mTv_job.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings({"unchecked", "rawtypes"})
			@Override
			public void onClick(View v) {
				// The popup takes a list of columns. Only one column is added here, so only the
				// "first" index is ever read.
				List<List<String>> list = new ArrayList<>();
				list.clear();
				list.add(list_job);
				jobPopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
					@Override
					public void WindowonChanged(int id, int oldValue, int newValue, Map<String , Integer> map) {
						// The "first" value is the wheel row index; for example, index 2 shows the
						// third title in str_job.
						mTv_job.setText(list_job.get(map.get("first")));
					}
				});
				jobPopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_edit_coll_job));
			}
		});
	}




	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("岗位修改");
		headHelper.mTv_head_right.setVisibility(View.VISIBLE);
		headHelper.mTv_head_right.setText("确定");
		headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ColleageDetailActivity.class);
				// If the wheel was never moved, this returns the unchanged incoming value.
				intent.putExtra("job",mTv_job.getText().toString().trim());
				mContext.setResult(RESULT_OK, intent);
				mContext.finish();
			}
		});
	}




	private void initData() {

		// Arrays.asList gives a fixed-size list backed by str_job, which is enough because the
		// list is only read.
		list_job = Arrays.asList(str_job);

		job = getIntent().getStringExtra("job");

	}


}
