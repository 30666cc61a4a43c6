/*
 * One picture of a house detail, mapped by Jackson with unknown keys ignored. The field names keep
 * their underscores so they match the JSON keys directly, without annotations.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 房源详情中的一张图片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailPicture implements Serializable {

    private static final long serialVersionUID = -4623883738146515733L;

    private String url;

    /**
     * Field and accessor names carry the underscore so the JSON key image_id binds without a
     * rename.
     */
    private String image_id;

    /**
     * 扩展名，不带点，如 jpg
     */
    private String image_ext;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_ext() {
        return image_ext;
    }

    public void setImage_ext(String image_ext) {
        this.image_ext = image_ext;
    }
}
