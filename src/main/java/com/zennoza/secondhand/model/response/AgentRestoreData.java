/*
 * Jackson-mapped payload of the restore call, carrying a single relative path; the annotation lets
 * any other keys in the payload pass without error.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 恢复数据的地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentRestoreData implements Serializable {

    private static final long serialVersionUID = 3422476878361224465L;

    /**
     * 备份文件在服务器上的路径，拼接在 App.getBaseUrl() 后面下载
     */
    private String url;

    /**
     * Null when the payload has no url key, since nothing else sets the field.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
