/*
 * Reply envelope that pairs BaseResponse with AgentLastBackUpData, with Jackson ignoring unknown
 * properties while reading.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentLastBackUpResponse extends
		BaseResponse<AgentLastBackUpData> implements Serializable {
	private static final long serialVersionUID = -4110766472874685146L;
}
