/*
 * Empty subclass of Umeng's Weibo share callback activity; it adds nothing.
 */
package com.dorlarel.fmjiaju.umeng;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
