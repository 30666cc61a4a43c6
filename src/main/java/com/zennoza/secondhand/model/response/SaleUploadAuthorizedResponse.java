/*
 * Binds BaseResponse's type parameter to SaleUploadAuthorizedResponseData, so Jackson parses the
 * generic member into an object that holds only verify_next.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class SaleUploadAuthorizedResponse extends
        BaseResponse<SaleUploadAuthorizedResponseData> implements Serializable {

    private static final long serialVersionUID = 1121202740538863637L;


}
