/*
 * Wraps CheckConfVersionData in BaseResponse, and Jackson drops any extra JSON fields when reading
 * instead of raising an error.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 获取配置文件响应
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckConfVersionResponse extends BaseResponse<CheckConfVersionData> implements Serializable {
	private static final long serialVersionUID = -285984855958935816L;
}
