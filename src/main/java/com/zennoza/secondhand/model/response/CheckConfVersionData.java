/*
 * Payload of the configuration-version check, a single int that Jackson fills while skipping
 * unknown keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 配置文件版本检查结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckConfVersionData implements Serializable {

    private static final long serialVersionUID = -7913656596522479534L;

    /**
     * 1 表示配置已是最新，其他值表示有新数据
     */
    private int result;

    /**
     * Reads 0 when the key is absent, and 0 falls under the new-data case of the rule above.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
