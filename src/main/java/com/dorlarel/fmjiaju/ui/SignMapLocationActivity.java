/*
 * Shows a map centered on the device's live position, with a custom marker turned toward the
 * compass heading. initLocationMap sets zoom and gestures, enables the location layer and starts a
 * location client that reports every 3000 ms with GPS on, in bd09ll coordinates. Each fix goes to
 * MyLocationListener, which starts the orientation listener. On every heading change it pushes the
 * latest fix plus heading into the map and recenters it. onDestroy stops the client, disables the
 * layer, destroys the map view and stops the orientation listener.
 */
package com.dorlarel.fmjiaju.ui;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dorlarel.fmjiaju.R;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.widget.HeadHelper;
import com.dorlarel.fmjiaju.widget.MyOrientationListener;

/**
 * 地图定位
 */
@Deprecated
public class SignMapLocationActivity extends BaseActivity {
	private SignMapLocationActivity mContext;
	private HeadHelper headHelper;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LocationClient mLocClient;
	private MyOrientationListener myOrientationListener;
	/**
	 * The last non-null fix received. Within this class it is only written, never read.
	 */
	public BDLocation bdLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_map_location);
		mContext = this;
		initView();
		initLocationMap();
	}

	private void initView() {
		headHelper = HeadHelper.with(mContext);
		headHelper.setTitleBackgroundWhite(mContext);
		headHelper.mHead_title.setText("地图定位");
		mMapView = (MapView) findViewById(R.id.map_sign_location);
	}

	/**
	 * 初始化地图---配置定位，图标，经纬度，当前位置，定位中心
	 */
	private void initLocationMap() {
		// ---------------配置地图--------------
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// 获取百度地图管理器
		mBaiduMap = mMapView.getMap();
		// 放大地图
		MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(14.5f);
		// The 14.5 zoom is applied before any fix arrives, so recentering later keeps this zoom
		// level.
		mBaiduMap.setMapStatus(u1);
		UiSettings uiset = mBaiduMap.getUiSettings();
		uiset.setAllGesturesEnabled(true);// 设置地图可以手势操作
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		// ---------------配置定位--------------
		myOrientationListener=new MyOrientationListener(mContext);
		// 定位初始化
		mLocClient = new LocationClient(mContext);
		// The listener is registered before start(), so every fix, including the first, reaches
		// MyLocationListener.
		mLocClient.registerLocationListener(new MyLocationListener());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// 设置坐标类型
		// The 3000 ms scan span makes fixes arrive repeatedly, and each one replaces the
		// orientation callback below.
		option.setScanSpan(3000);// 设置发起定位请求的时间间隔
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocClient.setLocOption(option);

		mLocClient.start();// 开启定位
	}

	@Override
	protected void onDestroy() {
		// 停止监听
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// 关闭图层定位
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes any fix delivered after destruction return early at the null
		// check in onReceiveLocation.
		mMapView = null;
		myOrientationListener.stop();
		super.onDestroy();
	}

	/**
	 * 定位监听
	 */
	public class MyLocationListener implements BDLocationListener {
		protected LatLng mylocation;

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			bdLocation = location;
			// start() runs on every fix, and the callback is replaced each time, so later heading
			// events always use the newest fix captured in finalLocation.
			myOrientationListener.start();
			final BDLocation finalLocation = location;
			myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
				@Override
				public void onOrientationChanged(float x) {
					// The heading is truncated to whole degrees, so for example 123.9 becomes 123.
					int mXDirection=(int) x;
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(finalLocation.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection)
					.latitude(finalLocation.getLatitude())
					.longitude(finalLocation.getLongitude())
					.speed(finalLocation.getSpeed())
					.build();
					mBaiduMap.setMyLocationData(locData);
					// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
					BitmapDescriptor mCurrentMarker=BitmapDescriptorFactory.fromResource(R.drawable.icon_sign_map);
					// FOLLOWING mode with direction enabled keeps the custom marker tracking the
					// position and heading. The configuration is rebuilt on each heading event.
					MyLocationConfiguration config=new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
					mBaiduMap.setMyLocationConfigeration(config);
					// 更新定位数据后更新定位中心点
					mylocation = new LatLng(finalLocation.getLatitude(), finalLocation.getLongitude());
					// 地图中心移到当前位置
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mylocation);
					// Recenters the map on every heading change, not only when a new fix arrives.
					mBaiduMap.setMapStatus(u);
					System.out.println("finalLocation.getLocType()==" + finalLocation.getLocType());
				}
			});
		}

		/**
		 * Left empty and not marked as an override, so POI results are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
