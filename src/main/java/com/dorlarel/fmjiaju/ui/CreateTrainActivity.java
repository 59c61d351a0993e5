/*
 * Builds and submits a training event from a form. In create mode it gathers a poster, subject,
 * start and end times, address, recipients, an approval flag, body text and up to nine extra
 * images, then posts them as a form. In edit mode, chosen when trainDetailBean is non-null, it
 * preloads that bean's text fields and posts only the edited text along with the bean's id. The
 * publish button starts a new thread that runs uploadCreate or uploadUpdate; these validate the
 * fields in a fixed order and then call publish or update, which enqueue an OkHttp request whose
 * callback updates the screen through runOnUiThread. Picking images or recipients and viewing an
 * image all leave this screen, so form values are written to preferences with MyApp.setSP and
 * restored by getOriginalContent on each onResume, while the poster moves through the static
 * imageUri from camera or gallery, through cropPhoto, to showImgPoster.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.seceaseui.widget.EaseExpandGridView;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ImagePublishAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ColleagueUsersBean;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.bean.NoticeSubmitConsiBean;
import com.dorlarel.fmjiaju.bean.SpecialMessageBean;
import com.dorlarel.fmjiaju.bean.SubmitFileBean;
import com.dorlarel.fmjiaju.bean.TrainDetailBean;
import com.dorlarel.fmjiaju.db.ColleagueUsersDao;
import com.dorlarel.fmjiaju.dialog.HeadImageSelectPopupWindow;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.dialog.TimeSelectPopupWindow;
import com.dorlarel.fmjiaju.ui.image.ImageZoomActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.EditTextUtils;
import com.dorlarel.fmjiaju.util.LockDateUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every instance reads and writes the static fields below, so the mode and data a new instance
 * sees depend on whatever an earlier instance last assigned.
 */
@Deprecated
public class CreateTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields so that each wheel listener can call getTime on its own popup; a new popup is
     * built on every tap of the start or end label.
     */
    private TimeSelectPopupWindow endDatePop;
    private TimeSelectPopupWindow startDatePop;
    /**
     * Holds this activity, so the anonymous listeners and callbacks can reach activity methods
     * through it.
     */
    private CreateTrainActivity mContext;
    private LinearLayout mLl_train_publish_area;
    private LinearLayout mLl_addarea_publish_area;
    private ImageView mIv_img;
    private TextView mTv_addimg;
    private TextView mTv_addimg_again;
    private EditText mEt_subject;
    private TextView mTv_start;
    private TextView mTv_end;
    private EditText mEt_address;
    private LinearLayout mLl_range_area;
    private TextView mTv_range;
    private ImageView mIv_range;
    private TextView mTv_check;
    private CheckBox mCb_approve;
    private EditText mEt_content;
    private EaseExpandGridView mGv;
    private ImagePublishAdapter mImageAdapter;

    /**
     * Static, so it survives the move to ImageZoomActivity and back. It is filled from preferences
     * by initImage, shown by mImageAdapter, handed to SelectPicPopupWindow, and grown in
     * onActivityResult to at most nine entries.
     */
    public static List<ImageItem> mImageList = new ArrayList<ImageItem>();

    private String transmit_activity;
    /**
     * Null means create mode. initView, showImgPoster, the publish handler and update all read it,
     * so it must be assigned before initView runs.
     */
    public static TrainDetailBean trainDetailBean;
    private HeadHelper headHelper;
    private ColleagueUsersDao colleagueUsersDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_publish);
        mContext = this;
        colleagueUsersDao = ColleagueUsersDao.getInstance(mContext);

        // trainDetailBean is replaced only when the intent has no "activity" extra. When that
        // extra is present, the static value left by an earlier assignment stays in effect.
        transmit_activity = getIntent().getStringExtra("activity");
        if (transmit_activity == null) {
            trainDetailBean = (TrainDetailBean) getIntent().getSerializableExtra("bean");
        }

        // Must run after trainDetailBean is settled, because initView picks the mode from it.
        initView();
    }

    private void initView() {
        headHelper = HeadHelper.with(mContext);

        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mTv_head_right.setVisibility(View.VISIBLE);
        headHelper.mTv_head_right.setText("发布");
        headHelper.mTv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideSoftKeyboard(mContext);
                // Validation, file reads and bitmap compression happen off the UI thread. The
                // branch is chosen from trainDetailBean at the moment of the tap.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (trainDetailBean == null) {
                            uploadCreate();
                        } else {
                            uploadUpdate();
                        }
                    }
                }).start();
            }
        });

        mLl_train_publish_area = (LinearLayout) findViewById(R.id.ll_train_publish_area);
        mLl_addarea_publish_area = (LinearLayout) findViewById(R.id.ll_addarea_train_publish);
        mIv_img = (ImageView) findViewById(R.id.iv_img_train_publish);
        mTv_addimg = (TextView) findViewById(R.id.tv_addimg_train_publish);
        mTv_addimg_again = (TextView) findViewById(R.id.tv_addimg_again_train_publish);
        mEt_subject = (EditText) findViewById(R.id.et_subject_train_publish);
        mTv_start = (TextView) findViewById(R.id.tv_start_train_publish);
        mTv_end = (TextView) findViewById(R.id.tv_end_train_publish);
        mEt_address = (EditText) findViewById(R.id.et_address_train_publish);
        mLl_range_area = (LinearLayout) findViewById(R.id.ll_range_area_train_publish);
        mTv_range = (TextView) findViewById(R.id.tv_range_train_publish);
        mIv_range = (ImageView) findViewById(R.id.iv_range_train_publish);
        mTv_check = (TextView) findViewById(R.id.tv_check_train_publish);
        mCb_approve = (CheckBox) findViewById(R.id.cb_train_publish);
        mEt_content = (EditText) findViewById(R.id.et_content_train_publish);
        mGv = (EaseExpandGridView) findViewById(R.id.gv_imgs_train_publish);

        // Create mode wires the poster, add-again and range controls. Edit mode hides the approval
        // checkbox, range row and image grid and leaves those controls unwired, so recipients and
        // images cannot change during an edit.
        if (trainDetailBean == null) {
            headHelper.mHead_title.setText("发布培训");
            mTv_addimg.setOnClickListener(this);
            mTv_addimg_again.setOnClickListener(this);
            mLl_range_area.setOnClickListener(this);
            mTv_check.setVisibility(View.GONE);
            mIv_range.setVisibility(View.VISIBLE);
            mCb_approve.setVisibility(View.VISIBLE);
            mGv.setVisibility(View.VISIBLE);
            mLl_range_area.setVisibility(View.VISIBLE);
        } else {
            headHelper.mHead_title.setText("编辑培训");
            mTv_check.setVisibility(View.VISIBLE);
            mCb_approve.setVisibility(View.GONE);
            mIv_range.setVisibility(View.GONE);
            mGv.setVisibility(View.GONE);
            mLl_range_area.setVisibility(View.GONE);
            mEt_subject.setText(trainDetailBean.data.title);
            mTv_start.setText(LockDateUtils.getYMDHMTime(trainDetailBean.data.startDate));
            mTv_end.setText(LockDateUtils.getYMDHMTime(trainDetailBean.data.endDate));
            mEt_address.setText(trainDetailBean.data.address);
            mEt_content.setText(trainDetailBean.data.content);
            // A value other than "0" or "1" leaves mTv_check with whatever text the layout gave
            // it.
            if ("0".equals(trainDetailBean.data.isAudit)) {
                mTv_check.setText("否");
            } else if ("1".equals(trainDetailBean.data.isAudit)) {
                mTv_check.setText("是");
            }
            // Range is cleared in edit mode, but getOriginalContent may later fill it from
            // preferences on resume.
            mTv_range.setText("");
            mTv_start.setTextColor(UIUtils.getColor(R.color.app_black53));
            mTv_end.setTextColor(UIUtils.getColor(R.color.app_black53));
        }
        mTv_start.setOnClickListener(this);
        mTv_end.setOnClickListener(this);

        EditTextUtils.initSearch(mContext, mEt_subject, null, 20);
        EditTextUtils.initSearch(mContext, mEt_address, null, 50);
        EditTextUtils.initSearch(mContext, mEt_content, null, 10000);

        // 照片墙
        imageUtil = new ImageUtil(this);
        // Must run before the adapter is built, so mImageAdapter starts with the images already
        // restored into mImageList.
        initImage();
        mImageAdapter = new ImagePublishAdapter(mContext, mImageList);
        mGv.setAdapter(mImageAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.hideSoftKeyboard(mContext);

                // Both branches below leave this screen, so every field is saved first.
                // getOriginalContent writes the non-empty values back in onResume.
                MyApp.setSP(mContext, "create_train_subject", mEt_subject.getText().toString().trim());
                MyApp.setSP(mContext, "create_train_start_time", mTv_start.getText().toString().trim());
                MyApp.setSP(mContext, "create_train_end_time", mTv_end.getText().toString().trim());
                MyApp.setSP(mContext, "create_train_address", mEt_address.getText().toString().trim());
                MyApp.setSP(mContext, "create_notice_consignee", mTv_range.getText().toString().trim());
                MyApp.setSP(mContext, "create_train_approve", mCb_approve.isChecked());
                MyApp.setSP(mContext, "create_train_content", mEt_content.getText().toString().trim());

                // The cell at index getDataSize(mImageList) counts as the add cell and opens the
                // picker with request code TAKE_IMAGES_TRAIN; its path comes back through
                // onActivityResult. Any other index opens that image in ImageZoomActivity.
                if (position == imageUtil.getDataSize(mImageList)) {

                    // 照片墙添加
                    selectPicPopupWindow = new SelectPicPopupWindow(mContext, mLl_train_publish_area, ConstParam.TAKE_IMAGES_TRAIN, mImageList,"image_list_train");
                } else {
                    // 照片墙查看
                    Intent intent = new Intent(mContext, ImageZoomActivity.class);
                    intent.putExtra("activity", CreateTrainActivity.class.getName());
                    // The viewer gets key names rather than values: "position" names the extra
                    // holding the index and "listname" names the extra holding the list.
                    intent.putExtra("position", "current_img_position");
                    intent.putExtra("listname", "image_list_train");
                    intent.putExtra("current_img_position", position);
                    intent.putExtra("image_list_train", (Serializable) mImageList);
                    startActivity(intent);
                    // This screen finishes here, so the form must be rebuilt later from the saved
                    // preferences and the static fields.
                    finish();
                }
            }
        });
    }

    /**
     * 编辑培训详情
     */
    private void uploadUpdate() {
        // Checks run in order and stop at the first failure, which shows a toast. Only when every
        // check passes does it show the wait dialog and call update. A parse failure from sdf2, or
        // any other exception, lands in the catch, which cancels the wait dialog.
        try {
            String title = mEt_subject.getText().toString().trim();
            String start = mTv_start.getText().toString().trim();
            String end = mTv_end.getText().toString().trim();
            String address = mEt_address.getText().toString().trim();
            String content = mEt_content.getText().toString().trim();
            // Both flags start at -1. A blank start does not contain 选择, so it skips the parse,
            // leaves flag_start at -1 and triggers the start-time toast. A blank end leaves
            // flag_end at -1 and triggers the end-time toast.
            long flag_start = -1;
            long flag_end = -1;
            if (!TextUtils.isEmpty(start) && !start.contains("选择")) {
                Date startDate = LockDateUtils.sdf2.parse(start);
                flag_start = LockDateUtils.compareTwoTime(startDate, new Date());
                // The end is parsed only after the start parsed, and it is compared with the start
                // rather than with the current time.
                if (!TextUtils.isEmpty(end) && !end.contains("选择")) {
                    Date endDate = LockDateUtils.sdf2.parse(end);
                    flag_end = LockDateUtils.compareTwoTime(endDate, startDate);
                }
            }
            if (TextUtils.isEmpty(title)) {
                mContext.showUiToast("通知主题不能为空");
            } else if (start.contains("选择")) {
                mContext.showUiToast("请选择开始时间");
            } else if (flag_start < 0) {
                mContext.showUiToast("开始时间不能早于今天");
            } else if (end.contains("选择")) {
                mContext.showUiToast("请选择结束时间");
            } else if (flag_end <= 0) {
                mContext.showUiToast("结束时间不能早于开始时间");
            } else if (TextUtils.isEmpty(address)) {
                mContext.showUiToast("通知地址不能为空");
            } else if (TextUtils.isEmpty(content)) {
                mContext.showUiToast("通知内容不能为空");
            } else {
                mContext.showUiWait();
                update(title, content, address, start, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mContext.cancelUiWait();
        }
    }

    /**
     * 更新培训请求
     */
    private void update(String title, String content, String address, String startDate, String endDate) {
        // Only the id and text fields are sent; the poster, images, approval flag and recipients
        // are not part of an edit. ":00" is appended to each time string, so a value ending in
        // 09:30 is sent ending in 09:30:00.
        RequestBody formBody = new FormBody.Builder()
                .add("id", trainDetailBean.data.id)
                .add("title", title)
                .add("content", content)
                .add("address", address)
                .add("startDate", startDate + ":00")
                .add("endDate", endDate + ":00")
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/updatetraining.do")
                .post(formBody)
                .build();
        // Callbacks run off the UI thread, so the toast, setResult and finish are posted through
        // runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("编辑培训:" + response);
                    // The body can be read only once. If handleJson yields an empty result, no
                    // message is shown.
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A status of "1" sets RESULT_OK for the caller and closes the
                                // screen. Any other status shows the server's message and keeps
                                // the form open.
                                if ("1".equals(gsonInfo.status)) {
                                    mContext.showUiToast("培训编辑成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    mContext.finish();
                                } else {
                                    mContext.showUiToast(gsonInfo.message);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs at the end of every onResponse path, including non-success HTTP codes and
                // empty bodies.
                mContext.cancelUiWait();
            }
        });

    }

    /**
     * 创建培训详情
     */
    private void uploadCreate() {
        try {

            // MyApp.selectList holds hx ids. Each id is resolved through colleagueUsersDao to a
            // colleague, whose userId is appended to OrgUser with a trailing comma. A null lookup
            // throws inside the loop and lands in the outer catch.
            List<String> consigneesHxIds = MyApp.selectList;
            List<NoticeSubmitConsiBean> consignees = new ArrayList<NoticeSubmitConsiBean>();
            String OrgUser = "";
            int isAudit = 0;

            for (String hxId : consigneesHxIds) {
                ColleagueUsersBean colleagueUsersBean = colleagueUsersDao.getColleagueByHxId(hxId);
                NoticeSubmitConsiBean bean = new NoticeSubmitConsiBean();
                bean.toNoticeSubmitConsiBean(colleagueUsersBean.id, colleagueUsersBean.name, 3, 0, 0);
                consignees.add(bean);
                OrgUser = OrgUser + bean.userId + ",";
                CommonUtils.LogPrint("选中的同事:" + colleagueUsersBean.name + ";id：" + colleagueUsersBean.id);
            }
            // Drops the final comma, so ids 12 and 34 turn "12,34," into "12,34". An empty
            // selection leaves OrgUser as "".
            if (OrgUser.endsWith(",")) {
                OrgUser = OrgUser.substring(0, OrgUser.length() - 1);
            }
            String title = mEt_subject.getText().toString().trim();
            String start = mTv_start.getText().toString().trim();
            String end = mTv_end.getText().toString().trim();
            String address = mEt_address.getText().toString().trim();
            String content = mEt_content.getText().toString().trim();
            long flag_start = -1;
            long flag_end = -1;
            if (!TextUtils.isEmpty(start) && !start.contains("选择")) {
                Date startDate = LockDateUtils.sdf2.parse(start);
                flag_start = LockDateUtils.compareTwoTime(startDate, new Date());
                if (!TextUtils.isEmpty(end) && !end.contains("选择")) {
                    Date endDate = LockDateUtils.sdf2.parse(end);
                    flag_end = LockDateUtils.compareTwoTime(endDate, startDate);
                }
            }
            // The approval flag is sent as 1 when checked and 0 otherwise.
            if (mCb_approve.isChecked()) {
                isAudit = 1;
            }

            // Whether a poster exists is judged by mIv_img being visible, which showImgPoster sets
            // only after imageUri decodes into a bitmap.
            int imgVisibility = mIv_img.getVisibility(); // 0 可见
            if (imgVisibility != View.VISIBLE) {
                mContext.showUiToast("请选择海报");
            } else if (TextUtils.isEmpty(title)) {
                mContext.showUiToast("通知主题不能为空");
            } else if (start.contains("选择")) {
                mContext.showUiToast("请选择开始时间");
            } else if (flag_start < 0) {
                mContext.showUiToast("开始时间不能早于今天");
            } else if (end.contains("选择")) {
                mContext.showUiToast("请选择结束时间");
            } else if (flag_end <= 0) {
                mContext.showUiToast("结束时间不能早于开始时间");
            } else if (TextUtils.isEmpty(address)) {
                mContext.showUiToast("通知地址不能为空");
            } else if (consignees.size() == 0) {
                mContext.showUiToast("请选择发送范围");
            } else if (TextUtils.isEmpty(content)) {
                mContext.showUiToast("通知内容不能为空");
            } else {

                mContext.showUiWait();
                // The image count drives both the poster's size bound and the loop over extra
                // images.
                int bitmapSize = mImageList.size();
                String fjsona;
                String fjsonb;

                /**
                 * 1、获取海报的Base64
                 */
                final List<SubmitFileBean> posterFileBeanList = new ArrayList<>();
                SubmitFileBean posterFileBean = new SubmitFileBean();
                // Reads the same file that imageUri points to, where the crop step wrote the
                // poster.
                FileInputStream isPoster = new FileInputStream(ConstParam.imgPosterFile);
                // The poster's bound shrinks as more images are attached: 1024 / (n + 1) with
                // integer division gives 1024 for 0 images, 256 for 3 and 102 for 9. The poster is
                // encoded at quality 40.
                Bitmap bitmapposter = LockImageUtils.compressBySize(isPoster, 1024 / (bitmapSize + 1), 1024 / (bitmapSize + 1));
                posterFileBean.src = BitmapHelp.bitmapToBase64(bitmapposter, 40);
                posterFileBean.name = ConstParam.imgPosterFile.getName();
                posterFileBeanList.add(posterFileBean);
                // fjsona is a JSON array that always holds exactly one poster entry.
                fjsona = MyApp.getGson().toJson(posterFileBeanList);

                /**
                 * 2、获取图片的Base64
                 */
                String path;
                List<SubmitFileBean> fileBeanList = new ArrayList<>();
                for (int i = 0; i < bitmapSize; i++) {
                    SubmitFileBean fileBean = new SubmitFileBean();
                    path = mImageList.get(i).sourcePath;
                    // Entries with an empty sourcePath are skipped, so fjsonb can hold fewer
                    // entries than mImageList. Each image is bounded to 400 by 400 and encoded at
                    // quality 100.
                    if (!TextUtils.isEmpty(path)) {
                        CommonUtils.LogPrint("通知图片path==" + path);
                        File file = new File(path);
                        String fileName = file.getName();
                        FileInputStream is = new FileInputStream(file);
                        Bitmap bitmap = LockImageUtils.compressBySize(is, 400, 400);
                        fileBean.src = BitmapHelp.bitmapToBase64(bitmap, 100);
                        fileBean.name = fileName;
                        fileBeanList.add(fileBean);
                    }
                }
                fjsonb = MyApp.getGson().toJson(fileBeanList);

                /**
                 * 发布培训
                 */
                CommonUtils.LogPrint(title + ";" + content + ";" + address + ";" + start + ";" + end + ";" + isAudit + ";" + OrgUser);
                // OrgDept, OrgPost, OrgRole and OrgStore go out as empty strings; only OrgUser
                // carries recipients.
                publish(title, content, address, start, end, isAudit, fjsona, fjsonb, "", "", "", "", OrgUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mContext.cancelUiWait();
        }
    }

    /**
     * 发布培训
     */
    private void publish(String title, String content, String address, String startDate, String endDate, int isAudit, String fjsona, String fjsonb, String OrgDept, String OrgPost, String OrgRole, String OrgStore, String OrgUser) {

        // The same ":00" suffix as in update is appended to both times. isAudit is sent as the
        // text "0" or "1".
        RequestBody formBody = new FormBody.Builder()
                .add("userId", MyApp.getUserId_2())
                .add("title", title)
                .add("content", content)
                .add("address", address)
                .add("startDate", startDate + ":00")
                .add("endDate", endDate + ":00")
                .add("isAudit", isAudit + "")
                .add("fjsona", fjsona)
                .add("fjsonb", fjsonb)
                .add("OrgDept", OrgDept)
                .add("OrgPost", OrgPost)
                .add("OrgRole", OrgRole)
                .add("OrgStore", OrgStore)
                .add("OrgUser", OrgUser)
                .build();

        Request request = new Request.Builder()
                .url("https://203.0.113.1:8080/mob/api/addtraining.do")
                .post(formBody)
                .build();
        // Handled like the update callback, except that success opens TrainManagerActivity before
        // finishing instead of setting a result.
        MyApp.getOkHttp().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mContext.showFailureInfo(mContext, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("创建培训:" + response);
                    String bodycontent = response.body().string();
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final SpecialMessageBean gsonInfo = MyApp.getGson().fromJson(body, SpecialMessageBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("1".equals(gsonInfo.status)) {
                                    mContext.showUiToast("培训创建成功");
                                    mContext.openActivity(TrainManagerActivity.class);
                                    mContext.finish();
                                } else {
                                    mContext.showUiToast(gsonInfo.message);
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs after every onResponse path, whether or not the server reported success.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     * The poster's camera target and crop output. It stays null until a poster button is tapped,
     * and showImgPoster treats null as "no poster chosen".
     */
    public static Uri imageUri;
    /**
     * Kept so onActivityResult can read the picked path with getPath. It is null if this instance
     * never opened the picker.
     */
    private SelectPicPopupWindow selectPicPopupWindow;
    private HeadImageSelectPopupWindow mPopupWindow;
    private ImageUtil imageUtil;

    @Override
    public void onClick(View v) {
        CommonUtils.hideSoftKeyboard(mContext);
        switch (v.getId()) {
            case R.id.tv_addimg_train_publish:
            case R.id.tv_addimg_again_train_publish:
                // imageUri is set before the popup shows, so a camera capture and the later crop
                // both write to ConstParam.imgPosterFile.
                imageUri = Uri.fromFile(ConstParam.imgPosterFile);
                mPopupWindow = new HeadImageSelectPopupWindow(mContext, ConstParam.imgPosterFile);
                mPopupWindow.showPopupWindow(mContext.findViewById(R.id.ll_train_publish_area));
                break;
            case R.id.tv_start_train_publish:
                // The label updates on every wheel change, not just on confirm, and takes the
                // app_black53 colour.
                startDatePop = new TimeSelectPopupWindow(mContext, new TimeSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int wheelViewID, int oldValue, int newValue, Map<String, Integer> map) {
                        mTv_start.setText(startDatePop.getTime(map));
                        mTv_start.setTextColor(UIUtils.getColor(R.color.app_black53));
                    }
                });
                startDatePop.showPopupWindow(mContext.findViewById(R.id.ll_train_publish_area));
                break;
            case R.id.tv_end_train_publish:
                endDatePop = new TimeSelectPopupWindow(mContext, new TimeSelectPopupWindow.WheelChangedListener() {
                    @Override
                    public void WindowonChanged(int wheelViewID, int oldValue, int newValue, Map<String, Integer> map) {
                        mTv_end.setText(endDatePop.getTime(map));
                        mTv_end.setTextColor(UIUtils.getColor(R.color.app_black53));
                    }
                });
                endDatePop.showPopupWindow(mContext.findViewById(R.id.ll_train_publish_area));
                break;
            case R.id.ll_range_area_train_publish:
                // Only the checkbox is saved here. The range text is read back from
                // "create_notice_consignee" when the picker returns with CREATE_TRAIN_COLLEAGUS.
                MyApp.setSP(mContext, "create_train_approve", mCb_approve.isChecked());
                Intent intent = new Intent(mContext, NoticeCollPickActivity.class);
                mContext.startActivityForResult(intent, ConstParam.CREATE_TRAIN_COLLEAGUS);
                break;
        }
    }

    private void initImage() {
        // Both calls fill mImageList through imageUtil from the "image_list_train" key, in this
        // order.
        imageUtil.getTempFromPref("image_list_train", mImageList);
        imageUtil.getPrefImages("image_list_train", mImageList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mImageList through imageUtil before the system may destroy the activity.
        imageUtil.saveTempToPref("pref_images_train", mImageList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, in edit mode too, so a non-empty saved value replaces the text
        // loaded from trainDetailBean. The adapter is then notified so images added in
        // onActivityResult appear.
        getOriginalContent();
        imageUtil.notifyDataChanged(mImageAdapter);
    }

    private void getOriginalContent() {
        String subject = MyApp.getSP(mContext, "create_train_subject", "");
        String start = MyApp.getSP(mContext, "create_train_start_time", "");
        String end = MyApp.getSP(mContext, "create_train_end_time", "");
        String address = MyApp.getSP(mContext, "create_train_address", "");
        String range = MyApp.getSP(mContext, "create_notice_consignee", "");
        // Unlike the text fields, the checkbox is always applied, so a missing key unchecks it.
        boolean approve = MyApp.getSP(mContext, "create_train_approve", false);
        String content = MyApp.getSP(mContext, "create_train_content", "");

        if (!TextUtils.isEmpty(subject)) {
            mEt_subject.setText(subject);
        }
        if (!TextUtils.isEmpty(start)) {
            mTv_start.setText(start);
            mTv_start.setTextColor(UIUtils.getColor(R.color.app_black53));
        }
        if (!TextUtils.isEmpty(end)) {
            mTv_end.setText(end);
            mTv_end.setTextColor(UIUtils.getColor(R.color.app_black53));
        }
        if (!TextUtils.isEmpty(address)) {
            mEt_address.setText(address);
        }
        if (!TextUtils.isEmpty(range)) {
            mTv_range.setText(range);
        }
        mCb_approve.setChecked(approve);
        if (!TextUtils.isEmpty(content)) {
            mEt_content.setText(content);
        }
        // Called last, so after every resume the poster views follow the current imageUri.
        showImgPoster();
    }

    /**
     * 显示海报
     */
    private void showImgPoster() {
        if (trainDetailBean == null) {
            // If imageUri is set but decoding returns null, the poster views are left exactly as
            // they were.
            if (imageUri != null) {
                Bitmap bitmap = LockImageUtils.decodeUriAsBitmap(mContext, imageUri);
                if (bitmap != null) {
                    mLl_addarea_publish_area.setVisibility(View.GONE);
                    mIv_img.setVisibility(View.VISIBLE);
                    mTv_addimg_again.setVisibility(View.VISIBLE);
                    mIv_img.setImageBitmap(bitmap);
                    mIv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                mIv_img.setVisibility(View.GONE);
                mLl_addarea_publish_area.setVisibility(View.VISIBLE);
                mTv_addimg_again.setVisibility(View.GONE);
            }
        } else {
            // Edit mode ignores imageUri and loads the server image from
            // trainDetailBean.data.path, hiding both add controls.
            mIv_img.setVisibility(View.VISIBLE);
            mLl_addarea_publish_area.setVisibility(View.GONE);
            mTv_addimg_again.setVisibility(View.GONE);
            BitmapHelp.setCacheImage(mContext, LockImageUtils.getImageFileUrl(trainDetailBean.data.path), mIv_img);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, including a cancelled camera, gallery or
        // crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ConstParam.TAKE_IMAGES_TRAIN:
                    ImageItem item = new ImageItem();
                    item.sourcePath = selectPicPopupWindow != null ? selectPicPopupWindow.getPath() : null;
                    // The list is capped at nine, and an empty path is never added.
                    if (mImageList.size() < 9 && resultCode == RESULT_OK && !TextUtils.isEmpty(item.sourcePath)) {
                        mImageList.add(item);
                    }
                    break;
                case ConstParam.CREATE_TRAIN_COLLEAGUS:
                    // 联系人选择
                    String range = MyApp.getSP(mContext, "create_notice_consignee", "");
                    mTv_range.setText(range);
                    break;
                // 8 is the request code cropPhoto uses, so this runs once the cropped poster has
                // been written to imageUri.
                case 8: // 海报的照相、选择结果回调
                    showImgPoster();
                    break;
                case ConstParam.TAKE_PHOTO_PARAMS:
                    // The camera wrote to imageUri, so that same Uri is both the crop input and
                    // the crop output.
                    cropPhoto(imageUri);
                    break;
                case ConstParam.PICK_PHOTO_PARAMS:
                    // The picked item's own Uri is the crop input, and the output still goes to
                    // imageUri.
                    cropPhoto(data.getData());
                    break;
            }
        }
    }

    /**
     * Asks for an 8:5 crop scaled to 640 by 400, which keeps that ratio since 640/8 = 400/5 = 80.
     * With return-data false and EXTRA_OUTPUT set, the image is written to imageUri instead of
     * returned in the intent, and the result arrives under request code 8.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // 开启裁剪
        intent.putExtra("aspectX", 8);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 8);
    }

}
