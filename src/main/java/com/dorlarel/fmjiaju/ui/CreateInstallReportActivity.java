/*
 * Screen for filing an installation or delivery report against a passed-in report record: the user
 * picks a completed or not-completed status, a failure reason (loaded from a dictionary request)
 * or a remark, and up to nine photos. On submit, `upload` runs on a worker thread and checks the
 * inputs, turning each photo into a compressed Base64 entry in a JSON array. It then hands off to
 * `publish`, which POSTs a form to an endpoint chosen in `initView` by the record's type. Before
 * leaving for the image viewer, field values are written to shared preferences, and `onResume`
 * restores them through `getOriginalContent`.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.FailReasonBean;
import com.dorlarel.fmjiaju.bean.FailReasonListBean;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.SubmitFileBean;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.dialog.WheelSelectPopupWindow;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.util.ConstParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class CreateInstallReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced wholesale by the dictionary response; its order matches `list_reason`, so a wheel
     * index selects the same entry in both.
     */
    private List<FailReasonListBean> failReasonList;
    private String url;
    private CreateInstallReportActivity mContext;
    /**
     * Built from `str_status` by `Arrays.asList`, so it is a fixed-size view over that array.
     */
    private List<String> list_status;
    /**
     * Empty until `getFailReason` succeeds, after which it holds the `content` of each entry of
     * `failReasonList` in the same order.
     */
    private List<String> list_reason;
    private LinearLayout mLl_create_instreport_area;
    private LinearLayout mLl_status_area;
    private LinearLayout mLl_reason_area;
    private TextView mTv_status;
    private TextView mTv_reason;
    private TextView mTv_count;
    private EditText mEt_remark;
    private EaseExpandGridView mGv_imgs;
    private ImagePublishAdapter mImageAdapter;
    /**
     * Static, so the chosen photos outlive one instance of this screen; `onActivityResult` only
     * adds while it holds fewer than 9 items.
     */
    public static List<ImageItem> mImageList = new ArrayList<ImageItem>();
    private ImageUtil imageUtil;
    private SelectPicPopupWindow selectPicPopupWindow;
    /**
     * The first entry is the default status, and `upload` and `getOriginalContent` compare against
     * these exact texts.
     */
    private String[] str_status = {"已完成", "未完成"};
    private String transmit_activity;
    private WheelSelectPopupWindow statusPopupWindow;
    private WheelSelectPopupWindow reasonPopupWindow;
    private HeadHelper headHelper;
    /**
     * Static, so the record survives when this screen is re-created after the image chooser, which
     * does not pass the bean again.
     */
    private static ReportListBean report_bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_instreport);
        mContext = this;
        imageUtil = new ImageUtil(mContext);
        transmit_activity = getIntent().getStringExtra("activity");
        // Launches that come back from the image chooser keep the previously stored record instead
        // of overwriting it.
        if (transmit_activity != null && !transmit_activity.contains("ImageChooseActivity")) {
            report_bean = (ReportListBean) getIntent().getSerializableExtra("bean");
        }
        failReasonList = new ArrayList<FailReasonListBean>();
        list_reason = new ArrayList<>();
        initView();
        initData();
        // Requested on every creation so the reason wheel has data by the time the user opens it.
        getFailReason();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("完成");
        // The header's right-hand text acts as the submit button.
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext);
                // Upload reads and encodes image files, so it runs off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        upload();
                    }
                }).start();
            }
        });
        mLl_create_instreport_area = (LinearLayout) findViewById(R.id.ll_create_instreport_area);
        mLl_status_area = (LinearLayout) findViewById(R.id.ll_status_area_create_instreport);
        mTv_status = (TextView) findViewById(R.id.tv_status_create_instreport);
        mLl_reason_area = (LinearLayout) findViewById(R.id.ll_reason_area_create_instreport);
        mTv_reason = (TextView) findViewById(R.id.tv_reason_create_instreport);
        mEt_remark = (EditText) findViewById(R.id.et_remark_create_instreport);
        mTv_count = (TextView) findViewById(R.id.tv_count_create_instreport);
        mGv_imgs = (EaseExpandGridView) findViewById(R.id.egv_imgs_create_instreport);
        list_status = Arrays.asList(str_status);
        // Starts as completed with the reason row hidden, because a reason is only asked for when
        // the status is not completed.
        mTv_status.setText(str_status[0]);
        mLl_reason_area.setVisibility(View.GONE);
        mLl_status_area.setOnClickListener(this);
        mLl_reason_area.setOnClickListener(this);
        // The record type picks both the title and the endpoint; for any other type `url` stays
        // null.
        if ("assemble".equals(report_bean.type)) {
            headHelper.mHead_title.setText("安装汇报");
            url = "https://203.0.113.1:8080/mob/api/assemblecallback.do";
        } else if ("delivery".equals(report_bean.type)) {
            headHelper.mHead_title.setText("送货汇报");
            url = "https://203.0.113.1:8080/mob/api/deliverycallback.do";
        }
    }

    private void initData() {
        initImage();
        mImageAdapter = new ImagePublishAdapter(mContext, mImageList);
        mGv_imgs.setAdapter(mImageAdapter);
        mGv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.hideSoftKeyboard(mContext);
                // Field values are saved before either branch leaves or covers this screen, and
                // `getOriginalContent` reads them back in `onResume`.
                MyApp.setSP(mContext, "create_installReport_status", mTv_status.getText().toString());
                MyApp.setSP(mContext, "create_installReport_reason", mTv_reason.getText().toString());
                MyApp.setSP(mContext, "create_installReport_remarks", mEt_remark.getText().toString());
                // The adapter shows one extra "add" cell after the images, so a position equal to
                // the image count means that cell was tapped.
                if (position == imageUtil.getDataSize(mImageList)) {                    //点击“添加图片按钮
                    // The popup starts capture or picking with `TAKE_IMAGES_INSTREPORT`, whose
                    // result arrives in `onActivityResult`.
                    selectPicPopupWindow = new SelectPicPopupWindow(mContext, mLl_create_instreport_area, ConstParam.TAKE_IMAGES_INSTREPORT, mImageList, "image_list_installReport");
                } else {
                    Intent intent = new Intent(mContext, ImageZoomActivity.class);
                    intent.putExtra("activity", CreateInstallReportActivity.class.getName());
                    intent.putExtra("position", "current_img_position");
                    intent.putExtra("listname", "image_list_installReport");
                    intent.putExtra("current_img_position", position);
                    // The viewer receives the whole list plus the key names under which to read
                    // the list and the tapped index.
                    intent.putExtra("image_list_installReport", (Serializable) mImageList);
                    startActivity(intent);
                    // This screen is closed here, so the values saved above are what restore the
                    // form when it is shown again.
                    finish();
                }
            }
        });
        mEt_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against a limit of 300; for example 12 typed characters
                // display as "12/300".
                mTv_count.setText(mEt_remark.getText().toString().length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Maps the status text to a code, checks the field that status needs, encodes the photos and
     * calls `publish`; a missing record does nothing, and any exception is only printed.
     */
    private void upload() {
        try {
            if (report_bean != null) {
                String status = "", assembleRemarks = "", failReason = "";
                String statusStr = mTv_status.getText().toString().trim();
                // Not completed sends "-1", an empty remark and the id of the chosen reason; it
                // stops with a toast when no reason is chosen.
                if ("未完成".equals(statusStr)) {
                    status = "-1";
                    assembleRemarks = "";
                    String reason = mTv_reason.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        mContext.showUiToast("请选择未完成原因");
                        return;
                    }
                    // Looks up the reason id by its display text; if two entries share the text,
                    // the later one wins, and no match leaves `failReason` empty.
                    for (FailReasonListBean bean : failReasonList) {
                        if (reason.equals(bean.content)) {
                            failReason = bean.id;
                        }
                    }
                } else if ("已完成".equals(statusStr)) {
                    status = "1";
                    failReason = "";
                    assembleRemarks = mEt_remark.getText().toString().trim();
                    if (TextUtils.isEmpty(assembleRemarks)) {
                        mContext.showUiToast("请输入汇报备注");
                        return;
                    }
                }
                // A status text matching neither option skips both checks and submits an empty
                // status.
                mContext.showUiWait();
                List<SubmitFileBean> fileBeanList = new ArrayList<>();
                int bitmapSize = mImageList.size();
                for (int i = 0; i < bitmapSize; i++) {
                    SubmitFileBean fileBean = new SubmitFileBean();
                    String path = mImageList.get(i).sourcePath;
                    // Items with no source path are skipped, so the JSON may hold fewer entries
                    // than the list.
                    if (!TextUtils.isEmpty(path)) {
                        CommonUtils.LogPrint("汇报图片path==" + path);
                        File file = new File(path);
                        String fileName = file.getName();
                        FileInputStream is = new FileInputStream(file);
                        // Each photo is decoded to fit roughly 400 by 400 before Base64 encoding,
                        // which keeps the form body size bounded.
                        Bitmap bitmap = LockImageUtils.compressBySize(is, 400, 400);
                        fileBean.src = BitmapHelp.bitmapToBase64(bitmap, 100);
                        fileBean.name = fileName;
                        fileBeanList.add(fileBean);
                    }
                }
                // `fjson` is a JSON array of objects with `src` (Base64 image) and `name` (file
                // name); with no photos it is an empty array.
                String json = MyApp.getGson().toJson(fileBeanList);
                CommonUtils.LogPrint("fjson==" + json);

                publish(status, assembleRemarks, failReason, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the form for the record's type and POSTs it to `url`; on a reply with status "1" it
     * opens the detail screen with the updated record and closes this one.
     */
    private void publish(final String status, String assembleRemarks, String failReason, String fjson) {
        CommonUtils.LogPrint("id==" + report_bean.id + ";installId==" + report_bean.installId + ";status==" + status + ";assembleRemarks==" + assembleRemarks +
                ";failReason==" + failReason + ";activeBelongDeptId==" + MyApp.getLockBelongDeptId() + ";activeUser==" + MyApp.getUserId_2());
        mContext.showUiWait();
        RequestBody formBody = null;
        // Assemble reports send the remark as `assembleRemarks` and the locked business id as
        // `activeAgentCode`.
        if ("assemble".equals(report_bean.type)) {
            formBody = new FormBody.Builder()
                    .add("id", report_bean.id)
                    .add("installId", report_bean.installId)
                    .add("failReason", failReason)
                    .add("status", status)
                    .add("assembleRemarks", assembleRemarks)
                    .add("activeAgentCode", MyApp.getLockBusinessId())
                    .add("activeBelongDeptId", MyApp.getLockBelongDeptId())
                    .add("activeUser", MyApp.getUserId_2())
                    .add("fjson", fjson)
                    .build();
        } else if ("delivery".equals(report_bean.type)) {
            // Delivery reports send the same remark as `deliveryRemarks` and a fixed
            // `activeAgentCode` of "1".
            formBody = new FormBody.Builder()
                    .add("id", report_bean.id)
                    .add("installId", report_bean.installId)
                    .add("failReason", failReason)
                    .add("status", status)
                    .add("deliveryRemarks", assembleRemarks)
                    .add("activeAgentCode", "1")
                    .add("activeBelongDeptId", MyApp.getLockBelongDeptId())
                    .add("activeUser", MyApp.getUserId_2())
                    .add("fjson", fjson)
                    .build();
        }
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies are only logged, so the user sees no message for them.
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("创建汇报:" + response);
                    String bodycontent = response.body().string();
                    // `NetUtils.handleJson` preprocesses the raw body, and an empty result skips
                    // parsing entirely.
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        SpecialMessageBean msgBean = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        if ("1".equals(msgBean.status)) {
                            mContext.showUiToast("汇报成功");
                            // The new status code is stored on the shared record so the detail
                            // screen shows the submitted state.
                            report_bean.status = status;
                            Intent intent = new Intent(mContext, InstallReportDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", report_bean);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                            mContext.finish();
                        } else {
                            mContext.showUiToast(msgBean.message);
                        }
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // The wait dialog is closed on every response path, including errors, but not in
                // `onFailure`.
                mContext.cancelUiWait();
            }
        });


    }


    /**
     * POSTs the dictionary type `installQuestionType` and fills both reason lists from the `data`
     * array of the reply.
     */
    private void getFailReason() {
        mContext.showUiWait();
        // 请求的传入参数（POST），存入参数
        RequestBody formBody = new FormBody.Builder()
                .add("type", "installQuestionType")
                .build();
        final Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/getdictdata.do")
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("未完成原因:" + response);
                    String bodycontent = response.body().string();
                    String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        FailReasonBean msgBean = MyApp.getGson().fromJson(body, FailReasonBean.class);
                        failReasonList = msgBean.data;
                        // Copies each entry's `content` into an array of equal length, so index i
                        // of `list_reason` matches index i of `failReasonList`.
                        String[] str_reason = new String[failReasonList.size()];
                        for (int i = 0; i < failReasonList.size(); i++) {
                            str_reason[i] = failReasonList.get(i).content;
                        }
                        list_reason = Arrays.asList(str_reason);
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                mContext.cancelUiWait();
            }
        });


    }

    /**
     * Fills the shared list from preference storage under the key "image_list_installReport",
     * first from the temporary entries, then from the saved ones.
     */
    private void initImage() {
        imageUtil.getTempFromPref("image_list_installReport", mImageList);
        imageUtil.getPrefImages("image_list_installReport", mImageList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The photo list is written under "pref_images_installReport" when the system saves state.
        imageUtil.saveTempToPref("pref_images_installReport", mImageList);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores form fields first, then refreshes the grid, so photos added in
        // `onActivityResult` appear on return.
        getOriginalContent();
        imageUtil.notifyDataChanged(mImageAdapter);
    }

    /**
     * Reapplies the status, reason and remark saved before leaving; an empty stored status keeps
     * the current status text.
     */
    private void getOriginalContent() {
        String status = MyApp.getSP(mContext, "create_installReport_status", "");
        String reason = MyApp.getSP(mContext, "create_installReport_reason", "");
        String remarks = MyApp.getSP(mContext, "create_installReport_remarks", "");
        if ("未完成".equals(status)) {
            mLl_reason_area.setVisibility(View.VISIBLE);
            mTv_status.setText("未完成");
            mTv_reason.setText(reason);
        } else if ("已完成".equals(status)) {
            mLl_reason_area.setVisibility(View.GONE);
            mTv_status.setText("已完成");
        }
        // An absent remark is read as an empty string and clears the field.
        mEt_remark.setText(remarks);
    }


    /**
     * Takes the photo path from the last picker popup; the result is discarded unless the request
     * code matches, the result is OK and the path is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImageItem item = new ImageItem();
        item.sourcePath = selectPicPopupWindow != null ? selectPicPopupWindow.getPath() : null;
        switch (requestCode) {
            case ConstParam.TAKE_IMAGES_INSTREPORT:
                // The limit of 9 is checked before adding, so the list never grows past nine
                // through this path.
                if (mImageList.size() < 9) {
                    if (resultCode == RESULT_OK && !TextUtils.isEmpty(item.sourcePath)) {
                        mImageList.add(item);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The wheel popup takes a list of columns; each case puts in exactly one column.
        List<List<String>> list = new ArrayList<>();
        CommonUtils.hideSoftKeyboard(mContext);
        switch (v.getId()) {
            case R.id.ll_status_area_create_instreport:
                list.clear();
                list.add(list_status);
                statusPopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                        // The "first" key holds the selected index of the single column, for
                        // example 1 selects the second status, "未完成".
                        mTv_status.setText(list_status.get(map.get("first")));
                    }
                });
                statusPopupWindow.showPopupWindow(mLl_create_instreport_area);
                // The reason row's visibility is updated only when the wheel closes, showing it
                // just for the not-completed status.
                statusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String status = mTv_status.getText().toString().trim();
                        if ("未完成".equals(status)) {
                            mLl_reason_area.setVisibility(View.VISIBLE);
                        } else {
                            mLl_reason_area.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.ll_reason_area_create_instreport:
                list.clear();
                // Before the dictionary reply arrives, this list is empty and the wheel has
                // nothing to show.
                CommonUtils.LogPrint("list_reason.size()==" + list_reason.size());
                list.add(list_reason);
                reasonPopupWindow = new WheelSelectPopupWindow(mContext, list, new WheelSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int which, int oldValue, int newValue, Map<String, Integer> map) {
                        // The chosen text is later matched back to its id in `upload`.
                        mTv_reason.setText(list_reason.get(map.get("first")));
                    }
                });
                reasonPopupWindow.showPopupWindow(mLl_create_instreport_area);
                break;
            default:
                break;
        }
    }
}
