package com.zennoza.secondhand.model.request;

import android.net.Uri;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

/**
 * Uploads an authorization document for a sale listing; the rental version uses the same field
 * names.
 */
@ApiName("/House/Sale/UploadAuthorize")
@HttpRequestMethod("POST")
public class SaleUploadAuthorizeRequest extends BaseMultiPartRequestAdapter{

	/*授权书所属的房源Id*/
	@RequiredParam("resourceId")
	private long resourceId;
	
	/*授权书的文件*/
	@RequiredParam("file")
	@MultipartParam
	private Uri file;
	
	/**
	 * The houseId argument is sent under the wire name "resourceId".
	 */
	public SaleUploadAuthorizeRequest(long houseId,Uri file) {
		this.resourceId=houseId;
		this.file=file;
	}
	
	
}
