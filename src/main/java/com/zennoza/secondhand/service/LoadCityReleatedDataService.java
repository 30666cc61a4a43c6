/*
 * Downloads the city list with an AsyncTask started from onBind while the task is still pending,
 * then loads each city's data on a plain thread. For each city it loads the config, imports house
 * records when the database has none for that city, and restores recent records. Saved drafts are
 * restored last. Clients register Handlers on the binder: each gets WHAT_PROGRESS_PERCENT messages
 * with the percent in arg1, then one WAHT_INITED message, after which it is dropped. A client that
 * binds after loading can check hasInitedAllDatas instead of waiting for a message.
 */
package com.zennoza.secondhand.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.citydata.CityCfonfigAndDistrictData;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CityNameID;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.CityAllDataResponse;
import com.zennoza.secondhand.task.TaskMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 后台下载城市列表，并加载各城市的配置、房源数据和最近记录，
 * 通过Binder向注册的Handler通知加载进度和完成状态。
 */
public class LoadCityReleatedDataService extends Service {

	public final static int WAHT_INITED = 0x11475;
	public final static int WHAT_PROGRESS_PERCENT = 0x11476;
	/**
	 * Set only by the loader thread, after every city and both draft sets are done; read through
	 * the binder.
	 */
	private boolean mHasInitAllDatas = false;
	private LoadCityReleatedDataBinder mBinder = new LoadCityReleatedDataBinder();

	private MyRunnable mRunnable = new MyRunnable();
	/**
	 * A single task instance, and an AsyncTask can run only once, so onBind checks its status
	 * before executing it.
	 */
	private MyDownLoadCityListTask myTask = new MyDownLoadCityListTask();
	private boolean mHasStartLoading = false;
	CityDataUtil cityDataUtil = CityDataUtil.getInstance();

	public LoadCityReleatedDataService() {

		LogUtil.i("LoadCityReleatedDataService  构造方法被触发");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		LogUtil.i("LoadCityReleatedDataService  onStartCommand,hasInitAllDatas:" + mHasInitAllDatas);
		if (myTask.isCancelled()) {
			myTask.execute(Constants.ENUM_DATA_TYPE_JSON);
		}

		return super.onStartCommand(intent, flags, startId);

	}

	protected void onHandleIntent(Intent intent) {

	}

	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, Integer> getCountFromDb(SQLiteDatabase dataBase) {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		Cursor cursor = dataBase.rawQuery("select count(*) count,HC cityId from DB_HOUSE_AREA group by HC", new String[]{});
		if (cursor != null) {
			while (cursor.moveToNext()) {

				// Columns are looked up by the aliases given in the query.
				int idIndex = cursor.getColumnIndex("cityId");
				int countIndex = cursor.getColumnIndex("count");
				int id = cursor.getInt(idIndex);
				int count = cursor.getInt(countIndex);
				map.put(id, count);
			}
		}
		cursor.close();
		return map;
	}

	@Override
	public IBinder onBind(Intent intent) {

		LogUtil.i("LoadCityReleatedDataService  onBind 被触发");
		// mHasStartLoading is set only once the loader thread begins, so the task's own status keeps
		// a bind that arrives while the download is still running from executing it again.
		if (!mHasStartLoading && myTask.getStatus() == AsyncTask.Status.PENDING) {
			Log.i("result", "mytask start");
			myTask.execute(Constants.ENUM_DATA_TYPE_JSON);
		}

		return mBinder;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		LogUtil.i("LoadCityReleatedDataService  onDestroy 被触发");
		myTask.cancel(true);
		LogUtil.i("result ", " service onDestroy 被触发");

	}

	public class LoadCityReleatedDataBinder extends Binder {

		private HashSet<Handler> mHandlers = new HashSet<Handler>();

		LoadCityReleatedDataBinder() {

		}

		public boolean hasInitedAllDatas() {

			return mHasInitAllDatas;
		}

		public synchronized void registerHandler(Handler handler) {

			mHandlers.add(handler);
		}

		public synchronized void unregisterHandler(Handler handler) {

			mHandlers.remove(handler);
		}

		/**
		 * Each handler gets exactly one WAHT_INITED message and is then removed through the
		 * iterator. The set ends empty, so later progress calls reach no one. Synchronizing with
		 * register and unregister keeps the set from changing during the loop.
		 */
		public synchronized void notifyInited() {

			LogUtil.i("要通知的个数:" + mHandlers.size());
			if (mHandlers.size() > 0) {
				Iterator<Handler> iterator = mHandlers.iterator();
				while (iterator.hasNext()) {
					iterator.next().sendEmptyMessage(WAHT_INITED);
					iterator.remove();
				}
			}
			LogUtil.i("要通知的个数:" + mHandlers.size());
		}

		public synchronized void notifyProgress(int percent) {

			if (mHandlers.size() > 0) {
				for (Handler handler : mHandlers) {
					// Percent goes in arg1; arg2 is unused and set to 0.
					handler.obtainMessage(WHAT_PROGRESS_PERCENT, percent, 0).sendToTarget();
				}
			}
		}

	}

	class MyRunnable implements Runnable {

		public void run() {

			mHasStartLoading = true;
			long startTime = System.currentTimeMillis();
			DaoManager daoManager = DaoManager.getInstance();
			HashMap<Integer, Integer> map = getCountFromDb(daoManager.getDatabase());
			// Counting one extra step keeps the loop below 100. With 3 cities, total is 4 and the
			// loop reports 25, 50 and 75; the final 100 is sent after the drafts load.
			int total = cityDataUtil.getCitys().size() + 1;
			int hasDealCount = 1;
			for (CityNameID item : cityDataUtil.getCitys()) {
				int cityId = item.getCity_id();
				boolean inited = cityDataUtil.checkInitedStateByCityId(cityId);
				// A city's config is read from the file system only if it is not already
				// initialized.
				if (!inited) {
					CityCfonfigAndDistrictData data = TaskMethods.loadCityConfigDataFromFileSysByCityId(cityId);
					cityDataUtil.setCityConfigAndDistrictByName(item.getCity_name(), data);
				}
				// 数据库中该城市没有房源记录时，更新配置并从文件导入房源数据
				if (!map.containsKey(cityId) || map.get(cityId) < 1) {
					TaskMethods.updateConfTaskDoInBG(cityId, null);
					TaskMethods.loadHouseDataToDbFromFile(cityId);
				}
				// Recent records are restored for every city, whether or not its data was imported
				// above.
				ArrayList<DbHouseArea> datas = TaskMethods.deserilizFromLocal(cityId);
				CityDataUtil.setRecents(cityId, datas);
				mBinder.notifyProgress(hasDealCount*100 / total);
				hasDealCount++;
			}
			// 反序列化 已经保存草稿期数据
			cityDataUtil.deseriSavedRentPublish();
			cityDataUtil.deseriSavedSalePublish();
			// The flag is set before notifying, so a handler reacting to WAHT_INITED already sees
			// hasInitedAllDatas as true.
			mHasInitAllDatas = true;
			mBinder.notifyProgress(100);
			mBinder.notifyInited();
			long endTime = System.currentTimeMillis();
			LogUtil.i("整个加载过程用的时间是:"+(endTime-startTime)+" 毫秒");
		}

	}

	class MyDownLoadCityListTask extends AsyncTask<String, String, CityAllDataResponse> {

		@Override
		protected CityAllDataResponse doInBackground(String... params) {

			// The progress listener is empty, so download progress is not passed to the handlers.
			return TaskMethods.getCityListDoInBackGround(new HttpManagerProxy.DownLoadProgressListener() {
				
				@Override
				public void onProgress(int progress) {
					
				}
			}, params);
			
		}

		@Override
		protected void onPostExecute(CityAllDataResponse result) {
			super.onPostExecute(result);
			// The existing list is emptied before the downloaded one replaces it, and the loader
			// thread then iterates the new list.
			if (cityDataUtil.getCitys() != null && cityDataUtil.getCitys().size() != 0) {
				cityDataUtil.getCitys().clear();
			}
			cityDataUtil.setCitys(result.getResponse());
			// onPostExecute runs on the main thread, so the long per-city loading is moved to a
			// new thread.
			new Thread(mRunnable).start();
		}

	}
}
