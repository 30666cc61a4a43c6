/*
 * Supplies a sale listing's data to the inherited publish flow. Picture getters and getPackedData
 * read from the DbHouseSalePublish record, getUrl gives the endpoint, and finalResolve sends the
 * last POST. The parsed reply stays in mResponse for subclasses and getResponse.
 */
package com.zennoza.secondhand.task;

import android.os.Bundle;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.dao.DbHouseSalePublish;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.SalePublishResponse;

import java.util.ArrayList;

public class SalePublishTask extends BasePublishTask {

	protected DbHouseSalePublish mData;
	protected SalePublishResponse mResponse;

	public SalePublishTask(DbHouseSalePublish data, int publishType) {
		super(publishType);
		this.mData = data;
	}

	public SalePublishResponse getResponse(){
		return mResponse;
	}

    @Override
    public String getUrl() {
        return Constants.URL_HOUSE_SALE_PUBLISH;
    }

    /**
     * The three string getters map onto the record's root, layout and facade picture fields.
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
		return DbHouseSalePublish.packData(mData, mPublishType);
	}

	@Override
	protected boolean finalResolve(String url) {
		try {
            // The url is split on every '?'. So "api?body" posts "body" to "api", a url with no
            // '?' posts a null body, and any pieces after a second '?' are dropped.
            String[] strs = url.split("\\?");
            String api = null, data = null;
            if(strs.length >= 2){
                api = strs[0];
                data = strs[1];
            }else{
                api = strs[0];
            }
			// Only NetWorkException is caught here; any other exception leaves this method.
			mResponse = mHttpManager.requestForPlainTextPost(api, data, SalePublishResponse.class);
		} catch (NetWorkException e) {
            if(e.getCode() ==  NetWorkException.ERROR_CODE_NETWORK_EXCEPTION){
                this.mErrorMsg = App.getAppInstance().getString(R.string.network_not_available);
            }
			LogUtil.e(e);
		}
		// Any positive code counts as success; zero, a negative code or no reply gives false.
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
