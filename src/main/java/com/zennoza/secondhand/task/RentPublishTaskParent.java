/*
 * Adds UI to the rent publish flow: a progress dialog shown before the upload and dismissed after
 * it, then a toast and, on success, an optional callback.
 */
package com.zennoza.secondhand.task;

import android.app.Activity;

import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.widgets.Nativedialog;

public class RentPublishTaskParent extends RentPublishTask {

	private BaseRentOrSellActivity	mActivity;
	private Nativedialog.CallBackI	mCallBack;

	public RentPublishTaskParent(DbHouseRentPublish data, int publishType,
			Activity activity) {
		super(data, publishType);
		// The Activity must be a BaseRentOrSellActivity, or this cast throws ClassCastException.
		this.mActivity = (BaseRentOrSellActivity) activity;
	}

	public RentPublishTaskParent(DbHouseRentPublish data, int publishType,
			BaseRentOrSellActivity activity, Nativedialog.CallBackI callBackI) {
		super(data, publishType);
		this.mActivity = activity;
		this.mCallBack = callBackI;
	}

	@Override
	protected void onPreExecute() {
		ToastUtil.showProgressD(this.mActivity, "正在努力的上传数据，请等待").show();
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void response) {
		ToastUtil.showProgressD(this.mActivity, "正在努力的上传数据，请等待").dismiss();
		if (this.mResponse != null) {
			// Success here requires a code of exactly 1, which is stricter than finalResolve's
			// positive test, so a reply with code 2 shows its description instead of the success
			// toast.
			if (this.mResponse.getCode() != 1) {
				ToastUtil.showMessage(this.mActivity, mResponse.getDescription());
			} else {
				ToastUtil.showMessage(this.mActivity, "发布成功");
				// Resets the static request counter on SellActivity before the callback runs.
				SellActivity.requestCount = 0;
				if (this.mCallBack != null) {
					this.mCallBack.callback();
				}
			}
		} else {
			ToastUtil.showMessage(this.mActivity, this.mErrorMsg);
		}

	}
}
