/*
 * Popup that files a customer into one of the locally stored customer groups. Group names are read
 * synchronously from LockCustomerGroupDao, and the first group is preselected. Tapping a row moves
 * the highlight and groupID together. Confirm posts the customer's userId, the lock user id and
 * groupID, then closes the popup. When the server's msg flag is true, the customer is saved to
 * LockCustomerDao under that group, its new-add time is updated and MainActivity is opened.
 */
package com.dorlarel.fmjiaju.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.GrabGroupAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CustomerBean;
import com.dorlarel.fmjiaju.bean.CustomerGroupBean;
import com.dorlarel.fmjiaju.db.LockCustomerDao;
import com.dorlarel.fmjiaju.db.LockCustomerGroupDao;
import com.dorlarel.fmjiaju.ui.MainActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CompleteCustomerFilePopupWindow extends PopupWindow implements View.OnClickListener {

	private BaseActivity activity;
	private ListView mLv_group;
	private TextView mTv_cancel, mTv_confirm;
	private GrabGroupAdapter adapter;
    private LockCustomerDao customerDao;

	private CustomerBean customerBean;
	private List<CustomerGroupBean> list;
	private String[] groupNames;
    /**
     * Group that confirm sends; it is null only when the group table is empty, and confirm then
     * only closes the popup.
     */
    private String groupID;
	public CompleteCustomerFilePopupWindow(BaseActivity activity, CustomerBean customerBean) {
		this.activity = activity;
        this.customerBean = customerBean;
		this.customerDao = LockCustomerDao.getInstance(activity);
		// initView must come first, because initData attaches the adapter and click handler to
		// mLv_group.
		initView();
        initData();
	}

	@SuppressLint("NewApi")
	private void initView() {

		// Fixed 300 dp width converted to pixels, e.g. 900 px at a density of 3; the popup slides
		// in with the Animation_right style.
		setWidth(EaseCommonUtils.dp2px(activity,300f));
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		this.update();
		setAnimationStyle(R.style.Animation_right);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_complete_customer_file, null);
		mLv_group = (ListView) view.findViewById(R.id.lv_group_complete_customer_file);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel_complete_customer_file);
		mTv_confirm = (TextView) view.findViewById(R.id.tv_confirm_complete_customer_file);

		mTv_cancel.setOnClickListener(this);
		mTv_confirm.setOnClickListener(this);

		this.setContentView(view);
	}

    private void initData() {
        list = LockCustomerGroupDao.getInstance(activity).queryCustomerGroupList();
        // groupNames mirrors list by index, so a tapped position maps back to its group id.
        groupNames = new String[list.size()];
        for(int i=0;i<list.size();i++){
            groupNames[i] = list.get(i).groupname;
        }
		System.out.println("str===="+groupNames+";----list:==="+list);
        adapter = new GrabGroupAdapter(groupNames, activity);
        adapter.setClickPosition(0);
        // Row 0 is highlighted either way; the guard only keeps get(0) off an empty list.
        if (!list.isEmpty()) {
            groupID = list.get(0).groupid;
        }
        adapter.notifyDataSetChanged();
        mLv_group.setAdapter(adapter);

        mLv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setClickPosition(position);
                adapter.notifyDataSetChanged();
                groupID = list.get(position).groupid;
            }
        });
    }

	/**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Toggles: a popup already shown is closed instead. Opening dims the activity to 70%, and
        // dismiss restores it.
        if (!this.isShowing()) {
            CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

	@Override
	public void dismiss() {
        CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel_complete_customer_file:
                dismiss();
				break;
			case R.id.tv_confirm_complete_customer_file:
                // Without a group nothing is sent, but the popup still closes.
                if (groupID != null) {
                    custBelong(groupID);
                }
                dismiss();
				break;
		}
	}

    /**
     * The request runs on an OkHttp background thread; the wait indicator is closed in onResponse
     * for any HTTP status.
     */
    private void custBelong(String groupID) {
        CommonUtils.LogPrint("groupID======" + groupID);
		activity.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("userId", customerBean.userId)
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
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CommonUtils.LogPrint("分配组别接口:" + response);
                if (response.isSuccessful()) {
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(activity, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
						Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
						if(msg){
							// Local writes happen only after the server confirms: the customer is
							// stored under the chosen group with isChatGroup reset to 0, then its
							// new-add time is refreshed by userId.
							customerBean.isChatGroup = 0;
							customerDao.insertCustomer(groupID,customerBean);
							customerDao.updateCustomerNewAddTime(customerBean.userId);
							activity.showUiToast("添加新客户成功");
							// MainActivity opens only on success; a false msg shows just a toast.
							activity.openActivity(MainActivity.class);
						}else {
							activity.showUiToast("添加新客户失败");
						}
                    }
				}
				activity.cancelUiWait();
            }
        });
    }

}
