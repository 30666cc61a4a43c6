/*
 * Search result payload that holds a list of DbHouseArea rows, which Jackson fills through
 * setDataList while ignoring unknown keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.dao.DbHouseArea;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseAreaSearchData implements Serializable{

	private static final long serialVersionUID = -8627295055108843275L;
	
	/*返回的数据列表*/
	private ArrayList<DbHouseArea> dataList;

	/**
	 * Returns the stored list itself, or null when the reply had no dataList key.
	 */
	public ArrayList<DbHouseArea> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<DbHouseArea> dataList) {
		this.dataList = dataList;
	}
	
	
}
