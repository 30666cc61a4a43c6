/*
 * Describes a POST upload to the backup endpoint whose single multipart part is a file given by a
 * Uri and tagged text/plain. The logged-in parameters are added by BaseMultiPartRequestAdapter.
 */
package com.zennoza.secondhand.model.request;

import android.net.Uri;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.FileContentType;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

@ApiName("/Agent/BackUp")
@HttpRequestMethod("POST")
public class AgentBackRequest extends BaseMultiPartRequestAdapter {

	@MultipartParam
	@FileContentType("text/plain")
	@RequiredParam("file")
	Uri file;
	
	/**
	 * The Uri is stored exactly as passed, and nothing here checks it for null.
	 */
	public AgentBackRequest(Uri file) {
		this.file = file;
	}
}
