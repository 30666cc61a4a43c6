/*
 * Inner data of the version check, mapped by Jackson with unknown keys ignored. It holds a flag
 * plus a package url and notes that are read only when the flag is set.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 版本检查结果；newVersion 为真时才有下载地址和更新说明
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckVersionDataResponse implements Serializable {

    private static final long serialVersionUID = -3041522576309360264L;

    /**
     * False when the key is missing, so an incomplete reply reads as no update.
     */
    private boolean newVersion;

    /**
     * 新版本安装包的下载地址
     */
    private String url;

    /**
     * 更新说明
     */
    private String description;

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
