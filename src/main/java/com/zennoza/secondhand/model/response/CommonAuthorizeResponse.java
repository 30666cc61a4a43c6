/*
 * Reply envelope for the login call that pairs BaseResponse with CommonAuthorizeData and ignores
 * unknown JSON properties.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAuthorizeResponse extends BaseResponse<CommonAuthorizeData>
		implements Serializable {
	private static final long serialVersionUID = 8022916771767207219L;
}
