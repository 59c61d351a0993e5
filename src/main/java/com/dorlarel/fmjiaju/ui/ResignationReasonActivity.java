/*
 * Shows a list of reasons passed in by the caller as a string array under "bean", lets the user
 * answer them through SatisQuestionAdapter, and hands the answers back as the activity result.
 * initView turns each reason into a ResearchQuesBean row. The header's right button reads the
 * adapter's result map, wraps each entry in a QuesResultBean, returns that list under "bean" with
 * RESULT_OK, and finishes.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SatisQuestionAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.QuesResultBean;
import com.dorlarel.fmjiaju.bean.ResearchQuesBean;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class ResignationReasonActivity extends BaseActivity{
	
	private ListView mLv;
	private List<String> list_reason;
	private SatisQuestionAdapter adapter;
	private ResignationReasonActivity mContext;
    private HeadHelper headHelper;
	private List<ResearchQuesBean> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dimission_reason);
		mContext = this;
		String[] str_reason = getIntent().getStringArrayExtra("bean");
		// A missing extra yields an empty list, so the screen shows no rows instead of failing in
		// initView.
		if(str_reason != null){
			list_reason = Arrays.asList(str_reason);
		}else{
			list_reason = new ArrayList<String>();
		}
		initView();
	}

	private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("离职原因");
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("确定");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<QuesResultBean> list = new ArrayList<QuesResultBean>();
				// adapter is assigned at the end of initView, and the button can only be tapped
				// after initView returns, so it is set by then.
				Map<String, Object> map = adapter.getResult();
				Set<String> keys = map.keySet();
				if(keys != null){
					for(String questionId : keys){
						// Each value is cast to String, so the adapter's map must hold string
						// answers.
						String value = (String) map.get(questionId);
						QuesResultBean bean = new QuesResultBean();
						bean.questionId = questionId;
						bean.result = value;
						list.add(bean);
					}
				}
				Intent intent = new Intent(mContext,CreateApplyActivity.class);
				// ArrayList is Serializable, so the cast lets the whole list travel as one extra.
				intent.putExtra("bean",(Serializable) list);
				mContext.setResult(Activity.RESULT_OK,intent);
				mContext.finish();
				
			}
		});
		list = new ArrayList<ResearchQuesBean>();
		for (int i = 0; i < list_reason.size(); i++) {
			ResearchQuesBean bean = new ResearchQuesBean();
			// Id and surveyId are the row index as text, for example "0" for the first reason.
			bean.id = i+"";
			bean.surveyId = i+"";
			bean.title = list_reason.get(i);
			
			list.add(bean);
		}
		mLv = (ListView) findViewById(R.id.lv_dimission_reason);
		adapter = new SatisQuestionAdapter(list);
		mLv.setAdapter(adapter);
	}
}
