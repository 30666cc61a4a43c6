/*
 * Wraps a list of DbHouseArea items so that they can be read by Jackson or saved with Java
 * serialization as a single object.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.dao.DbHouseArea;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源信息列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseArray implements Serializable {

	private static final long serialVersionUID = -3110153243867487494L;

	private ArrayList<DbHouseArea> mHouses;

	public ArrayList<DbHouseArea> getmHouses() {
		return mHouses;
	}

	public void setmHouses(ArrayList<DbHouseArea> mHouses) {
		this.mHouses = mHouses;
	}
	
}
