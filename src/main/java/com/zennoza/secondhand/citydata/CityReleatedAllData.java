/*
 * Bundles everything loaded for a city in one object: the city list, its districts, a list of
 * house areas, its config data, the city id and a data version. Jackson fills the fields through
 * the getters and setters and skips unknown JSON properties, so any key missing from the input
 * leaves its field null, or 0 for cityId. The class is also Java-serializable, so a loaded bundle
 * can be saved and read back as a whole.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.dao.DbHouseArea;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取城市各类配置信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityReleatedAllData implements Serializable {

	private static final long serialVersionUID = -6969661571502779585L;
	
	private ArrayList<CityNameID> city;
	
	private ArrayList<DistrictData> district;
	
	private ArrayList<DbHouseArea> house;
	
	private ConfigData config;
	
	private int cityId;
	
    private String version;

	public ArrayList<CityNameID> getCity() {
		return city;
	}

	public void setCity(ArrayList<CityNameID> city) {
		this.city = city;
	}

	public ArrayList<DistrictData> getDistrict() {
		return district;
	}

	public void setDistrict(ArrayList<DistrictData> district) {
		this.district = district;
	}

	public ArrayList<DbHouseArea> getHouse() {
		return house;
	}

	public void setHouse(ArrayList<DbHouseArea> house) {
		this.house = house;
	}

	public ConfigData getConfig() {
		return config;
	}

	public void setConfig(ConfigData config) {
		this.config = config;
	}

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
}
