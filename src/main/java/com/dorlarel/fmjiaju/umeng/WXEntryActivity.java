package com.dorlarel.fmjiaju.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 调用微信客户端的回调activity
 *
 */
public class WXEntryActivity extends WXCallbackActivity {

}
