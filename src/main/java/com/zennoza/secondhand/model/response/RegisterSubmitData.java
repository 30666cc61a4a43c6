/*
 * Registration payload, mapped by Jackson with unknown keys ignored, carrying either the new
 * broker id or the name of the field that was rejected.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 注册结果。成功时有经纪人 id，失败时 illegal 是出错的字段名
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSubmitData implements Serializable {

    private static final long serialVersionUID = 5634229839567992845L;

    /**
     * Stays 0 when the key is absent.
     */
    private long broker_id;

    /**
     * 出错的字段名，如 accname、telphone
     */
    private String illegal;

    public long getBroker_id() {
        return broker_id;
    }

    public void setBroker_id(long broker_id) {
        this.broker_id = broker_id;
    }

    /**
     * Null when no field was rejected.
     */
    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }
}
