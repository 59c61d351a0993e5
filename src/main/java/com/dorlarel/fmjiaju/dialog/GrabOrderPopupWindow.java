/*
 * Shows a centered popup listing the locally stored customer groups and, on confirm, claims a
 * pooled customer for the current user and files that customer into the chosen group. The
 * constructor builds the view and then fills the list from the group DAO, preselecting the first
 * entry and keeping its id in groupID. Confirming starts custBelong. Its success callback stores
 * the returned customer locally and chains into editGroup, which updates the stored group id when
 * the server agrees. Both network steps end by notifying the listener on the UI thread through
 * initListener.
 */
package com.dorlarel.fmjiaju.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabGroupAdapter;
import com.dorlarel.fmjiaju.adapter.GrabPoolListViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CuBelongBean;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.bean.GrabPoolBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.lockutil.CustomerUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 抢单选择分组弹出窗体
 */
public class GrabOrderPopupWindow extends PopupWindow implements View.OnClickListener {

    private ListView lvGroup;
    private GrabGroupAdapter adapter;

    private BaseActivity activity;
    private GrabPoolListViewAdapter.OnGetDataListener listener;

    private boolean flag = false;

    private TextView mTv_confirm;
    private TextView mTv_cancel;

    private GrabPoolBean grabPoolBean;
    private String[] groupNames;
    /**
     * Id of the selected group; it stays null when no groups are stored, and a null id makes
     * confirm send nothing.
     */
    private String groupID;
    public Spinner mSp_group_invite;
    private List<CustomerGroupBean> list;
    private LockCustomerDao customerDao;
    private LockCustomerGroupDao customerGroupDao;

    public GrabOrderPopupWindow(BaseActivity activity, GrabPoolBean grabPoolBean, GrabPoolListViewAdapter.OnGetDataListener listener) {
        this.activity = activity;
        this.grabPoolBean = grabPoolBean;
        this.listener = listener;
        CommonUtils.LogPrint("被抢人：" + grabPoolBean.user.openName);
        customerDao = LockCustomerDao.getInstance(activity);
        customerGroupDao = LockCustomerGroupDao.getInstance(activity);
        // initView must run first because initData sets the adapter on lvGroup, which initView
        // creates.
        initView();
        initData();
    }

    private void initData() {
        list = customerGroupDao.queryCustomerGroupList();
        // groupNames follows list index for index, so a tapped position maps straight to
        // list.get(position).groupid.
        groupNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            groupNames[i] = list.get(i).groupname;
        }
        adapter = new GrabGroupAdapter(groupNames, activity);
        // Highlights row 0 and takes its id, so confirming without a tap uses the first group.
        adapter.setClickPosition(0);
        groupID = list.isEmpty() ? null : list.get(0).groupid;
        adapter.notifyDataSetChanged();
        lvGroup.setAdapter(adapter);
        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setClickPosition(position);
                adapter.notifyDataSetChanged();
                groupID = list.get(position).groupid;
            }
        });
    }


    private void initView() {
        activity.getWindowManager().getDefaultDisplay().getHeight();
        int mWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        // The popup spans three quarters of the display width; for example, a 1080-pixel-wide
        // display gives 810.
        setWidth(mWidth * 3 / 4);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_grab_order, null);
        lvGroup = (ListView) view.findViewById(R.id.grab_lv_order_group);
        mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_grab_order);
        mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_grab_order);
        mTv_cancel.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_grab_order:
                dismiss();
                break;
            case R.id.tv_confirm_grab_order:
                // The request is only queued when the pool entry, its user and a group id are all
                // present. dismiss runs in either case, right after the asynchronous call is
                // queued, so the popup closes before any response arrives.
                if (grabPoolBean != null && !"".equals(grabPoolBean) && grabPoolBean.user != null && groupID != null) {
                    custBelong(groupID);
                }
                dismiss();
                break;
        }
    }

    /**
     * 联系人归属
     *
     * @param groupID
     */
    private void custBelong(final String groupID) {
        activity.showUiWait();
        CommonUtils.LogPrint("groupID======" + groupID + ";grabId====" + grabPoolBean.id + ";MyApp.getBranchId()===" + MyApp.getBranchId() +
                ";lockUserID==" + MyApp.getUserId_2() + ";userId==" + grabPoolBean.userId);
        // Posts the current user id, the branch id, the grab entry id and the claimed user's id.
        RequestBody formBody = new FormBody.Builder()
                .add("lockUserID", MyApp.getUserId_2())
                .add("grabId", grabPoolBean.id)
                .add("lockBranchID", MyApp.getBranchId())
                .add("userId", grabPoolBean.userId)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/addCustBelong.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("抢单接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(activity, bodycontent);
                    // An empty result from handleJson notifies the listener so the caller can
                    // refresh. A non-empty result with a userId saves the customer under "0" and
                    // starts the group step. A non-empty result without a userId does nothing
                    // further.
                    if (!NetUtils.isEmpty(body)) {
                        CuBelongBean cuBelongBean = MyApp.getGson().fromJson(body, CuBelongBean.class);
                        if (cuBelongBean != null && !TextUtils.isEmpty(cuBelongBean.userId)) {
                            // 绑定关系转换为CustomerBean
                            CustomerBean customerBean = CustomerUtils.getCuBelongCustomerBean(cuBelongBean);
                            customerDao.insertCustomer("0", customerBean);
                            editGroup(groupID);
                        }
                    } else {
                        initListener();
                    }
                }
                // This runs after editGroup has been queued, and editGroup shows its own wait
                // indicator.
                activity.cancelUiWait();
            }
        });
    }

    private void editGroup(final String groupID) {
        activity.showUiWait();
        CommonUtils.LogPrint("groupID======" + groupID + ";userId==" + grabPoolBean.userId + ";lockUserID==" + MyApp.getUserId_2());
        RequestBody formBody = new FormBody.Builder()
                .add("userId", grabPoolBean.userId)
                .add("lockUserID", MyApp.getUserId_2())
                .add("groupID", groupID)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/editgroupuser.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.showFailureInfo(activity, e);
                initListener();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("客户群组更改:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(activity, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        // A "msg" of true means the server moved the customer, so the local record
                        // keyed by grabPoolBean.user.id gets the new group id. A false value
                        // leaves the local record unchanged, and only the toast text differs.
                        Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                        if (msg) {
                            customerDao.updateCustomerGroupID(grabPoolBean.user.id, groupID);
                            activity.showUiToast("抢单成功，客户进入指定分组");
                        } else {
                            activity.showUiToast("抢单成功，客户进入默认分组");
                        }
                    }
                }
                // The listener is notified after every response, whether it succeeded or not, so
                // the caller always reloads.
                initListener();
                activity.cancelUiWait();
            }
        });
    }


    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Works as a toggle: it dims the activity to 0.7 alpha and centers the popup, or closes
        // the popup if it is already showing.
        if (!isShowing()) {
            CommonUtils.backgroundAlpha(activity, 0.7f);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * dismiss
     */
    @Override
    public void dismiss() {
        // Restores full alpha to undo the dimming from showPopupWindow; both buttons close the
        // popup through this override.
        CommonUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    private void initListener() {
        // OkHttp delivers callbacks off the main thread, so the listener call is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onGetDataClick();
            }
        });
    }

}
