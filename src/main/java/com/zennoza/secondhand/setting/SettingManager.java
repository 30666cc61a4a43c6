/*
 * Keeps the app's per-user settings in one private SharedPreferences file, reached through a
 * process-wide singleton. Each setter puts a single key on the shared editor and commits it at
 * once. Each getter reads one key with a fixed default: true for the first-login and switcher
 * flags, false for the clicked and init flags, 22 for the refresh time, and 0 for the timestamps
 * and counter. The current city is resolved from the login state, the stored located city and
 * lookups in CityDataUtil.
 */
package com.zennoza.secondhand.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.login.AccountManager;

/**
 * 个人设置的管理者
 */
public class SettingManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SettingManager mInstance = null;
	/**
	 * Used only to guard the first construction; a byte array serves as a plain lock object.
	 */
	private static final Object mLock = new byte[0];
	//存储数据
	private SharedPreferences mSp;
	//editor
	private SharedPreferences.Editor mEditor;
	//账户管理者
	private AccountManager mAccountManager;
	//区域选择城市 默认北京
	public static final String DEFAULT_AREA_LOCATED_CITY = "北京";
	//保存的sp的名字
	private static final String SP_SETTING_MANAGER = "settingManager";
	//第一次登陆
	private static final String SP_IS_FIRST_LOGIN = "isFirstLoginV200";
	//已经点击过的刷新item
	private static final String SP_HAS_CLICKED_REFRESH_ITEM = "hasClickedRefreshItem";
	//已经点击过的评分item
	private static final String SP_HAS_CLICKED_SCORE_ITEM = "hasClickedScoreItem";
	// 保存上一次登录用户的用户名
	private static final String SP_LAST_LOGINED_ACCOUNT_NAME = "lastLoginedAccountName";
	// 用户所在城市
	private static final String SP_DEFAULT_CITY = "defaultCity";
	// 定位城市
	private static final String SP_AREA_LOCATED_CITY = "areaLoactedCity";
	// 刷新提醒开关的状态
	private static final String SP_REFRESH_SWITCHER_STATE = "refreshSwitcherState";
	/**
	 * Key for the score reminder switch, which reads as on (true) until it is set.
	 */
	private static final String SP_SCORE_SWITCHER_STATE = "scoreSwitcherState";
	// 保存上次唤醒刷新小助手的系统时间戳
	private static final String SP_LAST_WAKE_REFRESH_TIME = "lastWakeRefreshTime";
	// 保存上次唤醒评分小助手的系统时间戳
	private static final String SP_LAST_WAKE_SCORE_TIME = "lastWakeScoreTime";
	// 设置的刷新的时间
	private static final String SP_REFRESH_TIME = "refreshTime";
	// MainActivity关联的计数器
	private static final String SP_MAIN_ACTIVIITY_LIVE_COUNT = "mainActivityLiveCount";
	// 配置文件的版本
	private static final String SP_CONF_VERSION = "confVersion";
	//是否初始化城市相关的数据的标记
	private static final String SP_HAS_INIT_CITY_RELEATED_DATA = "hasInitCityReleatedData";
	//默认的刷新时间
	private static final int DEFAULT_REFRESH_TIME = 22;
	//构造函数
	private SettingManager(Context mContext) {
		// The context is used only here and is not stored, so the singleton keeps no reference to
		// it.
		mSp = mContext.getSharedPreferences(SP_SETTING_MANAGER, Context.MODE_PRIVATE);
		// One editor is shared by every setter. Any put made through getEditor without a commit is
		// written out by the next setter's commit.
		mEditor = mSp.edit();
		// Fetched once; getCurrentCityId asks it for the login state and the account city.
		mAccountManager = AccountManager.getInstance();
	}
	/**
	 * 获取SettingManager
	 * @param mContext
	 * @return
	 */
	public static SettingManager getInstance(Context mContext) {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each building one. The context passed to later calls is
		// ignored.
		if(mInstance == null) {
			synchronized (mLock) {
				if(mInstance == null) {
					mInstance = new SettingManager(mContext);
				}
			}
		}
		return mInstance;
	}
	/**
	 * 获取当前城市id
	 * @return
	 */
	public int getCurrentCityId(){
		// Beijing is the starting value and the final fallback.
		int cityId = CityDataUtil.CITY_ID_BJ;
		// A logged-in account's city always wins over the stored located city.
		if (mAccountManager.hasLogin()) {
			cityId = mAccountManager.getCityId();
		}else{
			String areaLocatedCity = getAreaLocatedCity();
			// The getter returns an empty string when nothing is stored, so the name lookup is
			// skipped.
			if(!TextUtils.isEmpty(areaLocatedCity)){
				cityId = CityDataUtil.getInstance().getCityIdByName(areaLocatedCity);
				// Only a positive id is accepted. Zero or below falls through to the Beijing
				// default.
				if(cityId > 0)
					return cityId;
			}
			// Resets cityId, which may still hold a non-positive lookup result.
			cityId = CityDataUtil.CITY_ID_BJ;//默认城市
		}
		return cityId;
	}
	/**
	 * 获取当前城市名称
	 * @return
	 */
	public String getCurrentCityName(){
		//1 获取cityId
		int cityId = getCurrentCityId();
		// The name follows the same order as the id: account city, then located city, then
		// Beijing.
		return CityDataUtil.getInstance().getCityNameById(cityId);
	}
	/**
	 * 返回第一次登陆状态
	 * @return
	 */
	public boolean isFirstLogin() {
		// Reads true until setIsFirstLogin(false) has been stored.
		return mSp.getBoolean(SP_IS_FIRST_LOGIN, true);
	}
	/**
	 * 设置第一次登陆状态
	 * @param isFirstLogin
	 */
	public void setIsFirstLogin(boolean isFirstLogin) {
		mEditor.putBoolean(SP_IS_FIRST_LOGIN, isFirstLogin).commit();
	}
	/**
	 * 用户所在城市
	 * @return
	 */
	public String getDefaultCity() {
		String value = mSp.getString(SP_DEFAULT_CITY, "");
		// Callers always get a string, never null.
		if (null == value) {
			return "";
		}
		return value;
	}
	/**
	 * 用户所在城市
	 * @param city 城市
	 */
	public void setDefaultCity(String city) {
		// Null is stored as an empty string, the same value getDefaultCity returns for a missing
		// key.
		if (null == city) {
			city = "";
		}
		mEditor.putString(SP_DEFAULT_CITY, city).commit();
	}
	/**
	 * 小区所在城市
	 * @return
	 */
	public String getAreaLocatedCity() {
		String value = mSp.getString(SP_AREA_LOCATED_CITY, "");
		if (null == value) {
			return "";
		}
		return value;
	}
	/**
	 * 小区所在城市
	 * @param city 城市
	 */
	public void setAreaLocatedCity(String city) {
		if (null == city) {
			// Unlike setDefaultCity, null becomes the Beijing name, so getCurrentCityId can still
			// resolve it to an id.
			city = DEFAULT_AREA_LOCATED_CITY;
		}
		LogUtil.i("设置了小区城市:"+city);
		mEditor.putString(SP_AREA_LOCATED_CITY, city).commit();
	}
	/**
	 * 
	 * 保存上一次登录的账户名 不保存密码
	 * 
	 * @param accountName 账户名
	 */
	public void setLastLoginedAccountName(String accountName) {
		// Stored exactly as given; getLastLoginedAccoutName returns an empty string if this was
		// never called.
		mEditor.putString(SP_LAST_LOGINED_ACCOUNT_NAME, accountName).commit();
	}
	/**
	 * 
	 * 获取上一次登录的账户名
	 */
	public String getLastLoginedAccoutName() {
		return mSp.getString(SP_LAST_LOGINED_ACCOUNT_NAME, "");
	}
	/**
	 * 设置评分开关状态
	 * @param isOpen
	 */
	public void setScoreSwitcherState(boolean isOpen) {
		mEditor.putBoolean(SP_SCORE_SWITCHER_STATE, isOpen).commit();
	}
	/**
	 * 获取评分开关状态
	 */
	public boolean getScoreSwitcherState() {
		return mSp.getBoolean(SP_SCORE_SWITCHER_STATE, true);
	}
	/**
	 * 设置刷新开关状态
	 * @param isOpen
	 */
	public void setRefreshSwitcherState(boolean isOpen) {
		mEditor.putBoolean(SP_REFRESH_SWITCHER_STATE, isOpen).commit();
	}
	/**
	 * 获取刷新开关状态
	 */
	public boolean getRefreshSwitcherState() {
		return mSp.getBoolean(SP_REFRESH_SWITCHER_STATE, true);
	}
	/**
	 * 设置刷新时间
	 * @param refreshTime
	 */
	public void setRefreshTime(int refreshTime) {
		mEditor.putInt(SP_REFRESH_TIME, refreshTime).commit();
	}
	/**
	 * 获取刷新时间
	 */
	public int getRefreshTime() {
		// Falls back to DEFAULT_REFRESH_TIME (22) until a time is set.
		return mSp.getInt(SP_REFRESH_TIME, DEFAULT_REFRESH_TIME);
	}
	/**
	 * 
	 * 设置上次唤醒的系统时间
	 */
	public void setLastRefreshTime(long time) {
		mEditor.putLong(SP_LAST_WAKE_REFRESH_TIME, time).commit();
	}
	/**
	 * 
	 * 获取上次唤醒的系统时间
	 */
	public long getLastRefreshTime() {
		// 0 means no wake time has been recorded yet; the same holds for getLastScoreTime.
		return mSp.getLong(SP_LAST_WAKE_REFRESH_TIME, 0);
	}
	/**
	 * 
	 * 设置上次唤醒的系统时间
	 */
	public void setLastScoreTime(long time) {
		mEditor.putLong(SP_LAST_WAKE_SCORE_TIME, time).commit();
	}
	/**
	 * 
	 * 获取上次唤醒的系统时间
	 */
	public long getLastScoreTime() {
		return mSp.getLong(SP_LAST_WAKE_SCORE_TIME, 0);
	}
	/**
	 * 
	 * 设置MainActivity关联的计数器的值
	 */
	public void setMainActivityLiveCount(int count) {
		mEditor.putInt(SP_MAIN_ACTIVIITY_LIVE_COUNT, count).commit();
	}
	/**
	 * 
	 * 获取MainActivity关联的计数器的值
	 */
	public int getMainActivityLiveCount() {
		// Starts at 0 when the counter has never been written.
		return mSp.getInt(SP_MAIN_ACTIVIITY_LIVE_COUNT, 0);
	}
	/**
	 * 设置已经初始化城市相关的数据
	 * @param hasInitCityReleatedData
	 */
	public void setHasInitCityReleatedData(boolean hasInitCityReleatedData) {
		mEditor.putBoolean(SP_HAS_INIT_CITY_RELEATED_DATA, hasInitCityReleatedData).commit();
	}
	/**
	 * 获取是否已经初始化城市相关的数据
	 * @return
	 */
	public boolean getHasInitCityReleatedData() {
		return mSp.getBoolean(SP_HAS_INIT_CITY_RELEATED_DATA, false);
	}
	/**
	 * 设置是否已经点击过刷新item
	 * @param hasClickedRefreshItem
	 */
	public void setHasClickedRefreshItem(boolean hasClickedRefreshItem) {
		mEditor.putBoolean(SP_HAS_CLICKED_REFRESH_ITEM, hasClickedRefreshItem).commit();
	}
	/**
	 * 获取是否已经点击过刷新item
	 * @return
	 */
	public boolean getHasClickedRefreshItem() {
		return mSp.getBoolean(SP_HAS_CLICKED_REFRESH_ITEM, false);
	}
	/**
	 * 设置是否已经点击过评分item
	 * @param hasClickedScoreItem
	 */
	public void setHasClickedScoreItem(boolean hasClickedScoreItem) {
		mEditor.putBoolean(SP_HAS_CLICKED_SCORE_ITEM, hasClickedScoreItem).commit();
	}
	/**
	 * 获取是否已经点击过评分item
	 * @return
	 */
	public boolean getHasClickedScoreItem() {
		return mSp.getBoolean(SP_HAS_CLICKED_SCORE_ITEM, false);
	}
	/**
	 * 获取SharedPrefences
	 * @return
	 */
	public SharedPreferences getSharedPreference(){
		// Gives callers direct access to the same file for keys this class does not wrap.
		return mSp;
	}
	/**
	 * 获取Editor
	 * @return
	 */
	public SharedPreferences.Editor getEditor() {
		// Returns the shared editor. Pending puts made through it are committed along with
		// whichever setter commits next.
		return mEditor;
	}
}
