/*
 * Binds BaseResponse's type parameter to CityReleatedAllData, so Jackson builds that object from
 * the response and skips any properties it does not know.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.citydata.CityReleatedAllData;

import java.io.Serializable;

/**
 * 更新配置文件的
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateConfResponse extends BaseResponse<CityReleatedAllData> implements Serializable {
    private static final long serialVersionUID = 1422683913500226780L;
}
