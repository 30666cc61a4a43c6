/*
 * Plain id-and-name pair filled from JSON, where unknown fields are ignored; it is Serializable so
 * it can go through Java serialization.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 配置项：id 和名称，如装修、朝向、产权、租金单位
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonIdName implements Serializable {

    /**
     * Fixed so that serialized copies stay readable after compatible class changes.
     */
    private static final long serialVersionUID = -8971154072336499632L;

    private long id;

    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
