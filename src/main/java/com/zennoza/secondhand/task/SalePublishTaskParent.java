/*
 * Adds UI to the sale publish flow: a progress dialog around the upload, then a toast. The toast
 * shows the server's description, a success message, or mErrorMsg when no reply came. On success
 * it also resets SellActivity.requestCount and runs the optional callback.
 */
package com.zennoza.secondhand.task;

import android.app.Activity;

import com.zennoza.secondhand.activity.BaseRentOrSellActivity;
import com.zennoza.secondhand.activity.SellActivity;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.utils.ToastUtil;
import com.zennoza.secondhand.widgets.Nativedialog;

public class SalePublishTaskParent extends SalePublishTask {

    private BaseRentOrSellActivity mActivity;
    private Nativedialog.CallBackI mCallBack;

    public SalePublishTaskParent(DbHouseSalePublish data,
                                 int publishType, Activity activity) {
        super(data, publishType);
        // The Activity must be a BaseRentOrSellActivity or this cast throws ClassCastException;
        // this constructor leaves mCallBack null.
        this.mActivity = (BaseRentOrSellActivity) activity;
    }

    public SalePublishTaskParent(DbHouseSalePublish data,
                                 int publishType, BaseRentOrSellActivity activity,
                                 Nativedialog.CallBackI callBackI) {
        super(data, publishType);
        this.mActivity = activity;
        this.mCallBack = callBackI;
    }

    @Override
    protected void onPreExecute() {
        ToastUtil.showProgressD(mActivity, "正在努力的上传数据，请等待").show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void response) {
        ToastUtil.showProgressD(mActivity, "正在努力的上传数据，请等待").dismiss();
        if (mResponse != null) {
            // Only code 1 shows the success toast; a code such as 2, which finalResolve accepts,
            // shows the description instead.
            if (mResponse.getCode() != 1) {
                ToastUtil.showMessage(mActivity, mResponse.getDescription());
            } else {
                ToastUtil.showMessage(mActivity, "发布成功");
                SellActivity.requestCount = 0;
                if (mCallBack != null) {
                    mCallBack.callback();
                }
            }
        } else {
            ToastUtil.showMessage(mActivity, mErrorMsg);
        }
    }
}
