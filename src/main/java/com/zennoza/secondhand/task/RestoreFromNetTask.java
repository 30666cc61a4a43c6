/*
 * Restores data in two GETs. The first, sent with login parameters, returns a URL, and the second
 * fetches App.getBaseUrl() plus that URL as a DbCustomSet. restoreData applies the set, and on
 * success its list is posted to DbCustomObervable on the UI thread.
 */
package com.zennoza.secondhand.task;

import android.content.Context;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.common.DbCustomObervable;
import com.zennoza.secondhand.common.DbCustomSet;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.AgentRestoreResponse;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.NetUtil;

public class RestoreFromNetTask extends BaseRestoreTask {

	public RestoreFromNetTask(Context context,
			BaseRestoreTask.RestoreCallBack callback) {
		super(context, callback);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);
		if (isCancelled()) {
			return false;
		}
		AgentRestoreResponse response = null;
		try {
			response = httpManager.requestForPlainTextGet(NetUtil
					.createHttpGetUrlWithLoginedParams(Constants.URL_AGENT_RESTORE, null),
					AgentRestoreResponse.class);
		} catch (NetWorkException e) {
			// Only a failure of this first request is kept in mException; a failure in the second
			// request just returns false.
			mException = e;
			LogUtil.e(e);
			return false;
		}
		if (isCancelled()) {
			return false;
		}
		boolean result = false;
		// A missing response or payload skips the second fetch and leaves result false.
		if (response != null && response.getResponse() != null) {
			String url = response.getResponse().getUrl();
			try {
				// Cancellation is checked between network steps, so a cancelled task stops before
				// any further request or the restore.
				if(isCancelled()){
					return false ;
				}
				set = httpManager.requestForPlainTextGet(
						App.getBaseUrl() + url, DbCustomSet.class);
				if(isCancelled()){
					return false ;
				}
				result = restoreData(set);
			} catch (NetWorkException e) {
				e.printStackTrace();
				return false;
			}
		}
		if (result) {// 发送恢复通知
			final DbCustomSet resultCopy = set;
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

	DbCustomSet set = null;

}
