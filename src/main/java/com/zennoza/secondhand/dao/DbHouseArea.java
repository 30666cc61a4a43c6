/*
 * Serializable record for one row of DB_HOUSE_AREA, filled by DbHouseAreaDao from a cursor or by
 * Jackson from JSON. With ignoreUnknown, extra JSON fields are skipped instead of failing. Its six
 * string constants equal the table's column names, and the full constructor takes the fields in
 * column order.
 */
package com.zennoza.secondhand.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 房源地址信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbHouseArea implements Serializable {
	
private static final long serialVersionUID = -2123163105940722223L;
	
	public static final String HOUSE_ID = "HI";
	public static final String HOUSE_NAME = "HN";
	public static final String HOUSE_PINYIN = "HP";
	public static final String HOUSE_PINYIN_ABBR = "HA";
	public static final String CITY_ID = "HC";
	public static final String BUILD_YEAR = "HB";
	
    /**
     * A primitive, so an unset value is 0 and never null; the matching key column is declared NOT
     * NULL.
     */
    private long hi;
    private String hn;
    private String hp;
    private String ha;
    /**
     * Wrapper types let a NULL column come back as null instead of 0.
     */
    private Integer hc;
    private Integer hb;

    public DbHouseArea() {
    }

    public DbHouseArea(long hi) {
        this.hi = hi;
    }

    /**
     * The argument order matches the column order, which DbHouseAreaDao.readEntity relies on when
     * it builds a new object.
     */
    public DbHouseArea(long hi, String hn, String hp, String ha, Integer hc, Integer hb) {
        this.hi = hi;
        this.hn = hn;
        this.hp = hp;
        this.ha = ha;
        this.hc = hc;
        this.hb = hb;
    }

    public long getHi() {
        return hi;
    }

    public void setHi(long hi) {
        this.hi = hi;
    }

    public String getHn() {
        return hn;
    }

    public void setHn(String hn) {
        this.hn = hn;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getHa() {
        return ha;
    }

    public void setHa(String ha) {
        this.ha = ha;
    }

    public Integer getHc() {
        return hc;
    }

    public void setHc(Integer hc) {
        this.hc = hc;
    }

    public Integer getHb() {
        return hb;
    }

    public void setHb(Integer hb) {
        this.hb = hb;
    }

}
