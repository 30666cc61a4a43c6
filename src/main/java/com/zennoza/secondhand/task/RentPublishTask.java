/*
 * Supplies a rent listing's data to the inherited publish flow. The picture getters and
 * getPackedData read from the DbHouseRentPublish record, getUrl picks the endpoint, and
 * finalResolve sends the last POST. The parsed reply stays in mResponse, where subclasses and
 * getResponse read it after the task finishes.
 */
package com.zennoza.secondhand.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseRentPublish;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.SalePublishResponse;

import java.util.ArrayList;

public class RentPublishTask extends BasePublishTask {

	protected DbHouseRentPublish mData;
	/**
	 * Null until finalResolve gets a reply, and it stays null when the POST throws.
	 */
	protected SalePublishResponse mResponse;
	
	public RentPublishTask(DbHouseRentPublish data, int publishType) {
		super(publishType);
		this.mData = data;
	}

	public SalePublishResponse getResponse(){
		return mResponse;
	}

    /**
     * The three string getters below map onto the record's root, layout and facade picture fields.
     */
    @Override
    protected String getShiNeiPics() {
        return mData.getRootPic();
    }

    @Override
    protected String getBuJuPics() {
        return mData.getLayoutPic();
    }

    @Override
    protected String getWaiJingPics() {
        return mData.getFacadePic();
    }

    @Override
	protected Bundle getPackedData() {
		return DbHouseRentPublish.packData(mData, mPublishType);
	}
	
	@Override
	protected String getUrl() {
		return Constants.URL_HOUSE_RENT_PUBLISH;
	}

	/**
	 * The url is expected as "api?body"; it is split on the first '?' into URL and POST body. With
	 * no '?', the whole string is the URL and the body is null.
	 */
	@Override
	protected boolean finalResolve(String url) {
    // Empty or null url fails at once, before any split.
    if(TextUtils.isEmpty(url)){
    	return false;
    }
		try {
      // split takes a regex, so the '?' is escaped. Every '?' splits and only the first two pieces
      // are used, e.g. "a?b?c" posts body "b" to "a".
      String[] strs = url.split("\\?");
      String api = null, data = null;
      if(strs.length >= 2){
        api = strs[0];
        data = strs[1];
      }else{
        api = strs[0];
      }
			mResponse = mHttpManager.requestForPlainTextPost(api, data, SalePublishResponse.class);
		} catch (NetWorkException e) {
			// Only the network-unavailable error code sets a user-facing message; other codes
			// leave mErrorMsg as it was.
			if(e.getCode() ==  NetWorkException.ERROR_CODE_NETWORK_EXCEPTION){
				this.mErrorMsg = App.getAppInstance().getString(R.string.network_not_available);
			}
			LogUtil.e(e);
		}
		// Any positive code counts as success, e.g. 1 or 2. Zero, a negative code or no reply
		// gives false.
		return mResponse != null && mResponse.getCode() > 0;
	}

    @Override
    protected ArrayList<DetailPicture> getRootPicList() {
        return mData.getRootPicList();
    }

    @Override
    protected ArrayList<DetailPicture> getLayoutList() {
        return mData.getLayoutPicList();
    }

    @Override
    protected ArrayList<DetailPicture> getWaiJingList() {
        return mData.getFacadePicList();
    }


}
