/*
 * One row of the house list, filled by Jackson from the server or built from a locally saved
 * house. Some fields change meaning with their source, such as the id and the add time, so code
 * reading them must know where the item came from.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 房源列表中的一项；也用于显示本地保存的房源
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSaleListItem implements Serializable {

    private static final long serialVersionUID = -1742113950537180187L;

    /**
     * 服务器上的房源 id；本地房源为数据库中的 id
     */
    private long resourceId;

    private String projName;

    /**
     * 缩略图地址
     */
    private String imageurl;

    /**
     * 户型，如 "3室1厅1卫"
     */
    private String roomType;

    /**
     * 面积，如 "100平"
     */
    private String area;

    /**
     * 价格和单位用 "##" 连接，如 "120##万"
     */
    private String price;

    /**
     * 服务器返回的是秒；本地房源为修改时间(毫秒)
     */
    private long addTime;

    /**
     * 最后刷新时间，秒
     */
    private long last_flush;

    /**
     * 认证状态: 1 已认证, 2 认证中, -1 认证失败, -2 已过期, -3 未认证
     */
    private int result;

    /**
     * 认证失败的原因
     */
    private String failReason;

    /**
     * 下面几个标记为 1 时显示对应的标签，与 HouseSaleDetail 一样是 int
     */
    private int isJingPin;

    private int isTeSe;

    private int isJiShou;

    private int isMianZu;

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * CommonUtil's time helpers take milliseconds, so a server value such as 1400000000 must be
     * multiplied by 1000 first, while a local value is passed as is.
     */
    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    /**
     * Also in seconds, so it is multiplied by 1000 before it goes to CommonUtil.createTime with
     * isRefreshTime set to true.
     */
    public long getLast_flush() {
        return last_flush;
    }

    public void setLast_flush(long last_flush) {
        this.last_flush = last_flush;
    }

    /**
     * Reads 0 when the key is absent, which is none of the listed states.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * Named like a boolean getter but returns the raw int flag, so callers compare it with 1.
     */
    public int isJingPin() {
        return isJingPin;
    }

    /**
     * Jackson maps the setter name setIsJingPin to the property isJingPin, which matches the JSON
     * key; the other three flag setters follow the same pattern.
     */
    public void setIsJingPin(int isJingPin) {
        this.isJingPin = isJingPin;
    }

    public int isTeSe() {
        return isTeSe;
    }

    public void setIsTeSe(int isTeSe) {
        this.isTeSe = isTeSe;
    }

    public int isJiShou() {
        return isJiShou;
    }

    public void setIsJiShou(int isJiShou) {
        this.isJiShou = isJiShou;
    }

    public int isMianZu() {
        return isMianZu;
    }

    public void setIsMianZu(int isMianZu) {
        this.isMianZu = isMianZu;
    }
}
