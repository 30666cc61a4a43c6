/*
 * Payload for the last-backup query: one long lastBackUpTime, which stays 0 when the reply omits
 * it, read and written through its accessor pair.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentLastBackUpData implements Serializable {
	private static final long serialVersionUID = -8679628942495635515L;
	private long lastBackUpTime;

	public long getLastBackUpTime() {
		return lastBackUpTime;
	}

	public void setLastBackUpTime(long lastBackUpTime) {
		this.lastBackUpTime = lastBackUpTime;
	}
}
