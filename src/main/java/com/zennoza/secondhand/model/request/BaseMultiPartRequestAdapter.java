/*
 * Base for multipart requests that supplies the logged-in user's parameters as the extra params of
 * each subclass that does not override the hook.
 */
package com.zennoza.secondhand.model.request;

import android.os.Bundle;

import com.zennoza.common.framework.http.BaseMultipartRequest;
import com.zennoza.secondhand.utils.NetUtil;

public class BaseMultiPartRequestAdapter extends BaseMultipartRequest {

	@Override
	public Bundle putAddintionalParams() {
		// A new Bundle is built on every call, so parameters from one request never carry into
		// another.
		Bundle bundle = new Bundle();
		
		NetUtil.equipBundleWithLoginedParams(bundle);
		
		return bundle;
	}
}
