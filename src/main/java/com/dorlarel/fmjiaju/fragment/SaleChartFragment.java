/*
 * Draws a sales bar chart from paired label and amount strings, one single-bar column per label.
 * It writes the summed total and the first column's detail into static text views of
 * MineAchievementActivity, and updates that detail when a bar is tapped. initView must run before
 * initList, which draws only when both lists are non-empty.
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

/**
 * 项目：FMJiaju
 * 包名：com.dorlarel.fmjiaju.fragment
 * 描述：销售柱状图 fragment
 */
public class SaleChartFragment extends BaseFragment {
    private BaseActivity mContext;
    //绘制的view
    private ColumnChartView saleColumn;
    //数据
    private ColumnChartData data;
    private SubcolumnValue subcolumnValue;
    /**
     * Running sum of all amounts for the total text; reset at the start of each drawing.
     */
    private Float count = 0f;
    private List<String> x;
    private List<String> y;

    public void initList(List<String> x, List<String> y) {
        this.x = x;
        this.y = y;
        if (x != null && x.size() > 0 && y != null && y.size() > 0) {
            CommonUtils.LogPrint("x===" + x + ";y===" + y);
            // 图表区域
            drawColumn(x, y);

        }
    }


    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_column_chart);
        saleColumn = (ColumnChartView) view.findViewById(R.id.column_chart_achievement);
        return view;
    }

    /**
     * yNames must have at least as many entries as xNames, and each must parse as a float, or an
     * exception is thrown. Example: x [Jan, Feb] and y [100, 250.5] give a red Jan bar, a dark Feb
     * bar, total 350.5 and the detail text Jan  100.0元.
     */
    private void drawColumn(final List<String> xNames, final List<String> yNames) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> xValues = new ArrayList<>();
        count = 0f;
        for (int i = 0; i < xNames.size(); i++) {
            values = new ArrayList<>();
            // The first column starts red to match the detail text, which first shows column 0.
            if (i == 0) {
                subcolumnValue = new SubcolumnValue(Float.parseFloat(yNames.get(i)), ChartUtils.COLOR_RED);
            } else {
                subcolumnValue = new SubcolumnValue(Float.parseFloat(yNames.get(i)), ChartUtils.DEFAULT_DARKEN_COLOR);
            }
            count += Float.parseFloat(yNames.get(i));
            values.add(subcolumnValue);
            Column column = new Column(values);
            column.setHasLabels(false);
            // Labels appear only on the selected bar.
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);

            // Axis value i lines up with column i, so xNames.get(i) labels the i-th bar.
            AxisValue av = new AxisValue(i);
            av.setLabel(xNames.get(i));
            xValues.add(av);
        }
        //定义数据
        data = new ColumnChartData(columns);
        //定义坐标轴
        Axis axisX = new Axis();  //X轴
        Axis axisY = new Axis().setHasLines(true); //Y轴
        //设置坐标轴上显示标注
        axisX.setValues(xValues);
        axisX.setMaxLabelChars(10);
        axisX.setTextSize(7);
        axisX.setHasTiltedLabels(true);
        axisY.setMaxLabelChars(5); //最多保留字符
        axisY.setTextSize(10);
        //设置X轴和Y轴
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        //柱图接收数据的容器
        saleColumn.setZoomEnabled(false);
        saleColumn.setColumnChartData(data);

        // The float prints in Java's text form, e.g. 350.5, or 100.0 for a whole amount.
        MineAchievementActivity.mSale_Total.setText("销售统计:  " + count + "元");
        if (xNames.size() > 0 && yNames.size() > 0) {
            MineAchievementActivity.mSale_Detail.setText(xNames.get(0) + "  " + Float.parseFloat(yNames.get(0)) + "元");
        }
        saleColumn.setOnValueTouchListener(new ColumnChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

                // Each column holds exactly one subcolumn, so get(0) below reaches every other
                // bar; those are reset to the dark colour, leaving only the tapped bar red.
                MineAchievementActivity.mSale_Detail.setText(xNames.get(columnIndex) + "  " + value.getValue() + "元");
                value.setColor(ChartUtils.COLOR_RED);
                for (int i = 0; i < xNames.size(); i++) {
                    if (columnIndex != i) {
                        saleColumn.getColumnChartData().getColumns().get(i).getValues().get(0).setColor(ChartUtils.DEFAULT_DARKEN_COLOR);
                    }
                }

            }

            @Override
            public void onValueDeselected() {

            }
        });
    }

    @Override
    public void initData() {

    }


}
