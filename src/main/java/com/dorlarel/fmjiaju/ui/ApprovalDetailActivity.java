/*
 * Shows one leave or resignation request with its attachments and approval history. For an item
 * whose status is pending, it also lets the user approve or reject it. onCreate reads the
 * launching Intent's extras, then builds the views; the request type picks the row labels and
 * which detail endpoint is called. Each request runs on an OkHttp background thread and posts its
 * view updates through runOnUiThread, filling the header, the table rows, the shared file and step
 * lists, and refreshing their adapters. Approve or reject opens an input popup whose text is
 * posted as the comment; when the server answers true, the screen returns RESULT_OK and closes.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ApprovalDetailStepLvAdapter;
import com.dorlarel.fmjiaju.adapter.NoticeFileLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ApprovalBean;
import com.dorlarel.fmjiaju.bean.ApprovalFileBean;
import com.dorlarel.fmjiaju.bean.ApprovalHistoryBean;
import com.dorlarel.fmjiaju.bean.NoticeFileBean;
import com.dorlarel.fmjiaju.bean.ResignationInfoBean;
import com.dorlarel.fmjiaju.bean.VacationInfoBean;
import com.dorlarel.fmjiaju.dialog.CustomInputPopWindow;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;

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

@Deprecated
public class ApprovalDetailActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners and OkHttp callbacks can call its helpers;
     * set in onCreate before initView, where the first of those objects are created.
     */
    private ApprovalDetailActivity mContext;

    private ImageView mIv_head;
    private TextView mTv_name;
    private TextView mTv_date;
    private TextView mTv_type;
    private TextView mTv_department;
    private TextView mTv_first_type;
    private TextView mTv_first_des;
    private TextView mTv_second_type;
    private TextView mTv_second_des;
    private TextView mTv_third_type;
    private TextView mTv_third_des;
    private LinearLayout mLl_fourth_area;
    private TextView mTv_fourth_des;
    private TextView mTv_remark;
    private MyListView mLv_files;
    private MyListView mLv_steps;
    private View mLine_list;
    private LinearLayout mLl_btn_area;
    private Button mBt_confirm;
    private Button mBt_cancel;

    /**
     * Wraps the title bar; its right-hand label mTv_head_right is shown and given the status text
     * only on the headType 1 path.
     */
    private HeadHelper headHelper;
    /**
     * 0 gives a read-only detail with the button area hidden, 1 shows the item's status and may
     * offer the action buttons; any other value leaves the title label and button area as the
     * layout defines them.
     */
    private int headType;
    private String type;//oavacation/oaresignation
    /**
     * Key of the request sent to the detail endpoint; an empty or missing id skips both fetches,
     * so the rows keep their layout text.
     */
    private String id;
    //申请详情
    private ApprovalBean approvalBean;
    /**
     * Approval steps shown under the request; replaced as a whole by the history list of a detail
     * response.
     */
    private List<ApprovalHistoryBean> stepList;
    private ApprovalDetailStepLvAdapter stepAdapter;
    /**
     * Attachments converted to NoticeFileBean; a detail response appends to this list instead of
     * replacing it.
     */
    private List<NoticeFileBean> fileList;
    private NoticeFileLvAdapter fileAdapter;

    //弹窗
    private CustomInputPopWindow approvalPop;
    /**
     * Each popup is created anew on every button press; the field keeps only the latest instance.
     */
    private CustomInputPopWindow disApprovalPop;
    /**
     * URL of the attachment most recently tapped, built from its stored path.
     */
    private String downLoadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        mContext = this;
        // initData must run before initView, because initView reads type, id, headType and
        // approvalBean to choose the labels, the fetch and the button area.
        initData();
        initView();
    }

    private void initData() {
        stepList = new ArrayList<>();
        fileList = new ArrayList<>();
        // A missing headType falls back to 0, the read-only layout; approvalBean stays null unless
        // the caller put a "bean" extra.
        headType = getIntent().getIntExtra("headType", 0);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        approvalBean = (ApprovalBean) getIntent().getSerializableExtra("bean");
        CommonUtils.LogPrint("headType==" + headType + ";type==" + type + ";id==" + id);
    }

    private void initView() {
        //标题
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mHead_title.setText("审批详情");

        //顶部信息
        mIv_head = (ImageView) findViewById(R.id.iv_head_approval_detail);
        mTv_name = (TextView) findViewById(R.id.tv_name_approval_detail);
        mTv_date = (TextView) findViewById(R.id.tv_date_approval_detail);
        mTv_type = (TextView) findViewById(R.id.tv_type_approval_detail);
        mTv_department = (TextView) findViewById(R.id.tv_department_approval_detail);

        //中间表格内容
        mTv_first_type = (TextView) findViewById(R.id.tv_first_type_approval_detail);
        mTv_first_des = (TextView) findViewById(R.id.tv_first_des_approval_detail);
        mTv_second_type = (TextView) findViewById(R.id.tv_second_type_approval_detail);
        mTv_second_des = (TextView) findViewById(R.id.tv_second_des_approval_detail);
        mTv_third_type = (TextView) findViewById(R.id.tv_third_type_approval_detail);
        mTv_third_des = (TextView) findViewById(R.id.tv_third_des_approval_detail);
        mLl_fourth_area = (LinearLayout) findViewById(R.id.ll_fourth_area_approval_detail);
        mTv_fourth_des = (TextView) findViewById(R.id.tv_fourth_des_approval_detail);

        //备注部分
        mTv_remark = (TextView) findViewById(R.id.tv_remark_approval_detail);

        //文件
        mLv_files = (MyListView) findViewById(R.id.lv_files_approval_detail);
        //审批历史
        mLv_steps = (MyListView) findViewById(R.id.lv_steps_approval_detail);
        mLine_list = findViewById(R.id.line_approval_detail);
        //底部按钮区域
        mLl_btn_area = (LinearLayout) findViewById(R.id.ll_btn_area_approval_detail);
        mBt_confirm = (Button) findViewById(R.id.bt_confirm_approval_detail);
        mBt_cancel = (Button) findViewById(R.id.bt_cancel_approval_detail);

        //传入id后设定界面的显示内容
        if (!TextUtils.isEmpty(id)) {
            if ("oavacation".equals(type)) {
                mTv_type.setText("请假申请");
                mTv_first_type.setText("请假类型：");
                mTv_second_type.setText("请假时间：");
                mTv_third_type.setText("请假小时：");
                // A leave request fills only three rows, so the fourth row is hidden; the
                // resignation branch makes it visible for the reason.
                mLl_fourth_area.setVisibility(View.GONE);

                // The fetch is asynchronous: its results are posted to the UI thread and run only
                // after initView returns, by which time both adapters below exist.
                getVacationInfo();
            } else if ("oaresignation".equals(type)) {
                //离职申请时部分ui显示内容为岗位等
                mTv_type.setText("离职申请");
                mTv_first_type.setText("岗位：");
                mTv_second_type.setText("入职时间：");
                mTv_third_type.setText("离职时间：");
                mLl_fourth_area.setVisibility(View.VISIBLE);

                getResignationInfo();
            }
        }

        //根据不同的headType展示不同的界面
        switch (headType) {
            case 0://普通的详情
                mLl_btn_area.setVisibility(View.GONE);
                // The read-only detail takes the head image from MyApp.getHead() rather than from
                // a passed bean.
                BitmapHelp.setRectCacheHeadImage(mContext, MyApp.getHead(), mIv_head);
                break;
            case 1://待审批
                // Without a bean neither the applicant's head nor the status label is set,
                // although the button listeners below are still attached.
                if (approvalBean != null) {
                    BitmapHelp.setRectCacheHeadImage(mContext, approvalBean.cuserhead, mIv_head);

                    headHelper.mTv_head_right.setVisibility(View.VISIBLE);
                    // Status codes map as "-1" pending with buttons shown, "0" approved and "1"
                    // rejected with buttons hidden; any other code makes the right label visible
                    // but leaves its text and the button area unchanged.
                    if ("-1".equals(approvalBean.status)) {//待审批
                        headHelper.mTv_head_right.setText("待审批");
                        mLl_btn_area.setVisibility(View.VISIBLE);
                    } else if ("0".equals(approvalBean.status)) {//已通过
                        headHelper.mTv_head_right.setText("已通过");
                        mLl_btn_area.setVisibility(View.GONE);
                    } else if ("1".equals(approvalBean.status)) {//已驳回
                        headHelper.mTv_head_right.setText("已驳回");
                        mLl_btn_area.setVisibility(View.GONE);
                    }
                }

                mBt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup returns the typed comment under key "content", which is sent
                        // with status 0 to approve.
                        approvalPop = new CustomInputPopWindow(mContext, "同意", "请输入批语", new DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> map) {
                                String content = (String) map.get("content");
                                updateStatus(0, content);
                            }
                        });
                        approvalPop.showPopupWindow(mContext.findViewById(R.id.ll_approval_detail_area));
                    }
                });

                mBt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as approve, but the comment is sent with status 1 to reject.
                        disApprovalPop = new CustomInputPopWindow(mContext, "驳回", "请输入批语", new DataGetListener() {
                            @Override
                            public void onClick(View view, Map<String, Object> map) {
                                String content = (String) map.get("content");
                                updateStatus(1, content);
                            }
                        });
                        disApprovalPop.showPopupWindow(mContext.findViewById(R.id.ll_approval_detail_area));
                    }
                });
                break;
        }

        //审批历史
        stepAdapter = new ApprovalDetailStepLvAdapter(mContext, stepList);
        mLv_steps.setAdapter(stepAdapter);
        //相关附件
        fileAdapter = new NoticeFileLvAdapter(mContext, fileList);
        mLv_files.setAdapter(fileAdapter);
        mLv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fileList directly, which is the list the file adapter shows.
                NoticeFileBean noticeFileBean = fileList.get(position);
                downLoadUrl = LockImageUtils.getImageUrl(noticeFileBean.path);
                // Downloads into ConstParam.LOCKFILE_PATH under the attachment's display name,
                // passing null as the last argument.
                FileUtils.downloadFile(mContext, downLoadUrl, ConstParam.LOCKFILE_PATH, noticeFileBean.name, null);

                //改变文字颜色
                if (view != null) {
                    NoticeFileLvAdapter.ViewHolder viewHolder = (NoticeFileLvAdapter.ViewHolder) view.getTag();
                    viewHolder.name.setTextColor(UIUtils.getColor(R.color.red_57));
                }
            }
        });
    }

    /**
     * 改变审批状态
     *
     * @param status 0通过 1驳回
     * @param info   批复
     */
    public void updateStatus(int status, String info) {
        // Reads approvalBean.workitemid, so it relies on a bean having been passed, as on the
        // headType 1 path; the wait dialog opened here is closed in onResponse.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("workitemid", approvalBean.workitemid)
                .add("status", "" + status)
                .add("info", info)
                .build();

        CommonUtils.LogPrint("workitemid==" + approvalBean.workitemid + ";status==" + status + ";info==" + info);
        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/tododeal.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                // Network errors are reported through showFailureInfo; this path does not call
                // cancelUiWait.
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("改变状态:" + response);
                    String bodycontent = response.body().string();
                    // NetUtils.handleJson processes the raw body first; if its result is empty the
                    // UI update is skipped, but the wait dialog is still closed below.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The server's boolean "msg" decides the outcome: true sets
                                // RESULT_OK with an empty Intent and closes the screen so the
                                // caller can react, false shows a retry toast and keeps the screen
                                // open.
                                Boolean msg = JSONObject.parseObject(body).getBoolean("msg");
                                if (msg) {
                                    mContext.showUiToast("操作成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    mContext.finish();
                                } else {
                                    mContext.showUiToast("操作失败,请重新尝试");
                                }
                            }
                        });
                    }
                }
                // Runs on the OkHttp thread for every response, successful or not, after any UI
                // work has been posted.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 请假详情
     */
    public void getVacationInfo() {
        // Sends id as the vacationid form field; the response is parsed inside runOnUiThread
        // because it writes views and the adapter lists.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("vacationid", id)
                .build();

        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/vacationinfo.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("请假详情:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Gson maps the processed body onto VacationInfoBean, whose bean
                                // holds the request fields, files the attachments and history the
                                // approval steps.
                                VacationInfoBean gsonInfo = MyApp.getGson().fromJson(body, VacationInfoBean.class);
                                //声明者头部
                                mTv_name.setText(gsonInfo.bean.username);
                                mTv_date.setText(LockDateUtils.getYMDHMTime(gsonInfo.bean.applytime));
                                mTv_department.setText(gsonInfo.bean.userdept);
                                //表格详情
                                mTv_first_des.setText(gsonInfo.bean.reason);
                                // Start and end are joined with a spaced dash, so a start of "A"
                                // and an end of "B" show as "A — B".
                                mTv_second_des.setText(gsonInfo.bean.starttime + " — " + gsonInfo.bean.endtime);
                                mTv_third_des.setText(gsonInfo.bean.hours);
                                //备注
                                mTv_remark.setText(gsonInfo.bean.description);
                                //关联文件
                                for (ApprovalFileBean file : gsonInfo.files) {
                                    // Each attachment is copied into a NoticeFileBean from its
                                    // file name, URL and size so NoticeFileLvAdapter can show it.
                                    NoticeFileBean bean = new NoticeFileBean();
                                    bean.toNoticeFileBean(file.filename, file.fileurl, file.filesize);
                                    fileList.add(bean);
                                }
                                if (fileAdapter != null) fileAdapter.refreshData(fileList);
                                //审批步骤
                                stepList = gsonInfo.history;
                                if (stepAdapter != null) stepAdapter.refreshData(stepList);
                            }
                        });
                    }
                }
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * 离职详情
     */
    public void getResignationInfo() {
        // Same flow as getVacationInfo, but sends id as resignationid and fills the screen from a
        // ResignationInfoBean.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("resignationid", id)
                .build();

        Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/resignationinfo.do").post(formBody).build();
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("离职详情:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ResignationInfoBean gsonInfo = MyApp.getGson().fromJson(body, ResignationInfoBean.class);
                                //声明者头部
                                mTv_name.setText(gsonInfo.bean.username);
                                mTv_date.setText(LockDateUtils.getYMDHMTime(gsonInfo.bean.applytime));
                                mTv_department.setText(gsonInfo.bean.userdept);
                                //表格详情
                                mTv_first_des.setText(gsonInfo.bean.userpost);//岗位
                                //离职时间
                                mTv_third_des.setText(gsonInfo.bean.resigntime);

                                mTv_fourth_des.setText(gsonInfo.bean.reason);
                                //备注
                                mTv_remark.setText(gsonInfo.bean.description);
                                //关联文件
                                for (ApprovalFileBean file : gsonInfo.files) {
                                    NoticeFileBean bean = new NoticeFileBean();
                                    bean.toNoticeFileBean(file.filename, file.fileurl, file.filesize);
                                    fileList.add(bean);
                                }
                                // The adapters exist by now, because the posted runnable runs
                                // after initView has returned.
                                if (fileAdapter != null) fileAdapter.refreshData(fileList);
                                //审批步骤
                                stepList = gsonInfo.history;
                                if (stepAdapter != null) stepAdapter.refreshData(stepList);
                            }
                        });
                    }
                }
                // Closes the wait dialog from the OkHttp thread once the response has been handled
                // or skipped.
                mContext.cancelUiWait();
            }
        });
    }
}
