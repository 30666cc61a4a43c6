/*
 * Click handler for a continue-or-restart prompt. It first sets
 * BaseRentOrSellActivity.flagsThisStatus. Then, for the sale or rent branch fixed at construction,
 * it either reopens the publish screen with the draft held by CityDataUtil, or clears that draft
 * and starts ChooseAreaActivity. The same action runs for any button, because which is never read.
 */
package com.zennoza.secondhand.widgets;

import android.app.Activity;
import android.content.DialogInterface;

import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.ChooseAreaActivity;
import com.zennoza.secondhand.activity.RentPublishActivity;
import com.zennoza.secondhand.activity.SalePublishActivity;
import com.zennoza.secondhand.citydata.CityDataUtil;

public class MyContinueDialogListener implements DialogInterface.OnClickListener {
	private boolean mIsSale;
	private boolean mIsContinue;

	private Activity mActivity;
	private CityDataUtil mCityDataUtil;

	public MyContinueDialogListener(Activity activity, boolean sale, boolean isContinue) {
		this.mIsSale = sale;
		this.mIsContinue = isContinue;
		mActivity = activity;
		mCityDataUtil = CityDataUtil.getInstance();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BaseRentOrSellActivity.flagsThisStatus = true;
		if (mIsSale) {
			if (mIsContinue) {
				SalePublishActivity.start(mActivity, mCityDataUtil.getSavedSalePublish());
			} else {
				// The draft is cleared before area selection starts, so a later continue finds
				// nothing saved.
				mCityDataUtil.setSavedSalePublish(null);
				ChooseAreaActivity.start(mActivity, true);
			}
		} else {
			if (mIsContinue) {
				RentPublishActivity.start(mActivity, mCityDataUtil.getSavedRentPublish());
			} else {
				mCityDataUtil.setSavedRentPublish(null);
				ChooseAreaActivity.start(mActivity, false);
			}
		}
	}

}
