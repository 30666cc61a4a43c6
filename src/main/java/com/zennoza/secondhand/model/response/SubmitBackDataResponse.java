/*
 * Binds BaseResponse's type parameter to Integer; because it is boxed, the parsed value can be
 * null when the response omits it.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)

public class SubmitBackDataResponse extends
        BaseResponse<Integer> implements Serializable {

    private static final long serialVersionUID = 2230534188028677346L;


}
