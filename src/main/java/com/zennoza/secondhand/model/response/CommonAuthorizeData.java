/*
 * Login payload, mapped by Jackson with unknown keys ignored, holding the session token together
 * with the agent's id and city.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录结果。signature 为空表示登录失败
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonAuthorizeData implements Serializable {

    private static final long serialVersionUID = 9088960936305191859L;

    /**
     * 登录令牌
     */
    private String signature;

    /**
     * Both ids default to 0 when their keys are absent, since they are primitives.
     */
    private long agentId;

    private int cityId;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getAgentId() {
        return agentId;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
