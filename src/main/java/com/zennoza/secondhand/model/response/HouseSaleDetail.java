/*
 * Holds the detail of one listed house as Jackson fills it from JSON, each property landing in the
 * field whose setter name matches it, such as nrent_price through setNrent_price. Many facts
 * arrive twice: once as text (price, area, purpose, flower, forward, fitment, district_name,
 * hot_area_name) and once as a number or id (nprice, narea, npurpose, nfloor, nexposure, nfitment,
 * ndistrict_id, nhot_area_id). Each setter stores only its own field, so nothing keeps a pair in
 * step. The class is the type argument of HouseSaleDetailResponse and can go through Java
 * serialization.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With ignoreUnknown, Jackson skips JSON properties that have no matching setter instead of
 * throwing. Properties that are absent leave numeric fields at 0 and String and list fields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSaleDetail implements Serializable {

    /**
     * Java serialization compares this value when reading, so changing it makes instances
     * serialized earlier fail with InvalidClassException.
     */
    private static final long serialVersionUID = 2990469095889018469L;

    // 租金
    private float nrent_price;

    /**
     * Returns 0 when the response carried no rent, because a primitive float cannot express
     * absence; a missing value and an explicit 0 look the same.
     */
    public float getNrent_price() {
        return nrent_price;
    }

    public void setNrent_price(float nrent_price) {
        this.nrent_price = nrent_price;
    }

    /**
     * Only stored here; no method in this class applies it to nprice or nrent_price, so code that
     * formats a price must read it separately.
     */
    private int nprice_unit;

    public int getNprice_unit() {
        return nprice_unit;
    }

    public void setNprice_unit(int nprice_unit) {
        this.nprice_unit = nprice_unit;
    }

    // 租金的类别
    private int nrent_price_type;

    /**
     * Kept as a raw int code with no constants or range check, so any integer the response sends
     * is accepted; the same holds for the other int codes below.
     */
    public int getNrent_price_type() {
        return nrent_price_type;
    }

    public void setNrent_price_type(int nrent_price_type) {
        this.nrent_price_type = nrent_price_type;
    }

    // 出租方式
    private int nrent_type;

    public int getNrent_type() {
        return nrent_type;
    }

    public void setNrent_type(int nrent_type) {
        this.nrent_type = nrent_type;
    }

    private int nshare_type;

    public int getNshare_type() {
        return nshare_type;
    }

    public void setNshare_type(int nshare_type) {
        this.nshare_type = nshare_type;
    }

    /**
     * Held as a long, so ids above Integer.MAX_VALUE (2147483647) still fit; a JSON number beyond
     * the range of long makes Jackson throw.
     */
    private long nhouse_id;

    public long getNhouse_id() {
        return nhouse_id;
    }

    public void setNhouse_id(long nhouse_id) {
        this.nhouse_id = nhouse_id;
    }

    // 物业性质
    private int nproperty_nature;

    public int getNproperty_nature() {
        return nproperty_nature;
    }

    public void setNproperty_nature(int nproperty_nature) {
        this.nproperty_nature = nproperty_nature;
    }

    // 房源描述
    private String ndescription;

    public String getNdescription() {
        return ndescription;
    }

    public void setNdescription(String ndescription) {
        this.ndescription = ndescription;
    }

    // 建筑年代
    private int nbuild_year;

    public int getNbuild_year() {
        return nbuild_year;
    }

    public void setNbuild_year(int nbuild_year) {
        this.nbuild_year = nbuild_year;
    }

    // 城市
    private int ncity_id;

    public int getNcity_id() {
        return ncity_id;
    }

    public void setNcity_id(int ncity_id) {
        this.ncity_id = ncity_id;
    }

    // 建筑类型
    private int nbuild_type;

    public int getNbuild_type() {
        return nbuild_type;
    }

    public void setNbuild_type(int nbuild_type) {
        this.nbuild_type = nbuild_type;
    }

    /**
     * Held as an int, not a boolean, and no check limits it to particular values; isJiShou and
     * isMianZu below work the same way.
     */
    private int isTeSe;

    public int getIsTeSe() {
        return isTeSe;
    }

    public void setIsTeSe(int isTeSe) {
        this.isTeSe = isTeSe;
    }

    /**
     * A plain long with no unit attached in this class; it stays 0 when the response omits it.
     */
    private long last_flush;

    public long getLast_flush() {
        return last_flush;
    }

    public void setLast_flush(long last_flush) {
        this.last_flush = last_flush;
    }

    private int isJiShou;

    public int getIsJiShou() {
        return isJiShou;
    }

    public void setIsJiShou(int isJiShou) {
        this.isJiShou = isJiShou;
    }

    private int isMianZu;

    public int getIsMianZu() {
        return isMianZu;
    }

    public void setIsMianZu(int isMianZu) {
        this.isMianZu = isMianZu;
    }

    /**
     * Text counterpart of ndistrict_id; the two are set independently and may disagree.
     */
    private String district_name;       // 行政区

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }


    /**
     * Text counterpart of nhot_area_id, set independently of it.
     */
    private String hot_area_name;

    public String getHot_area_name() {
        return hot_area_name;
    }

    public void setHot_area_name(String hot_area_name) {
        this.hot_area_name = hot_area_name;
    }


    /**
     * addTime and modifyTime are plain longs with no ordering check, so nothing stops modifyTime
     * from being earlier than addTime.
     */
    private long addTime;

    /**
     * Stored apart from nhouse_id; no code here relates the two ids.
     */
    private long resourceId;


    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }


    private long modifyTime;

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    private String address;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 房屋用途
    private String purpose;

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    // 楼层
    private String flower;

    /**
     * Text form of the floor, kept alongside the numeric nfloor and nfloorMax; it returns whatever
     * string the response held, possibly null.
     */
    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }


    // 房屋售价
    private String price;

    /**
     * Text form of the price, independent of the float nprice, so the two can differ in rounding
     * or format.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    // 房屋面积
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    // 户型
    private String houseType;

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    // 朝向
    private String forward;

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    // 装修程度
    private String fitment;

    public String getFitment() {
        return fitment;
    }

    public void setFitment(String fitment) {
        this.fitment = fitment;
    }


    // 标题
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    // 小区
    private String projName;

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    /**
     * The three picture lists are separate ArrayLists; a list missing from the JSON stays null
     * rather than empty, so iterating over it needs a null check.
     */
    private ArrayList<DetailPicture> rootPicList;

    /**
     * Returns the stored list itself, so changes a caller makes to it change this object too.
     */
    public ArrayList<DetailPicture> getRootPicList() {
        return rootPicList;
    }

    public void setRootPicList(ArrayList<DetailPicture> rootPicList) {
        this.rootPicList = rootPicList;
    }


    private ArrayList<DetailPicture> layoutPicList;

    public ArrayList<DetailPicture> getLayoutPicList() {
        return layoutPicList;
    }


    public void setLayoutPicList(ArrayList<DetailPicture> layoutPicList) {
        this.layoutPicList = layoutPicList;
    }


    /**
     * Jackson ignores static methods when finding properties, so this getter adds nothing to the
     * JSON.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    private ArrayList<DetailPicture> facadePicList;

    public ArrayList<DetailPicture> getFacadePicList() {
        return facadePicList;
    }

    public void setFacadePicList(ArrayList<DetailPicture> facadePicList) {
        this.facadePicList = facadePicList;
    }


    // 房屋用途
    private int npurpose;

    public int getNpurpose() {
        return npurpose;
    }

    public void setNpurpose(int npurpose) {
        this.npurpose = npurpose;
    }

    // 楼层

    private int nfloor;

    /**
     * Nothing here enforces nfloor <= nfloorMax; each value is stored as received.
     */
    public int getNfloor() {
        return nfloor;
    }

    public void setNfloor(int nfloor) {
        this.nfloor = nfloor;
    }

    //  最大楼层
    private int nfloorMax;

    public int getNfloorMax() {
        return nfloorMax;
    }

    public void setNfloorMax(int nfloorMax) {
        this.nfloorMax = nfloorMax;
    }


    // 售价

    private float nprice;

    /**
     * A float keeps about seven significant digits. For example, 1234567.89 is stored as
     * 1234567.875, because floats of that size are spaced 0.125 apart.
     */
    public float getNprice() {
        return nprice;
    }

    public void setNprice(float nprice) {
        this.nprice = nprice;
    }

    // 面积
    private float narea;

    /**
     * Also a float with the same precision limit as nprice; the text field area is kept
     * separately.
     */
    public float getNarea() {
        return narea;
    }

    public void setNarea(float narea) {
        this.narea = narea;
    }


    // 卧室
    private int nbedroom;

    public int getNbedroom() {
        return nbedroom;
    }

    public void setNbedroom(int nbedroom) {
        this.nbedroom = nbedroom;
    }

    // 客厅
    private int nliving_room;

    public int getNliving_room() {
        return nliving_room;
    }

    public void setNliving_room(int nliving_room) {
        this.nliving_room = nliving_room;
    }


    // 卫生间
    private int nbathroom;

    public int getNbathroom() {
        return nbathroom;
    }

    public void setNbathroom(int nbathroom) {
        this.nbathroom = nbathroom;
    }

    // 朝向
    private int nexposure;

    public int getNexposure() {
        return nexposure;
    }

    public void setNexposure(int nexposure) {
        this.nexposure = nexposure;
    }


    // 装修程度
    private int nfitment;

    public int getNfitment() {
        return nfitment;
    }

    public void setNfitment(int nfitment) {
        this.nfitment = nfitment;
    }

    // 行政区id
    private long ndistrict_id;

    /**
     * Numeric id paired with district_name; the class does not check that they match.
     */
    public long getNdistrict_id() {
        return ndistrict_id;
    }

    public void setNdistrict_id(long ndistrict_id) {
        this.ndistrict_id = ndistrict_id;
    }

    // 所圈区域id
    private long nhot_area_id;

    public long getNhot_area_id() {
        return nhot_area_id;
    }

    public void setNhot_area_id(long nhot_area_id) {
        this.nhot_area_id = nhot_area_id;
    }
}
