/*
 * Serializable record of a rent listing as stored locally, with static converters to the list-item
 * and detail models the screens use and to a Bundle of strings. Each picture field exists twice:
 * as a string built by CityDataTransUtil and as a DetailPicture list. The full constructor does
 * not set the lists, so they stay null until a setter fills them.
 * getHouseRentDataFromHouseSaleDeatail fills both forms from a detail object. The list and detail
 * converters look up display names in the CityDataUtil config of the record's cityId.
 */
package com.zennoza.secondhand.dao;

import android.net.Uri;
import android.os.Bundle;

import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.CommonIdName;
import com.zennoza.secondhand.citydata.ConfigData;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.HouseSaleDetail;
import com.zennoza.secondhand.model.response.HouseSaleListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 租房发布信息
 */
public class DbHouseRentPublish implements Serializable {
	
	private static final long serialVersionUID = -5114658192415603921L;
	
	/**
	 * A wrapper key, so it is null until assigned, unlike DbHouseArea's primitive key.
	 */
	private Long _id;
	private Integer cityId;
	private Long houseId;
	private String houseName;
	private String title;
	private Long liveType;
	private Long buildType;
	private Integer bedroom;
	private Integer livingroom;
	private Integer bathroom;
	private Float area;
	private Integer price;
	private Integer exposure;
	private Integer fitment;
	private Integer floorMax;
	private Integer floor;
	private String description;
	/**
	 * Holds a picture list in string form, as made by CityDataTransUtil.transToStringFromList;
	 * getHouseSaleListItemFromDb parses rootPic back into URIs.
	 */
	private String rootPic;
	private String layoutPic;
	private String facadePic;
	private Integer priceUnit;
	private Integer priceType;
	private Integer rentType;
	private Integer shareType;
	private Long modifyTime;
	
	/**
	 * Not set by the full constructor, so it stays null unless its setter or
	 * getHouseRentDataFromHouseSaleDeatail supplies it.
	 */
	private ArrayList<DetailPicture> facadePicList;
	private ArrayList<DetailPicture> rootPicList;
	private ArrayList<DetailPicture> layoutPicList;
	
	public DbHouseRentPublish() {
		
	}

	public DbHouseRentPublish(Long id) {
		this._id = id;
	}
	
	public DbHouseRentPublish(Long id, Integer cityId, Long houseId, String houseName, String title, Long liveType, Long buildType, 
			Integer bedroom, Integer livingroom, Integer bathroom, Float area, Integer price, Integer exposure,
			Integer fitment, Integer floorMax, Integer floor, String description, String rootPic, String layoutPic,
			String facadePic, Integer priceUnit, Integer priceType, Integer rentType,
			Integer shareType, Long modifyTime) {
		this._id = id;
		this.cityId = cityId;
		this.houseId = houseId;
		this.houseName = houseName;
		this.title = title;
		this.liveType = liveType;
		this.buildType = buildType;
		this.bedroom = bedroom;
		this.livingroom = livingroom;
		this.bathroom = bathroom;
		this.area = area;
		this.price = price;
		this.exposure = exposure;
		this.fitment = fitment;
		this.floorMax = floorMax;
		this.floor = floor;
		this.description = description;
		this.rootPic = rootPic;
		this.layoutPic = layoutPic;
		this.facadePic = facadePic;
		this.priceUnit = priceUnit;
		this.priceType = priceType;
		this.rentType = rentType;
		this.shareType = shareType;
		this.modifyTime = modifyTime;
	}

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public Long getHouseId() {
		return houseId;
	}

	public void setHouseId(Long houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getLiveType() {
		return liveType;
	}

	public void setLiveType(Long liveType) {
		this.liveType = liveType;
	}

	public Long getBuildType() {
		return buildType;
	}

	public void setBuildType(Long buildType) {
		this.buildType = buildType;
	}

	public Integer getBedroom() {
		return bedroom;
	}

	public void setBedroom(Integer bedroom) {
		this.bedroom = bedroom;
	}

	public Integer getLivingroom() {
		return livingroom;
	}

	public void setLivingroom(Integer livingroom) {
		this.livingroom = livingroom;
	}

	public Integer getBathroom() {
		return bathroom;
	}

	public void setBathroom(Integer bathroom) {
		this.bathroom = bathroom;
	}

	public Float getArea() {
		return area;
	}

	public void setArea(Float area) {
		this.area = area;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getExposure() {
		return exposure;
	}

	public void setExposure(Integer exposure) {
		this.exposure = exposure;
	}

	public Integer getFitment() {
		return fitment;
	}

	public void setFitment(Integer fitment) {
		this.fitment = fitment;
	}

	public Integer getFloorMax() {
		return floorMax;
	}

	public void setFloorMax(Integer floorMax) {
		this.floorMax = floorMax;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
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

	public Integer getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(Integer priceUnit) {
		this.priceUnit = priceUnit;
	}

	public Integer getPriceType() {
		return priceType;
	}

	public void setPriceType(Integer priceType) {
		this.priceType = priceType;
	}

	public Integer getRentType() {
		return rentType;
	}

	public void setRentType(Integer rentType) {
		this.rentType = rentType;
	}

	public Integer getShareType() {
		return shareType;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	public Long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}

	
	public ArrayList<DetailPicture> getFacadePicList() {
		return facadePicList;
	}

	public void setFacadePicList(ArrayList<DetailPicture> facadePicList) {
		this.facadePicList = facadePicList;
	}

	public ArrayList<DetailPicture> getRootPicList() {
		return rootPicList;
	}

	public void setRootPicList(ArrayList<DetailPicture> rootPicList) {
		this.rootPicList = rootPicList;
	}

	public ArrayList<DetailPicture> getLayoutPicList() {
		return layoutPicList;
	}

	public void setLayoutPicList(ArrayList<DetailPicture> layoutPicList) {
		this.layoutPicList = layoutPicList;
	}

	/**
	 * @param data
	 * @return 转换为列表Item实体
	 */
	public static HouseSaleListItem getHouseSaleListItemFromDb(DbHouseRentPublish data){
		String imageurl = null;
		// Only the first URI parsed from rootPic is used; with none, imageurl stays null.
		ArrayList<Uri> urilist = CityDataTransUtil.transStringToUris(data.getRootPic());
		if(urilist!=null && urilist.size()!=0){
			imageurl = urilist.get(0).toString();
		}
		// data, its area and the config found for its cityId must be non-null, because each is
		// dereferenced without a check.
		HouseSaleListItem result = new HouseSaleListItem();
		result.setResourceId(data.get_id());
		result.setProjName(data.getHouseName());
		// The area is truncated, not rounded: 85.7 becomes "85平".
		result.setArea(data.getArea().intValue()+"平");
		
		CityDataUtil util = CityDataUtil.getInstance();
		ConfigData configData = util.getConfigDataById(data.getCityId());
		// The unit name is looked up by priceUnit in the city's rent price list. Example: price
		// 3000 with unit name U gives "3000##U", with "##" joining the amount and the unit.
		CommonIdName itemData = CityDataTransUtil.getDataById(data.getPriceUnit(), configData.getRent_price());
		result.setPrice(data.getPrice()+"##"+itemData.getName());
		// Example: counts 2, 1 and 1 give "2室1厅1卫"; a null count prints as "null".
		result.setRoomType(data.getBedroom()+"室"
				+data.getLivingroom()+"厅"
				+data.getBathroom()+"卫");
		// The add time is set only when present, so a missing modifyTime leaves the item's own
		// default.
		if(data.getModifyTime()!=null)
			result.setAddTime(data.getModifyTime());
		result.setImageurl(imageurl);
		
		return result;
	}
	
	/**
	 * @param data
	 * @return 获取删除，发布所需要的intent数据
	 */
	public static Bundle packData(DbHouseRentPublish data, int publishType){
		// Every value goes in as a string by concatenation with "", so a null field becomes the
		// text "null" and the receiver must parse numbers back. houseName, modifyTime and the
		// picture fields are not packed.
		Bundle bundle = new Bundle();
		bundle.putString("sourceId",""+data.get_id());
		bundle.putString("publishType",""+publishType);
		bundle.putString("cityId",""+data.getCityId());
		bundle.putString("houseId",""+data.getHouseId());
		bundle.putString("title",""+data.getTitle());
		bundle.putString("liveType",""+data.getLiveType());
		
		bundle.putString("buildType",""+data.getBuildType());
		bundle.putString("bedroom",""+data.getBedroom());
		bundle.putString("livingroom",""+data.getLivingroom());
		bundle.putString("bathroom",""+data.getBathroom());
		bundle.putString("area",""+data.getArea());
		
		bundle.putString("price",""+data.getPrice());
		bundle.putString("exposure",""+data.getExposure());
		bundle.putString("fitment",""+data.getFitment());
		bundle.putString("floorMax",""+data.getFloorMax());
		bundle.putString("floor",""+data.getFloor());
		
		bundle.putString("description",""+data.getDescription());
		
		bundle.putString("priceUnit",""+data.getPriceUnit());
		bundle.putString("priceType",""+data.getPriceType());
		bundle.putString("rentType",""+data.getRentType());
		bundle.putString("shareType",""+data.getShareType());
	
		return bundle;
	}

	
	
	/**
	 * @param data
	 * @return 转换为详情实体
	 */
	public static HouseSaleDetail getHouseSaleDetailFromDb(DbHouseRentPublish data){
		// Null input gives null; otherwise liveType and area must be non-null, since intValue is
		// called on both.
		if(data==null){
			return null;
		}else{
			CityDataUtil util = CityDataUtil.getInstance();
			ConfigData configData = util.getConfigDataById(data.getCityId());
			CityDataTransUtil transUtil = CityDataTransUtil.getInstance();
			HouseSaleDetail result = new HouseSaleDetail();
			result.setTitle(data.getTitle());
			result.setResourceId(data.get_id());
			result.setProjName(data.getHouseName());
			// The purpose text is resolved from the cityId and liveType narrowed to int.
			result.setPurpose(transUtil.getLiveTypeById(data.getCityId(), data.getLiveType().intValue()).getName());
			result.setHouseType(data.getBedroom()+"室"
					+data.getLivingroom()+"厅"
					+data.getBathroom()+"卫");
			result.setArea(data.getArea().intValue()+"平");
			// Unlike the list item, the unit text here comes through getPriceUnitById, which reads
			// the same rent price config.
			result.setPrice(data.getPrice()+"##"+transUtil.getPriceUnitById(data.getCityId(), data.getPriceUnit()));
			// Example: floor 5 with floorMax 18 gives "5/18层".
			result.setFlower(data.getFloor()+"/"+data.getFloorMax()+"层");
			// Fitment and exposure names come from the city config lists, looked up by id in the
			// same way as the list item's price unit.
			result.setFitment(CityDataTransUtil.getDataById(data.getFitment(), configData.getFitment()).getName());
			result.setForward(CityDataTransUtil.getDataById(data.getExposure(), configData.getExposure()).getName());
			result.setFacadePicList(data.getFacadePicList());
			result.setLayoutPicList(data.getLayoutPicList());
			result.setRootPicList(data.getRootPicList());
			
			return result;
		}
	}
	
	
	/**
	 * Reverse of getHouseSaleDetailFromDb: reads the detail's raw numeric fields, not its display
	 * text, so the result can be stored or packed again. Null input gives null.
	 */
	public static DbHouseRentPublish getHouseRentDataFromHouseSaleDeatail(HouseSaleDetail data){
		if(data==null)
			return null;
		
		DbHouseRentPublish result = new DbHouseRentPublish();
		result.set_id(data.getResourceId());
		result.setArea(data.getNarea());
		result.setBathroom(data.getNbathroom());
		result.setBedroom(data.getNbedroom());
		// The build type and purpose are cast to long to fit the Long fields.
		result.setBuildType((long)data.getNbuild_type());
		result.setCityId(data.getNcity_id());
		result.setDescription(data.getNdescription());
		result.setExposure(data.getNexposure());
		result.setFacadePicList(data.getFacadePicList());
		// Each picture list is kept both as a list and in string form, so code that reads either
		// form sees the same pictures.
		result.setFacadePic(CityDataTransUtil.transToStringFromList(data.getFacadePicList()));
		result.setFitment(data.getNfitment());
		result.setFloor(data.getNfloor());
		result.setFloorMax(data.getNfloorMax());
		result.setHouseId(data.getNhouse_id());
		// projName becomes houseName, matching how the other converters map houseName to projName.
		result.setHouseName(data.getProjName());
		
		result.setLayoutPicList(data.getLayoutPicList());
		result.setLayoutPic(CityDataTransUtil.transToStringFromList(data.getLayoutPicList()));
		result.setLiveType((long)data.getNpurpose());
		result.setLivingroom(data.getNliving_room());
		result.setModifyTime(data.getLast_flush());
		// The rent price is cast to int to fit the Integer price field.
		result.setPrice((int)data.getNrent_price());
		
		result.setRootPicList(data.getRootPicList());
		result.setRootPic(CityDataTransUtil.transToStringFromList(data.getRootPicList()));
		result.setTitle(data.getTitle());
		
		result.setPriceUnit(data.getNprice_unit());
		result.setPriceType(data.getNrent_price_type());
		result.setRentType(data.getNrent_type());
		result.setShareType(data.getNshare_type());
		
		return result;
	}
	

}
