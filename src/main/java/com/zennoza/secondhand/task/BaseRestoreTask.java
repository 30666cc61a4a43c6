package com.zennoza.secondhand.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.common.DbCustomSet;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;

import java.util.ArrayList;

/**
 * Base for tasks that replace the local customer table with a restored set; subclasses override
 * doInBackground, which here always yields false.
 */
public class BaseRestoreTask extends AsyncTask<Void, Integer, Boolean> {

	protected ObjectMapper mObjectMapper;
	protected RestoreCallBack mCallback;
	protected Context mContext;
	protected SQLiteDatabase mDb;
	protected DbCustomDao mCustomDao;
	protected NetWorkException mException;

	public BaseRestoreTask(Context context, RestoreCallBack callback) {
		mContext = context;
		mCallback = callback;
		mObjectMapper = new ObjectMapper();
		mDb = DaoManager.getInstance().getDatabase();
		mCustomDao = DaoManager.getInstance().getDao(DbCustomDao.class);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mCallback != null) {
			mCallback.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}

	/**
	 * Returns true only when the transaction is marked successful; a null result, a cancelled
	 * task or a list that disagrees with its count returns false and leaves the table as it was.
	 */
	protected boolean restoreData(DbCustomSet result) {
		boolean ok = false;
		if (result != null) {
			// 将客户信息直接添加到数据库
			mDb.beginTransaction();
			try {
				if (isCancelled()) {
					return ok;
				}

				// 删除已有的客户信息
				mCustomDao.deleteAll();
				// 添加恢复信息
				ArrayList<DbCustom> customs = result.getList();
				// When the list is null or its size differs from getCount, the transaction is not
				// marked successful, so the deletion above is rolled back and ok stays false.
				if (customs != null && customs.size() == result.getCount()) {
					for (DbCustom custom : customs) {
						mCustomDao.insertOrReplace(custom);
					}
					// Without this call endTransaction rolls back, so the deleteAll and inserts are
					// undone on any exception.
					mDb.setTransactionSuccessful();
					ok = true;
				}
			} catch (Exception e) {
				LogUtil.e(e);
			} finally {
				// Runs on every path after beginTransaction, including a cancel and the exception path,
				// so the transaction is never left open.
				mDb.endTransaction();
			}
		}
		return ok;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mCallback != null && values != null && values.length > 0) {
			mCallback.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (mCallback != null) {
			// mException is only passed through here; this class never sets it, so subclasses must
			// assign it before finishing.
			mCallback.onPostExecute(result, mException);
		}
	}

	@Override
	protected void onCancelled(Boolean result) {
		if (mCallback != null) {
			mCallback.onCancel(result);
		}
	}

	/** 回调接口 */
	public interface RestoreCallBack {
		/** 开始执行任务 */
		public void onPreExecute();

		/** 执行任务进度 */
		public void onProgress(int progress);

		/** 执行任务完成 */
		public void onPostExecute(Boolean result, NetWorkException exception);

		/** 取消任务 */
		public void onCancel(Boolean result);

	}

}
