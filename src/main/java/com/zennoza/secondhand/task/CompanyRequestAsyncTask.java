/*
 * Fetches a RegisterCompanyBeanResponse with a GET to a URL passed to execute and reports it
 * through a TaskCallback. The result is kept in a field between the background request and
 * onPostExecute, and onLoadSuccess is the only result callback ever called.
 */
package com.zennoza.secondhand.task;

import android.os.AsyncTask;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.http.HttpManager;
import com.zennoza.common.framework.http.HttpManagerInterface;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.model.response.RegisterCompanyBeanResponse;

public class CompanyRequestAsyncTask extends AsyncTask<String, Integer, Boolean> {
	private TaskCallback<RegisterCompanyBeanResponse> mTaskCallback;
	/**
	 * Stays null when the request fails.
	 */
	private RegisterCompanyBeanResponse resultbean;


	public CompanyRequestAsyncTask(TaskCallback<RegisterCompanyBeanResponse> callback) {
		mTaskCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mTaskCallback.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		HttpManagerInterface httpManager = HttpManager.getInstance(AbstractApp.getInstance());
		try {
			// The URL is params[0], so execute must be given at least one string.
			resultbean = httpManager.requestForPlainTextGet(params[0],
					RegisterCompanyBeanResponse.class);
		} catch (NetWorkException e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean flags) {
		// Called even when the request failed, and then with null.
		mTaskCallback.onLoadSuccess(resultbean);
	}
}
