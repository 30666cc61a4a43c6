/*
 * Application entry point that configures analytics on startup and picks a storage root for the
 * app's folders by free space. It also prepares image loading and strict mode, and keeps itself in
 * a static field for getAppInstance.
 */
package com.zennoza.secondhand;

import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NotiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class App extends BaseAbstractApp {

    private static App mInstance;

    private Handler mHandler;

    public static int mScreenWidth;

    public static AbstractApp getInstance() {
        return App.getAppInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i("App  onCreate...");
        initUmeng();
        initForApp();
    }

    private void initUmeng() {
        MobclickAgent.setDebugMode(Config.DEBUG);
        MobclickAgent.setAutoLocation(false);
    }

    public void initForApp() {
        // Set here, so getAppInstance and getInstance return null until onCreate has reached
        // initForApp.
        mInstance = this;
        // Created during onCreate on the main thread, so it posts to the main looper.
        mHandler = new Handler();
        printDisplayInfo();
        // Falls back by free space: first the external files folder (or the external storage root
        // when that is null), then internal files, then the cache folder after a toast.
        if (FileUtil.enoughSpaceOnSdCard(Config.MIN_SD_CARD_LEFT_SIZE)) {
            File path = getExternalFilesDir(null);// 8及以上的方法
            if (path == null) {
                path = Environment.getExternalStorageDirectory();
            }
            Config.initFileSystem(path);
        } else if (FileUtil.enoughSpaceOnPhone(Config.MIN_PHONE_LEFT_SIZE)) {
            Config.initFileSystem(getFilesDir());
        } else {
            NotiUtil.showCustomToast(R.string.storage_not_enough);
            Config.initFileSystem(getCacheDir());
        }
        CommonUtil.initImageLoader(this);
        CommonUtil.setStrictMode();
        // Resets the main activity live count to zero on each process start.
        SettingManager.getInstance(this).setMainActivityLiveCount(0);
    }

    public Handler getUiHandler() {
        return mHandler;
    }

    public static App getAppInstance() {
        return mInstance;
    }

    public static String getBaseUrl() {
        return Config.BASE_ON_LINE_URL;
    }

    private void printDisplayInfo() {
        DisplayMetrics matrics = getResources().getDisplayMetrics();
        LogUtil.i(matrics.toString());
    }
}
