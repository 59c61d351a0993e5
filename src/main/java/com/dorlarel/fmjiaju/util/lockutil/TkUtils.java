/*
 * Opens web pages of the 推客 module inside WebViewActivity, passing the page URL and a title string
 * as the intent extras "url" and "type". The list page's query carries both the user id and the
 * department id from MyApp, while the confirm page carries only the user id.
 */
package com.dorlarel.fmjiaju.util.lockutil;

import android.content.Intent;

import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.ui.WebViewActivity;

/**
 * 推客的utils
 */

public class TkUtils {
	
	/**
	 * Used both to build each Intent and to start the activity.
	 */
	private BaseActivity mContext;
	
	public TkUtils(BaseActivity mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * 推客的列表页
	 */
	public void goTkListPage(){
		Intent tkIntent = new Intent(mContext, WebViewActivity.class);
		// The query values are read from MyApp on each call, so a page always opens for whichever
		// user is current at that moment.
		String orderUrl = "https://203.0.113.10:8080/tk/apppage/tklist.jsp?lockUserID=" + MyApp.getUserId_2() + "&lockBelongDeptId=" + MyApp.getLockBelongDeptId();
		tkIntent.putExtra("url", orderUrl);
		tkIntent.putExtra("type", "推客列表");
		mContext.startActivity(tkIntent);
	}

	/**
	 * 推客确认页
	 */
	public  void goTkConfirm(){
		Intent tkIntent = new Intent(mContext, WebViewActivity.class);
		// Unlike the list page, this URL carries only lockUserID, with no department id.
		String orderUrl = "https://203.0.113.10:8080/tk/apppage/confirmlist.jsp?lockUserID=" + MyApp.getUserId_2();
		tkIntent.putExtra("url", orderUrl);
		tkIntent.putExtra("type", "推客确认");
		mContext.startActivity(tkIntent);
	}
}
