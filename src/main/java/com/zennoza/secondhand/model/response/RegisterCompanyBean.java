/*
 * Holds one company's id, names, pinyin forms and city id, each with a getter and setter that
 * store the value as given.
 */
package com.zennoza.secondhand.model.response;

public class RegisterCompanyBean {

	private int company_id;
	private String company_name;
	private String company_name_abbr;
	private String company_pinyin;
	private String company_pinyin_abbr;
	private int city_id;



	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getCompany_name_abbr() {
		return company_name_abbr;
	}

	public void setCompany_name_abbr(String company_name_abbr) {
		this.company_name_abbr = company_name_abbr;
	}

	public String getCompany_pinyin() {
		return company_pinyin;
	}

	public void setCompany_pinyin(String company_pinyin) {
		this.company_pinyin = company_pinyin;
	}

	public String getCompany_pinyin_abbr() {
		return company_pinyin_abbr;
	}

	public void setCompany_pinyin_abbr(String company_pinyin_abbr) {
		this.company_pinyin_abbr = company_pinyin_abbr;
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
}
