/*
 * Shows one product category as two pages: product images and a web view, switched by two header
 * tabs. onCreate builds the view, then initData posts categoryId to the project list service. The
 * JSON array in the reply becomes CaseProdInfoBean items in the static proList. On the UI thread,
 * that list and the static position go to the image fragment through initList. The header share
 * button builds a share map from the item at position and opens a SharePopupWindow. The static
 * getters and setters let other classes read the list and change position without holding the
 * activity.
 */
package com.dorlarel.fmjiaju.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.ViewPagerAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.CaseProdInfoBean;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.fragment.ProductInfoImageFragment;
import com.dorlarel.fmjiaju.fragment.ProductWebViewFragment;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.util.NetUtils;
import com.dorlarel.fmjiaju.widget.CacheViewPager;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 产品详情（废弃）
 * 
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ProductInfoActivity extends BaseActivity{
	/**
	 * The activity itself, used as the context inside the anonymous listeners and network
	 * callbacks.
	 */
	private ProductInfoActivity mContext;
	@ViewInject(R.id.vp_tabpager_product_info)
	private CacheViewPager mTabPager;
	private ViewPagerAdapter adapter;
	private HeadHelper headHelper;
	private List<Fragment> list = new ArrayList<Fragment>();
	private String categoryId;
	/**
	 * Static, so getProList returns the loaded products without an instance; initData replaces it
	 * with a new empty list each time an activity is created.
	 */
	private static List<CaseProdInfoBean> proList;
	/**
	 * Index into proList for the item that is shared and passed to the image fragment; starts at 0
	 * and changes only through setPosition.
	 */
	private static int position=0;
	/**
	 * Created only when null, so repeated initView calls reuse the same web view fragment.
	 */
	private ProductWebViewFragment productWebViewFragment;
	
	protected SharePopupWindow popupWindow;
	/**
	 * Share fields are rebuilt on every share click from the item at position.
	 */
	private HashMap<String, Object> map_share;
	private String url;
	private UMImage image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info);
        mContext = this;
        ViewUtils.inject(this);
        
        // initData must run first but its request is asynchronous; the UI-thread runnable it posts
        // runs after onCreate returns, so the adapter set by initView exists by then.
        initData();
        initView();
	}

	private void initData() {
		categoryId = getIntent().getStringExtra("categoryId");
		proList = new ArrayList<CaseProdInfoBean>();
		// With no categoryId no request is made, proList stays empty and the share button only
		// shows a toast.
		if(!TextUtils.isEmpty(categoryId)){
			getProInfoData();
		}
	}


	private void initView() {
		initHead();
		// Clearing first keeps exactly two pages, image fragment at index 0 and web view at index
		// 1; the tab listener relies on these indices.
		list.clear();
		list.add(new ProductInfoImageFragment());
		if(productWebViewFragment==null){
			productWebViewFragment = new ProductWebViewFragment();
		}
		list.add(productWebViewFragment);
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
		mTabPager.setAdapter(adapter);

		
		//通过checkid确定当前是在哪个viewpager页面
		headHelper.mHead_middle_area.check(R.id.rb_first_middle_head);
		headHelper.mRb_first_middle_head.setText("产品详情");
		headHelper.mRb_second_middle_head.setText("实景效果图");
		
		headHelper.mHead_middle_area
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						// Returning to the first tab also reloads the image fragment with the
						// current list and position, which may have changed while the other tab
						// was showing.
						case R.id.rb_first_middle_head:
							mTabPager.setCurrentItem(0);
							((ProductInfoImageFragment)adapter.getItem(0)).initList(getProList(),getPosition());
							break;
						case R.id.rb_second_middle_head:
							mTabPager.setCurrentItem(1);
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * 产品详情图
	 */
	private void getProInfoData(){
		mContext.showUiWait();
		// Emptied before the request so items from an earlier load are not kept.
		proList.clear();
		RequestBody formBody =new FormBody.Builder()
				.add("categoryId", categoryId)
				.build();
		final Request request=new Request.Builder()
								.url("https://203.0.113.10:8080/mob/api/projectlist.do")
								.post(formBody)
								.build();
		// enqueue runs the callback off the main thread, so changes to the list and fragment are
		// posted through runOnUiThread.
		MyApp.getOkHttp().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				mContext.showFailureInfo(mContext, e);
			}
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if(response.isSuccessful()){
					CommonUtils.LogPrint("案列列表:"+response);
					String bodycontent = response.body().string();
					final String body = NetUtils.handleJson(mContext, bodycontent);
					// An empty array adds nothing and leaves the image fragment as it was.
					if(!NetUtils.isArrayEmpty(body)){
						final JsonArray Jarray = MyApp.getJsonParser().parse(body).getAsJsonArray();
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Each array element is mapped to a CaseProdInfoBean and appended
								// in reply order, and the fragment is then refreshed once with the
								// full list.
								for (JsonElement obj : Jarray) {
									CaseProdInfoBean gsonInfo = MyApp.getGson().fromJson(obj, CaseProdInfoBean.class);
									proList.add(gsonInfo);
									setProList(proList);
								}
								((ProductInfoImageFragment)adapter.getItem(0)).initList(getProList(),getPosition());
							}
						});
					}
				}
				mContext.cancelUiWait();
			}
		});
	}
	
	
	
	/**
	 * Sets up a header with a plain title in place of the two tabs, with the same share behaviour
	 * as initHead.
	 */
	private void initJMHead(){
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("产品详情");
		
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setBackgroundResource(R.drawable.head_share_three);
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a non-empty list and a non-empty productDetailPath on the item at
				// position; that path serves as both the share image and the link.
				if(proList!=null&&proList.size()>0&&!TextUtils.isEmpty(proList.get(position).productDetailPath)){
	            	image = new UMImage(mContext, proList.get(position).productDetailPath);
	            	url = proList.get(position).productDetailPath;
		    		
		    		map_share = new HashMap<String, Object>();
		    		map_share.put("imgtype", "product");
		    		map_share.put("image", image);
		    		map_share.put("type", "product");
		    		String des = proList.get(position).remark;
		    		// The description is cut to its first 10 characters, so a 25-character remark
		    		// shares characters 0 to 9, and one of 10 or fewer is sent unchanged.
		    		if(des.length()>10){
		    			map_share.put("des", des.substring(0, 10));
		    		}else{
		    			map_share.put("des", des);
		    		}
		    		map_share.put("url", url);
		    		map_share.put("name", proList.get(position).productName);
		    		
		    		popupWindow = new SharePopupWindow(mContext, map_share);
	            	popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_product_info));
	            }else{
	            	centerToast("分享信息为空");
	            }
			}
		});
	}
	
	
	/**
	 * Assigns headHelper, so it must run before initView sets tab texts and the tab listener;
	 * shows the two-tab area and the share button.
	 */
	private void initHead() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_middle_area.setVisibility(View.VISIBLE);
		headHelper.mRb_first_middle_head.setText("产品详情");
		headHelper.mRb_second_middle_head.setText("实景效果图");
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setBackgroundResource(R.drawable.head_share_three);
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the share handler in initJMHead: empty list or empty path leads to
				// the toast.
				if(proList!=null&&proList.size()>0&&!TextUtils.isEmpty(proList.get(position).productDetailPath)){
					image = new UMImage(mContext, proList.get(position).productDetailPath);
					url = proList.get(position).productDetailPath;
					
					map_share = new HashMap<String, Object>();
					map_share.put("imgtype", "product");
					map_share.put("image", image);
					map_share.put("type", "product");
					String des = proList.get(position).remark;
					if(des.length()>10){
						map_share.put("des", des.substring(0, 10));
					}else{
						map_share.put("des", des);
					}
					map_share.put("url", url);
					map_share.put("name", proList.get(position).productName);
					
					popupWindow = new SharePopupWindow(mContext, map_share);
					popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_area_product_info));
				}else{
					centerToast("分享信息为空");
				}
			}
		});
	}
	
	/**
	 * Reads the static index, so the result is the last value given to setPosition by any caller.
	 */
	public static int getPosition() {
		System.out.println("设置获得的position=="+position);
		return position;
	}

	public static void setPosition(int position) {
		ProductInfoActivity.position = position;
		System.out.println("设置选择的position=="+position);
	}

	public static List<CaseProdInfoBean> getProList() {
		System.out.println("获得的proList=="+proList);
		return proList;
	}

	public static void setProList(List<CaseProdInfoBean> proList) {
		ProductInfoActivity.proList = proList;
	}


}
