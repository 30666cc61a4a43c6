/*
 * Binds BaseResponse's type parameter to HouseSaleDetail, so Jackson resolves any member of
 * BaseResponse typed by that parameter as this class.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSaleDetailResponse extends
        BaseResponse<HouseSaleDetail> implements Serializable {

    private static final long serialVersionUID = -3043614136248311370L;

}
