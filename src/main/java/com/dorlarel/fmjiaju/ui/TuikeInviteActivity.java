/*
 * Shows the current user's name, the app name and an invite QR image fetched from the server, and
 * lets that image be shared. onCreate builds the request URL from the user id and enqueues the
 * request before initView runs. The callback posts its work to the main thread, so it runs only
 * after onCreate has found the views. That work reads the "url" field, turns it into imageUrl with
 * LockImageUtils and then fills the views in initNormal. The share icon builds a SharePopupWindow
 * only once imageUrl is non-empty.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 邀请推客
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class TuikeInviteActivity extends BaseActivity {

    /**
     * Null until a successful response has been parsed; it serves as the loaded image, the share
     * link and the share picture.
     */
    private String imageUrl;
    private HeadHelper headHelper;
    private TextView mTv_name;
    private TextView mTv_company;
    private ImageView mIv_code;
    private String URL;
    private TuikeInviteActivity mContext;

    protected HashMap<String, Object> map_share;
    private SharePopupWindow popupWindow;
    private UMImage image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuike_invite);
        mContext = this;
        // The user id goes into the query string, so the POST body stays empty.
        URL = "https://203.0.113.10:8080/mobtk/tkQrCode.do?lockUserID=" + MyApp.getUserId_2();

        getTKQrcode();

        initView();
    }


    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.setTitleBackgroundWhite(mContext);
        headHelper.mIv_head_right.setVisibility(View.VISIBLE);
        headHelper.mIv_head_right.setImageResource(R.drawable.head_share_three);
        // Sizes the share icon to 40dp square, converted to pixels for this screen.
        CommonUtils.setImageParams(headHelper.mIv_head_right, EaseCommonUtils.dp2px(mContext, 40), EaseCommonUtils.dp2px(mContext, 40));
        headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as empty, so sharing stays blocked
                // until the QR response has arrived.
                if (!TextUtils.isEmpty(imageUrl)) {
                    shareUrl();
                } else {
                    centerToast("分享信息为空");
                }
            }
        });

        mTv_name = (TextView) findViewById(R.id.tv_name_tuike_invite);
        mTv_company = (TextView) findViewById(R.id.tv_company_tuike_invite);
        mIv_code = (ImageView) findViewById(R.id.iv_code_tuike_invite);

    }

    protected void shareUrl() {
        map_share = new HashMap<String, Object>();

        // The image and the "url" entry both point to the same QR address; the remaining keys are
        // read by SharePopupWindow.
        image = new UMImage(mContext, imageUrl);

        map_share.put("image", image);
        //分享路径
        map_share.put("url", imageUrl);
        //标题
        map_share.put("title", "邀请推客二维码");
        //描述
        map_share.put("des", "扫一扫,欢迎成为推客!");
        map_share.put("imgurl", "");
        //分享类型
        map_share.put("type", "sh_tk");
        popupWindow = new SharePopupWindow(mContext, map_share);
        // The popup is anchored to the root layout of this screen.
        popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_tuike_invite));
    }


    private void initNormal() {
        headHelper.mHead_title.setVisibility(View.VISIBLE);
        headHelper.mHead_title.setText("邀请推客");

        mTv_name.setText(MyApp.getUserName());

        // Turning off both the disk and the memory cache makes Glide fetch the QR image again on
        // each load instead of showing a stored copy.
        Glide.with(mContext)
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(mIv_code);

        mTv_company.setText(UIUtils.getString(R.string.app_name));
    }


    private void getTKQrcode() {
        RequestBody formBody = new FormBody.Builder()
                .build();

        Request request = new Request.Builder()
                .url(URL)
                .post(formBody)
                .build();

        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The raw body is read once and logged, without going through
                    // NetUtils.handleJson.
                    final String body = response.body().string();
                    CommonUtils.LogPrint("邀请推客：" + response.code() + ":" + body);

                    if (!NetUtils.isEmpty(body)) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    JSONObject jobj = new JSONObject(body);
                                    // A missing "url" key or a value that is not a string throws
                                    // and is caught below. imageUrl then stays unset, the views
                                    // stay blank and sharing stays blocked.
                                    String url = (String) jobj.get("url");
                                    imageUrl = LockImageUtils.getImageUrl(url);
                                    CommonUtils.LogPrint("imageUrl===" + imageUrl);

                                    initNormal();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // A non-2xx reply is only logged, leaving the screen without a QR image.
                    CommonUtils.LogPrint("response==" + response);
                }

            }
        });
    }
}
