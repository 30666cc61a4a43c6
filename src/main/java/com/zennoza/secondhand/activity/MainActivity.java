/*
 * Runs the app's main screen and guards against duplicate instances by keeping a count of live
 * instances in SettingManager, raised in onCreate and lowered in onDestroy. A launch from the
 * refresh notification ends at once when an instance already exists, while a launch from the score
 * notification opens GetScoreActivity first. After the layout and a first-login overlay are set
 * up, it binds LoadCityReleatedDataService. If the service has not finished loading city data, a
 * progress dialog shows the percentage the service posts to mHandler until loading ends and the
 * service is unbound. Back must be pressed twice within two seconds to leave.
 */
package com.zennoza.secondhand.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.base.BaseFragmentActivity;
import com.zennoza.secondhand.citydata.CityCfonfigAndDistrictData;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseRentPublishDao;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.dao.DbHouseSalePublishDao;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.HouseSaleListResponse;
import com.zennoza.secondhand.service.LoadCityReleatedDataService;
import com.zennoza.secondhand.setting.SettingManager;
import com.zennoza.secondhand.task.SalePublishTask;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;
import com.zennoza.secondhand.utils.ToastUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends BaseFragmentActivity {
    /**
     * Boolean Intent extras. When set to true they mark a launch from the refresh or the score
     * notification, and onCreate checks each one separately.
     */
    public static final String EXTRA_FROM_NOTIFICATION_REFRESH = "Refresh";
    public static final String EXTRA_FROM_NOTIFICATION_SCORE = "Score";
    private HttpManagerProxy mHttpProxy;
    private SettingManager mSettingManager;
    private DaoManager mDaoManager;
    private static long pageNo = 1;

    /**
     * Message code used only by the static handler, to end the two-second window for the second
     * back press.
     */
    private static final int MSG_QUIT = 0x99;
    /**
     * Static, so the pending first press is shared across instances until MSG_QUIT clears it.
     */
    private static boolean singleBackPressed = false;
    private ProgressDialog mLoadingDataDialog;
    private View viewalpla;

    private static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_QUIT) {
                singleBackPressed = false;
            }
        };
    };
    /**
     * Set only when onCreate raised the live count, so onDestroy lowers it only for instances that
     * raised it. Example: the count is 1, and a refresh-notification launch finishes before
     * incrementing, so its onDestroy sees false and the count stays 1.
     */
    private boolean mHasSaveLiveCount = false;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are obtained with the application context, so they do not hold on to this activity.
        mSettingManager = SettingManager.getInstance(getApplicationContext());
        mHttpProxy = HttpManagerProxy.getInstance(getApplicationContext());
        Intent intent = getIntent();
        // An existing instance ends this launch here, before the layout, the count and the service
        // binding are set up.
        if (intent != null && intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION_REFRESH, false)) {
            LogUtil.i("mainActivity oncreate  来自  refresh notification ");
            if (mSettingManager.getMainActivityLiveCount() > 0) {
                LogUtil.i("经检测，已经存在一个 mainActivity 了 ");
                finish();
                return;
            }
        }
        // With a live instance, GetScoreActivity is started as a new task and this launch ends.
        // Without one, the score screen is opened and this activity carries on starting up below
        // it.
        if (intent != null && intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION_SCORE, false)) {
            LogUtil.i("mainActivity oncreate  来自  score notification ");
            if (mSettingManager.getMainActivityLiveCount() > 0) {
                LogUtil.i("经检测，已经存在一个 mainActivity 了 ");
                Intent scoreIntent = new Intent(this, GetScoreActivity.class);
                scoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(scoreIntent);
                finish();
                return;
            } else {
                Intent scoreIntent = new Intent(this, GetScoreActivity.class);
                startActivity(scoreIntent);
            }
        }

        LogUtil.i("经检测，暂时不存在 mainActivity ");
        // The count is read, incremented and written back, so it only stays correct while each
        // onCreate that raises it is matched by an onDestroy that lowers it.
        mHasSaveLiveCount = true;
        mSettingManager.setMainActivityLiveCount(mSettingManager.getMainActivityLiveCount() + 1);
        initUi();
        // BIND_AUTO_CREATE creates the service if it is not running. The outcome arrives in
        // mConnection.onServiceConnected, not here.
        Intent service = new Intent(this, LoadCityReleatedDataService.class);
        bindService(service, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void initUi() {
        // Created here but shown only by onServiceConnected, and only when the service has not
        // finished loading.
        mLoadingDataDialog = new ProgressDialog(this);
        // Starts at 0%; message WHAT_PROGRESS_PERCENT updates the percentage from arg1.
        mLoadingDataDialog.setMessage("正在加载 0%");
        // Not cancelable, so the user cannot dismiss it while loading is still running; only
        // WAHT_INITED or onDestroy closes it.
        mLoadingDataDialog.setCancelable(false);

        // The layout must be set before setHideAndVisible, because that method looks up the
        // overlay view.
        setContentView(R.layout.activity_main);
        setHideAndVisible();

    }

    private void setHideAndVisible() {
        viewalpla = findViewById(R.id.alplaview);
        // On first login the overlay is shown and made clickable. A click hides it and clears the
        // first-login flag in postOnClick, so it does not appear again.
        if (mSettingManager.isFirstLogin()) {
            viewalpla.setVisibility(View.VISIBLE);
            viewalpla.setOnClickListener(mOnClickListener);
        } else {
            viewalpla.setVisibility(View.GONE);
        }
    }

    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
            case R.id.alplaview:
                v.setVisibility(View.GONE);
                mSettingManager.setIsFirstLogin(false);
                break;

            default:
                break;
        }

    }

    private void querySale() {
        DaoManager daoManager = DaoManager.getInstance();
        DbHouseSalePublishDao houseSaleDao = daoManager.getDao(DbHouseSalePublishDao.class);
        DbHouseRentPublishDao dao = daoManager.getDao(DbHouseRentPublishDao.class);
        // Nothing is published when the table is empty.
        List<DbHouseSalePublish> lists = houseSaleDao.loadAll();
        if (lists != null && lists.size() > 0) {
            DbHouseSalePublish data = lists.get(0);
            // 发布第一条待发出售房源
            new SalePublishTask(data, 1).execute();
        }
    }

    private void addHouseRent() {
        DaoManager daoManager = DaoManager.getInstance();
        SQLiteDatabase dataBase = daoManager.getDatabase();
        DbHouseRentPublishDao houseRentDao = daoManager.getDao(DbHouseRentPublishDao.class);
        DbHouseRentPublish rentPublish = new DbHouseRentPublish();
        rentPublish.setCityId(1);
        rentPublish.setHouseId(11831l);
        rentPublish.setHouseName("高教新城天朗园");
        rentPublish.setTitle("旧房出租");
        rentPublish.setLiveType(1l);
        rentPublish.setBuildType(1l);
        rentPublish.setBedroom(3);
        rentPublish.setLivingroom(1);
        rentPublish.setBathroom(1);
        rentPublish.setArea(100.41f);
        rentPublish.setPrice(3000);
        rentPublish.setExposure(1);
        rentPublish.setFitment(1);
        rentPublish.setFloorMax(15);
        rentPublish.setFloor(5);
        rentPublish.setDescription("出租房子");
        rentPublish.setPriceUnit(1);
        rentPublish.setPriceType(1);
        rentPublish.setRentType(1);
        rentPublish.setShareType(1);

        // The insert runs inside a transaction. If insertOrReplace throws,
        // setTransactionSuccessful is skipped, so endTransaction rolls back. The exception is only
        // logged, not rethrown.
        dataBase.beginTransaction();
        try {
            houseRentDao.insertOrReplace(rentPublish);
            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            dataBase.endTransaction();
        }

    }

    private void addHouseSale() {
        DaoManager daoManager = DaoManager.getInstance();
        SQLiteDatabase dataBase = daoManager.getDatabase();
        DbHouseSalePublishDao houseSaleDao = daoManager.getDao(DbHouseSalePublishDao.class);

        DbHouseSalePublish salePublish = new DbHouseSalePublish();
        salePublish.setCityId(1);
        salePublish.setHouseId(11831l);
        salePublish.setHouseName("高教新城天朗园");
        salePublish.setTitle("新房出售");
        salePublish.setLiveType(1l);
        salePublish.setBuildType(1l);
        salePublish.setBedroom(3);
        salePublish.setLivingroom(1);
        salePublish.setBathroom(1);
        salePublish.setArea(100.41f);
        salePublish.setPrice(100.14f);
        salePublish.setExposure(1);
        salePublish.setFitment(1);
        salePublish.setBuildYear(2013);
        salePublish.setProperty_nature(1);
        salePublish.setFloorMax(15);
        salePublish.setFloor(5);
        salePublish.setDescription("出售房子");

        dataBase.beginTransaction();
        try {

            houseSaleDao.insertOrReplace(salePublish);

            dataBase.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            dataBase.endTransaction();
        }

    }

    public void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The mirror of the increment in onCreate. It is skipped for launches that returned early.
        if (mHasSaveLiveCount) {
            mSettingManager.setMainActivityLiveCount(mSettingManager.getMainActivityLiveCount() - 1);
        }

        // A dialog still showing at destroy time is dismissed, so that its window does not outlive
        // the activity.
        if (mLoadingDataDialog != null && mLoadingDataDialog.isShowing()) {
            mLoadingDataDialog.dismiss();
        }
        try {
            // Detaches mHandler from the service so that no further progress messages reach this
            // destroyed activity. unregisterHandler does nothing once the binder has been cleared
            // on disconnect.
            if (mConnection != null) {
                mConnection.unregisterHandler(mHandler);
            }
        } catch (Exception e) {
        }
        finish();

        try {
            // May already be unbound by the ready-data path or message WAHT_INITED, so the exception is
            // swallowed.
            unbindService(mConnection);
        } catch (Exception e) {
        }
        Log.i("result", "mainactivity finish");
    }

    /**
     * getCurrentSizeRange needs API level 16, hence the TargetApi annotation. The method only logs
     * the display sizes, pixel format, refresh rate and rotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void testDisplay() {
        Point smallist = new Point();
        Point largest = new Point();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        display.getCurrentSizeRange(smallist, largest);
        int format = display.getPixelFormat();
        float rate = display.getRefreshRate();
        Rect rect = new Rect();
        display.getRectSize(rect);
        Point point = new Point();
        display.getSize(point);
        int ration = display.getRotation();
        LogUtil.i("smallist:" + smallist.toString() + ";largest:" + largest.toString() + ";format:" + format
                + ";rate:" + rate + ";rect:" + rect + ";point:" + point + ";ration:" + ration);
    }

    private void testClock() {

        long time = System.currentTimeMillis();
        boolean flag = SystemClock.setCurrentTimeMillis(time - 100000l);
        long newTime = System.currentTimeMillis();
        long threadTime = SystemClock.currentThreadTimeMillis();
        long elaspsedRealtime = SystemClock.elapsedRealtime();
        long updateMillis = SystemClock.uptimeMillis();
        long nanoTime = System.nanoTime();
        LogUtil.i("oldTime:" + time + ";flag=" + flag + ";newTime:" + newTime + ";threadTime:" + threadTime
                + ";elaspsedRealtime:" + elaspsedRealtime + ";updateMillis:" + updateMillis + ";nanoTime:" + nanoTime);
    }

    private void testHouseSaleList() {
        new Thread() {
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("status", "1");
                bundle.putString("houseType", "allHouse");
                String url = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_LIST, bundle);
                HouseSaleListResponse response;
                try {
                    response = HttpManagerProxy.getInstance(getApplicationContext()).requestForPlainTextGet(url,
                            HouseSaleListResponse.class);
                    if (response == null) {
                    	LogUtil.syso("@@@@@@@@@@@@@@@@@@@response==null");
                    } else {
                    	LogUtil.syso("!!!!!!!!!!!!!!!!!!!!!!!!response==null");
                    }
                } catch (NetWorkException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

	@Override
	public void onBackPressed() {
		LogUtil.syso("back+");
		handleKeyBack();
	}
	private void handleKeyBack() {
        // The first press shows a toast, sets the flag and posts MSG_QUIT two seconds later. A
        // second press within that window finishes the activity. Example: a press at 0 s shows the
        // toast, and a press at 1.5 s exits, but a press at 2.5 s only shows the toast again.
        if (singleBackPressed == false) {
            ToastUtil.showMessage(this, "再按一次退出焦点通", Toast.LENGTH_SHORT);
            singleBackPressed = true;
            handler.sendEmptyMessageDelayed(MSG_QUIT, 2000);
        } else {
            finish();
        }
    }


    
    /**
     * Created with the activity and used for binding in onCreate, for the early unbind, and again
     * in onDestroy.
     */
    private MyServerConnection mConnection = new MyServerConnection();
    /**
     * Receives the service's progress and completion messages once onServiceConnected has
     * registered it.
     */
    private Handler mHandler = new Handler() {
    	
        		public void handleMessage(android.os.Message msg) {
					
					switch (msg.what) {
                   // WAHT_INITED means loading finished: close the dialog, unbind, then read the city
                   // config for id 1.
                   case LoadCityReleatedDataService.WAHT_INITED:
                	   mLoadingDataDialog.dismiss();
                	   unbindService(mConnection);
                	   CityCfonfigAndDistrictData data =CityDataUtil.getInstance().getCityConfigAndDistrictById(1);
                	   LogUtil.i("data:" +data.getVersion());
                       break;
                   case LoadCityReleatedDataService.WHAT_PROGRESS_PERCENT:
                       // arg1 carries the percentage; for example, arg1 = 40 sets the message to
                       // 正在加载 40%.
                       mLoadingDataDialog.setMessage("正在加载 " + msg.arg1 + "%");
                       break;
                   default:
                       break;
               }
        };
    };
    
  

    

    /**
     * Holds the service binder between connect and disconnect, so that onDestroy can unregister
     * mHandler through it.
     */
    class MyServerConnection implements ServiceConnection {
    	private LoadCityReleatedDataService.LoadCityReleatedDataBinder binder = null;
        public void onServiceDisconnected(ComponentName name) {
        	// Clearing the binder makes a later unregisterHandler call do nothing.
        	binder = null;
            LogUtil.i("断开与servie的连接");
        }

        public void unregisterHandler(Handler handler) {
            if (binder != null) {
                binder.unregisterHandler(handler);
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            // The returned IBinder is cast directly to the service's own binder class, which
            // requires the service to run in this process.
            binder = (LoadCityReleatedDataService.LoadCityReleatedDataBinder) service;
            boolean hasInited = binder.hasInitedAllDatas();
            LogUtil.i("连接上service，是否已初始化了?" + hasInited);
            // If the data is already loaded, the service is unbound at once and the dialog never
            // appears. Otherwise mHandler is registered first and then the dialog is shown, so the
            // first progress message has a dialog to update.
            if (hasInited) {
                // 已经初始化好了
                unbindService(mConnection);
            } else {
                binder.registerHandler(mHandler);
                mLoadingDataDialog.show();
            }
        }
    };


}
