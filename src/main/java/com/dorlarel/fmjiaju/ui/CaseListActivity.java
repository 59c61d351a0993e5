/*
 * Lists the cases of one category, passed as a ProjectTypeBean in the "bean" extra, in one of two
 * layouts chosen by the "type" extra. Type 0 shows a title bar whose popup lists the subcategories
 * above one case list. Type 1 shows the subcategories as a side menu next to a second case list.
 * Picking a subcategory in either place sets typeid2 and calls getProList, which posts the
 * request, parses the returned array into proList on the UI thread and refreshes the one shared
 * adapter. Tapping a case opens CaseInfoActivity with the bean at that position in proList.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.CaseMenuListViewAdapter;
import com.dorlarel.fmjiaju.adapter.CasexListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ProjectListBean;
import com.dorlarel.fmjiaju.bean.ProjectTypeBean;
import com.dorlarel.fmjiaju.dialog.CaseTitleListPopupWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class CaseListActivity extends BaseActivity {

    private CaseListActivity mContext;
    private HeadHelper headHelper;
    private LinearLayout mLl_first_area, mLl_second_area;
    private LinearLayout mLl_title_first;
    private ImageView mIv_arrow;
    private TextView mTv_type;
    private ListView mLv_menu_second;
    private ListView mXlv_content_first,mXlv_content_second;
    /**
     * Layout selector read from the intent: 0 for the title-and-popup layout, 1 for the side-menu
     * layout; it also picks the layout passed to refreshData.
     */
    private int type = 0;
    /**
     * Starts empty and is replaced by the category's children only when a category bean arrived,
     * so with no bean every menu and popup is empty.
     */
    private List<ProjectTypeBean> menuList;
    private CaseMenuListViewAdapter adapter_menu;
    private CasexListViewAdapter adapter_content;
    private ProjectTypeBean typeBean;
    /**
     * Id of the selected subcategory; it is sent as typeid2 by every getProList call and changes
     * only when a subcategory is picked.
     */
    private String typeid2 = "";//二级类别id
    private String storeid = "";
    /**
     * Backs the single content adapter used by both layouts; it is cleared and refilled in place,
     * so list positions in the click handlers index this list.
     */
    private List<ProjectListBean> proList;
    protected CaseTitleListPopupWindow titlePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_base);
        mContext = this;
        initData();
        initView();
    }

    private void initData() {
        typeBean = (ProjectTypeBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 0);
        menuList = new ArrayList<>();
        proList = new ArrayList<>();
        if (typeBean != null) {
            menuList = typeBean.children;
            CommonUtils.LogPrint("menuList=="+menuList);
        }
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("精品案例");

        mLl_first_area = (LinearLayout) findViewById(R.id.ll_first_area_case);
        mLl_title_first = (LinearLayout) findViewById(R.id.ll_title_area_first_case);
        mTv_type = (TextView) findViewById(R.id.tv_type_first_case);
        mIv_arrow = (ImageView) findViewById(R.id.iv_arrow_first_case);
        mXlv_content_first = (ListView) findViewById(R.id.xlv_content_first_case);

        mLl_second_area = (LinearLayout) findViewById(R.id.ll_second_area_case);
        mLv_menu_second = (ListView) findViewById(R.id.lv_menu_second_case);
        mXlv_content_second = (ListView) findViewById(R.id.xlv_content_second_case);

        // One adapter instance serves both layouts; only the view it is attached to differs.
        adapter_content = new CasexListViewAdapter(mContext, proList);
        // Values other than 0 and 1 attach no adapter and leave both areas' visibility as set by
        // the layout file.
        switch (type) {
            case 0://一级样式的数据展示
                adapter_content.setLayoutResource(0);
                mLl_first_area.setVisibility(View.VISIBLE);
                mLl_second_area.setVisibility(View.GONE);
                mXlv_content_first.setAdapter(adapter_content);
                break;

            case 1:
                mLl_first_area.setVisibility(View.GONE);
                mLl_second_area.setVisibility(View.VISIBLE);
                adapter_menu = new CaseMenuListViewAdapter(menuList);
                mLv_menu_second.setAdapter(adapter_menu);
                mXlv_content_second.setAdapter(adapter_content);
                break;
        }

        // The popup is built in both layouts, but only the first-area title bar opens it.
        titlePop = new CaseTitleListPopupWindow(mContext, menuList, new DataGetListener() {
            @Override
            public void onClick(View view, Map<String, Object> map) {
                // The popup hands back the picked row index under "position", which indexes
                // menuList directly; the title text and typeid2 both come from that row.
                int position = (int) map.get("position");
                mTv_type.setText(menuList.get(position).name);
                typeid2 = menuList.get(position).id;
                getProList();
                titlePop.dismiss();
            }
        });

        mLl_title_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titlePop.showPopupWindow(mLl_title_first);
            }
        });

        //一级分类的item跳转到案例详情
        mXlv_content_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, CaseInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",(Serializable) proList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //二级分类的选项切换监听
        mLv_menu_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks the tapped menu row in the menu adapter, then loads its cases; the new
                // list replaces the old one only once the response arrives.
                adapter_menu.setClickPosition(position);
                typeid2 = menuList.get(position).id;
                getProList();
            }
        });

        //二级分类的item跳转到案例详情
        mXlv_content_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(mContext, CaseInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",(Serializable) proList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // The first subcategory is loaded on start; with no subcategories no request is sent and
        // the case list stays empty.
        if (menuList != null && menuList.size() > 0) {
            typeid2 = menuList.get(0).id;
            getProList();
        }
    }

    /**
     * typeBean is non-null whenever this runs: every caller picks from a non-empty menuList, and
     * menuList can only be non-empty when it came from typeBean.children.
     */
    private void getProList() {
        mContext.showUiWait();
        CommonUtils.LogPrint("案列列表参数：typeid1=="+typeBean.id+";  typeid2=="+this.typeid2+";   ");
        // The form asks for the first page only, so the result is a single page of the selected
        // subcategory's cases.
        RequestBody formBody = new FormBody.Builder()
                .add("typeid1", typeBean.id)
                .add("typeid2", typeid2)
                .add("businessid", "00000000")
                .add("storeid", "-1")
                .add("key", "")
                .add("nowpage", "1")
                .add("pagesize", "200000")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/projectlist.do")
                .post(formBody)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why the list and adapter
        // are changed only inside runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("案列列表:"+response);
                if (response.isSuccessful()) {
                    // The response body can be read only once, so the string is kept and passed on
                    // rather than read again.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty result array still clears the list; only an answer that holds no
                    // array (an error) skips the update and leaves the previous cases on screen.
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Parsing happens on the worker thread; only the clear, refill and refresh
                        // run on the UI thread, so the adapter never sees a half-built list.
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                proList.clear();
                                ProjectListBean gsonInfo;
                                for (JsonElement obj : Jarray) {
                                    gsonInfo = MyApp.getGson().fromJson(obj, ProjectListBean.class);
                                    proList.add(gsonInfo);
                                }
                                // The adapter is refreshed with the same layout number the
                                // activity chose, so a type 1 screen keeps its type 1 rows.
                                if (type == 0) {
                                    if (adapter_content != null) {
                                        adapter_content.refreshData(0, proList);
                                    }
                                } else if (1 == type) {
                                    if (adapter_content != null) {
                                        adapter_content.refreshData(1, proList);
                                    }
                                }
                            }
                        });
                    }
                }
                // Reached for any completed HTTP exchange, successful or not, and it runs before
                // the queued UI update, so the wait indicator closes slightly ahead of the new
                // rows.
                mContext.cancelUiWait();
            }
        });
    }
}
