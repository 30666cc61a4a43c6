/*
 * Holds one supported city's id and name, filled by Jackson from JSON with unknown properties
 * ignored, and also Java-serializable. Two instances are equal when their ids match and their
 * names match ignoring case, or when both names are null, so CityNameID(1, "ab") equals
 * CityNameID(1, "AB"). hashCode uses only the id, which stays consistent with that rule.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 返回城市名字和id信息，每个所支持城市的名字和id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityNameID implements Serializable {

	private static final long serialVersionUID = 5240211640659216841L;
	private String city_name;
	private int city_id;

	public CityNameID() {
		
	}

	/**
	 * Takes the id first and the name second, unlike the field order.
	 */
	public CityNameID(int id, String name) {
		this.city_id = id;
		this.city_name = name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	@Override
	public boolean equals(Object o) {
		boolean falg = false;
		if (o != null && o instanceof CityNameID) {
			CityNameID item = (CityNameID) o;
			if (this.city_id == item.city_id && (this.city_name == item.city_name || (this.city_name != null && this.city_name.equalsIgnoreCase(item.city_name)))) {
				falg = true;
			}
		}
		return falg;
	}

	@Override
	public int hashCode() {
		// Equal items have the same id, whatever the case of their names, so the id is the hash.
		return this.city_id;
	}
}
