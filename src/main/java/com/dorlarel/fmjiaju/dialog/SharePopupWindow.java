/*
 * Builds a bottom share sheet from a map of share fields supplied by the caller. The constructor
 * first has initData copy the map into fields and fill the list of menu items, then has initView
 * inflate the grid and wire its clicks, because the adapter is built on that filled list. Items
 * with code 1 or 2 start an in-app picker activity with a JSON payload, and codes 3 to 7 go
 * through sharePlatform to a Umeng ShareAction and then send a social stats event. Showing dims
 * the host activity to 0.7 alpha, and the overridden dismiss restores it to 1.
 */
package com.dorlarel.fmjiaju.dialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.seceaseui.utils.EaseCommonUtils;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ShareGridViewAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.MenuBean;
import com.dorlarel.fmjiaju.ui.ColleageSinglePickActivity;
import com.dorlarel.fmjiaju.ui.CustSinglePickActivity;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.UIUtils;
import com.dorlarel.fmjiaju.widget.svprogresshud.SVProgressHUD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 
* 分享的popupWindow 
*/
public class SharePopupWindow extends PopupWindow{

	/**
	 * Host activity, used to inflate the layout, start the pickers, show result toasts and change
	 * the window alpha.
	 */
	private BaseActivity activity;
	/**
	 * Caller-supplied share fields, read once in initData under the keys image, url, title, type,
	 * des and imgurl.
	 */
	private Map<String, Object >map;
	private UMImage image;
	private String url;
	private String title;
	private GridView mGv;
	private TextView mTv_cancel,mTv_weixin,mTv_weixin_circle,mTv_weibo,mTv_qzone,mTv_qq;
	private TextView mTv_customer,mTv_colleague,mTv_download;
	private List<MenuBean> list;
	private ShareGridViewAdapter adapter;
	private SVProgressHUD mwait;
	/**
	 * Target URL for platform shares. It starts as "" but initData overwrites it with url, so it
	 * is null when the map has no "url" entry.
	 */
	private String type,des,imgurl,shareUrl="";
	private UMShareAPI mShareAPI;
	
	/**
	 * Order matters here: list must exist before initData appends to it, and initData must finish
	 * before initView hands list to the adapter.
	 */
	public SharePopupWindow(BaseActivity activity,Map<String, Object> map) {
		this.activity = activity;
		this.map = map;
		mShareAPI = UMShareAPI.get(activity);
		mwait = new SVProgressHUD(activity);
		list = new ArrayList<MenuBean>();
		initData();
		initView();
	}
	/** 
	 * @Description  初始化数据
	 */
	private void initData() {
		// The casts need a UMImage under "image" and Strings under the other keys, or a
		// ClassCastException is thrown; a missing key just leaves the field null.
		image = (UMImage)map.get("image");
		url = (String) map.get("url");
		title = (String) map.get("title");
		type = (String) map.get("type");
		des = (String) map.get("des");
		imgurl = (String) map.get("imgurl");
		// An empty or null title falls back to the app name followed by "--分享", and an empty
		// description falls back to the app_des string.
		if(TextUtils.isEmpty(title)){
			title = UIUtils.getString(R.string.app_name)+"--分享";
		}
		if(TextUtils.isEmpty(des)){
			des = UIUtils.getString(R.string.app_des);
		}
		shareUrl = url;
		CommonUtils.LogPrint("分享image=="+image+";url=="+url+";title=="+title+";type=="+type+";des=="+des
				+";shareUrl=="+shareUrl);
		
		// Each MenuBean carries the code that onItemClick switches on, a label and an icon id
		// string for the adapter.
		MenuBean bean1 = new MenuBean();
		MenuBean bean2 = new MenuBean();
		MenuBean bean3 = new MenuBean();
		MenuBean bean4 = new MenuBean();
		MenuBean bean5 = new MenuBean();
		MenuBean bean6 = new MenuBean();
		MenuBean bean7 = new MenuBean();
		MenuBean bean8 = new MenuBean();
		// The icons are drawable ids; res/values/public.xml keeps the share_* drawables at these ids.
		bean1.toMenuBean(1, "我的客户", "2130838057");
		bean2.toMenuBean(2, "我的同事", "2130838056");
		bean3.toMenuBean(3, "微信好友", "2130838064");
		bean4.toMenuBean(4, "朋友圈", "2130838060");
		bean5.toMenuBean(5, "新浪微博", "2130838063");
		bean6.toMenuBean(6, "QQ好友", "2130838061");
		bean7.toMenuBean(7, "QQ空间", "2130838062");
		bean8.toMenuBean(8, "下载图片", "2130838059");
		// 只有岗位类型为3或2时才可分享给客户
		if( ("3".equals(MyApp.getPostType()))||
				("2".equals(MyApp.getPostType())) ){
			list.add(bean1);
		}
		// Items are appended in display order: colleague, WeChat friend, Moments, QQ friend,
		// QZone.
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean6);
		list.add(bean7);
		
	}
	
	/** 
	 * @Description 初始化布局
	 */
	private void initView() {
		// 设置popupWindow的宽和高
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 获得焦点
		this.setFocusable(true);
		this.setTouchable(true); // 设置PopupWindow可触摸

		// Touches outside the window can reach it so that they close the popup. The transparent
		// ColorDrawable set below gives the window the background that outside-touch and back-key
		// dismissal rely on, without showing any colour of its own.
		this.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
		this.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null root, so the root's layout params are dropped and the
		// size comes from the setWidth and setHeight calls above.
		View view = inflater.inflate(R.layout.view_gridview,null);
		mGv = (GridView) view.findViewById(R.id.gv_view);
		mTv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		adapter = new ShareGridViewAdapter(activity, list);
		mGv.setAdapter(adapter);
		//设置PopupWindow弹出窗体的内容
		this.setContentView(view);
		mTv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The value stays null for codes 1 and 2 and for any code the switch does not
				// match, so those clicks send no stats event.
				UMPlatformData mPlatformData = null;//友盟分享统计
				MenuBean menuBean = list.get(position);
				switch (menuBean.code) {
				case 1:
					Intent intent = new Intent(activity,CustSinglePickActivity.class);
					intent.putExtra("activity", "share");
					// Both pickers get the same JSON built from type, title, des, url and imgurl,
					// plus an "activity" extra of "share".
					String jsonCust = EaseCommonUtils.createMouldJson(type, title, des, url, imgurl);
					intent.putExtra("content", jsonCust);
					activity.startActivity(intent);
					dismiss();

					break;
				case 2:
					Intent intentcoll = new Intent(activity,ColleageSinglePickActivity.class);
					intentcoll.putExtra("activity", "share");
					intentcoll.putExtra("type", false);
					String jsonColl = EaseCommonUtils.createMouldJson(type, title, des, url, imgurl);
					intentcoll.putExtra("content", jsonColl);
					activity.startActivity(intentcoll);
					dismiss();

					break;
				case 3:
					// The share result arrives later through umShareListener. The stats event
					// below is sent from this click either way, whatever the share outcome turns
					// out to be.
					sharePlatform(SHARE_MEDIA.WEIXIN);
					mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_FRIENDS, MyApp.getUserId_2());
					dismiss();
					break;
				case 4:
					sharePlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
					mPlatformData = new UMPlatformData(UMPlatformData.UMedia.WEIXIN_CIRCLE, MyApp.getUserId_2());

					dismiss();
					break;
				case 5:
					sharePlatform(SHARE_MEDIA.SINA);
					mPlatformData = new UMPlatformData(UMPlatformData.UMedia.SINA_WEIBO,  MyApp.getUserId_2());

					dismiss();
					break;
				case 6:
					sharePlatform(SHARE_MEDIA.QQ);
					mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QQ, MyApp.getUserId_2());

					dismiss();
					break;
				case 7:
					sharePlatform(SHARE_MEDIA.QZONE);
					mPlatformData = new UMPlatformData(UMPlatformData.UMedia.TENCENT_QZONE,  MyApp.getUserId_2());

					dismiss();
					break;
					
				default:
					break;
				}
				
				// The record is tagged with the current user name and then passed to
				// MobclickAgent.onSocialEvent.
				if(mPlatformData!=null && !"".equals(mPlatformData)){
					mPlatformData.setName(MyApp.getUserName());
					MobclickAgent.onSocialEvent(activity, mPlatformData);
				}
				
				
			}
		});
	}

	//分享到指定平台
	private void sharePlatform(SHARE_MEDIA platForm) {
		// For type "sh_customer" or "sh_tk", QZone gets the text, title and image with no target
		// URL, and every other platform gets only the image and shareUrl. Any other type sends
		// text, title, image and shareUrl together. Each branch sets the platform and callback
		// before calling share().
		if("sh_customer".equals(type) || "sh_tk".equals(type)){
			if(SHARE_MEDIA.QZONE.equals(platForm)){
				ShareAction mShareAction= new ShareAction(activity).withText(des).withTitle(title).withMedia(image);
				mShareAction.setPlatform(platForm);
				mShareAction.setCallback(umShareListener);
				mShareAction.share();
			}else{
				ShareAction mShareAction= new ShareAction(activity).withMedia(image).withTargetUrl(shareUrl);
				mShareAction.setPlatform(platForm);
				mShareAction.setCallback(umShareListener);
				mShareAction.share();
			}
			
		}else{
			ShareAction mShareAction= new ShareAction(activity).withText(des).withTitle(title).withMedia(image).withTargetUrl(shareUrl);
			mShareAction.setPlatform(platForm);
			mShareAction.setCallback(umShareListener);
			mShareAction.share();
		}
	}
	
	/**
	 * Reports each platform outcome as a centred toast on the host activity, naming the platform.
	 * Errors are also logged with the throwable.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			activity.centerToast(platform + " 分享成功啦");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			CommonUtils.LogPrint("error=="+t);
			activity.centerToast(platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			activity.centerToast(platform + " 分享取消了");
		}
	};

	/**
	 * Acts as a toggle. If the window is already showing, this call closes it through dismiss;
	 * otherwise it dims the host to 0.7 alpha and pins the window to the bottom centre of the
	 * parent's window.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			CommonUtils.backgroundAlpha(activity, 0.7f);
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// Resetting alpha before the base dismiss means that closing through this method, from
		// cancel, an item click or the toggle, always undoes the dimming.
		CommonUtils.backgroundAlpha(activity, 1f);
		super.dismiss();
	}

}
