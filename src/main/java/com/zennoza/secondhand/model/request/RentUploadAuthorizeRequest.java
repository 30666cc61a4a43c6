/*
 * Multipart POST that uploads an authorization file for a rental listing. It sends the listing id
 * as resourceId next to the file part, and the logged-in parameters come from
 * BaseMultiPartRequestAdapter.
 */
package com.zennoza.secondhand.model.request;

import android.net.Uri;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

@ApiName("/House/Rent/UploadAuthorize")
@HttpRequestMethod("POST")
public class RentUploadAuthorizeRequest extends BaseMultiPartRequestAdapter{

	/*授权书所属的房源Id*/
	@RequiredParam("resourceId")
	private long resourceId;
	
	/*授权书的文件*/
	@RequiredParam("file")
	@MultipartParam
	private Uri file;
	
	/**
	 * The houseId argument is stored, and sent, under the name resourceId.
	 */
	public RentUploadAuthorizeRequest(long houseId,Uri file) {
		this.resourceId=houseId;
		this.file=file;
	}
	
	
}
