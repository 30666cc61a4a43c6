/*
 * Top-level reply of the version check, with its own errorCode/data shape instead of
 * BaseResponse's, mapped by Jackson while skipping unknown keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本检查响应。来自另一个服务器，不是 BaseResponse: {errorCode, data}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionResponse implements Serializable {

    private static final long serialVersionUID = 5633415014105880819L;

    /**
     * 0 表示成功
     */
    private int errorCode;

    /**
     * Null when the reply has no data key; the flag and package url live in this nested object.
     */
    private CheckVersionDataResponse data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public CheckVersionDataResponse getData() {
        return data;
    }

    public void setData(CheckVersionDataResponse data) {
        this.data = data;
    }
}
