/*
 * Shows the case categories as an image grid and opens CaseListActivity for the tapped one. Which
 * request runs depends on MyApp.getPostType: with 1 the store list is fetched first and the first
 * store of the first group triggers getProjectTypeList; with 2 it is called straight away with the
 * branch id. getProjectTypeList parses the returned array into list_prod and, at the same
 * positions, into image-and-name entries in list, which back the adapter. A tap at position n
 * therefore opens the category at list_prod position n, sent with caseType as the "type" extra.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GridViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.ImageDesBean;
import com.dorlarel.fmjiaju.bean.ProjectTypeBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;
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
public class CaseShowActivity extends BaseActivity {

    private CaseShowActivity mContext;
    private HeadHelper headHelper;
    private LinearLayout mLl_catetory;
    private TextView mTv_first;
    private ListView mLv;
    private GridView mGv;
    private GridViewAdapter adapter;
    /**
     * Entries for the adapter, kept in step with list_prod: each parsed category adds one entry to
     * each list.
     */
    private List<ImageDesBean> list;
    /**
     * Fixed at 1, so the grid is the visible view and CaseListActivity is always started with type
     * 1.
     */
    private int caseType = 1;
    private List<StoreDivisionBean> storeGroupList;
    private List<ProjectTypeBean> list_prod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_case_show);
        mContext = this;
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("案例展示");

        mLl_catetory = (LinearLayout) findViewById(R.id.ll_catetory_area_case);
        mTv_first = (TextView) findViewById(R.id.tv_first_category);
        mLv = (ListView) findViewById(R.id.lv_case_show);
        mGv = (GridView) findViewById(R.id.gv_case_show);

        list = new ArrayList<>();
        list_prod = new ArrayList<>();

        adapter = new GridViewAdapter(mContext, list);

        // Only the view picked here gets the adapter; the other stays hidden and empty.
        switch (caseType) {
            case 0://一级样式的数据展示
                mLv.setVisibility(View.VISIBLE);
                mGv.setVisibility(View.GONE);
                mLv.setAdapter(adapter);
                break;

            case 1:
                mLv.setVisibility(View.GONE);
                mGv.setVisibility(View.VISIBLE);
                mGv.setAdapter(adapter);
                break;
        }

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until the categories have loaded; after that the position
                // indexes list_prod because it lines up with the grid's list.
                if(list_prod!=null&&list_prod.size()>0){
                    Intent intent = new Intent(mContext,CaseListActivity.class);
                    intent.putExtra("type",caseType);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",(Serializable) list_prod.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(list_prod!=null&&list_prod.size()>0){
                    Intent intent = new Intent(mContext,CaseListActivity.class);
                    intent.putExtra("type",caseType);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",(Serializable) list_prod.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // 根据身份获取列表
        switch(Integer.parseInt(MyApp.getPostType())){
            case 1:
                mLl_catetory.setVisibility(View.VISIBLE);
                // 获取门店列表
                storeGroupList = StoreUtils.getStoreList(mContext, MyApp.getLockBelongDeptId(), new DataGetListener(){
                    @Override
                    public void onClick(View view, Map<String, Object> map) {
                        // Only the first store of the first group is used; a first group with no
                        // stores loads nothing and shows no toast.
                        if(storeGroupList.size() > 0){
                            List<ColleagueStoresBean> stores = storeGroupList.get(0).stores;
                            if(stores.size() > 0){
                                ColleagueStoresBean selectStore = stores.get(0);
                                getProjectTypeList("3",selectStore.id);
                            }
                        }else{
                            mContext.showUiToast("没有门店信息");
                        }
                    }
                });
                break;

            case 2:
                mLl_catetory.setVisibility(View.GONE);
                getProjectTypeList("3",MyApp.getBranchId());
                break;
        }
    }

    /**
     * Both arguments appear only in the log line; the request body is built from fixed values, so
     * every caller gets the same category list.
     */
    private void getProjectTypeList(String type,String id) {
        mContext.showUiWait();
        CommonUtils.LogPrint("type:"+type+";id=="+id);
        RequestBody formBody = new FormBody.Builder()
                .add("type", "1")
                .add("id", "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/projecttypelist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                CommonUtils.LogPrint("案列类别列表:"+response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        // Both lists are emptied before the refill, so a reload replaces the
                        // previous categories rather than appending to them.
                        list.clear();
                        list_prod.clear();
                        final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProjectTypeBean gsonInfo;
                                for (JsonElement obj : Jarray) {
                                    gsonInfo = MyApp.getGson().fromJson(obj, ProjectTypeBean.class);
                                    list_prod.add(gsonInfo);
                                    ImageDesBean bean = new ImageDesBean();
                                    // The category's img2 field is resolved to a full image
                                    // address before it goes into the grid entry.
                                    String imageUrl = LockImageUtils.getImageUrl(gsonInfo.img2);
                                    // The resolved address and the category name are handed to the
                                    // ImageDesBean through its two-argument toString.
                                    bean.toString(imageUrl,gsonInfo.name);
                                    list.add(bean);
                                }
                                if (adapter != null) {
                                    adapter.refreshData(list);
                                }
                            }
                        });
                    }
                }
                // Runs for every completed HTTP exchange, including unsuccessful ones, and before
                // the queued UI update has run.
                mContext.cancelUiWait();
            }
        });
    }

    /***
     * 补全列表的个数,保证每行都是3个
     */
    private void setListNum(List<ImageDesBean> list) {
        // Pads the list with blank entries up to a multiple of three; for example 7 items give 7 %
        // 3 = 1, so 3 - 1 = 2 blanks are added for 9, while 6 items or an empty list get none.
        int listSizeTemp = list.size() % 3;
        if(listSizeTemp != 0){
            int sholdAddCount = 3-listSizeTemp;
            for(int i=0;i<sholdAddCount;i++){
                ImageDesBean bean = new ImageDesBean();
                list.add(bean);
            }
        }
    }
}
