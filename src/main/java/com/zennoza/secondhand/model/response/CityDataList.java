/*
 * Named ArrayList subclass that gives Jackson a concrete element type inside the generic
 * BaseResponse payload, so each array item becomes a CityNameID.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.citydata.CityNameID;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityDataList extends ArrayList<CityNameID> implements Serializable {
	private static final long serialVersionUID = 1373176874671690028L;
}
