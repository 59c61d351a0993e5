/*
 * Web page screen that copies extra "content" into "url" before the base WebViewActivity starts,
 * then exposes a JavaScript bridge named "app". takeImages opens SelectPicPopupWindow. A camera
 * photo comes back through onActivityResult and is uploaded here. An album pick is uploaded
 * elsewhere, and its server reply is left in the shared preference "uploadFileContent" for
 * onResume to collect. Both paths end in showUploadResult, which calls the page's
 * uploadImageCallback.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.bean.ImageItem;
import com.dorlarel.fmjiaju.dialog.DataGetListener;
import com.dorlarel.fmjiaju.dialog.SelectPicPopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.ConstParam;
import com.dorlarel.fmjiaju.util.FileUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公司网页（extra "content" 为地址），显示方式同 WebViewActivity。
 * 网页通过 js 对象 "app" 调用：goback(1) 关闭页面；takeImages() 弹出拍照/相册，
 * 图片上传后把服务器返回的内容交给网页的 uploadImageCallback(content)。
 * 拍照的图片在这里上传（TAKE_IMAGES_WEBVIEW），相册的由 ImageChooseActivity 上传并存到 "uploadFileContent"。
 */
public class FMWebViewActivity extends WebViewActivity {

    /**
     * 本网页已上传的图片，打开新网页时清空（AppUtils.goToFMWebViewActivity）
     */
    public static List<ImageItem> mImageList = new ArrayList<ImageItem>();

    private WebView mWv;
    private SelectPicPopupWindow selectPicPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so "url" is already set when the base setup runs.
        getIntent().putExtra("url", getIntent().getStringExtra("content"));
        super.onCreate(savedInstanceState);
        mWv = (WebView) findViewById(R.id.product_info_webView);
        mWv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goback(int index) {
                CommonUtils.LogPrint("goback被调用了....index==" + index);
                // Only index 1 closes the page; other values are just logged.
                if (index == 1) {
                    finish();
                }
            }

            @JavascriptInterface
            public void takeImages() {
                // Bridge methods are invoked on a background thread, and the popup must be built
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Kept in a field so onActivityResult can read the photo path. mImageList
                        // is passed so already-uploaded images are left out of the album.
                        selectPicPopupWindow = new SelectPicPopupWindow(FMWebViewActivity.this, mWv,
                                ConstParam.TAKE_IMAGES_WEBVIEW, mImageList, ConstParam.EXTRA_IMAGE_LIST_WEBVIEW);
                    }
                });
            }
        }, "app");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 相册里上传成功的图片
        String content = MyApp.getSP(this, "uploadFileContent", "");
        if (!TextUtils.isEmpty(content)) {
            // Cleared before use so the same reply is not delivered again on the next resume.
            MyApp.setSP(this, "uploadFileContent", "");
            showUploadResult(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers a result arriving when this instance never created a popup.
        if (requestCode == ConstParam.TAKE_IMAGES_WEBVIEW && resultCode == RESULT_OK && selectPicPopupWindow != null) {
            final ImageItem item = new ImageItem();
            item.sourcePath = selectPicPopupWindow.getPath();
            if (TextUtils.isEmpty(item.sourcePath)) {
                return;
            }
            FileUtils.uploadFile(this, item, new DataGetListener() {
                @Override
                public void onClick(View v, Map<String, Object> map) {
                    // Keeps the uploaded item in mImageList so later album picks exclude it.
                    item.isSelected = true;
                    mImageList.add(item);
                    showUploadResult((String) map.get("content"));
                }
            });
        }
    }

    private void showUploadResult(String content) {
        CommonUtils.LogPrint("网页图片上传:" + content);
        // JSONObject.quote turns the server text into a quoted, escaped JavaScript string literal,
        // e.g. a"b becomes "a\"b".
        mWv.loadUrl("javascript:uploadImageCallback(" + JSONObject.quote(content) + ")");
    }
}
