/*
 * Lets the user pick a three-level category filter and hands it back as JSON to the screen that
 * started it. The caller's JSON list of three FilterBean entries fills a ListView through
 * FilterAdapter; when no JSON is sent, three empty entries are used. Tapping a row opens
 * FilterListActivity for a result, and the returned name and id go through refreshData. A changed
 * upper level clears the levels beneath it. The "完成" button returns the list under the "bean"
 * extra with RESULT_OK, and "重置" empties every level.
 */
package com.dorlarel.fmjiaju.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FilterAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FilterBean;
import com.dorlarel.fmjiaju.bean.FilterListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.util.ArrayList;
import java.util.List;

public class CommodityFilterActivity extends BaseActivity {

    private CommodityFilterActivity mContext;
    private HeadHelper headHelper;
    /**
     * Holds three entries, at index 0 to 2 for the first, second and third level. Each entry is
     * the same object as bean1, bean2 or bean3, so writing to a bean through refreshData changes
     * the list too.
     */
    private List<FilterBean> list;
    private ListView mLv;
    private FilterAdapter adapter;
    private FilterBean bean1;
    private FilterBean bean2;
    private FilterBean bean3;
    private String json;
    private String parentId;
    /**
     * Parsed from the incoming extra. When that extra is non-empty, initData reads its first three
     * elements, so the parsed list needs at least three.
     */
    private List<FilterBean> defaultList;
    /**
     * One request code serves every row; onActivityResult tells the rows apart by the "position"
     * extra sent back.
     */
    private final int GET_SELECTRESULT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mContext = this;
        // Holds the filter this screen returned to the caller last time, or nothing on the first
        // visit.
        json = getIntent().getStringExtra("bean");
        CommonUtils.LogPrint("json===" + json);
        if (!TextUtils.isEmpty(json)) {
            defaultList = MyApp.getGson().fromJson(json, new TypeToken<List<FilterBean>>() {
            }.getType());
        }
        // initData must run before initView, because initView builds the adapter over list and
        // reads bean1 to bean3.
        initData();
        initView();
    }

    private void initData() {
        list = new ArrayList<>();
        bean1 = new FilterBean();
        bean2 = new FilterBean();
        bean3 = new FilterBean();
        if (!TextUtils.isEmpty(json)) {
            bean1 = defaultList.get(0);
            bean2 = defaultList.get(1);
            bean3 = defaultList.get(2);
        }
        list.clear();
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("筛选");
        headHelper.mTv_head_right_second.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("完成");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommodityShowActivty.class);
                // Serialises all three rows, in level order, for the caller's onActivityResult.
                intent.putExtra("bean", MyApp.getGson().toJson(list));
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
            }
        });

        headHelper.mTv_head_right_second.setText("重置");
        headHelper.mTv_head_right_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are cleared first, and refreshData then reapplies each row's title
                // with the empty name and id, so the rows keep their labels.
                bean1.des = "";
                bean1.id = "";
                bean2.des = "";
                bean2.id = "";
                bean3.des = "";
                bean3.id = "";
                refreshData(0, bean1.des, bean1.id);
                refreshData(1, bean2.des, bean2.id);
                refreshData(2, bean3.des, bean3.id);
            }
        });
        mLv = (ListView) findViewById(R.id.lv_listview_activity);
        adapter = new FilterAdapter(mContext, list);
        mLv.setAdapter(adapter);
        // Sets each row's title and position on its bean, since the empty beans from initData
        // carry none yet.
        refreshData(0, bean1.des, bean1.id);
        refreshData(1, bean2.des, bean2.id);
        refreshData(2, bean3.des, bean3.id);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, FilterListActivity.class);
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                FilterListBean selectBean = new FilterListBean();
                // The row's current id goes to the next screen inside a FilterListBean.
                selectBean.id = list.get(position).id;
                bundle.putSerializable("bean", selectBean);
                intent.putExtras(bundle);
                switch (position) {
                    case 0://点击一级类别
                        mContext.startActivityForResult(intent, GET_SELECTRESULT);
                        break;
                    case 1://点击二级类别
                        // Checks the text shown in the first-level row, not its id, so an empty or
                        // blank label blocks the second level with a toast. When the label is
                        // present, the first-level id is sent as the "id" extra.
                        View view0 = adapter.map.get(0);
                        FilterAdapter.ViewHolder vh0 = (FilterAdapter.ViewHolder) view0.getTag();
                        String cate0 = vh0.des.getText().toString().trim();
                        CommonUtils.LogPrint("一级类别内容：" + cate0);
                        if (!TextUtils.isEmpty(cate0)) {
                            intent.putExtra("id", list.get(0).id);
                            mContext.startActivityForResult(intent, GET_SELECTRESULT);
                        } else {
                            mContext.showUiToast("请先选择一级类别");
                        }
                        break;
                    case 2://点击三级类别
                        // Same gate one level down: the third level needs a non-blank second-level
                        // label and sends the second-level id.
                        View view1 = adapter.map.get(1);
                        FilterAdapter.ViewHolder vh1 = (FilterAdapter.ViewHolder) view1.getTag();
                        String cate1 = vh1.des.getText().toString().trim();
                        CommonUtils.LogPrint("二级类别内容：" + cate1);
                        if (!TextUtils.isEmpty(cate1)) {
                            intent.putExtra("id", list.get(1).id);
                            mContext.startActivityForResult(intent, GET_SELECTRESULT);
                        } else {
                            mContext.showUiToast("请先选择二级类别");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GET_SELECTRESULT:
                    FilterListBean bean = (FilterListBean) intent.getSerializableExtra("bean");
                    // This is -1 when the returned intent carries no position.
                    int position = intent.getIntExtra("position", -1);
                    CommonUtils.LogPrint("从下级界面获取的数据：" + bean.name + ";bean.id==" + bean.id + ";position==" + position);
                    // Only levels 0 and 1 have levels below them. Example: level 0 held id "a" and
                    // the pick returns "b", so changed is true and rows 1 and 2 are cleared;
                    // picking "a" again keeps them.
                    boolean changed = position >= 0 && position < 2 && !TextUtils.equals(list.get(position).id, bean.id);
                    // The comparison is made before this call because refreshData overwrites the
                    // row's id.
                    refreshData(position, bean.name, bean.id);
                    if (changed) {
                        for (int i = position + 1; i < 3; i++) {
                            refreshData(i, "", "");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Maps a level index from 0 to 2 to its title and bean, writes the new name and id into that
     * bean through toFilterBean, and has the adapter redraw the whole list.
     */
    private void refreshData(int position, String des, String id) {
        String title = "";
        FilterBean bean = null;
        switch (position) {
            case 0:
                title = "一级类别";
                bean = bean1;
                break;
            case 1:
                title = "二级类别";
                bean = bean2;
                break;
            case 2:
                title = "三级类别";
                bean = bean3;
                break;
            default:
                break;
        }
        bean.toFilterBean(title, des, position, id);
        list.set(position, bean);
        adapter.refreshData(list);
    }
}
