/*
 * Downloads configuration data for one city on a background thread while a spinner dialog the user
 * cannot cancel stays on screen. The constructor builds the dialog, onPreExecute shows it,
 * doInBackground fetches by the stored city id, and onPostExecute, onCancelled or onDestroy
 * dismisses it. On success a toast is shown and the passed hint view is hidden; on failure the
 * server description is toasted.
 */
package com.zennoza.secondhand.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.http.HttpManagerProxy;
import com.zennoza.secondhand.model.response.UpdateConfResponse;
import com.zennoza.secondhand.utils.NotiUtil;

public class UpdateConfTask extends AsyncTask<Void, Void, UpdateConfResponse> {
	
	private ProgressDialog mDowningConfProgressingDialog;
	private final String mDialogMsg;
	private View dataHintTv;
	public UpdateConfTask(Activity activity,int cityId,View dataHintView ) {
		mDialogMsg = activity.getString(R.string.house_conf_updating);
		mDowningConfProgressingDialog = new ProgressDialog(activity);
		mDowningConfProgressingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDowningConfProgressingDialog.setMessage(mDialogMsg);
		mDowningConfProgressingDialog.setCancelable(false);
		this.mCityId = cityId;
		dataHintTv = dataHintView;
	}
	
	private HttpManagerProxy.DownLoadProgressListener mListener = new HttpManagerProxy.DownLoadProgressListener() {
		@Override
		public void onProgress(int progress) {
			// Only positive progress changes the text: 37 shows the downloaded-percent message
			// with 37, while exactly 100 replaces it with the unpacking message because the
			// download itself is finished.
			if (progress > 0) {
				if (mDowningConfProgressingDialog != null ) {
					mDowningConfProgressingDialog.setMessage("已下载 " + progress + " %");
					if (progress == 100) {
						mDowningConfProgressingDialog.setMessage("正在解压数据，请等待...");
					}
				}
			}
			
		}
	}; 
	
	public void setDownLoadProgressListener(HttpManagerProxy.DownLoadProgressListener listener) {
		mListener = listener;
	}
	
	private int mCityId;
	
	@Override
	protected UpdateConfResponse doInBackground(Void... params) {
		return TaskMethods.updateConfTaskDoInBG(mCityId, null);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        mDowningConfProgressingDialog.show();
	}

	@Override
	protected void onPostExecute(UpdateConfResponse result) {
		super.onPostExecute(result);
		
		mDowningConfProgressingDialog.dismiss();
		
     // A null result shows nothing at all; a result without an inner response counts as failure
     // and its description is shown instead.
     if(result!=null&&result.getResponse()!=null){
    	 NotiUtil.showCustomToast(R.string.house_conf_data_updating_success);
    	 dataHintTv.setVisibility(View.INVISIBLE);
     }else if(result!=null){
    	 NotiUtil.showCustomToast(result.getDescription());
     }
	}

	/**
	 * Lets the owning screen close the dialog itself, for example when it is destroyed while the
	 * task is still running.
	 */
	public void onDestroy() {
		if (mDowningConfProgressingDialog != null && mDowningConfProgressingDialog.isShowing()) {
			mDowningConfProgressingDialog.dismiss();
		}
	}
	
	@Override
	protected void onCancelled(UpdateConfResponse result) {
		mDowningConfProgressingDialog.dismiss();
	}
}
