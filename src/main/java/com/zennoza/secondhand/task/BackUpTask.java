/*
 * Backs up every DbCustom row. In the background it serializes all rows with Jackson into a JSON
 * file at the given path. It then uploads that file in an AgentBackRequest and reports success
 * only when the server answers with code 1. Start, progress, result and cancellation are forwarded
 * to a BackUpCallBack. A network failure is kept so that onPostExecute can pass it on; JSON or
 * file errors give false with a null exception.
 */
package com.zennoza.secondhand.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.common.DbCustomSet;
import com.zennoza.secondhand.dao.DaoManager;
import com.zennoza.secondhand.dao.DbCustom;
import com.zennoza.secondhand.dao.DbCustomDao;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.request.AgentBackRequest;
import com.zennoza.secondhand.model.response.AgentBackupResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BackUpTask extends AsyncTask<Void, Integer, Boolean> {

	/**
	 * Receives the backup's lifecycle events. onCancel is called instead of onPostExecute when the
	 * task is cancelled.
	 */
	public interface BackUpCallBack {
		/** UI线程 **/
		public void onPreExecute();

		/** UI线程 **/
		public void onPostExecute(Boolean result, NetWorkException e);

		/** UI线程 **/
		public void onProgress(int progress);

		public void onCancel(Boolean result);
	}

	/** 上下文 **/
	private Context mContext;

	private BackUpCallBack mCallback;
	/** 要备份的路径 **/
	private String mToBackFilePath;
	/**
	 * Set only when the upload throws. It stays null after a file error or a rejected response,
	 * which lets callers tell a network failure apart from the other failures.
	 */
	private NetWorkException mException;
	/** 使用jackson序列化 **/
	private ObjectMapper mObjectMapper;
	private DbCustomDao mCustomDao;

	public BackUpTask(Context context, String toBackFilePath, BackUpCallBack callback) {
		mContext = context;
		mCallback = callback;
		mToBackFilePath = toBackFilePath;
		mObjectMapper = new ObjectMapper();
		mCustomDao = DaoManager.getInstance().getDao(DbCustomDao.class);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCallback.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// 1 查找所有的表
		List<DbCustom> customs = mCustomDao.loadAll();
		ArrayList<DbCustom> customList;
		// Reuses the loaded list when it is already an ArrayList and copies it otherwise, so
		// setList always gets an ArrayList.
		if (customs instanceof ArrayList) {
			customList = (ArrayList<DbCustom>) customs;
		} else {
			customList = new ArrayList<DbCustom>(customs);
		}
		DbCustomSet set = new DbCustomSet();
		// The count is the row count; for example, 12 rows are written with count 12.
		set.setCount(customList.size());
		set.setList(customList);
		// 2 Jackson序列化
		try {
			// Overwrites any file at the path. Any Jackson or IO failure returns false before
			// anything is uploaded.
			mObjectMapper.writeValue(new File(mToBackFilePath), set);
		} catch (JsonGenerationException e1) {
			LogUtil.e(e1);
			return false;
		} catch (JsonMappingException e1) {
			LogUtil.e(e1);
			return false;
		} catch (IOException e1) {
			LogUtil.e(e1);
			return false;
		}
		// 3 构造请求
		AgentBackRequest backRequest = new AgentBackRequest(Uri.fromFile(new File(mToBackFilePath)));
		// 4 上传服务端，通知服务端备份
		AgentBackupResponse response = null;
		try {
			// Blocking upload on the worker thread of the file just written.
			response = HttpManagerProxy.getInstance(mContext).requestForPlainText(backRequest,
					AgentBackupResponse.class);
		} catch (NetWorkException e) {
			mException = e;
			LogUtil.e(e);
			return false;
		}
		// Only code 1 counts as success. A null response or any other code gives false, with
		// mException left null.
		if (response != null && response.getCode() == 1) {
			return true;
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Forwards only the first progress value, and nothing when none is given.
		if (null != values && values.length > 0) {
			mCallback.onProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Passes the result together with the saved network exception, which is null in every
		// other case.
		mCallback.onPostExecute(result, mException);
	}

	@Override
	protected void onCancelled(Boolean result) {
		// Runs instead of onPostExecute after cancel, so the callback's onPostExecute is not
		// called then.
		mCallback.onCancel(result);
	}
}
