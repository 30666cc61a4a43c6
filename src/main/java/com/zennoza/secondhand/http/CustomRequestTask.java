/*
 * Delays each network load by a number of seconds taken from CommonUtil.getTimeThree on the
 * current time, then hands the request to the parent task. After the parent's post-execution step
 * it stores the finish time in the shared static Constants.mTimeRequest.
 */
package com.zennoza.secondhand.http;

import com.zennoza.common.framework.loader.LoadContext;
import com.zennoza.common.framework.loader.RequestTask;
import com.zennoza.common.framework.loader.TaskCallback;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.utils.CommonUtil;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.Serializable;

public class CustomRequestTask<T extends Serializable> extends RequestTask<T> {

	public CustomRequestTask(String requestId, LoadContext<T> loadContext, TaskCallback<T> callback) {
		super(requestId, loadContext, callback);
	}
	
	@Override
	protected T loadFromNetwork() {
		/* 按 getTimeThree 的结果延迟请求，结果不小于3时不等待 */
		int waitSeconds = CommonUtil.getTimeThree(System.currentTimeMillis());
		LogUtil.err(waitSeconds + "-------------------CommonUtil.getTimeThree(System.currentTimeMillis())>=3");
		if(waitSeconds >= 3) waitSeconds = 0;
		try {
			// For example, a value of 2 sleeps 2000 ms, while a value of 3 or more was reset to 0
			// above and so does not wait.
			Thread.sleep(waitSeconds* 1000);
		} catch (InterruptedException e) {
			// Interrupted by a cancel: the flag is kept and no request is sent.
			Thread.currentThread().interrupt();
			return null;
		}
		
		return super.loadFromNetwork();
	}
	
	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		// This runs after super.onPostExecute, so the timestamp is written only once the parent's
		// callback handling has returned.
		Constants.mTimeRequest = System.currentTimeMillis();
	}
}
