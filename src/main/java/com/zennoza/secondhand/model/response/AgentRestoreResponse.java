/*
 * Reply envelope for the restore call that wraps AgentRestoreData in BaseResponse and skips
 * unknown JSON properties.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentRestoreResponse extends BaseResponse<AgentRestoreData>
		implements Serializable {
	private static final long serialVersionUID = 7585324191521687257L;
}
