/*
 * Makes the same configuration version check as CheckConfVersionTask but shows no dialog, and each
 * lifecycle override only calls its superclass.
 */
package com.zennoza.secondhand.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.zennoza.secondhand.model.response.CheckConfVersionResponse;

public class CheckConfVersionTaskNew extends AsyncTask<Void, Void, CheckConfVersionResponse> {
	private int mCityId;
	private String mVersion;

	public CheckConfVersionTaskNew(Activity activity, int cityId, String version) {
		mCityId = cityId;
		mVersion = version;
	}

	@Override
	protected CheckConfVersionResponse doInBackground(Void... params) {
		// Arguments go in the order version, then city id, the same as in CheckConfVersionTask.
		return TaskMethods.checkConfVersionResponse(mVersion, mCityId);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(CheckConfVersionResponse result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
