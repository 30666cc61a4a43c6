/*
 * Reply envelope for the picture upload that wraps HouseAddPictureData in BaseResponse and ignores
 * unknown properties.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseAddPictureResponse extends BaseResponse<HouseAddPictureData> implements Serializable{

	private static final long serialVersionUID = 7855893278942724016L;
}
