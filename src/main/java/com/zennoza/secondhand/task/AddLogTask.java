/*
 * In the background, sends one log request for the logged-in user and does nothing when no one is
 * logged in. The reply is parsed as a BaseResponse and then discarded. A network failure is only
 * logged, so the task reports nothing back.
 */
package com.zennoza.secondhand.task;

import android.os.AsyncTask;

import com.zennoza.common.framework.http.HttpManager;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.BaseResponse;
import com.zennoza.secondhand.utils.NetUtil;

/**
 * 添加日志的异步任务
 */
public class AddLogTask extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		// 如果没有登录,不记录日志
		AccountManager accountManager = AccountManager.getInstance();
		// The login check comes first, so no request is built for anonymous users.
		if (!accountManager.hasLogin()) {
			return null;
		}
		// 构造参数Map 这里没有参数
		String addLogUrl = NetUtil.createHttpGetUrlWithLoginedParams(
				Constants.URL_AGENT_LOG, null);
		HttpManager httpManager = HttpManager.getInstance(App.getAppInstance());
		try {
			// Blocking GET on the worker thread. Any NetWorkException ends the task quietly.
			httpManager.requestForPlainTextGet(addLogUrl, BaseResponse.class);
		} catch (NetWorkException e) {
			LogUtil.e(e);
		}
		return null;
	}
}
