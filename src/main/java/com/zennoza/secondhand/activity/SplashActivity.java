/*
 * Launch screen that starts the city-data service, records the screen width, asks for a location
 * fix when a city setting is empty, then hands off after a delay. Both hand-offs are posted to the
 * app's UI handler, so they run only after onCreate returns. On first login it opens the welcome
 * screen; otherwise it starts the log service right away and later opens the main screen. After
 * opening the main screen it also runs a version check and sends a startup broadcast.
 */
package com.zennoza.secondhand.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseActivity;
import com.zennoza.secondhand.service.AddLogService;
import com.zennoza.secondhand.service.LoadCityReleatedDataService;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.StartUpCheckVersionTask;
import com.zennoza.secondhand.utils.LocationUtil;

public class SplashActivity extends BaseActivity {

	private SettingManager mSettingManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent cityDataService = new Intent(this, LoadCityReleatedDataService.class);
		startService(cityDataService);
		// Only the pixel width is stored, on the shared App field.
		setWidthAndHeith();
		setContentView(R.layout.splash);
		mSettingManager = SettingManager.getInstance(getApplicationContext());
		// A location request is made if either the default city or the located city is empty, so
		// both must be set to skip it.
		if(TextUtils.isEmpty(mSettingManager.getDefaultCity()) || TextUtils.isEmpty(mSettingManager.getAreaLocatedCity())){
			LocationUtil.getInstance().requestLoaction(getApplicationContext());
		}
		if(mSettingManager.isFirstLogin()){
			// The first-login path waits 400 ms and does not start the log service.
			App.getAppInstance().getUiHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					WelcomeActivity.start(SplashActivity.this);
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}, 400);
		}else{
			startAddLogService(this);
			// This path waits 2000 ms. The version check and broadcast run after finish() and use
			// the application context, so they don't rely on this activity staying alive.
			App.getAppInstance().getUiHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MainActivity.start(SplashActivity.this);
					finish();
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					// 启动版本更新检查
					new StartUpCheckVersionTask(getApplicationContext()).checkUpGrade();
					// 发送启动广播
					sendBroadcast(new Intent("com.zennoza.secondhand.broadcast.startup"));
				}
			}, 2000);
		}
	}
	/**
	 * Static so that other code can start the log service with any Context.
	 */
	public static void startAddLogService(Context context){
		Intent service=new Intent(context,AddLogService.class);
		context.startService(service);
	}
	private void setWidthAndHeith(){
		DisplayMetrics metrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		App.mScreenWidth=metrics.widthPixels;
	}
}
