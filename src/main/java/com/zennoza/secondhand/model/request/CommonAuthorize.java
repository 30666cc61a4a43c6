/*
 * Login request that posts username, passwd and dataType to the user authentication endpoint.
 */
package com.zennoza.secondhand.model.request;

import android.os.Bundle;

import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.http.annotation.RequiredParam;

@ApiName("/Agent/UserAuthenticationApp")
@HttpRequestMethod("POST")
public class CommonAuthorize extends BaseRequestAdapter{

	@RequiredParam("username")
	private String username;

	@RequiredParam("passwd")
	private String passwd;
	
	@RequiredParam("dataType")
	private String dataType;
	
	/**
	 * The userName argument goes into the field username and password goes into passwd. The
	 * setters below can replace any of the three values later.
	 */
	public CommonAuthorize(String userName, String password, String dataType) {
		this.username=userName;
		this.passwd=password;
		this.dataType=dataType;
	}

	/**
	 * Returns null instead of the Bundle that BaseRequestAdapter builds, so NetUtil's logged-in
	 * parameters are not attached to this request.
	 */
	@Override
	public Bundle putAddintionalParams() {
		return null;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
}
