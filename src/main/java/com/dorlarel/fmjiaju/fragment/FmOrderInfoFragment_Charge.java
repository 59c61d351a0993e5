/*
 * Lists the charge records of one order for the signed-in user in a pull-to-refresh, load-more
 * list. initView only builds the list. Loading starts in onResume, which resets to page 1, so the
 * list reloads each time the fragment resumes. getListData posts the page, page size, user id and
 * order id. A non-empty JSON array body is parsed straight into FmChargeBean rows on the UI
 * thread, then shown and counted to set the can flag that gates load-more.
 */
package com.dorlarel.fmjiaju.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.FmOrderInfoAdapter_Charge;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.FmChargeBean;
import com.dorlarel.fmjiaju.bean.FmOrderBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.ListViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**收费fragment
 */
@TargetApi ( Build.VERSION_CODES.JELLY_BEAN )
public class FmOrderInfoFragment_Charge extends BaseFragment{
    private ListViewCompat mLv;
    // Replaced with the parsed page inside the UI runnable, so it holds only the last page's rows.
    private List<FmChargeBean> newList;
    private List<FmChargeBean> showList;
    private FmOrderInfoAdapter_Charge adapter;
    private FmOrderBean fmOrderBean;
    // 1-based page number sent as currentPageNo; onResume and refresh both set it back to 1.
    private int page = 1;
    private int count = 0;
    private boolean can;
	private BaseActivity mContext;
	//网络请求的参数Map
	private Map<String,Object> httpParams=new HashMap<>();

    @Override
    public View initView() {
        view = UIUtils.inflate ( R.layout.fragment_order_listviewcompact );
        LinearLayout mLineArea = (LinearLayout) view.findViewById(R.id.ll_fragment_order_listviewcompact);
        mLineArea.setBackground( UIUtils.getDrawable(R.drawable.border_mass_white));
        mLv = (ListViewCompat) view.findViewById ( R.id.lv_lvcompat);
        adapter = new FmOrderInfoAdapter_Charge( mContext, showList );
        mLv.setAdapter ( adapter );
        initListView ( mLv );
        // No request is made here; the first load comes from onResume.
        return view;
    }

    @Override
    public void initData() {
        mContext = (BaseActivity) getActivity ();
        newList = new ArrayList<> ();
        showList = new ArrayList<> ();
        // The arguments must hold a FmOrderBean under the key bean; its id is sent as orderId.
        fmOrderBean = (FmOrderBean) getArguments ().getSerializable ( "bean" );
    }

    private void initListView(ListViewCompat listview) {
        listview.setPullLoadEnable ( true );
        listview.setPullRefreshEnable ( true );
        listview.setXListViewListener ( new ListViewCompat.IXListViewListener () {
            @Override
            public void onRefresh() {
                page = 1;
                count = 0;
                getListData ();
            }
            @Override
            public void onLoadMore() {
                // can is false until a response sets it, so a pull-up before any data only shows
                // the last-page message.
                if (can) {
                    mContext.centerToast ( "加载更多" );
                    page++;
                    getListData ();
                } else {
                    mContext.centerToast ( "已经是最后一页" );
                    mContext.stopLoad ( listview );
                }
            }
        } );
    }

    private void getListData() {
        mContext.showUiWait ();
        mContext.stopLoad ( mLv );
        // The signed-in user's id is sent as orgUserId alongside the order id.
        RequestBody formBody = new FormBody.Builder ()
                .add ( "currentPageNo", "" + page )
                .add ( "pageSize", "" + ConstParam.default_pageSize )
                .add ( "orgUserId", MyApp.getUserId_2() )
                .add ( "orderId", fmOrderBean.id )
                .build ();
        Request request = new Request.Builder ()
                .url ( "https://203.0.113.10:8080/mob/app/order/findChargeList.do" )
                .post ( formBody )
                .build ();
        MyApp.getOkHttp ().newCall ( request ).enqueue ( new Callback () {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo ( mContext, e );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint( "收费列表接口:" + response );
                if (response.isSuccessful ()) {
                    String bodycontent = response.body ().string ();
                    final String body = NetUtils.handleJson ( mContext, bodycontent );
                    // An empty array posts nothing; on a page 1 reload the previous rows stay on
                    // screen, count stays 0 and can keeps its old value.
                    if (!NetUtils.isArrayEmpty ( body )) {
                        mContext.runOnUiThread ( new Runnable() {

							public void run() {
								newList.clear();
								// Parsing runs on the UI thread, which is why body is final: the
								// runnable captures it.
								newList = MyApp.getGson().fromJson(body, new TypeToken<List<FmChargeBean>>() {
                                }.getType());

								if (page == 1) {
									showList.clear();
								}
								showList.addAll( newList );
								if (null != adapter) {
									adapter.refreshData(showList);
								}
								// With a page size of 10, a first page of 10 gives c = 0 and can
								// true; a second page of 6 makes count 16, c = -4, and can false.
								count += newList.size();
								int c = count - page * ConstParam.default_pageSize;
								can = c >= 0;
							}
						});
                    }
                }
                // Reached after every response, successful or not.
                mContext.cancelUiWait ();
            }
        } );
    }

    //获取数据
    @Override
    public void onResume() {
        super.onResume ();
        // Resetting page and count makes each resume a fresh page 1 fetch; without the count
        // reset, rows from earlier loads would inflate the can check.
        page=1;
        count=0;
        getListData ();
    }
}
