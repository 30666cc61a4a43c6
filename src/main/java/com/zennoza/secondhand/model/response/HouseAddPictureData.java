/*
 * Result of uploading one house picture, mapped by Jackson with unknown keys ignored. It keeps the
 * id and extension needed to name the picture when the house is published.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 上传一张房源图片的结果；发布时以 image_id.ext 的形式提交
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseAddPictureData implements Serializable {

    private static final long serialVersionUID = -7710886163114464865L;

    /**
     * Together with ext this forms the submitted name: id 123 and ext jpg give 123.jpg.
     */
    private String image_id;

    /**
     * 扩展名，不带点，如 jpg
     */
    private String ext;

    private String url;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
