/*
 * Typed reply envelope for the backup call: BaseResponse carries an AgentBackupData, and Jackson
 * skips unknown JSON properties instead of failing.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentBackupResponse extends BaseResponse<AgentBackupData> implements
		Serializable {
	/**
	 * Fixed value that keeps Java-serialized copies readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -8351332760988891569L;
	
}
