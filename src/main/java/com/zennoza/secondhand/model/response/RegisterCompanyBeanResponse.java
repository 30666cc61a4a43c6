/*
 * Envelope for the company search. It binds response to an ArrayList of RegisterCompanyBean
 * through the fixed type argument, so Jackson builds bean objects rather than maps.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司搜索响应；response 为公司列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCompanyBeanResponse extends BaseResponse<ArrayList<RegisterCompanyBean>> implements Serializable {

    private static final long serialVersionUID = -7625065070655757321L;
}
