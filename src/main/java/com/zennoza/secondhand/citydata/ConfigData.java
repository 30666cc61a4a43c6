/*
 * Holds a city's option lists, each read by Jackson from the JSON key that matches its getter,
 * such as rent_price, with unknown keys ignored. Seven of the lists hold CommonIdName pairs;
 * live_type instead holds LiveTypeData, which nests a further list of build types under each
 * entry. A list whose key is absent from the JSON stays null, so callers must check for null
 * before use. CityDataUtil.checkInitedStateByCityId only checks that this object exists, not
 * whether any list in it is filled.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市相关配置信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigData implements Serializable {

	private static final long serialVersionUID = 2981481617786386498L;

	private ArrayList<CommonIdName> fitment;

	private ArrayList<CommonIdName> chanquan;

	private ArrayList<CommonIdName> rent_price;

	private ArrayList<CommonIdName> price_type;

	private ArrayList<CommonIdName> rent_type;

	private ArrayList<CommonIdName> rent_share_type;

	/**
	 * The only two-level list here: each entry carries its own build_type list.
	 */
	private ArrayList<LiveTypeData> live_type;

	private ArrayList<CommonIdName> exposure;

	public ArrayList<LiveTypeData> getLive_type() {
		return live_type;
	}

	public void setLive_type(ArrayList<LiveTypeData> live_type) {
		this.live_type = live_type;
	}

	public ArrayList<CommonIdName> getExposure() {
		return exposure;
	}

	public void setExposure(ArrayList<CommonIdName> exposure) {
		this.exposure = exposure;
	}

	public ArrayList<CommonIdName> getFitment() {
		return fitment;
	}

	public void setFitment(ArrayList<CommonIdName> fitment) {
		this.fitment = fitment;
	}

	public ArrayList<CommonIdName> getChanquan() {
		return chanquan;
	}

	public void setChanquan(ArrayList<CommonIdName> chanquan) {
		this.chanquan = chanquan;
	}

	public ArrayList<CommonIdName> getRent_price() {
		return rent_price;
	}

	public void setRent_price(ArrayList<CommonIdName> rent_price) {
		this.rent_price = rent_price;
	}

	public ArrayList<CommonIdName> getPrice_type() {
		return price_type;
	}

	public void setPrice_type(ArrayList<CommonIdName> price_type) {
		this.price_type = price_type;
	}

	public ArrayList<CommonIdName> getRent_type() {
		return rent_type;
	}

	public void setRent_type(ArrayList<CommonIdName> rent_type) {
		this.rent_type = rent_type;
	}

	public ArrayList<CommonIdName> getRent_share_type() {
		return rent_share_type;
	}

	public void setRent_share_type(ArrayList<CommonIdName> rent_share_type) {
		this.rent_share_type = rent_share_type;
	}
}
