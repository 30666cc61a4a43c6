/*
 * Envelope of the registration call, typing response as RegisterSubmitData so Jackson fills it
 * directly.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 注册响应
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSubmitResponse extends BaseResponse<RegisterSubmitData> implements Serializable {

    private static final long serialVersionUID = -6761684448627540761L;
}
