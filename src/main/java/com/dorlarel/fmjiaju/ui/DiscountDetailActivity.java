/*
 * Shows the detail page of a promotion in a WebView and lets the user share it. initData reads
 * type, title and id from the launching Intent, maps the four known type strings to a detail-page
 * URL and fills a share map from these values. initView then sets up the header share button
 * through initHead, configures the WebView and loads the page. Tapping the share icon opens a
 * SharePopupWindow built from that map. The back key steps back through WebView history before
 * closing the screen.
 */
package com.dorlarel.fmjiaju.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

/**
 * 描述：优惠详情
 */
public class DiscountDetailActivity extends BaseActivity {
	private HeadHelper headHelper;
	private DiscountDetailActivity mContext;
	//网页控件
	private WebView mWv;
	private WebSettings settings;
	protected SharePopupWindow popupWindow;

	//图片分享
	private UMImage image;
	//跳到该网页要传的参数
	public String url;
	private HashMap<String, Object> map_share;
	//跳到该网页要传的参数
	private String type, id, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_detail);
		mContext = this;
		initData();
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// An extra missing from the Intent comes back null, and a null id is concatenated into the
		// URL as the text "null".
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");

		//根据跳转的类型来跳转到相应的H5
		if ("sh_coupon".equals(type)) {
			//优惠券
			url = "https://203.0.113.10:8080/res/op/gotoCouponDetail.do?couponId=" + id + "&isApp=true";
		} else if ("sh_discount".equals(type)) {
			//全场满减
			url = "https://203.0.113.10:8080/res/op/gotoFullcountDetail.do?id=" + id + "&isApp=true";
		} else if ("sh_cut".equals(type)) {
			//购买打折
			url = "https://203.0.113.10:8080/res/op/gotoDiscountDetail.do?id=" + id + "&isApp=true";
		} else if ("sh_propaganda".equals(type)) {
			//促销活动
			url = "https://203.0.113.10:8080/res/op/gotoActivityDetail.do?id=" + id + "&isApp=true";
		}

		// If type matches none of the four strings, url stays null and that null is passed on to
		// the image and to the url and imgurl entries.
		image = new UMImage(mContext, url);
		//填充分享信息的map
		map_share = new HashMap<String, Object>();
		// The same page URL is used as the shared link and as the image source; des is a fixed
		// caption and type is passed through unchanged.
		map_share.put("image", image);
		map_share.put("url", url);
		map_share.put("title", title);
		map_share.put("des", "优惠活动分享");
		map_share.put("imgurl", url);
		map_share.put("type", type);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		initHead();
		//显示网页
		mWv = (WebView) findViewById(R.id.wv_discount_detail);
		settings = mWv.getSettings();
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		//自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// No load happens when initData matched no type, which leaves the view blank.
		if (!TextUtils.isEmpty(url)) {
			mWv.loadUrl(url);
		}
		//覆写WebViewClient
		mWv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showWait();
				// The WebView is hidden while a page loads and shown again in onPageFinished, with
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
	}

	/**
	 * 顶部导航栏
	 */
	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mHead_title.setText("优惠活动详情");
		headHelper.mIv_head_right.setImageResource(R.drawable.head_share_three);
		// The share icon is forced to a 40 by 40 dp square, with dp converted to pixels for the
		// current screen density.
		CommonUtils.setImageParams(headHelper.mIv_head_right, EaseCommonUtils.dp2px(mContext, 40), EaseCommonUtils.dp2px(mContext, 40));
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出分享框
				popupWindow = new SharePopupWindow(mContext, map_share);
				// The popup is anchored to the page's root area view.
				popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_discount_detail));
			}
		});
	}

	/**
	 * 返回键监听
	 */
	@Override
	public void onBackPressed() {
		// Back first walks the WebView's page history and only exits the activity when no earlier
		// page remains.
		if (mWv.canGoBack()) {
			//返回上一页面
			mWv.goBack();
		} else {
			//退出Activity
			super.onBackPressed();
		}
	}
}
