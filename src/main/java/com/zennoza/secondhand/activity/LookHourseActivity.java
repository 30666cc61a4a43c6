/*
 * Shows one house listing, for sale or for rent, and lets the user edit it. The listing comes
 * either from a record stored on the device or from a record loaded over the network. The static
 * start overloads hand off to LookHouseCommon, and the first overload also stores a static flag
 * that later picks which edit call to make. Edits come back through onActivityResult, which
 * redraws the page from the returned record. It also keeps the Intent, so that leaving the page
 * returns it to the caller as RESULT_OK.
 */
package com.zennoza.secondhand.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.model.response.HouseSaleDetail;
import com.zennoza.secondhand.utils.CommonMethod;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.utils.LookHouseCommon;

import java.io.Serializable;

public class LookHourseActivity extends BaseFirstLookHourseActivity{

    private Intent mIntent;
    /**
     * Static, so all instances share it and it outlives any one of them. Only the first start
     * overload sets it, and modifyData reads it on the network path. Opening through the other
     * overloads leaves the last stored value in place.
     */
    private static boolean mWaitoryetflags;
    /**
     * When waitoryetflags is true the page opens through startYet, otherwise through startWait;
     * sourceid and flags are passed on unchanged.
     */
    public static void start(Activity activity, long sourceid, boolean flags, boolean waitoryetflags){
        mWaitoryetflags = waitoryetflags;
        if(waitoryetflags){
            LookHouseCommon.startYet(activity, sourceid, flags);
        }else{
            LookHouseCommon.startWait(activity, sourceid, flags);
        }
    }
    
 /**
  * This overload and the next open a record stored on the device, through startForResult, so that
  * the edited result can return to the calling activity.
  */
 public static void start(Activity activity, boolean flags, DbHouseSalePublish beanSale, boolean flagnative, long key){
        LookHouseCommon.startForResult(activity, flags, beanSale, flagnative, key);
    }
    public static void start(Activity activity, boolean flags, DbHouseRentPublish beanRent, boolean flagnative, long key){
        LookHouseCommon.startForResult(activity, flags, beanRent, flagnative, key);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void setNetQuest() {
        // The inherited flags_native flag selects the local path. On that path initData runs, then
        // the views are filled from the stored bean with no network request. Otherwise the base
        // class requests the detail.
        if(flags_native){
            initData();
            setNativeRequest();
        }else{
            super.setNetQuest();
        }
    }
    
    private void setNativeRequest() {
        setVisbility();
        // True fills the page from the stored sale bean, false from the stored rent bean.
        if(flags_rent_or_sell){
            setDataNativeSale();
        }else{
            setDataNativeRent();
        }
    }
    
    
    @Override
    public void postOnClick(View v) {
        super.postOnClick(v);
        switch (v.getId()) {
            // The back button and the hardware back key both go through setResultFinish, so the
            // caller receives any edited record.
            case R.id.btn_back:
               setResultFinish() ;
                break;
            case R.id.btn_right:
                modifyData();
                break;
            default:
                break;
        }
    }

    private void modifyData() {
        // Local records are edited by item key. Network records are edited by source ID, with the
        // Yet or Wait call chosen by the static flag set in start.
        if(flags_native){
            CommonMethod.modifyHouse(flags_rent_or_sell, this, mItemKey);
        }else{
            if(mWaitoryetflags){
                CommonMethod.modifyHouseYet(flags_rent_or_sell, this, mSourceID);
            }else{
                CommonMethod.modifyHouseWait(flags_rent_or_sell, this, mSourceID);
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent is only logged and leaves mIntent unchanged, so the last edit that came
        // back is still delivered when the page closes.
        if(data == null){
            LogUtil.err("lookhouseActivity---onActivityResult中的intent为空");
        }else{
            mIntent = data;
            if(flags_native){
                nativeResult(requestCode,data);
            }else{
                netResult(requestCode,data);
            }
        }
    }

    /**
     * Both sale codes decode the extra as DbHouseSalePublish, and both rent codes as
     * DbHouseRentPublish. Each is converted to a HouseSaleDetail and redrawn. The casts throw
     * ClassCastException if the extra has another type, and unknown codes are ignored.
     */
    private void netResult(int requestCode, Intent data) {
        DbHouseSalePublish modifydata;
        switch (requestCode) {
            case BaseRentOrSellActivity.MODIFY_SALE_PUBLISHED_REQUEST_CODE:
                LogUtil.err("--出售-已发布---222用户修改完毕,线上");
                modifydata = (DbHouseSalePublish) data.getSerializableExtra("extraResultData");
                setNetModifyedData(DbHouseSalePublish.getHouseSaleDetailFromDb(modifydata));
                break;
            case BaseRentOrSellActivity.MODIFY_SALE_TO_PUBLISH_REQUEST_CODE:
                LogUtil.err("---出售--待发布--333用户修改完毕,线上");
                modifydata = (DbHouseSalePublish) data.getSerializableExtra("extraResultData");
                setNetModifyedData(DbHouseSalePublish.getHouseSaleDetailFromDb(modifydata));
                break;
            case BaseRentOrSellActivity.MODIFY_RENT_PUBLISHED_REQUEST_CODE:
                LogUtil.err("---出租--已发布- =================-333用户修改完毕,线上");
                DbHouseRentPublish publishrent = (DbHouseRentPublish) data.getSerializableExtra("extraResultData");
                setNetModifyedData(DbHouseRentPublish.getHouseSaleDetailFromDb(publishrent));
                break;
            case BaseRentOrSellActivity.MODIFY_RENT_TO_PUBLISH_REQUEST_CODE:
                LogUtil.err("---出租--待发布- ====================-333用户修改完毕,线上");
                DbHouseRentPublish publishrent2 = (DbHouseRentPublish) data.getSerializableExtra("extraResultData");
                setNetModifyedData(DbHouseRentPublish.getHouseSaleDetailFromDb(publishrent2));
                break;
            default:
                break;
        }
    }

    /**
     * mBackedHouseDetail is the detail loaded earlier. When it is present, its district name, add
     * time, last flush and hot area replace the converted record's values before setData redraws
     * the page. Without it, the converted record is shown as it is.
     */
    private void setNetModifyedData(HouseSaleDetail modifyedData) {
        if(mBackedHouseDetail != null){
            modifyedData.setDistrict_name(mBackedHouseDetail.getDistrict_name());
            modifyedData.setAddTime(mBackedHouseDetail.getAddTime());
            modifyedData.setLast_flush(mBackedHouseDetail.getLast_flush());
            modifyedData.setHot_area_name(mBackedHouseDetail.getHot_area_name());
        }
        setData(modifyedData);
    }

    /**
     * Only the two local edit codes are handled. The returned bean replaces mSaleBean or
     * mRentBean, and the page is redrawn from it.
     */
    private void nativeResult(int requestCode,Intent data) {
        switch(requestCode){
            case BaseRentOrSellActivity.MODIFY_SALE_LOCAL_REQUEST_CODE:
                refrushDataSell(data.getSerializableExtra("extraResultData"));
                break;
            case BaseRentOrSellActivity.MODIFY_RENT_LOCAL_REQUEST_CODE:
                refrushDataRent(data.getSerializableExtra("extraResultData"));
                break;
        }
    }

    private void refrushDataSell(Serializable serializableExtra) {
        LogUtil.err("本地用户出售修改完毕 lookhouseActivity");
        mSaleBean = (DbHouseSalePublish) serializableExtra;
        setDataNativeSale();
    }
    
    private void refrushDataRent(Serializable serializableExtra) {
        LogUtil.err("本地用户chuzu修改完毕 lookhouseActivity");
        mRentBean = (DbHouseRentPublish) serializableExtra;
        setDataNativeRent();
    }
    
@Override
public void onBackPressed() {
    setResultFinish();
}

/**
 * RESULT_OK is sent even when nothing was edited. In that case mIntent is still null and the
 * caller receives no data.
 */
private void setResultFinish() {
    setResult(RESULT_OK, mIntent);
    finish();
}
    
}
