/*
 * Reads a JSON file into a DbCustomSet with the inherited ObjectMapper and passes it to the
 * inherited restoreData. On success it posts a restore notice carrying the set's list to the UI
 * handler. Any parse, mapping or I/O error, or a cancellation, returns false.
 */
package com.zennoza.secondhand.task;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.common.DbCustomObervable;
import com.zennoza.secondhand.common.DbCustomSet;

import java.io.File;
import java.io.IOException;

public class RestoreFromFileTask extends BaseRestoreTask {

	private String mRestoreFilePath;
	DbCustomSet set = null;

	public RestoreFromFileTask(Context context, String restoreFilePath,
			BaseRestoreTask.RestoreCallBack callback) {
		super(context, callback);
		mRestoreFilePath = restoreFilePath;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (isCancelled()) {
			return false;
		}
		try {
			set = mObjectMapper.readValue(new File(mRestoreFilePath),
					DbCustomSet.class);
		} catch (JsonParseException e) {
			LogUtil.e(e);
			return false;
		} catch (JsonMappingException e) {
			LogUtil.e(e);
			return false;
		} catch (IOException e) {
			LogUtil.e(e);
			return false;
		}
		if (isCancelled()) {
			return false;
		}
		// The final local captures the set for the Runnable, which runs later on the UI thread.
		final DbCustomSet resultCopy = set;
		boolean result = restoreData(set);
		// notifyOnRestored is posted rather than called, so listeners run on the UI thread.
		if (result) {// 发送恢复通知
			App.getAppInstance().getUiHandler()
					.post(new Runnable() {
						@Override
						public void run() {
							DbCustomObervable
									.notifyOnRestored(resultCopy.getList());
						}
					});
		}
		return result;
	}

}
