/*
 * Binds BaseResponse's type parameter to HouseSaleListData for Jackson; its serialVersionUID
 * equals HouseSaleDetailResponse's, which does not link them, since Java checks it per class.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSaleListResponse extends
		BaseResponse<HouseSaleListData> implements Serializable {

	private static final long serialVersionUID = -3043614136248311370L;

}
