/*
 * Reply envelope for the user-info call that pairs BaseResponse with AgentGetUserInfoData, with
 * Jackson skipping unrecognised properties.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentGetUserInfoResponse extends BaseResponse<AgentGetUserInfoData>
		implements Serializable {
	private static final long serialVersionUID = -2763089694716563293L;
}
