/*
 * Generic envelope that Jackson fills from the server's code, description and response keys. A
 * subclass such as RegisterSubmitResponse fixes T through its extends clause, so the type argument
 * survives erasure and Jackson can build a typed payload instead of a map.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 服务器返回的通用结构: {"code":1,"description":"..","response":{..}}
 * <p>
 * 子类用 extends BaseResponse&lt;X&gt; 指定 response 的类型
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = -4629218360184541037L;

    /**
     * 1 表示成功，-4 表示登录信息无效
     */
    private int code;

    /**
     * 给用户看的说明
     */
    private String description;

    /**
     * 返回的数据，可以为空
     */
    private T response;

    /**
     * Stays 0 when the key is missing, because an int field defaults to 0, and 0 is neither the
     * success value nor the invalid-login value.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null when the envelope carries no response key.
     */
    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
