/*
 * Marked deprecated, this screen shows a flash-sale page built from data created in code. Two list
 * views share one four-item list and differ only by the adapter's mode argument, 0 or 1. A header
 * button opens a share popup fed by a prepared map. A Handler runnable ticks once a second and
 * rewrites two countdown texts. It starts in initView and is removed in onDestroy, and initData
 * must run first because the adapters and the share map use its fields.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlarel.fmjiaju.MyApp;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.adapter.SecondKillLvAdapter;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.OrderBean;
import com.dorlarel.fmjiaju.dialog.SharePopupWindow;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyListView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class SecondKillActivity extends BaseActivity{

	private SecondKillActivity mContext;
	private HeadHelper headHelper;
	private LinearLayout mLl_store_area;
	private TextView mTv_first;
	private LinearLayout mLl_buying_area;
	private TextView mTv_endtime;
	private MyListView mLv_buying;
	private LinearLayout mLl_unbuy_area;
	private TextView mTv_starttime;
	private MyListView mLv_unbuy;
	/**
	 * Holds the same two OrderBean objects twice each, so positions 0 and 2, and 1 and 3, are the
	 * same instance.
	 */
	private List<OrderBean> list;
	private SecondKillLvAdapter buyingAdapter;
	private SecondKillLvAdapter unbuyAdapter;
	/**
	 * Built in initData with the keys image, url, title, des, imgurl and type, and passed whole to
	 * the share popup.
	 */
	private HashMap<String, Object> map_share;
	private UMImage image;
	private String url;
	private ImageView mIv_img;
	private SharePopupWindow popupWindow;
	
	/**
	 * Decremented on every tick, so the first tick shows 999 as the start value and 1049 as the
	 * end value.
	 */
	private int recLen = 1000;
    /**
     * Created with the activity on the main thread, so the runnable runs there and may update
     * TextViews.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	        recLen--;
	        // The end countdown is always the start countdown plus 50.
	        mTv_endtime.setText("距离结束"+(recLen+50)+"秒");
	        mTv_starttime.setText("距离开始"+recLen+"秒");
	        // Reposting itself makes the tick repeat every second until onDestroy removes it.
	        handler.postDelayed(this, 1000);
	    }

    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_kill);
		mContext = SecondKillActivity.this;
		// initData runs first because initView hands its list and share map to the adapters and
		// popup.
		initData();
		initView();
	}
	
	private void initData(){
		list = new ArrayList<>();
		OrderBean bean1 = new OrderBean();
		OrderBean bean2 = new OrderBean();
		list.add(bean1);
		list.add(bean2);
		list.add(bean1);
		list.add(bean2);
		
		url = "http://share.example/";
		map_share = new HashMap<>();
		image = new UMImage(mContext, url);
		map_share.put("image", image);
		map_share.put("url", url);
		map_share.put("title", "秒杀分享");
		map_share.put("des", "");
		map_share.put("imgurl", url);
		map_share.put("type", "sh_seckill");
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("秒杀活动");
		headHelper.mIv_head_right.setVisibility(View.VISIBLE);
		headHelper.mIv_head_right.setImageResource(R.drawable.head_share_three);//秒杀的分享按钮
		headHelper.mIv_head_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap from the same share map.
				popupWindow = new SharePopupWindow(mContext,map_share);
				popupWindow.showPopupWindow(mContext.findViewById(R.id.ll_seckill_page));
			}
		});
		
		mLl_store_area = (LinearLayout) findViewById(R.id.ll_store_area_second_kill);//秒杀商品的分类
		mTv_first = (TextView) findViewById(R.id.tv_first_category);
		mIv_img = (ImageView) findViewById(R.id.iv_img_second_kill);
		
		mLl_buying_area = (LinearLayout) findViewById(R.id.ll_buying_area_second_kill);
		mTv_endtime = (TextView) findViewById(R.id.tv_endtime_second_kill);
		mLv_buying = (MyListView) findViewById(R.id.lv_buying_second_kill);
		mLl_unbuy_area = (LinearLayout) findViewById(R.id.ll_unbuy_area_second_kill);
		mTv_starttime = (TextView) findViewById(R.id.tv_starttime_second_kill);
		mLv_unbuy = (MyListView) findViewById(R.id.lv_unbuy_second_kill);
		
		Integer.parseInt(MyApp.getPostType());
		// The store category area is hidden in every case.
		mLl_store_area.setVisibility(View.GONE);
		
		mTv_first.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击跳转到相应的分页
				String first = mTv_first.getText().toString().trim();
				Intent intent = new Intent(mContext,StoreListActivity.class);
				intent.putExtra("select_store", first);
				intent.putExtra("activity",SecondKillActivity.class.getName());
				mContext.startActivity(intent);
			}
		});

		Glide.with(mContext)
			.load("http://img1.imgtn.bdimg.com/it/u=3903195656,3809815689&fm=21&gp=0.jpg")
			 .centerCrop()
			 .into(mIv_img);

		// The first tick comes one second after the views are set up.
		handler.postDelayed(runnable, 1000);// 打开定时器，执行操作
		
		// Both adapters share the same list, so a change to it shows in both sections.
		buyingAdapter = new SecondKillLvAdapter(mContext, list,0);//限时购买listview的适配器
		unbuyAdapter = new SecondKillLvAdapter(mContext, list,1);//未开始秒杀listview的适配器
		mLv_buying.setAdapter(buyingAdapter);
		mLv_unbuy.setAdapter(unbuyAdapter);
	}

	@Override
	protected void onDestroy() {
		// Removing the self-reposting runnable before teardown stops ticks from reaching views of
		// a destroyed activity.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
