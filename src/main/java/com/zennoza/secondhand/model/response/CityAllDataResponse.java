/*
 * Reply envelope whose payload is the bare CityDataList rather than CityAllData, so the data
 * arrives as a JSON array of CityNameID entries.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityAllDataResponse extends BaseResponse<CityDataList> implements Serializable {

	private static final long serialVersionUID = 1458533704328926661L;
}
