/*
 * Holds one saved second-hand house listing as stored fields: plain attributes, three picture
 * fields kept as strings, and three matching in-memory picture lists. Static converters turn a
 * record into a list row (HouseSaleListItem), into a display detail (HouseSaleDetail) using
 * per-city option tables, back from a HouseSaleDetail, and into an Android Bundle of strings. The
 * string picture fields are filled from the lists in getHouseSaleDataFromHouseSaleDeatail. The
 * list row reads the rootPic string, while the detail uses the lists.
 */
package com.zennoza.secondhand.dao;

import android.net.Uri;
import android.os.Bundle;

import com.zennoza.secondhand.citydata.CityDataTransUtil;
import com.zennoza.secondhand.citydata.CityDataUtil;
import com.zennoza.secondhand.citydata.ConfigData;
import com.zennoza.secondhand.model.response.DetailPicture;
import com.zennoza.secondhand.model.response.HouseSaleDetail;
import com.zennoza.secondhand.model.response.HouseSaleListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * 说明：二手房发布数据库实体
 */
public class DbHouseSalePublish implements Serializable{

	
	public static final int INVALID_RESOURCE_ID=-1;
	/** serialVersionUID */
	private static final long serialVersionUID = 8126829771418082041L;

	/**
	 * 基本信息
	 */
	private Long _id;//主键，资源ID
	private Integer cityId;//城市ID
	private Long houseId;//楼盘ID
	private String houseName; // 楼盘名
	private String title; // 房源标题
	private Long liveType;// 用途
	private Long buildType;// 建筑类型
	private Integer bedroom;// 几室
	private Integer livingroom;// 几厅
	private Integer bathroom;// 几卫
	private Float area;// 面积
	private Float price;// 价格
	private Integer exposure;// 朝向
	private Integer fitment;// 装修
	private Integer buildYear;// 房龄
	private Integer property_nature;// 产权性质
	private Integer floorMax;// 楼层（总）
	private Integer floor;// 楼层（第几）
	private String description;// 房源描述
	/**
	 * Together with layoutPic and facadePic, this holds the matching picture list in serialized
	 * form, built by CityDataTransUtil.transToStringFromList; getHouseSaleListItemFromDb parses
	 * rootPic back into Uris with transStringToUris.
	 */
	private String rootPic;// 根节点图片。
	private String layoutPic;// 户型图。
	private String facadePic;// 门面图。
	/**
	 * Filled from the detail's last_flush and shown as the list row's add time.
	 */
	private Long modifyTime;//修改保存时间
	
	/**
	 * 实体类
	 */
	private ArrayList<DetailPicture> facadePicList;
	/**
	 * The full constructor does not set these three lists, so they stay null until a setter or
	 * getHouseSaleDataFromHouseSaleDeatail assigns them.
	 */
	private ArrayList<DetailPicture> rootPicList;
	private ArrayList<DetailPicture> layoutPicList;
	
	public DbHouseSalePublish() {
		super();
	}

	/**
	 * Only the key is set; every other field stays null.
	 */
	public DbHouseSalePublish(Long _id) {
		super();
		this._id = _id;
	}




	/**
	 * Sets every stored column but leaves the three picture lists null.
	 */
	public DbHouseSalePublish(Long _id, Integer cityId, Long houseId, String houseName, String title, Long liveType,
			Long buildType, Integer bedroom, Integer livingroom, Integer bathroom, Float area, Float price,
			Integer exposure, Integer fitment, Integer buildYear, Integer property_nature, Integer floorMax,
			Integer floor, String description, String rootPic, String layoutPic, String facadePic, Long modifyTime) {
		super();
		this._id = _id;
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
		this.buildYear = buildYear;
		this.property_nature = property_nature;
		this.floorMax = floorMax;
		this.floor = floor;
		this.description = description;
		this.rootPic = rootPic;
		this.layoutPic = layoutPic;
		this.facadePic = facadePic;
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

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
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

	public Integer getBuildYear() {
		return buildYear;
	}

	public void setBuildYear(Integer buildYear) {
		this.buildYear = buildYear;
	}

	public Integer getProperty_nature() {
		return property_nature;
	}

	public void setProperty_nature(Integer property_nature) {
		this.property_nature = property_nature;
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

	
	/**
	 * 
	 * 方法说明：　设置rootPic 
	 */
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

	
	/**
	 * 
	 * 方法说明：　设置facadePic 
	 */
	public void setFacadePic(String facadePic) {
		this.facadePic = facadePic;
	}

	public Long getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Long modifyTime) {
		this.modifyTime = modifyTime;
	}

	
	/**
	 * 
	 * 方法说明：　facadePicList 
	 */
	public ArrayList<DetailPicture> getFacadePicList() {
		return facadePicList;
	}

	
	/**
	 * 
	 * 方法说明：　设置facadePicList 
	 */
	public void setFacadePicList(ArrayList<DetailPicture> facadePicList) {
		// Stores the caller's list reference as is; the facadePic string is not refreshed here, so
		// the list and the string can differ until both are set together.
		this.facadePicList = facadePicList;
	}

	
	/**
	 * 
	 * 方法说明：　根节点图片
	 */
	public ArrayList<DetailPicture> getRootPicList() {
		return rootPicList;
	}

	
	/**
	 * 
	 * 方法说明：　set根节点图片
	 */
	public void setRootPicList(ArrayList<DetailPicture> rootPicList) {
		this.rootPicList = rootPicList;
	}

	
	/**
	 * 
	 * 方法说明：　户型图
	 */
	public ArrayList<DetailPicture> getLayoutPicList() {
		return layoutPicList;
	}

	
	/**
	 * 
	 * 方法说明：　set户型图
	 */
	public void setLayoutPicList(ArrayList<DetailPicture> layoutPicList) {
		this.layoutPicList = layoutPicList;
	}
	
	/**
	 * 
	 * 方法说明：　通过二手房发布数据从数据库实体里得到二手房列表数据
	 * @param data
	 * @return 
	 */
	public static HouseSaleListItem getHouseSaleListItemFromDb(DbHouseSalePublish data){
		// Stays null when rootPic yields no Uris, so the row then has no image.
		String imageurl=null;
		// The thumbnail is the first Uri parsed from the rootPic string, not an entry of
		// rootPicList.
		ArrayList<Uri> urilist=CityDataTransUtil.transStringToUris(data.getRootPic());
		if(urilist!=null&&urilist.size()!=0){
			imageurl=urilist.get(0).toString();
		}
		HouseSaleListItem item=new HouseSaleListItem();
		item.setResourceId(data.get_id());
		item.setProjName(data.getHouseName());
		// intValue() truncates the float, so an area of 89.6 gives "89平".
		item.setArea(data.getArea().intValue()+"平");
		// Price is truncated the same way: 125.8 gives "125##万", unlike the detail view, which
		// keeps the decimals.
		item.setPrice(data.getPrice().intValue()+"##万");
		// With 3 bedrooms, 2 living rooms and 1 bathroom this gives "3室2厅1卫"; a null count appears
		// as "null" in the text.
		item.setRoomType(data.getBedroom()+"室"+data.getLivingroom()+"厅"+data.getBathroom()+"卫");
		// Without a modify time, the item's add time keeps whatever default HouseSaleListItem has.
		if(data.getModifyTime()!=null){
			item.setAddTime(data.getModifyTime());
		}
		
		item.setImageurl(imageurl);
		return item;
	}
	
	/**
	 * 
	 * 方法说明：　通过数据库实体得到二手房详情
	 * @param data
	 * @return 
	 */
	public static HouseSaleDetail getHouseSaleDetailFromDb(DbHouseSalePublish data) {
		HouseSaleDetail detail=null;
		// A null record gives a null detail rather than an empty one.
		if(data == null){
			return null;
		}else{
			CityDataUtil util=CityDataUtil.getInstance();
			// The city's config supplies the option tables that turn the stored fitment and
			// exposure codes into display names.
			ConfigData configData=util.getConfigDataById(data.getCityId());
			
			CityDataTransUtil transUtil=CityDataTransUtil.getInstance();
			detail=new HouseSaleDetail();
			detail.setTitle(data.getTitle());
			detail.setResourceId(data.get_id());
			detail.setProjName(data.getHouseName());
			// The Long use code is narrowed to int and looked up within this record's city to get
			// its display name.
			detail.setPurpose(transUtil.getLiveTypeById(data.getCityId(), data.getLiveType().intValue()).getName());
			detail.setHouseType(data.getBedroom()+"室"+data.getLivingroom()+"厅"+data.getBathroom()+"卫");
			detail.setArea(data.getArea().intValue()+"平");
			// The float is appended as is, so 125.8 gives "125.8##万".
			detail.setPrice(data.getPrice()+"##万");
			// Floor 5 of 18 gives "5/18层".
			detail.setFlower(data.getFloor()+"/"+data.getFloorMax()+"层");
			// getDataById finds the option whose id matches the stored code and shows its name;
			// exposure is handled the same way.
			detail.setFitment(CityDataTransUtil.getDataById(data.getFitment(), configData.getFitment()).getName());
			detail.setForward(CityDataTransUtil.getDataById(data.getExposure(), configData.getExposure()).getName());
			// The lists are passed by reference. description, buildYear, buildType and
			// property_nature are not copied into the detail.
			detail.setFacadePicList(data.getFacadePicList());
			detail.setLayoutPicList(data.getLayoutPicList());
			detail.setRootPicList(data.getRootPicList());
		}
		return detail;
	}

	
	/**
	 * 
	 * 方法说明：　通过设置详情得到设置实体数据
	 * @param detail
	 * @return 
	 */
	public static DbHouseSalePublish getHouseSaleDataFromHouseSaleDeatail(HouseSaleDetail detail) {
		DbHouseSalePublish result=null;
		// A null detail gives a null record.
		if(detail==null){
			return null;
		}
		result = new DbHouseSalePublish();
		// The detail's resourceId becomes the primary key, the reverse of setResourceId in
		// getHouseSaleDetailFromDb.
		result.set_id(detail.getResourceId());
		result.setArea(detail.getNarea());
		result.setBathroom(detail.getNbathroom());
		result.setBedroom(detail.getNbedroom());
		// Cast to long to fit the Long field; liveType is set the same way from the detail's
		// purpose.
		result.setBuildType((long)detail.getNbuild_type());
		result.setBuildYear(detail.getNbuild_year());
		result.setCityId(detail.getNcity_id());
		result.setDescription(detail.getNdescription());
		result.setExposure(detail.getNexposure());
		result.setFacadePicList(detail.getFacadePicList());
		// Each picture group is kept both as a list and as its serialized string, so the string
		// form can be stored and later parsed back by transStringToUris.
		result.setFacadePic(CityDataTransUtil.transToStringFromList(detail.getFacadePicList()));
		result.setFitment(detail.getNfitment());
		result.setFloor(detail.getNfloor());
		result.setFloorMax(detail.getNfloorMax());
		result.setHouseId(detail.getNhouse_id());
		// The project name becomes the house name, the reverse of setProjName in the other
		// converters.
		result.setHouseName(detail.getProjName());
		
		result.setLayoutPicList(detail.getLayoutPicList());
		result.setLayoutPic(CityDataTransUtil.transToStringFromList(detail.getLayoutPicList()));
		result.setLiveType((long)detail.getNpurpose());
		result.setLivingroom(detail.getNliving_room());
		// The detail's last_flush becomes modifyTime, which the list row later shows as its add
		// time.
		result.setModifyTime(detail.getLast_flush());
		result.setPrice(detail.getNprice());
		result.setProperty_nature(detail.getNproperty_nature());
		result.setRootPicList(detail.getRootPicList());
		result.setRootPic(CityDataTransUtil.transToStringFromList(detail.getRootPicList()));
		result.setTitle(detail.getTitle());
		return result;
	}
	
	
	/**
	 * 
	 * 方法说明：　包装数据，传到activity里 
	 * 参数说明：　@param data发布记录数据库实体，@param publishType 发布类型
	 */
	public static Bundle packData(DbHouseSalePublish data, int publishType){
		// Every value is put as a String by appending "". An id of 42 becomes "42", and a null
		// field becomes the text "null" rather than a missing key. The picture fields, houseName
		// and modifyTime are not packed.
		Bundle bundle=new Bundle();
		bundle.putString("sourceId", data.get_id()+"");
		// The int publish type is also passed as text, so 2 becomes "2".
		bundle.putString("publishType", publishType+"");
		bundle.putString("cityId",data.getCityId()+"");
		bundle.putString("houseId",data.getHouseId()+"");
		bundle.putString("title",data.getTitle()+"");
		bundle.putString("liveType",data.getLiveType()+"");
		bundle.putString("buildType",data.getBuildType()+"");
		bundle.putString("bedroom",data.getBedroom()+"");
		bundle.putString("livingroom",data.getLivingroom()+"");
		bundle.putString("bathroom",data.getBathroom()+"");
		bundle.putString("area",data.getArea()+"");
		bundle.putString("price",data.getPrice()+"");
		bundle.putString("exposure",data.getExposure()+"");
		bundle.putString("fitment",data.getFitment()+"");
		bundle.putString("buildYear",data.getBuildYear()+"");
		bundle.putString("property_nature",data.getProperty_nature()+"");
		bundle.putString("floorMax",data.getFloorMax()+"");
		bundle.putString("floor",data.getFloor()+"");
		bundle.putString("description",data.getDescription()+"");
		return bundle;
	}
}
