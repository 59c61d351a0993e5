/*
 * Lists the report history of one install or delivery job, taken from the "bean" extra. The job
 * type picks the history endpoint and title, and getListData posts the order and report ids
 * asynchronously. For each record returned, the callback then fetches that record's attachment
 * list with a blocking request in getFileListData. A record is added to the shared list only when
 * its attachment request yields a non-empty body. The filled list is then handed to the adapter on
 * the UI thread.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.InstallRecordLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.InstFileBean;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.bean.ReportRecordBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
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

@Deprecated
public class InstallReportRecordActivity extends BaseActivity {
    private InstallReportRecordActivity mContext;
    private ListView mLv;
    private ReportListBean reportListBean;
    private String url;
    private HeadHelper headHelper;
    /**
     * Filled on the OkHttp callback thread by getFileListData, then passed to the adapter through
     * runOnUiThread.
     */
    private List<ReportRecordBean> list;
    private InstallRecordLvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_listview );
        mContext = this;
        // If no bean was passed, initView makes no request and the list stays empty.
        reportListBean = ( ReportListBean ) getIntent().getSerializableExtra( "bean" );
        list = new ArrayList<>();
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with( mContext );
        headHelper.setTitleBackgroundWhite( mContext );
        headHelper.mHead_title.setVisibility( View.VISIBLE );

        mLv = ( ListView ) findViewById( R.id.lv_listview_activity );
        adapter = new InstallRecordLvAdapter( mContext, list );
        mLv.setAdapter( adapter );
        if (reportListBean != null) {
            // The type decides both the title and the history endpoint that getListData posts to.
            if ("assemble".equals( reportListBean.type )) {
                headHelper.mHead_title.setText( "安装记录" );
                url = "https://203.0.113.10:8080/mob/api/assemblehistory.do";
            } else if ("delivery".equals( reportListBean.type )) {
                headHelper.mHead_title.setText( "送货记录" );
                url = "https://203.0.113.10:8080/mob/api/deliveryhistory.do";
            }
            getListData( reportListBean.orderId );
        }
    }

    private void getListData(String orderId) {
        // Paired with cancelUiWait at the end of onResponse; the failure path calls
        // showFailureInfo instead.
        mContext.showUiWait();
        CommonUtils.LogPrint( "汇报记录参数：orderId==" + orderId + ";id==" + reportListBean.id + ";url===" + url );
        // The history request sends the order id and the report's own id as form fields.
        RequestBody formBody = new FormBody.Builder()
                .add( "orderId", orderId )
                .add( "id", reportListBean.id )
                .build();
        Request request = new Request.Builder()
                .url( url )
                .post( formBody )
                .build();
        // enqueue runs the request off the main thread, and its callbacks also run off it, which
        // is why the adapter update goes through runOnUiThread.
        MyApp.getOkHttp().newCall( request ).enqueue( new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo( mContext, e );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint( "汇报记录:" + response );
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson( mContext, bodycontent );
                    // An empty array leaves the list untouched and skips the refresh, so the
                    // screen keeps what it showed before.
                    if (!NetUtils.isArrayEmpty( body )) {
                        // Cleared before rebuilding, so a response replaces the records instead of
                        // appending to them.
                        list.clear();
                        JsonArray Jarray = MyApp.getJsonParser().parse( body ).getAsJsonArray();
                        for (JsonElement obj : Jarray) {
                            ReportRecordBean gsonInfo = MyApp.getGson().fromJson( obj, ReportRecordBean.class );
                            //先获取到附件文件
                            getFileListData( gsonInfo );
                        }
                        mContext.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    adapter.refreshData( list );
                                }
                            }
                        } );
                    }
                } else {
                    CommonUtils.LogPrint( "response:" + response );
                }
                mContext.cancelUiWait();
            }
        } );
    }

    /**
     * Fetches the attachments of one record with a synchronous call, stores them in the record's
     * files, and then appends the record to list. It is meant to run on the thread of
     * getListData's callback.
     */
    private void getFileListData(ReportRecordBean reportRecordBean) {
        try {
            mContext.showUiWait();
            RequestBody formBody = new FormBody.Builder()
                    .add( "parentId", reportRecordBean.id )
                    .build();
            Request request = new Request.Builder()
                    .url( "https://203.0.113.10:8080/mob/api/getinstallfilelist.do" )
                    .post( formBody )
                    .build();
            // execute blocks the current thread until the response arrives.
            Response response = MyApp.getOkHttp().newCall( request ).execute();
            if (response.isSuccessful()) {
                CommonUtils.LogPrint( "附件列表:" + response );
                String bodycontent = response.body().string();
                String body = NetUtils.handleJson( mContext, bodycontent );
                // Only a non-empty body adds the record; a record whose file request fails, is
                // unsuccessful, or returns an empty body is left out of the list.
                if (!NetUtils.isEmpty( body )) {
                    InstFileBean gsonInfo = MyApp.getGson().fromJson( body, InstFileBean.class );
                    reportRecordBean.files = gsonInfo.data;
                    list.add( reportRecordBean );
                }

            } else {
                CommonUtils.LogPrint( "response:" + response );
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block matches the showUiWait at the start of this method, so the wait is
            // cancelled even when an IOException occurs.
            mContext.cancelUiWait();
        }
    }
}
