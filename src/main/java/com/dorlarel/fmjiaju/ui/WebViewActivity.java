/*
 * Shows a web page full screen, taken from the "url" extra, in a WebView with the app header
 * hidden. JavaScript is enabled, and an object named "app" lets the page call goback(1) to close
 * the activity. Link navigation stays inside the WebView, and the back key walks the WebView
 * history before leaving the screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

public class WebViewActivity extends BaseActivity {
    private WebViewActivity mContext;
    private HeadHelper headHelper;
    private String title;

    private WebSettings settings;
    private WebView mWv;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_web);
        mContext = this;
        url = getIntent().getStringExtra("url");
        // The "type" extra is read as a title but is only written to the log.
        title = getIntent().getStringExtra("type");
        CommonUtils.LogPrint("title==" + title + ";;url ==" + url);
        initView();
    }


    private void initView() {
        headHelper = HeadHelper.with(mContext);
        headHelper.mHead_area.setVisibility(View.GONE);
        mWv = (WebView) findViewById(R.id.product_info_webView);
        show(url);
    }

    @SuppressLint("JavascriptInterface")
    private void show(String url) {
        // Wide viewport plus overview mode scale the page to the WebView's width, and built-in
        // zoom lets the user pinch to resize it.
        settings = mWv.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setUseWideViewPort(true); // 页面内容根据 WebView 的宽度进行缩放
        settings.setLoadWithOverviewMode(true);//页面内容适配屏幕的宽度
        settings.setBuiltInZoomControls(true);//缩放
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        mWv.setWebChromeClient(new WebChromeClient());
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A null or empty url loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) mWv.loadUrl(url);
        //与js交互
        mWv.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goback(int index) {
                CommonUtils.LogPrint("goback被调用了....index==" + index);
                if (index == 1) {
                    mContext.finish();
                }
            }
        }, "app");
        // Loading the URL here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops WebView history; only when there is none left does the default handling
        // close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWv.canGoBack()) {
            mWv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
