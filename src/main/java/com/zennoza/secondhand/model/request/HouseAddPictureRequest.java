/*
 * Multipart POST that uploads one picture file, given as a Uri, together with a fileName text
 * parameter. The logged-in parameters come from BaseMultiPartRequestAdapter.
 */
package com.zennoza.secondhand.model.request;

import android.net.Uri;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

@ApiName("/House/AddPicture")
@HttpRequestMethod("POST")
public class HouseAddPictureRequest extends BaseMultiPartRequestAdapter{

	@RequiredParam("fileName")
	private String fileName;
	
	/**
	 * Unlike AgentBackRequest, this part declares no FileContentType.
	 */
	@RequiredParam("file")
	@MultipartParam
	private Uri file;
	
	public HouseAddPictureRequest(Uri filePath,String fileName) {
		this.file=filePath;
		this.fileName=fileName;
	}
	
}
