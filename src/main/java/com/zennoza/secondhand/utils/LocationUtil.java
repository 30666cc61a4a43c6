/*
 * Holds one eagerly created instance that starts a Baidu LocationClient and uses its first city
 * result to fill in stored city settings. requestLoaction builds the client, registers the inner
 * listener, applies the options and starts the request. The listener then writes to SettingManager
 * and stops the client.
 */
package com.zennoza.secondhand.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.setting.SettingManager;

public class LocationUtil {
	private static String TAG = "LocationUtil";
	private static LocationUtil mInstance = new LocationUtil();
	public LocationClient mLocationClient = null;
	private Context mContext;
	private static final String CITY_SUFFIX = "市";

	private LocationUtil() {

	}

	public static LocationUtil getInstance() {
		return mInstance;
	}

	/**
	 * 请求定位
	 * @param context
	 */
	public void requestLoaction(Context context) {
		// The application context is kept because the listener uses it later, after the caller may
		// be gone, to reach SettingManager.
		mContext = context.getApplicationContext();
		// A client still running from an earlier request is stopped before it is replaced.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(new MyLocationListenner()); // 注册定位监听函数
		// setLocationOption reads mLocationClient, so it has to run after the client is created
		// and before start.
		setLocationOption();
		mLocationClient.start();
		mLocationClient.requestLocation(); // 发起定位请求
		LogUtil.i(TAG, "开始定位 ");
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false); // 不打开GPS
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		// Requests repeat every 5000 ms until the listener stops the client once a non-empty city
		// arrives.
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
		option.disableCache(false); // 启用缓存定位
		option.setPoiNumber(0); // 最多返回POI个数
		option.setPoiDistance(0); // poi查询距离
		option.setPoiExtraInfo(false); // 是否需要POI的电话和地址等详细信息
		option.setPriority(2);
		mLocationClient.setLocOption(option);
	}

	/**
	 * 行政区域定位监听器
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.i(TAG, "onReceiveLocation:" + location);
			if (location == null)
				return;
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(location.getCity())) {
				sb.append(location.getCity());
			}
			String city = sb.toString();
			if (!TextUtils.isEmpty(city)) {
				Log.i(TAG, city);
				// Drops a trailing 市, so 杭州市 is stored as 杭州.
				if (city.endsWith(CITY_SUFFIX)) {
					city = city.substring(0, city.length() - 1);
				}
				final SettingManager settingManager = SettingManager
						.getInstance(mContext);
				// Stored values are only filled when empty, so a city that is already set is never
				// overwritten by the located one.
				if(TextUtils.isEmpty(settingManager.getDefaultCity())){
					settingManager.setDefaultCity(city);
				}
				if(TextUtils.isEmpty(settingManager.getAreaLocatedCity())){
					settingManager.setAreaLocatedCity(city);
				}
				mLocationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
