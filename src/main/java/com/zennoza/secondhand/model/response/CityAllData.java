/*
 * Bean that pairs a city id and a version string with a list of CityNameID entries under the key
 * response. Jackson fills it through the setters and ignores unknown keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.citydata.CityNameID;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CityAllData implements Serializable{

	private static final long serialVersionUID = 1L;
	private int cityId;
	private String version;
	private ArrayList<CityNameID> response;
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * Returns the stored list itself, so a caller that modifies it changes this object's data. It
	 * is null when the key was absent.
	 */
	public ArrayList<CityNameID> getResponse() {
		return response;
	}
	public void setResponse(ArrayList<CityNameID> response) {
		this.response = response;
	}
}
