/*
 * Keeps the logged-in agent's profile, login signature, token deadline and publishing counters in
 * one private SharedPreferences file, reached through a lazily created singleton. Each setter
 * cleans up its input and commits at once, and each getter falls back to a default when the key is
 * absent. initUserInfo copies a server response into the store, and clearAllUserInfo resets the
 * fields. getSignature treats an empty signature as logged out and wipes the profile. The token
 * deadline is stored as an absolute time and read back as remaining milliseconds, a
 * day/hour/minute/second array or a short text.
 */
package com.zennoza.secondhand.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Config;
import com.zennoza.secondhand.model.response.AgentGetUserInfoData;

public class AccountManager {
	/**
	 * Milliseconds per day, hour, minute and second; the l suffix makes the multiplication long,
	 * so the day value cannot overflow int arithmetic.
	 */
	private static final long MILLION_ONE_DAY = 1000l * 60 * 60 * 24;
	private static final long MILLION_ONE_HOUR = 1000l * 60 * 60;
	private static final long MILLION_ONE_MINITUTE = 1000l * 60;
	private static final long MILLION_ONE_SECOND = 1000l;
	/**
	 * Negative sentinels returned by getTokenValidTimeLeft and checked by getTokenLeftTimeDesc. A
	 * live token always yields a positive value, so these cannot be confused with real remaining
	 * time.
	 */
	private static final int HAS_EXPIRED = -1;
	private static final int NOT_START_DATE = -2;

	/**
	 * Volatile is needed for the double-checked locking in getInstance, so another thread never
	 * sees a reference to a half-built instance.
	 */
	private static volatile AccountManager mInstance;
	private static Object mLock = new byte[0];

	/**
	 * One editor is shared by every setter; the methods are synchronized so puts from different
	 * calls do not interleave before a commit.
	 */
	private SharedPreferences mSp;
	private Editor mEditor;

	private AccountManager() {
		mSp = App.getAppInstance().getSharedPreferences(SP_ACCOUNT,
				Context.MODE_PRIVATE);
		mEditor = mSp.edit();
	}

	/**
	 * Lazily creates the single instance, taking the lock only on first use. The constructor needs
	 * App.getAppInstance() to be ready.
	 */
	public static final AccountManager getInstance() {
		if (null == mInstance) {
			synchronized (mLock) {
				if (null == mInstance) {
					mInstance = new AccountManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Writes the same values the getters use as defaults, so reads after a reset look like a fresh
	 * install, and saves them in a single commit. The city id key is not written here, so it keeps
	 * its value.
	 */
	public synchronized void clearAllUserInfo() {
		mEditor.putString(SP_ACCOUNT_SIGNATURE, "");
		mEditor.putString(SP_ACCOUNT_USERNAME, "");
		mEditor.putLong(SP_ACCOUNT_AGENT_ID, -1l);
		mEditor.putString(SP_ACCOUNT_HEADURL, "");
		mEditor.putLong(SP_ACCOUNT_VALID_DEADLINE, -1l);
		mEditor.putString(SP_ACCOUNT_COMPANY_LOACTION, "");
		mEditor.putString(SP_ACCOUNT_ACCOUNT_NAME, "");
		mEditor.putLong(SP_ACCOUNT_LAST_BACKUP_TIME, -1l);

		mEditor.putString(SP_ACCOUNT_SERVER_AREA, "");
		mEditor.putString(SP_ACCOUNT_CELL_PHONE, "");
		mEditor.putString(SP_ACCOUNT_TEL_PHONE1, "");
		mEditor.putString(SP_ACCOUNT_PERSONAL_SIGN, "");

		mEditor.putInt(SP_ACCOUNT_SALE_HAS_PUBLISHED, 0);
		mEditor.putInt(SP_ACCOUNT_SALE_TODAY_PUBLISHED, 0);
		mEditor.putInt(SP_ACCOUNT_SALE_TO_REFRESH_COUNT, 0);
		mEditor.putInt(SP_ACCOUNT_RENT_HAS_PUBLISHED, 0);
		mEditor.putInt(SP_ACCOUNT_RENT_TODAY_PUBLISHED, 0);
		mEditor.putInt(SP_ACCOUNT_RENT_TO_REFRESH_COUNT, 0);

		mEditor.putInt(SP_ACCOUNT_UPLOADED_AUTHORIZE_COUNT, 0);

		mEditor.putString(SP_ACCOUNT_KEFU_PHONE, "");
		mEditor.putString(SP_ACCOUNT_VERFIY_PRINCIPLE, "");

		mEditor.commit();
	}

	public synchronized int getUploadAuthoCount() {
		return mSp.getInt(SP_ACCOUNT_UPLOADED_AUTHORIZE_COUNT, 0);
	}

	/**
	 * Clamps to the range 0 to Config.MAX_UPLOADED_AUTHORIZED_COUNT, so -3 is stored as 0 and
	 * anything above the maximum is stored as the maximum.
	 */
	public synchronized void setUploadAuthoCount(int uploadedAuthorizeCount) {
		if (uploadedAuthorizeCount < 0) {
			uploadedAuthorizeCount = 0;
		} else if (uploadedAuthorizeCount > Config.MAX_UPLOADED_AUTHORIZED_COUNT) {
			uploadedAuthorizeCount = Config.MAX_UPLOADED_AUTHORIZED_COUNT;
		}
		mEditor.putInt(SP_ACCOUNT_UPLOADED_AUTHORIZE_COUNT,
				uploadedAuthorizeCount).commit();
	}

	public synchronized String getVerifyPrinciple() {
		return mSp.getString(SP_ACCOUNT_VERFIY_PRINCIPLE, "");
	}

	/**
	 * A null value is stored as "", so getVerifyPrinciple never returns null.
	 */
	public synchronized void setVerifyPrinciple(String prinCiple) {
		if (null == prinCiple) {
			prinCiple = "";
		}
		mEditor.putString(SP_ACCOUNT_VERFIY_PRINCIPLE, prinCiple).commit();
	}

	public synchronized int getRentToRefreshCount() {
		return mSp.getInt(SP_ACCOUNT_RENT_TO_REFRESH_COUNT, 0);
	}

	/**
	 * Negative counts are stored as 0. Unlike the upload count there is no upper bound; the same
	 * rule holds for the other five sale and rent counters below.
	 */
	public synchronized void setRentToRefreshCount(int rentToRefreshCount) {
		if (rentToRefreshCount < 0) {
			rentToRefreshCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_RENT_TO_REFRESH_COUNT, rentToRefreshCount)
				.commit();
	}

	public synchronized int getRentTodayPublishedCount() {
		return mSp.getInt(SP_ACCOUNT_RENT_TODAY_PUBLISHED, 0);
	}

	public synchronized void setRentTodayPublishedCount(
			int rentTodayPublishedCount) {
		if (rentTodayPublishedCount < 0) {
			rentTodayPublishedCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_RENT_TODAY_PUBLISHED,
				rentTodayPublishedCount).commit();
	}

	public synchronized int getRentHasPublishedCount() {
		return mSp.getInt(SP_ACCOUNT_RENT_HAS_PUBLISHED, 0);
	}

	public synchronized void setRentHasPublishedCount(int rentHasPublishedCount) {
		if (rentHasPublishedCount < 0) {
			rentHasPublishedCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_RENT_HAS_PUBLISHED, rentHasPublishedCount)
				.commit();
	}

	public synchronized int getSaleToRefreshCount() {
		return mSp.getInt(SP_ACCOUNT_SALE_TO_REFRESH_COUNT, 0);
	}

	public synchronized void setSaleToRefreshCount(int saleToRefreshCount) {
		if (saleToRefreshCount < 0) {
			saleToRefreshCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_SALE_TO_REFRESH_COUNT, saleToRefreshCount)
				.commit();
	}

	public synchronized int getSaleTodayPublishedCount() {
		return mSp.getInt(SP_ACCOUNT_SALE_TODAY_PUBLISHED, 0);
	}

	public synchronized void setSaleTodayPublishedCount(
			int saleTodayPublishedCount) {
		if (saleTodayPublishedCount < 0) {
			saleTodayPublishedCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_SALE_TODAY_PUBLISHED,
				saleTodayPublishedCount).commit();
	}

	public synchronized int getSaleHasPublishedCount() {
		return mSp.getInt(SP_ACCOUNT_SALE_HAS_PUBLISHED, 0);
	}

	public synchronized void setSaleHasPublishedCount(int saleHasPublishedCount) {
		if (saleHasPublishedCount < 0) {
			saleHasPublishedCount = 0;
		}
		mEditor.putInt(SP_ACCOUNT_SALE_HAS_PUBLISHED, saleHasPublishedCount)
				.commit();
	}

	public synchronized String getPersonalSign() {
		return mSp.getString(SP_ACCOUNT_PERSONAL_SIGN, "");
	}

	public synchronized void setPersonalSign(String personalSign) {
		if (null == personalSign) {
			personalSign = "";
		}
		mEditor.putString(SP_ACCOUNT_PERSONAL_SIGN, personalSign).commit();
	}

	public synchronized String getKefuPhone() {
		return mSp.getString(SP_ACCOUNT_KEFU_PHONE, "");
	}

	public synchronized void setKefuPhone(String kefuPhone) {
		if (null == kefuPhone) {
			kefuPhone = "";
		}
		mEditor.putString(SP_ACCOUNT_KEFU_PHONE, kefuPhone).commit();
	}

	public synchronized String getTelPhone1() {
		return mSp.getString(SP_ACCOUNT_TEL_PHONE1, "");
	}

	public synchronized void setTelPhone1(String telPhone1) {
		if (null == telPhone1) {
			telPhone1 = "";
		}
		mEditor.putString(SP_ACCOUNT_TEL_PHONE1, telPhone1).commit();
	}

	public synchronized String getCellPhone() {
		return mSp.getString(SP_ACCOUNT_CELL_PHONE, "");
	}

	public synchronized void setCellPhone(String cellPhone) {
		if (null == cellPhone) {
			cellPhone = "";
		}
		mEditor.putString(SP_ACCOUNT_CELL_PHONE, cellPhone).commit();
	}

	public synchronized String getServerArea() {
		return mSp.getString(SP_ACCOUNT_SERVER_AREA, "");
	}

	public synchronized void setServerArea(String serverArea) {
		if (null == serverArea) {
			serverArea = "";
		}
		mEditor.putString(SP_ACCOUNT_SERVER_AREA, serverArea).commit();
	}

	public synchronized String getUserName() {
		return mSp.getString(SP_ACCOUNT_USERNAME, "");
	}

	public synchronized void setUserName(String userName) {
		if (null == userName) {
			userName = "";
		}
		mEditor.putString(SP_ACCOUNT_USERNAME, userName).commit();
	}

	/**
	 * -1 means no agent id; it is both the default when the key is missing and the value
	 * clearAllUserInfo writes.
	 */
	public synchronized long getAgentId() {
		return mSp.getLong(SP_ACCOUNT_AGENT_ID, -1);
	}

	public synchronized void setAgentId(long uid) {
		mEditor.putLong(SP_ACCOUNT_AGENT_ID, uid).commit();
	}
	
	/**
	 * Defaults to -1 when no city has been saved.
	 */
	public synchronized int getCityId() {
		return mSp.getInt(SP_ACCOUNT_CITY_ID, -1);
	}
	
	public synchronized void setCityId(int cityId) {
		mEditor.putInt(SP_ACCOUNT_CITY_ID, cityId).commit();
	}

	public synchronized String getHeadUrl() {
		return mSp.getString(SP_ACCOUNT_HEADURL, "");
	}

	public synchronized void setHeadUrl(String headUrl) {
		if (null == headUrl) {
			headUrl = "";
		}
		mEditor.putString(SP_ACCOUNT_HEADURL, headUrl).commit();
	}

	public synchronized String getCompanyLocation() {
		return mSp.getString(SP_ACCOUNT_COMPANY_LOACTION, "");
	}

	public synchronized void setCompanyLocation(String location) {
		if (null == location) {
			location = "";
		}
		mEditor.putString(SP_ACCOUNT_COMPANY_LOACTION, location).commit();
	}

	/**
	 * An empty or missing signature has a side effect: it triggers clearAllUserInfo. Any caller
	 * that reads the signature while logged out therefore wipes the stored profile and counters.
	 */
	public synchronized String getSignature() {
		String token = mSp.getString(SP_ACCOUNT_SIGNATURE, "");
		if (TextUtils.isEmpty(token)) {
			clearAllUserInfo();
			token = "";
		}
		return token;
	}

	public synchronized String getAccountName() {
		return mSp.getString(SP_ACCOUNT_ACCOUNT_NAME, "");
	}

	public synchronized void setAccountName(String accountName) {
		if (null == accountName) {
			accountName = "";
		}
		mEditor.putString(SP_ACCOUNT_ACCOUNT_NAME, accountName).commit();
	}

	/**
	 * -1 means no backup time recorded, matching what clearAllUserInfo writes.
	 */
	public synchronized long getLastBackUpTime() {
		return mSp.getLong(SP_ACCOUNT_LAST_BACKUP_TIME, -1);
	}

	public synchronized void setLastBackUpTime(long time) {
		mEditor.putLong(SP_ACCOUNT_LAST_BACKUP_TIME, time).commit();
	}

	public synchronized void setSignature(String signature) {
		if (null == signature) {
			signature = "";
		}
		mEditor.putString(SP_ACCOUNT_SIGNATURE, signature).commit();
	}

	/**
	 * A positive argument is taken as seconds from now and turned into an absolute millisecond
	 * deadline; for example, 86400 stores the current time plus 86,400,000. Zero or negative
	 * values are stored as given, so -1 or -2 act directly as the sentinels read back later.
	 */
	public synchronized void setExpireTime(long expireTime) {
		if (expireTime > 0) {
			mEditor.putLong(SP_ACCOUNT_VALID_DEADLINE,
					System.currentTimeMillis() + expireTime * 1000).commit();
		} else {
			mEditor.putLong(SP_ACCOUNT_VALID_DEADLINE, expireTime).commit();
		}
	}

	/**
	 * A positive stored deadline becomes the milliseconds left, and a passed deadline becomes
	 * HAS_EXPIRED. A missing key yields NOT_START_DATE. Non-positive stored values are returned
	 * unchanged, so a stored 0 comes back as 0, which is neither sentinel.
	 */
	public synchronized long getTokenValidTimeLeft() {
		long date = mSp.getLong(SP_ACCOUNT_VALID_DEADLINE, NOT_START_DATE);
		if (date > 0) {
			date -= System.currentTimeMillis();
			if (date <= 0) {
				date = HAS_EXPIRED;
			}
		}
		return date;
	}

	/**
	 * Returns {days, hours, minutes, seconds}. For example, 90,061,000 ms splits into 1, 1, 1, 1.
	 * For a negative result only index 0 is set, to the sentinel, and the rest stay 0.
	 */
	public synchronized int[] getTokenVaildTimeLeftCalendar() {
		int[] dates = new int[4];
		long time = getTokenValidTimeLeft();
		if (time < 0) {
			dates[0] = (int) time;
		} else {
			int day = (int) (time / MILLION_ONE_DAY);
			dates[0] = day;
			time %= MILLION_ONE_DAY;
			int hours = (int) (time / MILLION_ONE_HOUR);
			dates[1] = hours;
			time %= MILLION_ONE_HOUR;
			int minites = (int) (time / MILLION_ONE_MINITUTE);
			dates[2] = minites;
			// % and / share precedence and run left to right, so this takes the leftover
			// milliseconds within the minute and then whole seconds.
			int seconds = (int) (time % MILLION_ONE_MINITUTE
					/ MILLION_ONE_SECOND);
			dates[3] = seconds;
		}
		return dates;
	}

	/**
	 * -2 gives "未启用" (not started), and -1 or any other negative gives "已过期" (expired). Zero or
	 * more gives the days left, so a stored 0 or under a day left reads as 0 days.
	 */
	public synchronized String getTokenLeftTimeDesc() {
		int[] times = getTokenVaildTimeLeftCalendar();
		return times[0] == NOT_START_DATE ? "未启用"
				: (times[0] == HAS_EXPIRED ? "已过期" : times[0] >= 0 ? "还有 "
						+ times[0] + " 天到期" : "已过期");
	}

	/**
	 * Login is judged only by a non-empty signature. Because this goes through getSignature,
	 * asking while logged out also clears the stored profile.
	 */
	public synchronized boolean hasLogin() {
		return !TextUtils.isEmpty(getSignature());
	}

	/**
	 * Also requires a positive remaining time, so a stored 0, a passed deadline or either sentinel
	 * all fail this check.
	 */
	public synchronized boolean hasLoginAndWithEnoughRights() {
		return hasLogin() && getTokenValidTimeLeft() > 0;
	}

	/**
	 * Copies a server profile into the store. Each setter commits on its own, so the update is not
	 * atomic, and a failure partway leaves earlier fields already saved. The account name is
	 * replaced only when the response has a non-empty one. The signature, agent id, city id and
	 * last backup time are left untouched. The deadline goes through setExpireTime, so a positive
	 * server value is read as seconds from now.
	 */
	public static void initUserInfo(AgentGetUserInfoData data) {
		if (null != data) {
			AccountManager accountManager = AccountManager.getInstance();
			if(!TextUtils.isEmpty(data.getAccName())){
				accountManager.setAccountName(data.getAccName());
			}
			accountManager.setUserName(data.getUserName());
			accountManager.setHeadUrl(data.getHeadUrl());
			accountManager.setCompanyLocation(data.getCompanyLocation());
			accountManager.setExpireTime(data.getAccountDeadTime());
			accountManager.setServerArea(data.getServerArea());
			accountManager.setCellPhone(data.getCellPhone());
			accountManager.setTelPhone1(data.getTelPhone1());
			accountManager.setPersonalSign(data.getPersonalSign());
			accountManager.setSaleHasPublishedCount(data
					.getSaleHasPublished());
			accountManager.setSaleTodayPublishedCount(data
					.getSaleTodayPublished());
			accountManager.setSaleToRefreshCount(data.getSaleToRefreshCount());
			accountManager
					.setRentHasPublishedCount(data.getRentHasPublished());
			accountManager.setRentTodayPublishedCount(data
					.getRentTodayPublished());
			accountManager
					.setRentToRefreshCount(data.getRentToRefreshCount());
			accountManager.setKefuPhone(data.getKefuPhone());
			accountManager.setVerifyPrinciple(data.getVarifyPrinciple());
			accountManager.setUploadAuthoCount(data
					.getUploadedAuthorizeCount());
		}
	}
	
	/**
	 * Names of the preferences file and its keys. Changing any string here leaves data saved under
	 * the old name unreadable, and users would appear logged out or reset.
	 */
	public final static String SP_ACCOUNT = "secondHandAccount";
	public final static String SP_ACCOUNT_USERNAME = "account_username";
	public final static String SP_ACCOUNT_AGENT_ID = "account_agent_id";
	public final static String SP_ACCOUNT_CITY_ID = "account_city_id";
	public final static String SP_ACCOUNT_ACCOUNT_NAME = "accountAccountName";
	public final static String SP_ACCOUNT_HEADURL = "account_headUrl";
	public final static String SP_ACCOUNT_SIGNATURE = "account_signature";
	public final static String SP_ACCOUNT_COMPANY_LOACTION = "account_company_location";
	public static final String SP_ACCOUNT_VALID_DEADLINE = "account_valid_dead_line";
	public static final String SP_ACCOUNT_LAST_BACKUP_TIME = "accountLastBackUpTime";// 最后一次上门备案的时间

	public static final String SP_ACCOUNT_SERVER_AREA = "accountServerArea";
	public static final String SP_ACCOUNT_CELL_PHONE = "accountCellPhone";
	public static final String SP_ACCOUNT_TEL_PHONE1 = "accountTelPhone1";
	public static final String SP_ACCOUNT_PERSONAL_SIGN = "accountPersonalSign";

	public static final String SP_ACCOUNT_SALE_HAS_PUBLISHED = "accountSaleHasPublished";
	public static final String SP_ACCOUNT_SALE_TODAY_PUBLISHED = "accountSaleTodayPublished";
	public static final String SP_ACCOUNT_SALE_TO_REFRESH_COUNT = "accountSaleToRefreshCount";

	public static final String SP_ACCOUNT_RENT_HAS_PUBLISHED = "accountRentHasPublished";
	public static final String SP_ACCOUNT_RENT_TODAY_PUBLISHED = "accountRentTodayPublished";
	public static final String SP_ACCOUNT_RENT_TO_REFRESH_COUNT = "accountRentToRefreshCount";

	public static final String SP_ACCOUNT_UPLOADED_AUTHORIZE_COUNT = "accountUploadedAuthorizeCount";

	public static final String SP_ACCOUNT_KEFU_PHONE = "accountKefuPhone";

	public static final String SP_ACCOUNT_VERFIY_PRINCIPLE = "accountVerifyPrinciple";
}
