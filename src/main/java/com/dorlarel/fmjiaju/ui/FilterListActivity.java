/*
 * Category picker for product filtering, one level at a time. position selects the title and the
 * request: first-level categories come from FIND_CATEGORY_FIRST, lower levels from
 * FIND_OMSPRODUCT_CATEGORY_BYPARENT with parentId. The OkHttp callback parses the JSON array off
 * the main thread and refills list on the UI thread, where the adapter is refreshed with
 * selectBean. Tapping a row returns that bean and the same position with RESULT_OK.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FilterListAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FilterListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.HttpUrlUtil;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 商品筛选的类别选择：extra "position" 0/1/2 为一、二、三级类别，"bean" 是当前选中的类别，
 * "id" 是上一级类别的id（二、三级）。点选一项后带着 "bean" 和 "position" 返回。
 */
public class FilterListActivity extends BaseActivity {

    private FilterListActivity mContext;
    private HeadHelper headHelper;
    private ListView mLv;
    private FilterListAdapter adapter;
    private List<FilterListBean> list;
    private FilterListBean selectBean;
    private int position;
    private String parentId;
    /**
     * Indexed by position, so position must be 0, 1 or 2.
     */
    private String[] titles = {"一级类别", "二级类别", "三级类别"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
        mContext = this;
        // initData must run before initView, which reads position, list and selectBean.
        initData();
        initView();
        getCategoryList();
    }

    private void initData() {
        position = getIntent().getIntExtra("position", 0);
        selectBean = (FilterListBean) getIntent().getSerializableExtra("bean");
        parentId = getIntent().getStringExtra("id");
        // The adapter shares this list instance, which is later cleared and refilled, so it must
        // not be replaced.
        list = new ArrayList<>();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText(titles[position]);
        mLv = (ListView) findViewById(R.id.lv_listview_activity);
        adapter = new FilterListAdapter(mContext, list, selectBean);
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent();
                // Position is echoed back so the caller knows which of the three levels the choice
                // belongs to.
                intent.putExtra("position", position);
                // The adapter shows the same list, so index i is the tapped row.
                intent.putExtra("bean", list.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 获取类别列表：一级类别，或 parentId 的下级类别
     */
    private void getCategoryList() {
        mContext.showUiWait();
        String url;
        FormBody.Builder builder = new FormBody.Builder();
        // Position 0 sends an empty form; positions 1 and 2 send parentId, the id of the
        // upper-level category.
        if (position == 0) {
            url = HttpUrlUtil.FIND_CATEGORY_FIRST;
        } else {
            url = HttpUrlUtil.FIND_OMSPRODUCT_CATEGORY_BYPARENT;
            builder.add("parentId", parentId);
        }
        CommonUtils.LogPrint("类别列表 position==" + position + ";parentId==" + parentId);
        RequestBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("类别列表:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    // handleJson turns the raw reply into the payload to parse; an empty array
                    // leaves the current list as it was.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Parsed on the network thread. Only the list changes and the adapter
                        // refresh go to the UI thread, because the adapter reads list.
                        final JsonArray jsonArray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                list.clear();
                                for (JsonElement element : jsonArray) {
                                    list.add(MyApp.getGson().fromJson(element, FilterListBean.class));
                                }
                                adapter.refreshData(list, selectBean);
                            }
                        });
                    }
                }
                // Reached for every response, successful or not, so the wait indicator is always
                // dismissed after a reply.
                mContext.cancelUiWait();
            }
        });
    }
}
