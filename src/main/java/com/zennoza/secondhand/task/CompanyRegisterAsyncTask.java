/*
 * Posts the bundle to the given URL as a plain text request and passes the parsed
 * RegisterSubmitResponse to a UserRegionActivity.TaskCallBack. The callback hears onPreExcute
 * before the request, and the response field carries the result from the background thread to
 * onPostExcute.
 */
package com.zennoza.secondhand.task;

import android.os.AsyncTask;
import android.os.Bundle;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.http.HttpManager;
import com.zennoza.common.framework.http.HttpManagerInterface;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.secondhand.activity.UserRegionActivity;
import com.zennoza.secondhand.model.response.RegisterSubmitResponse;

public class CompanyRegisterAsyncTask extends AsyncTask<String, Integer, Boolean> {
 
	private String mUrl;
	private Bundle mBundle;
	private UserRegionActivity.TaskCallBack mCallBack;
	/**
	 * Stays null when the request throws NetWorkException.
	 */
	private RegisterSubmitResponse response;
 
	public CompanyRegisterAsyncTask(String url, Bundle bundle, UserRegionActivity.TaskCallBack callback) {
		mUrl = url;
		mBundle = bundle;
		mCallBack = callback;
	}

	@Override
	protected void onPreExecute() {
		// The callback is used without a null check, so the constructor must be given one.
		mCallBack.onPreExcute();
	}
 
	@Override
	protected Boolean doInBackground(String... params) {
		HttpManagerInterface httpManager = HttpManager.getInstance(AbstractApp.getInstance());
		try {
			response = httpManager.requestForPlainTextPost(mUrl, mBundle, RegisterSubmitResponse.class);
		} catch (NetWorkException e) {
			e.printStackTrace();
		}
		// True is returned on both the success and the failure path, so the callback tells them
		// apart only by a null response.
		return true;
	}
 
	@Override
	protected void onPostExecute(Boolean flags) {
		mCallBack.onPostExcute(response);
	}

}
