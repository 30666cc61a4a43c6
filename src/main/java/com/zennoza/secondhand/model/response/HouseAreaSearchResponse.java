/*
 * Reply envelope for the area search that pairs BaseResponse with HouseAreaSearchData and skips
 * unknown JSON properties.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseAreaSearchResponse extends BaseResponse<HouseAreaSearchData> implements Serializable{

	private static final long serialVersionUID = -4282743716706391242L;
	
	
}
