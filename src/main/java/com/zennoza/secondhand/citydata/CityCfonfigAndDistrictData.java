/*
 * Serializable, Jackson-mapped holder for one city's data: a version string, the city id, a list
 * of districts and a config object. Identity rests on the city id alone.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市的数组信息
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityCfonfigAndDistrictData implements Serializable {

	private static final long serialVersionUID = 2649808809757470952L;

	private String version; //前面版本的版本号
	private int cityId;
	private ArrayList<DistrictData> district;
	private ConfigData config;
	

	public CityCfonfigAndDistrictData() {}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public ArrayList<DistrictData> getDistrict() {
		return district;
	}

	public void setDistrict(ArrayList<DistrictData> district) {
		this.district = district;
	}

	public ConfigData getConfig() {
		return config;
	}

	public void setConfig(ConfigData config) {
		this.config = config;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof CityCfonfigAndDistrictData) {
			CityCfonfigAndDistrictData cityCfonfigAndDistrictData = (CityCfonfigAndDistrictData)o;
			// Only cityId is compared, so two instances with different versions, districts or
			// config still count as equal, e.g. city 12 at two versions.
			if (this.cityId == cityCfonfigAndDistrictData.cityId) {
				result = true;
			}
		}
		
		return result;
	}

	@Override
	public int hashCode() {
		
		// Returning cityId keeps the hash consistent with equals.
		return this.cityId;
	}
	
	
	

}
