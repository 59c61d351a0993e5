/*
 * Draws a column chart from paired label and value strings, writes the value total to the host
 * screen, and updates a detail line when a column is tapped. initView must run before initList,
 * since initList draws straight into the chart view. The first column starts red and is shown in
 * the detail line; tapping a column turns it red and every other column dark.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.ui.MineAchievementActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class CustChartFragment extends BaseFragment{
	private BaseActivity mContext;
	private ColumnChartView custColumn;
	private ColumnChartData data;
	private List<String> x,y;
	private SubcolumnValue subcolumnValue;
	/**
	 * Running total of the y values, shown on the host screen after drawing.
	 */
	private int count = 0;
	
	@Override
	public void initData() {
	}


	@Override
	public View initView() {
		mContext = (BaseActivity) getActivity();
		view = UIUtils.inflate(R.layout.fragment_column_chart);
		custColumn = (ColumnChartView) view.findViewById(R.id.column_chart_achievement);
		
		return view;
	}
	
	public void initList(List<String> x,List<String> y){
		this.x = x;
		this.y = y;
		// Null or empty lists leave the chart untouched, though the lists are still stored.
		if (x==null||x.size()<=0||y==null||y.size()<=0) {
			return;
		}
		CommonUtils.LogPrint("x==="+x+";y==="+y);
		drawColumn(x, y);
	}
	
	private void drawColumn(List<String> xNames,List<String> yNames){
		List<Column> columns = new ArrayList<Column>();
		List<AxisValue> xValues = new ArrayList<AxisValue>();
		
		count = 0;
		for (int i = 0; i < xNames.size(); i++) {
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			if (i==0) {
				// Each y string must parse as a float, and y needs at least as many entries as x.
				subcolumnValue = new SubcolumnValue(Float.parseFloat(yNames.get(i)), ChartUtils.COLOR_RED);
			}else {
				subcolumnValue = new SubcolumnValue(Float.parseFloat(yNames.get(i)), ChartUtils.DEFAULT_DARKEN_COLOR);
			}

			// Compound assignment to an int truncates after each step: values "1.5" and "1.5" give
			// (int)(0+1.5)=1, then (int)(1+1.5)=2.
			count += Double.parseDouble(yNames.get(i));
			
			values.add(subcolumnValue);
			Column column = new Column(values);
			column.setHasLabels(false);
			// Labels appear only on the tapped column.
			column.setHasLabelsOnlyForSelected(true);
			columns.add(column);
			
			AxisValue av = new AxisValue(i);
			av.setLabel(xNames.get(i));
			xValues.add(av);
		}
		//初始化数据
		data = new ColumnChartData(columns);
		
		//X轴
		Axis axisX = new Axis();
		
		//Y轴
		Axis axisY = new Axis().setHasLines(true);
		
		axisX.setValues(xValues);
		
		axisX.setMaxLabelChars(10);
		
		axisX.setTextSize(7);
		
		axisX.setHasTiltedLabels(true);
		
		axisY.setMaxLabelChars(5);
		
		axisY.setTextSize(10);
		
		//添加轴标签
		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		//控制缩放
		custColumn.setZoomEnabled(false);
		//添加数据
		custColumn.setColumnChartData(data);
		
		// Writes to static views of MineAchievementActivity, which must already exist.
		MineAchievementActivity.mCust_Total.setText("客户统计:  "+count+"位");
		
		if (xNames.size()>0&&yNames.size()>0) {
			// Shows the first column by default with its value truncated to int, e.g. "12.9" shows
			// as 12.
			MineAchievementActivity.mCust_Detail.setText(xNames.get(0) +"  " + (int)Double.parseDouble(yNames.get(0))+"位");
		}
		
		custColumn.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
			
			@Override
			public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
				MineAchievementActivity.mCust_Detail.setText(xNames.get(columnIndex) + "  " + (int) value.getValue()+"位");
				value.setColor(ChartUtils.COLOR_RED);
				
				// Resets the single subcolumn of every other column so only the tapped one stays
				// red.
				for (int i = 0; i < xNames.size(); i++) {
					if (columnIndex!=i) {
						 custColumn.getColumnChartData().getColumns().get(i).getValues().get(0).setColor(ChartUtils.DEFAULT_DARKEN_COLOR);
					}
				}
			}
			
			@Override
			public void onValueDeselected() {
			}
		});
	}

}
