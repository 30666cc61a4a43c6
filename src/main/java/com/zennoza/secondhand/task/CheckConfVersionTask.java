/*
 * Runs the configuration version check for one city and version off the main thread while a
 * spinner dialog is on screen. onPreExecute shows the dialog, doInBackground asks
 * TaskMethods.checkConfVersionResponse, and onPostExecute or onCancelled dismisses it, so the
 * dialog spans exactly the request. onDestroy lets the hosting activity close a dialog still
 * showing when it goes away.
 */
package com.zennoza.secondhand.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.model.response.CheckConfVersionResponse;

public class CheckConfVersionTask extends AsyncTask<Void, Void, CheckConfVersionResponse> {
	private ProgressDialog mCheckConfProgressingDialog;
	private int mCityId;
	private String mVersion;

	public CheckConfVersionTask(Activity activity, int cityId, String version) {
		mCityId = cityId;
		mVersion = version;
		mCheckConfProgressingDialog = new ProgressDialog(activity);
		mCheckConfProgressingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mCheckConfProgressingDialog.setMessage(activity.getString(R.string.house_conf_version_checking));
		// The back key cannot close the dialog, so it stays up until the task finishes, is
		// cancelled or onDestroy runs.
		mCheckConfProgressingDialog.setCancelable(false);
	}

	@Override
	protected CheckConfVersionResponse doInBackground(Void... params) {
		return TaskMethods.checkConfVersionResponse(mVersion, mCityId);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mCheckConfProgressingDialog.show();
	}

	@Override
	protected void onPostExecute(CheckConfVersionResponse result) {
		super.onPostExecute(result);
		mCheckConfProgressingDialog.dismiss();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mCheckConfProgressingDialog.dismiss();
	}

	/***
	 * 当Activity的onDestroy时，调用此方法
	 */
	public void onDestroy() {
		if (mCheckConfProgressingDialog != null && mCheckConfProgressingDialog.isShowing()) {
			mCheckConfProgressingDialog.dismiss();
		}
	}

}
