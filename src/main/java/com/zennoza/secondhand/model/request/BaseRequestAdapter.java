/*
 * Non-multipart counterpart of BaseMultiPartRequestAdapter: it returns a new Bundle that NetUtil
 * fills with the logged-in parameters, to be used as the request's extra params.
 */
package com.zennoza.secondhand.model.request;

import android.os.Bundle;

import com.zennoza.common.framework.http.BaseRequest;
import com.zennoza.secondhand.utils.NetUtil;

public class BaseRequestAdapter extends BaseRequest {
	
	public BaseRequestAdapter() {
		super();
	}

	@Override
	public Bundle putAddintionalParams() {
		Bundle bundle = new Bundle();
		
		NetUtil.equipBundleWithLoginedParams(bundle);
		
		return bundle;
	}

}
