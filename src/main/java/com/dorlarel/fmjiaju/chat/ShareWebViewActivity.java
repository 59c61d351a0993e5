package com.dorlarel.fmjiaju.chat;

import com.dorlarel.fmjiaju.ui.WebViewActivity;

/**
 * 聊天里模板消息（卡片）和足迹提示打开的网页：extras "url"（以及 "type"）同 WebViewActivity。
 */
public class ShareWebViewActivity extends WebViewActivity {
}
