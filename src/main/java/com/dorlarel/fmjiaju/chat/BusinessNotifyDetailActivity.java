package com.dorlarel.fmjiaju.chat;

import com.dorlarel.fmjiaju.ui.WebViewActivity;

/**
 * 企业通知详情网页：extra "url"（通知地址加 userId）同 WebViewActivity。
 */
public class BusinessNotifyDetailActivity extends WebViewActivity {
}
