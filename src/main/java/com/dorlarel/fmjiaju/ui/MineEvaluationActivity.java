/*
 * Shows the signed-in user's reviews: a header with the total, good, middle and poor counts and an
 * overall star rating, above a paged list filtered by the chosen category. onCreate builds the two
 * backing lists. initView then wires the views, sizes the rating bar, attaches the adapter and
 * fires getCommentInfo for the summary and getCommentList for page one. Both requests run on
 * OkHttp worker threads and hand their results to the UI thread through runOnUiThread. The fields
 * page, count, can and type are shared by getCommentList, the pull-to-refresh and load-more
 * callbacks and the category clicks, and each of these entry points resets page and count before
 * asking for page one again.
 */
package com.dorlarel.fmjiaju.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.EvaluationAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.EvaluationListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.EvaluationTextView;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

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
 * 我的评价
 */
public class MineEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private MineEvaluationActivity mContext;

    /**
     * Pixel height of the ratingbar_select drawable, used to size the RatingBar; 0 means it has
     * not been measured yet or decoding failed, and then the bar keeps its layout size.
     */
    private int scroeHeight;
    private HeadHelper headHelper;
    private ListViewCompat lv_evaluation;
    private EvaluationTextView tv_evaluation_all, tv_evaluation_good, tv_evaluation_middle, tv_evaluation_poor;
    private TextView hint_evaluation_all, hint_evaluation_good, hint_evaluation_middle, hint_evaluation_poor;
    private RatingBar rb_evaluation;
    /**
     * list holds every row shown so far across the loaded pages and is the adapter's data; listAll
     * holds only the rows of the latest response before they are appended to list.
     */
    private List<EvaluationListBean> list, listAll;
    private EvaluationAdapter adapter;
    /**
     * page is the 1-based page number sent to the server; count is the number of rows received
     * since the last reset, and together with page it decides whether another page may exist.
     */
    private int page = 1, count = 0;
    private boolean can;//加载更多的标志
    private int type;// 用于判断是那一级分类,0全部，1好评,2中评，3差评

    /**
     * The RatingBar's layout params after resizing; the same object is also handed to the adapter,
     * and it stays null when the star height is unknown.
     */
    private LinearLayout.LayoutParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_evaluation);
        // initData must run before initView, because initView builds the adapter over list.
        mContext = this;
        initData();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("我的评价");

        lv_evaluation = (ListViewCompat) findViewById(R.id.lv_evaluation);

        tv_evaluation_all = (EvaluationTextView) findViewById(R.id.tv_evaluation_all);
        tv_evaluation_good = (EvaluationTextView) findViewById(R.id.tv_evaluation_good);
        tv_evaluation_middle = (EvaluationTextView) findViewById(R.id.tv_evaluation_middle);
        tv_evaluation_poor = (EvaluationTextView) findViewById(R.id.tv_evaluation_poor);
        hint_evaluation_all = (TextView) findViewById(R.id.hint_evaluation_all);
        hint_evaluation_good = (TextView) findViewById(R.id.hint_evaluation_good);
        hint_evaluation_middle = (TextView) findViewById(R.id.hint_evaluation_middle);
        hint_evaluation_poor = (TextView) findViewById(R.id.hint_evaluation_poor);

        rb_evaluation = (RatingBar) findViewById(R.id.rb_evaluation);

        ((LinearLayout) findViewById(R.id.ll_evaluation_all)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_evaluation_good)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_evaluation_middle)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_evaluation_poor)).setOnClickListener(this);

        // Any exception is caught and printed, including a null bitmap returned by a failed
        // decode, which leaves scroeHeight at 0.
        try {
            // 按星星图片的高度设置评分条的高度
            if (scroeHeight == 0) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ratingbar_select);
                // 得到图片的高度
                scroeHeight = bmp.getHeight();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (scroeHeight != 0) {//得到了高度
            // params is built only once; width wraps content and height equals the star image, so
            // the bar is exactly one star tall.
            if (params == null) {
                params = (LinearLayout.LayoutParams) rb_evaluation.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.height = scroeHeight;

            }
            rb_evaluation.setLayoutParams(params);
        }
        // The adapter must exist before the first request is sent, so that the response callback
        // can refresh it.
        adapter = new EvaluationAdapter(mContext, list, params);
        lv_evaluation.setAdapter(adapter);

        initListView(lv_evaluation);//初始化listview的上拉下拉加载更多

        getCommentInfo();//获取综合评价
        type = 0;
        getCommentList(type);//获取所有的评价
        initTextViewColor(0);//设置默认显示的是全部评价的颜色
    }

    private void initData() {
        list = new ArrayList<EvaluationListBean>();
        listAll = new ArrayList<EvaluationListBean>();
    }

    /**
     * Requests one page of the user's reviews for the given category (0 all, 1 good, 2 middle, 3
     * poor), using the current page field, so callers set page and count first; the rows replace
     * list when page is 1 and are appended otherwise.
     */
    private void getCommentList(int type) {
        // Ends any pull indicator still running on the list before the new request, then shows the
        // wait dialog that the response handler cancels.
        mContext.stopLoad(lv_evaluation);
        showUiWait();

        // Only the user id, the paging values and the type are filled; every other filter field is
        // sent empty.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("currentPageNo", page + "")
                .add("pageSize", ConstParam.default_pageSize + "")
                .add("type", type + "")
                .add("orderId", "")
                .add("userId", "")
                .add("deptId", "")
                .add("storeId", "")
                .add("keyword", "")
                .add("startDate", "")
                .add("endDate", "")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/commentlist.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        mContext.showFailureInfo(mContext, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // listAll is emptied for each response, so it only ever carries the rows
                        // of this page.
                        listAll.clear();
                        CommonUtils.LogPrint("评价综合:" + response.toString());
                        if (response.isSuccessful()) {
                            String bodycontent = response.body().string();
                            String body = NetUtils.handleJson(mContext, bodycontent);
                            // An empty array skips the UI update entirely, leaving list, the
                            // adapter and can unchanged.
                            if (!NetUtils.isArrayEmpty(body)) {
                                final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                // Parsing is done here, but the changes to list and the adapter
                                // are posted to the UI thread because this callback runs on an
                                // OkHttp worker thread.
                                mContext.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (JsonElement obj : Jarray) {
                                            EvaluationListBean gsonInfo = MyApp.getGson().fromJson(obj, EvaluationListBean.class);
                                            listAll.add(gsonInfo);
                                            count++;
                                        }
                                        //请求成功之后刷新数据
                                        if (page == 1) {//首页
                                            // Page 1 replaces what was shown; later pages are
                                            // appended after it.
                                            list.clear();
                                        }
                                        list.addAll(listAll);

                                        if (adapter != null) {
                                            adapter.refreshData(list);
                                        }
                                        // A short page means the end was reached. With a page size
                                        // of 10: page 1 returns 10 rows, so count is 10, n = 0 and
                                        // can is true; page 2 returns 4, so count is 14, n = 14 -
                                        // 20 = -6 and can becomes false.
                                        int n = count - page * ConstParam.default_pageSize;
                                        can = n < 0 ? false : true;
                                    }
                                });
                            }
                        }
                        // Runs on the worker thread right after the UI update is posted, and also
                        // for unsuccessful or empty responses.
                        mContext.cancelUiWait();
                    }
                });

    }

    /**
     * Fetches the summary counts and average level for the user and writes them into the header;
     * only the first element of the returned array is read, and an exception while building or
     * sending the request is printed and ignored.
     */
    private void getCommentInfo() {
        try {
            RequestBody formBody = new FormBody.Builder()
                    .add("lockUserID", MyApp.getUserId_2())
                    .add("orderId", "")
                    .build();
            Request request = new Request.Builder()
                    .url("https://203.0.113.10:8080/mob/api/commentinfo.do")
                    .post(formBody)
                    .build();
            MyApp.getOkHttp().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            mContext.showFailureInfo(mContext, e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            CommonUtils.LogPrint("评价综合:" + response.toString());
                            if (response.isSuccessful()) {
                                String bodycontent = response.body().string();
                                String body = NetUtils.handleJson(mContext, bodycontent);
                                if (!NetUtils.isArrayEmpty(body)) {
                                    final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (Jarray.size() > 0) {
                                                EvaluationListBean gsonInfo = MyApp.getGson().fromJson(Jarray.get(0), EvaluationListBean.class);
                                                // A blank count from the server is shown as 0.
                                                tv_evaluation_all.setEvaluationText(TextUtils.isEmpty(gsonInfo.number) ? "0" : gsonInfo.number + "");
                                                tv_evaluation_good.setEvaluationText(TextUtils.isEmpty(gsonInfo.goodCount) ? "0" : gsonInfo.goodCount + "");
                                                tv_evaluation_middle.setEvaluationText(TextUtils.isEmpty(gsonInfo.noonCount) ? "0" : gsonInfo.noonCount + "");
                                                tv_evaluation_poor.setEvaluationText(TextUtils.isEmpty(gsonInfo.badCount) ? "0" : gsonInfo.badCount + "");
                                                // level is truncated to whole stars, so 4.7 shows as
                                                // 4.
                                                rb_evaluation.setRating(gsonInfo.level.intValue());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables both pull directions on the list. Pulling down resets paging and reloads both the
     * current category and the header summary; pulling up asks for the next page only while can is
     * true.
     */
    private void initListView(final ListViewCompat listview) {
        listview.setPullLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(new ListViewCompat.IXListViewListener() {
            @Override
            public void onRefresh() {//下拉刷新
                page = 1;
                count = 0;
                getCommentList(type);
                getCommentInfo();
            }

            @Override
            public void onLoadMore() {
                // can was set by the last non-empty response; when it is false no request is made,
                // so the footer indicator has to be stopped here.
                if (can) {
                    mContext.centerToast("加载更多");
                    page++;
                    getCommentList(type);
                } else {
                    mContext.centerToast("已经是最后一页");
                    mContext.stopLoad(listview);
                }
            }
        });
    }

    /**
     * Greys every count and label pair, then darkens the pair selected by which (0 all to 3 poor);
     * any other value leaves them all grey.
     */
    private void initTextViewColor(int which) {

        tv_evaluation_all.setTextColor(UIUtils.getColor(R.color.app_hint));
        tv_evaluation_good.setTextColor(UIUtils.getColor(R.color.app_hint));
        tv_evaluation_middle.setTextColor(UIUtils.getColor(R.color.app_hint));
        tv_evaluation_poor.setTextColor(UIUtils.getColor(R.color.app_hint));

        hint_evaluation_all.setTextColor(UIUtils.getColor(R.color.app_hint));
        hint_evaluation_good.setTextColor(UIUtils.getColor(R.color.app_hint));
        hint_evaluation_middle.setTextColor(UIUtils.getColor(R.color.app_hint));
        hint_evaluation_poor.setTextColor(UIUtils.getColor(R.color.app_hint));

        switch (which) {

            case 0:
                tv_evaluation_all.setTextColor(UIUtils.getColor(R.color.app_black53));

                hint_evaluation_all.setTextColor(UIUtils.getColor(R.color.app_black53));
                break;
            case 1:
                tv_evaluation_good.setTextColor(UIUtils.getColor(R.color.app_black53));

                hint_evaluation_good.setTextColor(UIUtils.getColor(R.color.app_black53));
                break;
            case 2:
                tv_evaluation_middle.setTextColor(UIUtils.getColor(R.color.app_black53));
                hint_evaluation_middle.setTextColor(UIUtils.getColor(R.color.app_black53));
                break;
            case 3:
                tv_evaluation_poor.setTextColor(UIUtils.getColor(R.color.app_black53));
                hint_evaluation_poor.setTextColor(UIUtils.getColor(R.color.app_black53));
                break;

            default:
                break;
        }
    }

    /**
     * Clears the shown rows at once so the previous category does not linger while the new one
     * loads, highlights the tapped tab, stores its type and reloads from page 1; an unknown view
     * id keeps the old type but still reloads.
     */
    @Override
    public void onClick(View v) {
        /*type 0全部，1好评,2中评，3差评*/
        list.clear();
        if (adapter != null) {
            adapter.refreshData(list);
        }
        switch (v.getId()) {
            case R.id.ll_evaluation_all:
                initTextViewColor(0);
                type = 0;
                break;
            case R.id.ll_evaluation_good:
                initTextViewColor(1);
                type = 1;
                break;
            case R.id.ll_evaluation_middle:
                initTextViewColor(2);
                type = 2;
                break;
            case R.id.ll_evaluation_poor:
                initTextViewColor(3);
                type = 3;
                break;
            default:
                break;
        }
        CommonUtils.LogPrint("type====" + type);
        // 切换分类时从第一页重新加载
        page = 1;
        count = 0;
        getCommentList(type);
    }
}
