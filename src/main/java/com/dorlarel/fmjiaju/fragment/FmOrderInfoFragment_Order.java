/*
 * Shows one order's details on a tab: header fields, an attachment list and a grouped product
 * list, each filled from its own server call. initData reads the order passed under the "bean"
 * argument and creates the empty lists. initView then binds the views, puts adapters over those
 * lists and fires getOrderInfo, getOrderFiles and getOrderProducts in that order. Each call shows
 * a wait dialog before sending, cancels it after a response, and moves list and view changes onto
 * the UI thread. Tapping an attachment downloads it under ConstParam.LOCKFILE_PATH using only the
 * last part of its name.
 */
package com.dorlarel.fmjiaju.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.widget.ExpandGridView;
import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FmOrderorderElvAdapter;
import com.dorlarel.fmjiaju.adapter.NoticeFileLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.bean.FmOrderFileBean;
import com.dorlarel.fmjiaju.bean.FmOrderProductBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.bean.OmsOrderProductBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.CustomExpandableListView;
import com.dorlarel.fmjiaju.widget.MyListView;

import java.io.File;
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
 *下单子Tab
 */
public class FmOrderInfoFragment_Order extends BaseFragment {

    private TextView mTv_instime;// 计划安装日期
    private TextView mTv_act;// 活动
    private TextView mTv_contorigprice;// 合同金额（原价）
    private TextView mTv_discount;// 折扣
    private TextView mTv_contamout;// 合同金额
    private TextView mTv_remark;// 备注
    private ExpandGridView mGv_imgs;// 图片
    private CustomExpandableListView mElv;// 产品
    private MyListView mLv_files;// 附件

    private BaseActivity mContext;
    /**
     * Attachment rows shown by fileAdapter; the click listener indexes into this same list by
     * position, so the two must stay in step.
     */
    private List<NoticeFileBean> fileList;
    private NoticeFileLvAdapter fileAdapter;
    private List<FmOrderProductBean> groupList;// 一级目录集合
    /**
     * Parallel to groupList: entry i holds the products of group i.
     */
    private List<ArrayList<OmsOrderProductBean>> childList;
    private FmOrderorderElvAdapter adapter;

    /**
     * Starts as the order handed in through arguments, whose id keys all three requests;
     * getOrderInfo later replaces it with the server's copy.
     */
    private FmOrderBean fmOrderBean;
    private LinearLayout mLl_abovearea;// 上面需要隐藏的区域

    /**
     * Requires initData to have run first, since the adapters take groupList, childList, fileList
     * and mContext, and the requests read fmOrderBean.id.
     */
    @Override
    public View initView() {
        view = UIUtils.inflate(R.layout.fragment_fmorder_order);


        mLl_abovearea = (LinearLayout) view.findViewById(R.id.ll_abovearea_fmorder_order);
        mTv_instime = (TextView) view.findViewById(R.id.tv_instime_fmorder_order);
        mTv_act = (TextView) view.findViewById(R.id.tv_act_fmorder_order);
        mTv_contorigprice = (TextView) view.findViewById(R.id.tv_contorigprice_fmorder_order);
        mTv_discount = (TextView) view.findViewById(R.id.tv_discount_fmorder_order);
        mTv_contamout = (TextView) view.findViewById(R.id.tv_contamout_fmorder_order);
        mTv_remark = (TextView) view.findViewById(R.id.tv_remark_fmorder_order);
        mGv_imgs = (ExpandGridView) view.findViewById(R.id.gv_imgs_fmorder_order);
        mElv = (CustomExpandableListView) view.findViewById(R.id.elv_fmorder_order);
        mLv_files = (MyListView) view.findViewById(R.id.lv_files_fmorder_order);

        adapter = new FmOrderorderElvAdapter(groupList, childList, mContext);
        mElv.setAdapter(adapter);
        // Returning true consumes the tap, so a group cannot be collapsed; with every group
        // expanded after loading, all products stay visible.
        mElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        fileAdapter = new NoticeFileLvAdapter(mContext, fileList);
        mLv_files.setAdapter(fileAdapter);
        mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into fileList because the adapter is built over that list
                // and refreshed with it.
                NoticeFileBean noticeFileBean = fileList.get(position);
                String downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
                CommonUtils.LogPrint("downLoadUrl==" + downLoadUrl);
                // The download URL is built from the stored path by LockImageUtils, and the local
                // name comes from localFileName.
                FileUtils.downloadFile(mContext, downLoadUrl, ConstParam.LOCKFILE_PATH, localFileName(noticeFileBean.name), null);
                // The tapped row's name turns red to mark it as opened; the view is null-checked
                // before its tag is read as a ViewHolder.
                if (view != null) {
                    NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter
                            .ViewHolder) view.getTag();
                    viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
                }
            }
        });

        getOrderInfo();
        getOrderFiles();
        getOrderProducts();

        return view;
    }

    /**
     * 仅保留文件名部分，去掉其中的目录
     */
    private static String localFileName(String name) {
        // Null passes through as null rather than reaching new File, which would throw.
        if (name == null) {
            return null;
        }
        // getName keeps only the text after the last separator, so "docs/2/plan.pdf" gives
        // "plan.pdf".
        return new File(name).getName();
    }

    @Override
    public void initData() {
        // The host activity must be a BaseActivity, because the wait dialog, the failure display
        // and UI-thread posting all go through it.
        mContext = (BaseActivity) getActivity();
        // The caller must supply a FmOrderBean under the "bean" key; every request needs its id.
        fmOrderBean = (FmOrderBean) getArguments().getSerializable("bean");
        // Lists start empty so the adapters can be created before any data arrives.
        fileList = new ArrayList<>();
        groupList = new ArrayList<>();
        childList = new ArrayList<>();

    }

    /**
     * 下单详情接口
     */
    private void getOrderInfo() {
        mContext.showUiWait();
        // Fetches the full order by its id and writes the header fields into the text views.
        RequestBody formBody = new FormBody.Builder()
                .add("id", fmOrderBean.id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/app/order/findOrder.do")
                .post(formBody)
                .build();
        // enqueue runs the callback off the main thread, so every view change below is posted with
        // runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("下单详情接口:" + response);
                // On a non-2xx status nothing is shown, but the wait dialog is still cancelled
                // below.
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    // handleJson turns the raw reply into the body used below; the views change
                    // only when NetUtils.isEmpty reports that body non-empty.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Overwrites the argument copy with the server copy; if parsing
                                // yields null, the text views are left unchanged.
                                fmOrderBean = MyApp.getGson().fromJson(body, FmOrderBean.class);
                                if (fmOrderBean != null) {
                                    mTv_instime.setText(fmOrderBean.installDate);
                                    // The activity title is shown only when the order has a
                                    // non-empty activityId and an attached activity object;
                                    // otherwise the field is set blank.
                                    String activityName = "";
                                    if (!TextUtils.isEmpty(fmOrderBean.activityId) && fmOrderBean.activity != null) {
                                        activityName = fmOrderBean.activity.title;
                                    }
                                    mTv_act.setText(activityName);
                                    mTv_contorigprice.setText(fmOrderBean.contAmount);
                                    // Appending to a string makes setText receive text whatever
                                    // the field's type.
                                    mTv_discount.setText(fmOrderBean.salesApproveDiscount + "");
                                    mTv_contamout.setText(fmOrderBean.totalAmount);
                                    mTv_remark.setText(fmOrderBean.remarks);
                                }
                            }
                        });
                    }
                }
                // Runs for every response, successful or not, and may run before the posted UI
                // update does.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 下单附件列表接口
     */
    private void getOrderFiles() {
        mContext.showUiWait();
        // Attachments are looked up by parentId equal to the order id, together with a fixed type
        // value.
        RequestBody formBody = new FormBody.Builder()
                .add("parentId", fmOrderBean.id)
                .add("type", "6")
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/app/order/findOrderFileList.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("下单附件列表接口:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    // An empty array leaves the current rows untouched.
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared first so a repeated response replaces the rows rather
                                // than appending to them.
                                fileList.clear();
                                List<FmOrderFileBean> list = MyApp.getGson().fromJson(body, new TypeToken<List<FmOrderFileBean>>() {
                                }.getType());
                                // Copies path, name and size into the row type that
                                // NoticeFileLvAdapter shows.
                                for (FmOrderFileBean fileBean : list) {
                                    NoticeFileBean noticeFileBean = new NoticeFileBean();
                                    noticeFileBean.path = fileBean.path;
                                    noticeFileBean.name = fileBean.name;
                                    noticeFileBean.size = fileBean.size;
                                    fileList.add(noticeFileBean);
                                }
                                // The list is made visible and refreshed only when at least one
                                // file was parsed.
                                if (fileList.size() > 0 && fileAdapter != null) {
                                    mLv_files.setVisibility(View.VISIBLE);
                                    fileAdapter.refreshData(fileList);
                                }
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 下单产品列表接口
     */
    private void getOrderProducts() {
        mContext.showUiWait();
        // Requests page 1 with a pageSize of 9999999, in a single call, filtered by the order id.
        RequestBody formBody = new FormBody.Builder()
                .add("currentPageNo", "1")
                .add("pageSize", "9999999")
                .add("orderId", fmOrderBean.id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/app/order/findOmsOrderProductList.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("下单产品列表接口:" + response);
                if (response.isSuccessful()) {
                    final String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isArrayEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both lists are cleared before refilling; groupList is then
                                // replaced by the parsed list rather than filled in place.
                                groupList.clear();
                                childList.clear();
                                groupList = MyApp.getGson().fromJson(body, new TypeToken<List<FmOrderProductBean>>() {
                                }.getType());
                                // Builds childList in step with groupList: two groups holding 3
                                // and 1 products give two child entries of sizes 3 and 1.
                                for (FmOrderProductBean fmOrderProductBean : groupList) {
                                    childList.add((ArrayList<OmsOrderProductBean>) fmOrderProductBean.data);
                                }
                                if (adapter != null) {
                                    // The new lists are handed to the adapter, because groupList
                                    // now refers to a different object than the one given at
                                    // construction.
                                    adapter.refreshData(groupList, childList);
                                }
                                // Expanding after the refresh opens every group; because group
                                // clicks are consumed, the groups stay open.
                                for (int i = 0; i < groupList.size(); i++) {
                                    mElv.expandGroup(i);
                                }
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

}
