/*
 * Reply payload with four int fields (tomorrow, isSignIn, days and usablescore) that Jackson fills
 * through the setters. Any key missing from the JSON leaves its field at 0.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FScroeDetail {

	private int tomorrow;
	
	private int isSignIn;
	
	private int days;
	
	private int usablescore;

	public int getTomorrow() {
		return tomorrow;
	}

	public void setTomorrow(int tomorrow) {
		this.tomorrow = tomorrow;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getUsablescore() {
		return usablescore;
	}

	public void setUsablescore(int usablescore) {
		this.usablescore = usablescore;
	}

	/**
	 * The accessor is named getIsSignIn, so Jackson maps it to the JSON key isSignIn.
	 */
	public int getIsSignIn() {
		return isSignIn;
	}

	public void setIsSignIn(int isSignIn) {
		this.isSignIn = isSignIn;
	}
}
