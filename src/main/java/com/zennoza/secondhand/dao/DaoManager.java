/*
 * Opens one writable SQLite database named by DB_NAME through greenDAO's DaoMaster.DevOpenHelper
 * and keeps a single DaoSession over it for the process. getInstance builds both lazily on its
 * first call. getDao turns a DAO class into the matching DaoSession getter by reflection, so
 * callers need not hold the session.
 */
package com.zennoza.secondhand.dao;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zennoza.secondhand.App;
import com.zennoza.common.framework.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoManager {
	
	private static final String DB_NAME = "foucs_secondhand";
	/**
	 * Declared volatile so that the unlocked read in getInstance sees a fully built instance.
	 */
	private static volatile DaoManager mInstance = null;
	private static final Object mLock = new byte[]{};
	
	private SQLiteDatabase mDb;
	private DaoSession mSession;
	
	private DaoManager() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getInstance(), DB_NAME, null);
		mDb = helper.getWritableDatabase();
		
		DaoMaster master = new DaoMaster(mDb);
		mSession = master.newSession();
	}
	
	public static DaoManager getInstance() {
		if(mInstance == null) {
			synchronized (mLock) {
				// The second null check inside the lock stops two threads that both passed the
				// outer check from each opening the database.
				if(mInstance == null)	mInstance = new DaoManager();
			}
		}
		
		return mInstance;
	}
	
	public SQLiteDatabase getDatabase() {
		return mDb;
	}
	
	/**
	 * Looks up the DAO by calling the DaoSession getter named "get" + the class's simple name.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDao(Class<T> clazz) {
		
		if(clazz == null)	return null;
		
		String daoName = clazz.getSimpleName();
		if(TextUtils.isEmpty(daoName))	return null;
		
		try {
			// Example: DbHouseAreaDao.class gives "getDbHouseAreaDao". An entity class such as
			// DbHouseArea finds no getter, so the exception is logged and null is returned.
			String methodName = "get" + daoName;
			Method method = DaoSession.class.getDeclaredMethod(methodName);
			if(method == null)	return null;
			
			return (T) method.invoke(mSession);
		} catch (NoSuchMethodException e) {
			LogUtil.e(e);
		} catch (IllegalArgumentException e) {
			LogUtil.e(e);
		} catch (IllegalAccessException e) {
			LogUtil.e(e);
		} catch (InvocationTargetException e) {
			LogUtil.e(e);
		}
		
		return null;
	}
	
	

}
