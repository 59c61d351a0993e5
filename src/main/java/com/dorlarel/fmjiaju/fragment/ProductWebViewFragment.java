/*
 * Shows a web page in a WebView with zoom, wide viewport, JavaScript and file access turned on.
 * The page is loaded once when the view is built; the WebView is hidden while a page loads and
 * shown again when it finishes.
 */
package com.dorlarel.fmjiaju.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.base.BaseFragment;
import com.dorlarel.fmjiaju.util.UIUtils;

/**
 * 项目：FMJiaju
 * 包名：com.dorlarel.fmjiaju.fragment
 * 描述：产品的webview界面，使用webview加载url
 */
@Deprecated
public class ProductWebViewFragment extends BaseFragment {

    private BaseActivity mContext;
    private WebView mWv;
    private WebSettings settings;

    @Override
    public View initView() {
        mContext = (BaseActivity) getActivity();
        view = UIUtils.inflate(R.layout.fragment_product_webview);


        mWv = (WebView) view.findViewById(R.id.wv_fragment_product);
        // A fixed address is loaded each time this view is created; the empty check below matters
        // only if this becomes a variable value.
        String url = "http://3d.modelfount.com/3d?name=modelfount/Toilet/K_5528T_0_1&t=1451441130915&from=singlemessage&isappinstalled=0";

        // Settings belong to this WebView instance and are applied before loadUrl starts the page.
        settings = mWv.getSettings();
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置是否使用宽视图
        settings.setUseWideViewPort(true);
        //设置是否支持缩放
        settings.setSupportZoom(true);
        //设置视图加载模式
        settings.setLoadWithOverviewMode(true);
        //设置是否显示缩放图标
        settings.setBuiltInZoomControls(true);
        //设置是否支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置是否具备访问file://协议资源文件能力
        settings.setAllowFileAccess(true);

        if (!TextUtils.isEmpty(url)) {
            mWv.loadUrl(url);
        }

        //绑定WebViewClient
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Hidden at each page start, including navigation inside the view, so a
                // half-rendered page isn't shown.
                mWv.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Made visible again once the page has finished loading.
                mWv.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });
        return view;
    }

    @Override
    public void initData() {

    }
}
