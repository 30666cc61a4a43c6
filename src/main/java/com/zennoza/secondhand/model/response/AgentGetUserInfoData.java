/*
 * Holds the user profile and listing counters returned by the user-info call. Jackson creates it
 * through the no-arg constructor, fills it through the setters, and callers read it through the
 * getters. Unknown JSON keys are ignored, and keys missing from the reply leave strings null and
 * numbers 0.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentGetUserInfoData implements Serializable {
	/**
	 * Explicit public no-arg constructor, which Jackson needs to create the object before it calls
	 * the setters.
	 */
	public AgentGetUserInfoData(){
	}
	/**
	 * Fixed so that serialized copies stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 2123207008201433009L;
	private String accName;
	private String userName;
	private String headUrl;
	private String companyLocation;
	
	/**
	 * Kept as a raw long; its unit is whatever the server sends, and nothing here converts it.
	 */
	private long accountDeadTime;
	
	private String serverArea;	
	
	private String cellPhone;
	
	/*VIP领导电话*/
	private String telPhone1;
	/*个性签名*/
	private String personalSign;
	
	
	
	
	/**
	 * Sale counters with three suffixes: has-published, today-published and to-refresh. The rent
	 * block below repeats the same three suffixes field for field.
	 */
	private int saleHasPublished;
	private int saleTodayPublished;
	private int saleToRefreshCount;
	
	private int rentHasPublished;
	private int rentTodayPublished;
	private int rentToRefreshCount;
	
	/**
	 * A single count, with no split into sale and rent.
	 */
	private int uploadedAuthorizeCount;
	/*客服电话*/
	private String kefuPhone;
	/**服务协议接口**/
	private String varifyPrinciple;
	
	
	/**
	 * The getter and setter keep the field's spelling, and Jackson derives the JSON key
	 * varifyPrinciple from them.
	 */
	public String getVarifyPrinciple() {
		return varifyPrinciple;
	}

	public void setVarifyPrinciple(String varifyPrinciple) {
		this.varifyPrinciple = varifyPrinciple;
	}

	/**
	 * Each accessor pair below also fixes a JSON key by its method name: for example, setKefuPhone
	 * maps the key kefuPhone. Renaming a method therefore changes which key is read.
	 */
	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCompanyLocation() {
		return companyLocation;
	}

	public void setCompanyLocation(String companyLocation) {
		this.companyLocation = companyLocation;
	}

	public long getAccountDeadTime() {
		return accountDeadTime;
	}

	public void setAccountDeadTime(long accountDeadTime) {
		this.accountDeadTime = accountDeadTime;
	}

	public String getServerArea() {
		return serverArea;
	}

	public void setServerArea(String serverArea) {
		this.serverArea = serverArea;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getTelPhone1() {
		return telPhone1;
	}

	public void setTelPhone1(String telPhone1) {
		this.telPhone1 = telPhone1;
	}

	public String getPersonalSign() {
		return personalSign;
	}

	public void setPersonalSign(String personalSign) {
		this.personalSign = personalSign;
	}

	public int getSaleHasPublished() {
		return saleHasPublished;
	}

	public void setSaleHasPublished(int saleHasPublished) {
		this.saleHasPublished = saleHasPublished;
	}

	public int getSaleTodayPublished() {
		return saleTodayPublished;
	}

	public void setSaleTodayPublished(int saleTodayPublished) {
		this.saleTodayPublished = saleTodayPublished;
	}

	public int getSaleToRefreshCount() {
		return saleToRefreshCount;
	}

	public void setSaleToRefreshCount(int saleToRefreshCount) {
		this.saleToRefreshCount = saleToRefreshCount;
	}

	public int getRentHasPublished() {
		return rentHasPublished;
	}

	public void setRentHasPublished(int rentHasPublished) {
		this.rentHasPublished = rentHasPublished;
	}

	public int getRentTodayPublished() {
		return rentTodayPublished;
	}

	public void setRentTodayPublished(int rentTodayPublished) {
		this.rentTodayPublished = rentTodayPublished;
	}

	public int getRentToRefreshCount() {
		return rentToRefreshCount;
	}

	public void setRentToRefreshCount(int rentToRefreshCount) {
		this.rentToRefreshCount = rentToRefreshCount;
	}

	public int getUploadedAuthorizeCount() {
		return uploadedAuthorizeCount;
	}

	public void setUploadedAuthorizeCount(int uploadedAuthorizeCount) {
		this.uploadedAuthorizeCount = uploadedAuthorizeCount;
	}

	public String getKefuPhone() {
		return kefuPhone;
	}

	public void setKefuPhone(String kefuPhone) {
		this.kefuPhone = kefuPhone;
	}
}
