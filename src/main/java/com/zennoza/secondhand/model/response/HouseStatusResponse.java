/*
 * Binds BaseResponse's type parameter to HouseStatus, so Jackson can resolve the generic member
 * when it parses this response.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseStatusResponse extends
		BaseResponse<HouseStatus> implements Serializable {

	private static final long serialVersionUID = 3226247997523348223L;

}
