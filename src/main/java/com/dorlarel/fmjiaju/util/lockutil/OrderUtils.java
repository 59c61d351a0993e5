/*
 * Order helpers: an instance method posts an order id to the server with OkHttp and hands the
 * parsed OrderInfoBean to a listener on the UI thread, and static helpers toggle views by the
 * order flag and open the material detail screen. The activity given to the constructor supplies
 * the wait indicator, the failure display and the UI thread used by the request.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderInfoBean;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.ui.MaterialInfoActivity;
import com.dorlarel.fmjiaju.util.BitmapHelp;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务逻辑工具类
 */
public class OrderUtils {
    /**
     * Activity that shows and cancels the wait indicator and runs the listener call on its UI
     * thread.
     */
    private BaseActivity mContext;

    public OrderUtils(BaseActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * 从服务器获取数据
     */
    public void getOrderInfo(String orderId,final DataGetListener listener) {
        // The wait indicator is shown before the asynchronous call starts; onResponse cancels it.
        mContext.showUiWait();
        RequestBody formBody = new FormBody.Builder()
                .add("orderId", orderId)
                .build();
        CommonUtils.LogPrint("订单信息参数：orderId==" + orderId);
        Request request = new Request.Builder()
                .url("https://203.0.113.10:8080/mob/api/orderinfo.do")
                .post(formBody)
                .build();
        // enqueue runs these callbacks on an OkHttp background thread, so UI work has to go
        // through runOnUiThread.
        MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException arg1) {
                // Network failures go to the activity's failure display and the listener is not
                // called.
                mContext.showFailureInfo(mContext, arg1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    CommonUtils.LogPrint("订单信息:" + response);
                    // The body can be read only once, so it is kept in a string before handling.
                    String bodycontent = response.body().string();
                    // Parsing happens only when handleJson's result is not empty; otherwise the
                    // listener is never called.
                    final String body = NetUtils.handleJson(mContext, bodycontent);
                    if (!NetUtils.isEmpty(body)) {
                        final OrderInfoBean orderInfoBean = MyApp.getGson().fromJson(body, OrderInfoBean.class);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The bean is delivered under the key "bean", with a null view as
                                // the first argument.
                                HashMap<String,Object> map=new HashMap<String, Object>();
                                map.put("bean",orderInfoBean);
                                listener.onClick(null,map);
                            }
                        });
                    }

                } else {
                    CommonUtils.LogPrint("response:" + response);
                }
                // Runs for successful and unsuccessful HTTP responses alike.
                mContext.cancelUiWait();
            }
        });
    }

    /**
     *  加载缩略图
     * @param activity 当前Activity
     * @param orderFlag 订单类型，为"0"时显示图片
     * @param imgUrl 图片的Url
     * @param iv  ImageView
     */
    public static void showImg(BaseActivity activity, String orderFlag, String imgUrl, ImageView iv) {
        // A null flag changes nothing; "0" shows the view and loads the image from the cache
        // helper, any other value hides it.
        if (orderFlag != null)
            if ("0".equals(orderFlag)) {
                iv.setVisibility(View.VISIBLE);
                BitmapHelp.setCacheImage(activity, imgUrl, iv);
            } else {
                iv.setVisibility(View.GONE);
            }
    }

    /**
     * Flag "0" shows goods and hides material, "1" does the reverse; any other value, null
     * included, leaves both areas unchanged.
     */
    public static void showGoodMaterial(LinearLayout mLl_materialarea,LinearLayout mLl_goodsarea,String orderFlag){
        if ("0".equals(orderFlag)) {
            mLl_goodsarea.setVisibility(View.VISIBLE);
            mLl_materialarea.setVisibility(View.GONE);
        } else if ("1".equals(orderFlag)) {
            mLl_goodsarea.setVisibility(View.GONE);
            mLl_materialarea.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Passes the flag and id as the extras "type" and "id" and starts the material detail activity
     * from the given activity.
     */
    public static void goMaterialPage(BaseActivity mContext,String orderFlag,String id){
        Intent intent = new Intent(mContext, MaterialInfoActivity.class);
        intent.putExtra("type", orderFlag);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
}
