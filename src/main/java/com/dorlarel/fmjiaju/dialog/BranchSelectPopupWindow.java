/*
 * Popup that reassigns a marked customer to a store. The layout is built first; then StoreUtils is
 * asked for the store divisions of the lock's department. When that callback fires, the stores of
 * all divisions are flattened into one list, their names fill the list view, and the customer's
 * current store is preselected. Tapping a row moves the highlight and storeId together. Confirm
 * posts the storeId and the customer id and closes the popup at once; after an HTTP success,
 * control returns to the caller through OnGetDataListener on the UI thread.
 */
package com.dorlarel.fmjiaju.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabGroupAdapter;
import com.dorlarel.fmjiaju.adapter.MineMarketCustLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueStoresBean;
import com.dorlarel.fmjiaju.bean.CuMarkUserBean;
import com.dorlarel.fmjiaju.bean.StoreDivisionBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.StoreUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// 分配客户到门店
public class BranchSelectPopupWindow extends PopupWindow implements View.OnClickListener {

    private BaseActivity activity;
    private ListView lvGroup;
    private TextView mTv_cancel, mTv_confirm, mTv_des, mTv_title;
    private GrabGroupAdapter adapter;
    private CuMarkUserBean cuMarkUserBean;
    private MineMarketCustLvAdapter.OnGetDataListener listener;

    public BranchSelectPopupWindow(BaseActivity activity, CuMarkUserBean cuMarkUserBean, MineMarketCustLvAdapter.OnGetDataListener listener) {
        this.activity = activity;
        this.cuMarkUserBean = cuMarkUserBean;
        this.listener = listener;
        if(cuMarkUserBean.user!=null){
            CommonUtils.LogPrint("被分配人：" + cuMarkUserBean.user.openName);
        }
        // initView must run first, because the store callback in initData puts its adapter and
        // click handler on lvGroup, which initView creates.
        initView();
        initData();
    }

    private List<StoreDivisionBean> storeGroupList;
    private ArrayList<ColleagueStoresBean> storeChildList;
    private String[] storeNames;
    /**
     * Index into the flattened storeChildList, not into a division; it stays at its default 0 when
     * the customer's store is not found.
     */
    private int selectPosition;
    /**
     * Id of the highlighted store and the only value confirm sends; it stays null when there are
     * no stores, and confirm then only closes the popup.
     */
    private String storeId;
    private void initData() {
        storeChildList =  new ArrayList<>();
        // The callback reads storeGroupList through the field, so it relies on getStoreList's
        // return value already being assigned there when it fires.
        storeGroupList =  StoreUtils.getStoreList(activity, MyApp.getLockBelongDeptId(), new DataGetListener() {
            @Override
            public void onClick(View v, Map<String, Object> map) {
                // Divisions are flattened in order, so indices run on across them: with divisions
                // of 2 and 3 stores, the second store of the second division is index 3.
                for (StoreDivisionBean bean : storeGroupList){
                    storeChildList.addAll(bean.stores);
                }
                storeNames = new String[storeChildList.size()];
                for (int i = 0; i < storeChildList.size(); i++) {
                    storeNames[i] = storeChildList.get(i).name;
                    if (cuMarkUserBean != null && cuMarkUserBean.storeId != null) {
                        if (cuMarkUserBean.storeId.equals(storeChildList.get(i).id)) {
                            selectPosition = i;
                        }
                    }
                }
                adapter = new GrabGroupAdapter(storeNames, activity);
                adapter.setClickPosition(selectPosition);
                // The guard keeps get() off an empty list; otherwise storeId starts as the
                // preselected store, so confirming without a tap keeps the current one.
                storeId = storeChildList.isEmpty() ? null : storeChildList.get(selectPosition).id;
                adapter.notifyDataSetChanged();
                lvGroup.setAdapter(adapter);

                lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.setClickPosition(position);
                        adapter.notifyDataSetChanged();
                        // storeNames and storeChildList share indices, so the tapped row maps
                        // straight to its store id.
                        storeId = storeChildList.get(position).id;
                    }
                });
            }
        });
    }

    @SuppressLint("NewApi")
    private void initView() {
        @SuppressWarnings("deprecation")
        int h = activity.getWindowManager().getDefaultDisplay().getHeight();
        @SuppressWarnings("deprecation")
        int w = activity.getWindowManager().getDefaultDisplay().getWidth();

        // Three quarters of the screen width, e.g. 810 px on a 1080 px display; height follows the
        // content.
        setWidth(w * 3 / 4);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_grab_order, null);
        lvGroup = (ListView) view.findViewById(R.id.grab_lv_order_group);
        mTv_title = (TextView) view.findViewById(R.id.tv_title_dialog_grab_order);
        mTv_des = (TextView) view.findViewById(R.id.tv_des_dialog_grab_order);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_grab_order);
        mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_grab_order);

        mTv_cancel.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(view);
        mTv_title.setText("分配客户到门店");
        mTv_des.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_grab_order:
                dismiss();
                break;
            case R.id.tv_confirm_grab_order:
                // Nothing is sent unless the customer has a user and a store is selected, but the
                // popup closes in every confirm case.
                if (cuMarkUserBean != null && !"".equals(cuMarkUserBean) && cuMarkUserBean.user != null) {
                    if (storeId != null) {
                        custBelong(storeId);
                    }
                }
                // The popup closes while the request is still pending; the callbacks use only the
                // activity and the listener, not the popup's views.
                dismiss();
                break;
        }
    }

    /**
     * Shows the activity's wait indicator and posts storeId and the customer record id as a form;
     * OkHttp runs the callbacks on a background thread.
     */
    private void custBelong(String storeId) {
        activity.showUiWait();
        CommonUtils.LogPrint("storeId======" + storeId + ";id====" + cuMarkUserBean.id);
        RequestBody formBody = new FormBody.Builder()
                .add("storeId", storeId)
                .add("id", cuMarkUserBean.id)
                .build();
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/updateCuMarkUserStore.do")
                .post(formBody)
                .build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("分配到门店接口:" + response);
                if (response.isSuccessful()) {
                    // The response body can be read only once, so it is kept as a string; the
                    // boolean msg field is then read from handleJson's result.
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(activity, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            activity.showUiToast("分配成功");
                        } else {
                            activity.showUiToast("分配失败");
                        }
                    }
                    // Runs for any successful HTTP status, whether msg was true, false or the body
                    // came back empty, so the caller refreshes in each case.
                    initListener();
                }
                activity.cancelUiWait();
            }
        });
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Toggles: a call while shown closes the popup instead. Opening dims the activity to 70%
        // opacity, which dismiss undoes.
        if (!this.isShowing()) {
            CommonUtils.backgroundAlpha(activity, 0.7f);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Every close through dismiss restores full opacity before the window goes away.
        CommonUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    private void initListener() {
        // The network callback runs off the UI thread, so the listener call is posted back to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onGetDataClick();
            }
        });
    }

}
