/*
 * Parameter set for saving a sale listing, sent as a POST that carries the logged-in parameters
 * from BaseRequestAdapter. Twenty fields are tagged required and one, description, is tagged
 * optional, each with its wire name. Callers either fill the object through the setters or start
 * from a stored DbHouseSalePublish through the static factory and then set the rest. Numeric
 * fields hold 0 until they are assigned, so a required number that is never set still carries the
 * value 0.
 */
package com.zennoza.secondhand.model.request;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.OptionalParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;
import com.zennoza.secondhand.dao.DbHouseSalePublish;

@ApiName("/House/Sale/Save")
@HttpRequestMethod("POST")
public class SalePublishRequest extends BaseRequestAdapter {

	@RequiredParam("publishType")
	private int publishType;
	
	@RequiredParam("cityId")
	private int cityId;

	@RequiredParam("houseId")
	private long houseId;

	@RequiredParam("title")
	private String title;

	/**
	 * liveType and buildType are long, while the neighbouring code fields are int.
	 */
	@RequiredParam("liveType")
	private long liveType;

	@RequiredParam("buildType")
	private long buildType;

	@RequiredParam("bedroom")
	private int bedroom;

	@RequiredParam("livingroom")
	private int livingroom;

	@RequiredParam("bathroom")
	private int bathroom;

	/**
	 * area and price are float, so they keep only about seven significant digits: a price of
	 * 12345678.9 is stored as 12345679.
	 */
	@RequiredParam("area")
	private float area;

	@RequiredParam("price")
	private float price;

	@RequiredParam("exposure")
	private int exposure;

	@RequiredParam("fitment")
	private int fitment;

	@RequiredParam("buildYear")
	private int buildYear;

	/**
	 * This wire name uses an underscore, unlike the camel-case names around it, and its getter and
	 * setter keep that spelling.
	 */
	@RequiredParam("property_nature")
	private int property_nature;

	@RequiredParam("floorMax")
	private int floorMax;

	@RequiredParam("floor")
	private int floor;

	/**
	 * This is the only field tagged optional, and it may stay null.
	 */
	@OptionalParam("description")
	private String description;
	
	/**
	 * The three picture fields are plain strings with no MultipartParam tag, so they go out as
	 * text values rather than as file parts like the Uri fields of the upload requests.
	 */
	@RequiredParam("rootPic")
	private String rootPic;
	
	@RequiredParam("layoutPic")
	private String layoutPic;
	
	@RequiredParam("facadePic")
	private String facadePic;

	/**
	 * Copies six values (area, bathroom, bedroom, buildType, buildYear and cityId) from the stored
	 * listing into a new request. Every other field keeps its default of 0 or null, leaving title,
	 * price, houseId, the pictures and the rest for the caller to set. A null argument throws
	 * NullPointerException at the first getter call.
	 */
	public static SalePublishRequest getInstanceByDbHouseSalePublish(DbHouseSalePublish data){
		SalePublishRequest reqData = new SalePublishRequest();
		
		reqData.setArea(data.getArea());
		reqData.setBathroom(data.getBathroom());
		reqData.setBedroom(data.getBedroom());
		reqData.setBuildType(data.getBuildType());
		reqData.setBuildYear(data.getBuildYear());
		reqData.setCityId(data.getCityId());	
			
		return reqData;
	}
	/**
	 * The accessors that follow neither validate nor convert their values; for example,
	 * setFloor(-1) stores -1.
	 */
	public int getPublishType() {
		return publishType;
	}

	public void setPublishType(int publishType) {
		this.publishType = publishType;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public long getHouseId() {
		return houseId;
	}

	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getLiveType() {
		return liveType;
	}

	public void setLiveType(long liveType) {
		this.liveType = liveType;
	}

	public long getBuildType() {
		return buildType;
	}

	public void setBuildType(long buildType) {
		this.buildType = buildType;
	}

	public int getBedroom() {
		return bedroom;
	}

	public void setBedroom(int bedroom) {
		this.bedroom = bedroom;
	}

	public int getLivingroom() {
		return livingroom;
	}

	public void setLivingroom(int livingroom) {
		this.livingroom = livingroom;
	}

	public int getBathroom() {
		return bathroom;
	}

	public void setBathroom(int bathroom) {
		this.bathroom = bathroom;
	}

	public float getArea() {
		return area;
	}

	public void setArea(float area) {
		this.area = area;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getExposure() {
		return exposure;
	}

	public void setExposure(int exposure) {
		this.exposure = exposure;
	}

	public int getFitment() {
		return fitment;
	}

	public void setFitment(int fitment) {
		this.fitment = fitment;
	}

	public int getBuildYear() {
		return buildYear;
	}

	public void setBuildYear(int buildYear) {
		this.buildYear = buildYear;
	}

	public int getProperty_nature() {
		return property_nature;
	}

	public void setProperty_nature(int property_nature) {
		this.property_nature = property_nature;
	}

	public int getFloorMax() {
		return floorMax;
	}

	public void setFloorMax(int floorMax) {
		this.floorMax = floorMax;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRootPic() {
		return rootPic;
	}

	public void setRootPic(String rootPic) {
		this.rootPic = rootPic;
	}

	public String getLayoutPic() {
		return layoutPic;
	}

	public void setLayoutPic(String layoutPic) {
		this.layoutPic = layoutPic;
	}

	public String getFacadePic() {
		return facadePic;
	}

	public void setFacadePic(String facadePic) {
		this.facadePic = facadePic;
	}
	
	
}
