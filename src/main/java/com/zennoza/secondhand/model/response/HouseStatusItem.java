/*
 * Placeholder element for the house status list; Jackson maps each entry to an empty object and
 * skips its keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 房源状态列表中的一项；列表内容没有被使用，所以没有字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseStatusItem implements Serializable {

    private static final long serialVersionUID = 7004290551560439774L;
}
