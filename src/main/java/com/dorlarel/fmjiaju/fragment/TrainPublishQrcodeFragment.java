/*
 * Shows a training's title and its QR code image. setTrainListBean supplies the training, and
 * initView then sets the title and posts the training id. On a usable reply, the QR data is parsed
 * on the UI thread, and Glide loads the image built from its path into the ImageView. initData
 * provides the activity used for the wait dialog and for UI-thread posting.
 */
package com.dorlarel.fmjiaju.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.bean.TrainManaListBean;
import com.dorlarel.fmjiaju.bean.TrainPubQrcodeBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.LockImageUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.util.UIUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 培训二维码显示的  界面
 */
@Deprecated
public class TrainPublishQrcodeFragment extends BaseFragment {
    private BaseActivity mContext;
    private TextView mTv_title;
    private TrainManaListBean trainListBean;
    /**
     * Stays empty until the request succeeds with a non-empty body.
     */
    private ImageView mIv_qrcode;

    @Override
    public View initView() {
        // 初始化加载布局的文件
        view = UIUtils.inflate(R.layout.fragment_train_publish_qrcode);
        mTv_title = (TextView) view.findViewById(R.id.tv_title_publish_qrcode);
        mIv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode_publish_qrcode);

        // Without a bean, the inflated layout is returned as-is: no title, no request, no image.
        if (trainListBean != null) {
            mTv_title.setText(trainListBean.title);

            mContext.showUiWait();

            RequestBody requestBody = new FormBody.Builder().add("id", trainListBean.id).build();
            Request request = new Request.Builder().url("https://203.0.113.1:8080/mob/api/querytrainingqrqode.do")
                    .post(requestBody).build();

            MyApp.getOkHttp().newCall(request).enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        CommonUtils.LogPrint("我发布的培训二维码:" + response);
                        String bodycontent = response.body().string();
                        final String body = NetUtils.handleJson(mContext, bodycontent);
                        // An empty or unusable body leaves the image unset without any message
                        // beyond what handleJson does.
                        if (!NetUtils.isEmpty(body)) {

                            mContext.runOnUiThread(new Runnable() {
                                public void run() {

                                    // The parse happens inside the UI Runnable, so the Glide call
                                    // that follows gets the bean directly on the main thread.
                                    final TrainPubQrcodeBean mBean = MyApp.getGson().fromJson(body, TrainPubQrcodeBean.class);
                                    // getImageFileUrl builds a loadable address from data.path.
                                    // Glide fetches and sets the image asynchronously after this
                                    // returns.
                                    Glide.with(mContext).load(LockImageUtils.getImageFileUrl(mBean.data.path)).into(mIv_qrcode);

                                }
                            });

                        }
                    } else {
                        CommonUtils.LogPrint("response:" + response);
                    }
                    // Dismissed after both success and non-2xx replies; the failure path goes
                    // through showFailureInfo instead.
                    mContext.cancelUiWait();

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    mContext.showFailureInfo(mContext, e);
                }
            });

        }
        return view;
    }

    @Override
    public void initData() {

        mContext = (BaseActivity) getActivity();

    }

    /**
     * Must be called before initView, or the fragment shows a blank screen.
     */
    public void setTrainListBean(TrainManaListBean trainBean) {
        trainListBean = trainBean;
    }

}
