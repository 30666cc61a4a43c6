/*
 * Reply envelope that pairs BaseResponse with FScroeDetail, with unknown JSON properties skipped
 * on read.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FScroeDetailResponse extends BaseResponse<FScroeDetail> implements Serializable{

	private static final long serialVersionUID = 4172945585836507720L;
}
