/*
 * Binds BaseResponse's type parameter to SalePublishData, giving Jackson the concrete class for
 * the generic member.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class SalePublishResponse extends
        BaseResponse<SalePublishData> implements Serializable {

    private static final long serialVersionUID = -8398676804008747799L;


}
