/*
 * Shows a report's location as a marker on a Baidu map at zoom level 11 and titles the header by
 * the report's type. Tapping the route row opens driving directions in the Baidu Map app, or its
 * market page when that app is not installed. The MapView lifecycle is forwarded from onResume,
 * onPause and onDestroy. Without a "bean" extra the screen keeps its empty title, unmarked map and
 * inactive route row.
 */
package com.dorlarel.fmjiaju.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.bean.ReportListBean;
import com.dorlarel.fmjiaju.util.CommonUtils;
import com.dorlarel.fmjiaju.widget.HeadHelper;

import java.net.URISyntaxException;

/**
 * 地址界面
 */
@Deprecated
public class InstallAddressActivity extends BaseActivity {

	private InstallAddressActivity mContext;

	private HeadHelper headHelper;
	private MapView mMapView;
	private TextView mTv_address, mTv_distance;
	private RelativeLayout mRl_route;
	private BaiduMap mBaiduMap;// BaiduMap对象
	private BitmapDescriptor mIconMaker;

	private ReportListBean reportListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_install_address);
		mContext = this;

		// May be null; initView then skips the title, the map setup and the route click.
		reportListBean = (ReportListBean) getIntent().getSerializableExtra("bean");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setVisibility(View.VISIBLE);

		mMapView = (MapView) findViewById(R.id.map_install_address);
		mTv_address = (TextView) findViewById(R.id.tv_address_install_address);
		mTv_distance = (TextView) findViewById(R.id.tv_distance_install_address);
		mRl_route = (RelativeLayout) findViewById(R.id.rl_route_install_address);

		if (reportListBean != null) {
			// "assemble" gives the installation title, "delivery" the delivery title, and any
			// other type, including null, the problem-address title.
			if ("assemble".equals(reportListBean.type)) {
				headHelper.mHead_title.setText("安装地址");
			} else if ("delivery".equals(reportListBean.type)) {
				headHelper.mHead_title.setText("送货地址");
			} else {
				headHelper.mHead_title.setText("问题地址");
			}
			// Coordinates are turned into strings here and parsed back into doubles in
			// initBaiduMap.
			initBaiduMap(reportListBean.latitude + "", reportListBean.longitude + "");

			// 跳转百度地图
			mRl_route.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The installed-package check decides between the directions intent and the
					// store page.
					if (CommonUtils.isAvilible(mContext, "com.baidu.BaiduMap")) {
						try {
							// The bdapp URI carries the destination as latitude,longitude plus the
							// address as its name, with driving mode; Intent.getIntent throws
							// URISyntaxException on a malformed URI, which is only logged.
							Intent intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + reportListBean.latitude + "," + reportListBean.longitude + "|name:" + "+" + reportListBean.address + "&mode=driving&" + "src=示例科技|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
							startActivity(intent);
						} catch (URISyntaxException e) {
							CommonUtils.LogErrorPrint("intent:" + e.getMessage());
						}
					} else {
						// A market: URI opens the store listing for the Baidu Map app.
						Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}
			});
		}

	}

	// 初始化BaiduMap相关
	private void initBaiduMap(String lat, String lon) {
		// 获取BaiduMap对象
		mBaiduMap = mMapView.getMap();
		mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.marketing_map_icon_mapt);
		// Level 11 shows a city-wide view.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(11);// 设置地图显示范围，11:市，
		mBaiduMap.setMapStatus(msu);// 提交地图显示范围
		// 设置地图的marker
		if (!TextUtils.isEmpty(lat) || !TextUtils.isEmpty(lon)) {
			CommonUtils.LogPrint("MarketingMap-----info.latitude=" + lat + "   info.longitude" + lon);
			LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
			MarkerOptions overlayOptions = new MarkerOptions().position(latLng).zIndex(5);
			// 设置自己的图标
			overlayOptions.icon(mIconMaker);
			mBaiduMap.addOverlay(overlayOptions);
		}
	}
}
