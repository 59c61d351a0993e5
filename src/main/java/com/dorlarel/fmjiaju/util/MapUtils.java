/*
 * Wraps the Baidu location SDK for one activity: getMapLocation replaces any running
 * LocationClient with a fresh one, configures it through getOption and forwards each fix to a
 * DataGetListener, while getDistance measures between two points. The client lives in the shared
 * mLocClient field, which initLocationClient sets and stopLocationClient stops, so callers stop
 * fixes through stopLocationClient.
 */
package com.dorlarel.fmjiaju.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dorlarel.fmjiaju.base.BaseActivity;
import com.dorlarel.fmjiaju.dialog.DataGetListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MapUtils {
	private BaseActivity mContext;
	public LocationClient mLocClient ;

	public MapUtils(BaseActivity mContext) {
		this.mContext = mContext;
	}

	/**
	 * Each call stops the previous LocationClient, then builds a new one and replaces mLocClient.
	 * Every fix is handed to listener.onClick with a null
	 * view and a map holding the BDLocation under the key "BDLocation"; span is passed unchanged
	 * to setScanSpan.
	 */
	public void getMapLocation(int span, final DataGetListener listener){
		stopLocationClient();
		mLocClient =initLocationClient();
		
		new ArrayList<HashMap<String, Object>>();
		mLocClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("BDLocation", location);
				listener.onClick(null, map);
			}
		});
		// Options are applied after the listener is registered and before start, so the client
		// starts with the requested interval and address and direction flags.
		mLocClient.setLocOption(getOption(span));
		mLocClient.start();
	}
	
	public LocationClientOption getOption(int span) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 高精度定位模式
		option.setOpenGps(true);
		// 设置返回经纬度坐标类型
		option.setCoorType("bd09ll");
		// 设置定位间隔
		option.setScanSpan(span);

		// 设置是否需要地址信息
		option.setIsNeedAddress(true);
		// 设置是否需要设备方向结果
		option.setNeedDeviceDirect(true);

		return option;
	}

	// 计算距离
	public double getDistance(LatLng goalLocation, LatLng mylocation) {
		double distances = 0;
		// A position of exactly (0, 0) is treated as no fix; the method then shows the toast and
		// returns 0 without measuring.
		if (mylocation.latitude == 0 && mylocation.longitude == 0) {
			mContext.centerToast("距离排序需要在设置中打开定位权限");
		} else {
			double distance = DistanceUtil.getDistance(mylocation, goalLocation);

			if (distances == 0) {
				distances = distance;
			} else {
				if (distance < distances) {
					distances = distance;
				}
			}
			CommonUtils.LogPrint("距离为：" + distances);
		}
		return distances;
	}
	
	public LocationClient initLocationClient(){
		// The new client is stored in mLocClient as well as returned, so the assignment in
		// getMapLocation stores the same object again.
		mLocClient = new LocationClient(mContext);
		return mLocClient;
	}
	
	public void stopLocationClient(){
		// Stopping keeps the reference; the null check only matters before any client was built.
		if(mLocClient != null){
			mLocClient.stop();
		}
	}
}
