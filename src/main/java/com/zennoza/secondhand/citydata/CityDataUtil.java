/*
 * Keeps the app's city data in one shared in-memory instance: the list of supported city id and
 * name pairs, a map from city name to that city's config and district data, recent searches for
 * each city, and the saved sale and rent publish drafts. Every lookup by id first finds the name
 * in mCitys and then reads mMap under that name, so an id-based lookup returns nothing until the
 * city list holds that id and data is stored under the same name. The recent-search and draft
 * setters update memory first, then hand a serialization task to Constants.exector, so the file
 * write happens later on that executor.
 */
package com.zennoza.secondhand.citydata;

import android.text.TextUtils;

import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.dao.DbHouseArea;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.task.SeriRecentRunnable;
import com.zennoza.secondhand.task.TaskMethods;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 管理获取各城市信息，包括城市列表、城市名字ID、城市下的区域信息。
 */
public class CityDataUtil {

	public static final String CITY_CONFIG_SUFFIX = "_cfg";
	public static final String HOUSE_SUFFIX = "_house";
	public static final String RECENT_SUFFIX = "_recent";

	// 保留用户每个城市下最近的搜索项最大数量
	public static final int RENCENT_MAX_COUNT = 5;

	public final static int CITY_ID_BJ = 1;
	public final static int CITY_ID_SH = 2;
	public final static int CITY_ID_TJ = 3;
	public final static int CITY_ID_GZ = 4;
	public final static int CITY_ID_SZ = 5;
	public final static int CITY_ID_CD = 6;
	public final static int CITY_ID_CQ = 7;
	public final static int CITY_ID_SY = 8;
	public final static int CITY_ID_SJZ = 9;
	public final static int CITY_ID_PY = 11;

	/**
	 * Returned by getVersionInMemoryById when the city has no entry or its version is null or
	 * empty.
	 */
	public static final String DEFAULT_CONF_DATA_VERSION = "confDataDefaultVersion";

	// assets中相关文件夹
	public static final String CITY_DATA_ASSET_DIR_NAME = "city_releated_data";
	
	// 序列化保存发房、求租数据文件名
	public static final String SAVED_SALE_FILE_NAME = "savedSalePublish";
	public static final String SAVED_RENT_FILE_NAME = "savedRentPublish";
	
	/**
	 * Created when the class loads, so getInstance normally just returns this object.
	 */
	private static CityDataUtil mInstance = new CityDataUtil();

	public static boolean hasInitedCitys = false; // 城市信息是否获取完毕
	public static boolean hasInitedCityDatas = false; // 城市下面的区域是否获取完毕
	

	private DbHouseRentPublish mSavedRentPublishItem;
	private DbHouseSalePublish mSavedSalePublishItem;

	/**
	 * The only source for id-to-name and name-to-id lookups, searched linearly in list order, so
	 * the first matching entry wins.
	 */
	private ArrayList<CityNameID> mCitys = new ArrayList<CityNameID>(); // 城市列表

	// key:城市名字,value:城市配置文件和区域信息
	private HashMap<String, CityCfonfigAndDistrictData> mMap = new HashMap<String, CityCfonfigAndDistrictData>();

	// 城市下最近搜索item列表
	private static HashMap<Integer, ArrayList<DbHouseArea>> mRencentSearchs = new HashMap<Integer, ArrayList<DbHouseArea>>();

	public static CityDataUtil getInstance() {
		if (mInstance == null) {
			mInstance = new CityDataUtil();
		}
		return mInstance;
	}

	private CityDataUtil() {
	}

	/**
	 * Null when the id is not in the city list, or no data is stored under that city's name.
	 */
	public ArrayList<DistrictData> getDistrictById(int cityId) {
		CityCfonfigAndDistrictData cityTemp = getCityConfigAndDistrictById(cityId);
		return cityTemp != null ? cityTemp.getDistrict() : null;
	}

	public ConfigData getConfigDataById(int cityId) {
		CityCfonfigAndDistrictData cityTemp = getCityConfigAndDistrictById(cityId);
		return cityTemp != null ? cityTemp.getConfig() : null;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in every later lookup.
	 */
	public ArrayList<CityNameID> getCitys() {
		return mCitys;
	}

	/**
	 * Only swaps the list reference; entries in mMap stay keyed by the old names and are found
	 * again only if the new list uses the same names.
	 */
	public void setCitys(ArrayList<CityNameID> citys) {
		mCitys = citys;
	}

	/**
	 * Hands back a copy, so callers can change it without touching the stored list; null when the
	 * city has no recent searches.
	 */
	public static ArrayList<DbHouseArea> getRecentSearchsById(int cityId) {
		ArrayList<DbHouseArea> temArrays = mRencentSearchs.get(cityId);
		return temArrays != null ? new ArrayList<DbHouseArea>(temArrays) : null;
	}

	/**
	 * The newest item goes to index 0 and the list is cut back to RENCENT_MAX_COUNT from the end,
	 * so the oldest entry is dropped: with five stored, adding a sixth makes six, and index 5 is
	 * removed. A null item, a negative id or an item already present by hasContained leaves the
	 * list unchanged and nothing is serialized.
	 */
	public static synchronized void addRencentSearch(int cityId, DbHouseArea item) {
		if (item == null || cityId < 0) {
			return;
		}
		ArrayList<DbHouseArea> temArrayList = mRencentSearchs.get(cityId);
		if (temArrayList == null) {
			temArrayList = new ArrayList<DbHouseArea>();
		}
		if (hasContained(item, temArrayList)) {
			return;
		}
		temArrayList.add(0, item);
		while (temArrayList.size() > RENCENT_MAX_COUNT) {
			temArrayList.remove(RENCENT_MAX_COUNT);
		}
		mRencentSearchs.put(cityId, temArrayList);

		// 序列化最近搜索数据
		Constants.exector.execute(new SeriRecentRunnable(cityId, temArrayList));
	}

	/**
	 * Matches on getHi compared with ==; returns false if either argument is null or the list is
	 * empty.
	 */
	public static boolean hasContained(DbHouseArea item, ArrayList<DbHouseArea> temArrayList) {
		boolean flag = false;
		if (item == null || temArrayList == null) {
			return flag;
		}
		for (DbHouseArea temp : temArrayList) {
			if (temp.getHi() == item.getHi()) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Replaces the whole list as given, with no trimming, no duplicate check and no serialization.
	 */
	public static synchronized void setRecents(int cityId, ArrayList<DbHouseArea> items) {
		mRencentSearchs.put(cityId, items);
	}
	
	/**
	 * 是否已经初始化完毕，根据id查这个城市配置数据和区域数据是否都有
	 * @param cityId
	 * @return
	 */
	public boolean checkInitedStateByCityId(int cityId) {
		CityCfonfigAndDistrictData cityItem = mMap.get(getCityNameById(cityId));
		// An empty district list still counts as loaded; only null config, null district or a
		// missing entry gives false.
		if (cityItem == null || cityItem.getConfig() == null || cityItem.getDistrict() == null) {
			return false;
		}
		return true;
	}

	/**
	 * 根据城市name获取cityID
	 * 
	 * @param name
	 * @return
	 */
	public int getCityIdByName(String name) {
		for (CityNameID temp : mCitys) {
			// Names are compared ignoring case; -1 is returned when no city matches.
			if (temp.getCity_name().equalsIgnoreCase(name)) {
				return temp.getCity_id();
			}
		}
		return -1;
	}

	/**
	 * 根据城市ID获取城市name
	 * 
	 * @param id
	 * @return
	 */
	public String getCityNameById(int id) {
		for (CityNameID temp : mCitys) {
			if (temp.getCity_id() == id) {
				return temp.getCity_name();
			}
		}
		// Null here makes the id-based lookups below read mMap with a null key.
		return null;
	}

	/**
	 * 根据城市名字从内存获取信息
	 * 
	 * @param name
	 * @return
	 */
	public CityCfonfigAndDistrictData getCityConfigAndDistrictByName(String name) {
		return mMap.get(name);
	}

	/**
	 * 根据城市ID从内存获取配置数据版本
	 * 
	 * @param id
	 * @return
	 */
	public String getVersionInMemoryById(int id) {
		CityCfonfigAndDistrictData temp = getCityConfigAndDistrictById(id);
		return temp != null && !TextUtils.isEmpty(temp.getVersion()) ? temp.getVersion() : DEFAULT_CONF_DATA_VERSION;
	}

	public void setVersionInMemoryById(int id, String version) {
		CityCfonfigAndDistrictData temp = getCityConfigAndDistrictById(id);
		// If the city has no entry yet, the version is dropped without notice.
		if (temp != null) {
			temp.setVersion(version);
		}
	}

	/**
	 * 根据城市ID从内存获取信息
	 * 
	 * @param id
	 * @return
	 */
	public CityCfonfigAndDistrictData getCityConfigAndDistrictById(int id) {
		String name = getCityNameById(id);
		return getCityConfigAndDistrictByName(name);
	}

	/**
	 * 根据城市名字将信息存入内存
	 * 
	 * @param name
	 * @param temp
	 */
	public synchronized void setCityConfigAndDistrictByName(String name, CityCfonfigAndDistrictData temp) {
		// The HashMap key is case-sensitive, unlike getCityIdByName, so data must be stored under
		// the exact name that the city list holds.
		mMap.put(name, temp);
	}
	
	/**
	 * 反序列化发房提交时数据
	 */
	public void deseriSavedSalePublish() {
		// Replaces the in-memory draft with whatever TaskMethods returns, including null.
		mSavedSalePublishItem = TaskMethods.deseriSavedSalePublishData();
	}
	
	/**
	 * 反序列化求租提交时数据
	 */
	public void deseriSavedRentPublish() {
		mSavedRentPublishItem = TaskMethods.deseriSavedRentPublishData();
	}

	public DbHouseRentPublish getSavedRentPublish() {
		return mSavedRentPublishItem;
	}

	public DbHouseSalePublish getSavedSalePublish() {
		return mSavedSalePublishItem;
	}

	public void setSavedRentPublish(DbHouseRentPublish mSavedRentPublishItem) {
		// The reference is stored at once; writing it to disk happens later on the executor.
		this.mSavedRentPublishItem = mSavedRentPublishItem;

		// 序列化求租提交过程中数据
		Constants.exector.execute(new SeriSavedRentPublishRunnable(mSavedRentPublishItem));
	}

	public void setSavedSalePublish(DbHouseSalePublish mSavedSalePublishItem) {
		this.mSavedSalePublishItem = mSavedSalePublishItem;

		// 序列化发房提交过程中数据
		Constants.exector.execute(new SeriSavedSalePublishRunnable(mSavedSalePublishItem));
	}
	
	/**
	 * Keeps the draft reference given when the task was created and writes that object when the
	 * executor runs it.
	 */
	static class SeriSavedRentPublishRunnable implements Runnable {

		DbHouseRentPublish mData;

		public SeriSavedRentPublishRunnable(DbHouseRentPublish data) {
			mData = data;
		}

		@Override
		public void run() {
			// 序列化求租提交过程中数据
			TaskMethods.seriSavedRentPublishData(mData);
		}
	}

	static class SeriSavedSalePublishRunnable implements Runnable {

		DbHouseSalePublish mData;

		public SeriSavedSalePublishRunnable(DbHouseSalePublish data) {
			mData = data;
		}

		@Override
		public void run() {
			// 序列化发房提交过程中数据
			TaskMethods.seriSavedSalePublishData(mData);
		}
	}
}
