/*
 * Sends one GET request on a background thread and reports to a callback whether the server
 * answered with code 1, passing along the server's description text. The callback's onPreExecute
 * runs on the UI thread before the request and its onPostExecute after it.
 */
package com.zennoza.secondhand.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.SubmitBackDataResponse;
import com.zennoza.common.framework.utils.LogUtil;

public class UserSubmitTask extends
		AsyncTask<String, Void, Boolean> {

	private Context mContext;
	private BackSubmitCallBack mCallback;
	private SubmitBackDataResponse backsubmitdata = null;
	private String desprotion;

	public UserSubmitTask(Context context,BackSubmitCallBack callback) {
		mContext = context;
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		mCallback.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		HttpManagerProxy httpManager = HttpManagerProxy.getInstance(mContext);
		
			try {
				backsubmitdata = httpManager.requestForPlainTextGet(
						params[0], SubmitBackDataResponse.class);
				LogUtil.err(backsubmitdata.getDescription());
				LogUtil.err(backsubmitdata.getCode()+"");
				desprotion = backsubmitdata.getDescription();
				// Any code other than 1 is failure; if the request throws, or returns null so
				// reading it throws, the result is false and the description stays null.
				if(backsubmitdata.getCode()==1){
					return true;
				}else{
					return false;
				}
			} catch (Exception e) {
				return false;
			}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		 mCallback.onPostExecute(result,desprotion);
	}

	public interface BackSubmitCallBack {

		void onPreExecute();

		void onPostExecute(boolean success, String description);
	}

}
