/*
 * Empty Jackson target for the backup call's payload; it ignores unknown keys, so any payload maps
 * to an instance with nothing in it.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 备份结果。只检查返回的 code，所以没有字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentBackupData implements Serializable {

    private static final long serialVersionUID = 8047839906194966343L;
}
