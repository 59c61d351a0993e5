/*
 * Groups app actions bound to one BaseActivity: logging out of the EMChatManager chat session,
 * clearing Glide caches and exiting through MyApp, and opening the web view, achievement, order
 * audit and order list screens with their Intent extras. Every method uses the activity from the
 * constructor as both the Intent context and the launcher.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.FMOrderListActivity;
import com.dorlarel.fmjiaju.ui.FMWebViewActivity;
import com.dorlarel.fmjiaju.ui.FmOrderAuditActivity;
import com.dorlarel.fmjiaju.ui.MineFMAchievementActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.image.ImageUtil;

/**
 * 实现调用app功能接口
 */

public class AppUtils {
    private BaseActivity mContext;

    public AppUtils(BaseActivity activity){
        mContext=activity;
    }

    //退出登录
    public void logout(){
        //退出聊天服务登录
        EMChatManager.getInstance().logout();
        // Glide requires clearDiskCache off the main thread, so it runs on a new thread, while
        // clearMemory below must run on the main thread.
        new Thread() {
            @Override
            public void run() {
                Glide.get(mContext).clearDiskCache();
            }
        }.start();
        Glide.get(mContext).clearMemory();
        // Exit is called without waiting for the disk-clearing thread.
        MyApp.getApplication().exit(mContext);
    }


    //进入web页面
    public void goToFMWebViewActivity(String url){
        ImageUtil imageUtil=new ImageUtil(mContext);
        // Clears both the stored web-view image key and the static in-memory list so the new page
        // starts with no images.
        imageUtil.removeWebViewTempFromPref();

        if(FMWebViewActivity.mImageList!=null){
            FMWebViewActivity.mImageList.clear();
        }

        CommonUtils.LogPrint("url=="+url);
        Intent intent=new Intent(mContext,FMWebViewActivity.class);
        // The URL travels as the "content" extra.
        intent.putExtra("content",url);
        mContext.startActivity(intent);
    }

    //我的业绩
    public void goToFMAchievementActivity(int type){
        Intent intent=new Intent(mContext,MineFMAchievementActivity.class);
        intent.putExtra("type",type);
        mContext.startActivity(intent);
    }

    //订单审核
    public void goToOrderAuditPage(){
        Intent intent=new Intent(mContext,FmOrderAuditActivity.class);
        mContext.startActivity(intent);
    }
    //我的订单
    public void goToOrderPage(String status,String custId){

        Intent intent=new Intent(mContext,FMOrderListActivity.class);
        // status is sent under "type" and custId under "id".
        intent.putExtra("type",status);
        intent.putExtra("id",custId);
        mContext.startActivity(intent);
    }


}
