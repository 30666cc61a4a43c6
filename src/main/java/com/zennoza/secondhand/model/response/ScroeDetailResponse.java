/*
 * Binds BaseResponse's type parameter to ScroeDetail, so Jackson knows which class to build for
 * the generic member.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class ScroeDetailResponse extends
        BaseResponse<ScroeDetail> implements Serializable {

    private static final long serialVersionUID = 3733339118361604394L;

}
