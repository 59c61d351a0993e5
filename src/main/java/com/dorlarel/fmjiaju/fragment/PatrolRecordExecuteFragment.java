/*
 * Shows a paged, searchable list of patrol round records fetched from a server, and opens a detail
 * screen when a row is tapped. initView builds the list, wires pull-to-refresh and load-more, and
 * starts the first fetch. getList posts the user id, search key, page number and page size, then
 * parses the returned JSON array on the UI thread and merges it into list. The listeners, the
 * network callback and refreshView all share page, count, can and key. initData has to run before
 * initView, because initView uses mContext and list.
 */
package com.dorlarel.fmjiaju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.PatrolLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.PatrolResultCycleBean;
import com.dorlarel.fmjiaju.ui.PatrolListActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我执行的工作记录
 */
@Deprecated
public class PatrolRecordExecuteFragment extends BaseFragment {
  private BaseActivity mContext;
  private ListViewCompat mLv;
  public PatrolLvAdapter adapter;
  /**
   * 1-based page sent as nowpage; reset to 1 by refresh or a new key, raised by load-more.
   */
  private int page = 1;
  private int type;
  /**
   * Running total of rows received since the last reset; compared with page to set can.
   */
  private int count = 0;
  /**
   * False until a non-empty page arrives, so load-more before that only stops the indicator.
   */
  private boolean can;
  private String key="";
  private List<PatrolResultCycleBean> pageList;
  private List<PatrolResultCycleBean> list;

  public void initData() {
    mContext = (BaseActivity) getActivity();
    pageList = new ArrayList<>();
    list = new ArrayList<>();
    type = 0;
  }

  public View initView() {

    view = UIUtils.inflate(R.layout.fragment_listviewcompact);
    mLv = (ListViewCompat) view.findViewById(R.id.lv_lvcompat);

    adapter = new PatrolLvAdapter(mContext, list,type);
    mLv.setAdapter(adapter);
    initListView(mLv);
    getList(key);

    mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PatrolListActivity.class);
        Bundle bundle = new Bundle();
        // The clicked position minus one is the index into list.
        bundle.putSerializable("bean", (Serializable) list.get(position - 1));
        intent.putExtras(bundle);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
      }
    });
    return view;
  }

  // 初始化ListView
  private void initListView(final ListViewCompat listview) {
    listview.setPullLoadEnable(true);
    listview.setPullRefreshEnable(true);
    listview.setXListViewListener(new ListViewCompat.IXListViewListener() {

      @Override
      public void onRefresh() {
        page = 1;
        count = 0;
        getList(key);
      }

      @Override
      public void onLoadMore() {
        if (can) {
          mContext.centerToast("加载更多");
          page++;
          getList(key);
        } else {
          mContext.centerToast("已经是最后一页");
          mContext.stopLoad(listview);
        }
      }
    });
  }

  private void getList(String key) {
    // Ends any pull indicator as the request starts, not when its result arrives.
    mContext.stopLoad(mLv);
    mContext.showUiWait();
    RequestBody formBody = new FormBody.Builder().add("userid", MyApp.getUserId_2()).add("type", "1").add("key", key).add("nowpage", page + "").add("pagenum", ConstParam.default_pageSize + "").build();
    Request request = new Request.Builder().url("https://203.0.113.10:8080/mob/api/getroundlist.do").post(formBody).build();
    MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        mContext.showFailureInfo(mContext, e);
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {

        // Cleared on the OkHttp thread before the UI runnable refills it, so it holds only the
        // newest page.
        pageList.clear();
        if (response.isSuccessful()) {
          CommonUtils.LogPrint("我执行的巡店轮次列表:" + response);
          String bodycontent = response.body().string();
          String body = NetUtils.handleJson(mContext, bodycontent);
          // An empty array changes nothing: list, count and can keep their earlier values.
          if (!NetUtils.isArrayEmpty(body)) {
            final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();

            mContext.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                for (JsonElement obj : Jarray) {
                  PatrolResultCycleBean gsonInfo = MyApp.getGson().fromJson(obj, PatrolResultCycleBean.class);
                  pageList.add(gsonInfo);
                  count++;
                }
                // Page 1 replaces the rows; later pages append to them.
                if (page == 1) {
                  list.clear();
                }
                list.addAll(pageList);

                if (adapter != null) {
                  adapter.refreshData(list,type);
                }
                // With a page size of 10, a first page of 10 rows gives n = 0 and can = true; a
                // page of 7 rows gives n = -3 and can = false.
                int n = count - page * ConstParam.default_pageSize;
                can = (n < 0) ? false : true;
              }
            });
          }

        } else {
          CommonUtils.LogPrint("response:" + response);
        }
        // Also runs for unsuccessful statuses, right after the runnable is posted, not after it
        // has run.
        mContext.cancelUiWait();
      }
    });
  }


  public void refreshView(String key) {
    this.key = key;
    page = 1;
    count = 0;
    getList(key);
  }
}
