/*
 * Shows a remote report page in a WebView and covers the view with a wait indicator while each
 * page loads. onCreate sets the layout and builds the page URL, then initView configures the
 * WebView, starts the load and installs the load callbacks plus a script bridge named "app". The
 * page can close the screen by calling app.goback(1), and the back key steps through WebView
 * history before leaving the activity.
 */
package com.dorlarel.fmjiaju.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

/**
 * 描述：数据分析主界面
 */
@Deprecated
public class DataAnalysisActivity extends BaseActivity {
	private HeadHelper headHelper;
	private DataAnalysisActivity mContext;
	private WebView mWv;
	private WebSettings settings;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_analysisi);
		mContext = this;
		// Appending the current time in milliseconds makes the query string differ on every
		// launch, so each open requests a distinct URL.
		url = "https://app.vendor.example/bossmgr/index.jsp?t=" + System.currentTimeMillis();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		//顶部导航栏
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);	
		//显示网页
		mWv = (WebView) findViewById(R.id.wv_data_analysis);
		settings = mWv.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		//自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		//使能javascript
		settings.setJavaScriptEnabled(true);
		//允许读取文件
		settings.setAllowFileAccess(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// Both the database path and the app-cache path point at the app's internal files
		// directory.
		String cacheDirPath = mContext.getFilesDir().getAbsolutePath();
		settings.setDatabasePath(cacheDirPath);
		settings.setAppCachePath(cacheDirPath);
		settings.setAppCacheEnabled(true);	
		if (!TextUtils.isEmpty(url)) {
			mWv.loadUrl(url);
		}
		//覆写WebViewClient
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showWait();
				// The WebView is hidden when a load starts and shown again in onPageFinished, with
				// showWait and cancelWait paired across the two callbacks.
				mWv.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				cancelWait();
				mWv.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
		mWv.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void goback(int i){
				CommonUtils.LogPrint("goback被调用了....index=="+i);
				// Only an index of 1 closes the activity; any other value is only logged.
				if (i == 1) {
					mContext.finish();
				}
			}
		}, "app");
	}
	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// Back first walks the WebView's own page history and only exits the activity when no
		// earlier page remains.
		if (mWv.canGoBack()) {
			//返回上一页面
			mWv.goBack();
		} else {
			//退出Activity
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
