/*
 * Customer entity stored in table DB_CUSTOM by DbCustomDao and also carried through JSON inside
 * DbCustomSet, with every field nullable. The DAO fills it from a cursor either through the
 * thirteen-argument constructor or through the setters. copyDbCustomData overwrites an existing
 * instance in place, and equals and hashCode treat saved rows with the same _id as one customer.
 */
package com.zennoza.secondhand.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 客户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbCustom implements Serializable {

    /**
     * Fixed so that Serializable copies, such as those passed in an Intent, stay readable across
     * compatible class changes.
     */
    private static final long serialVersionUID = 3390207447614583124L;

    /**
     * Primary key; null until the row is first inserted, then the SQLite row id.
     */
    private Long _id;
    private String name;
    private String sex;
    private String phone1;
    private String phone2;
    private String city;
    private String intent;
    private String status;
    private String addOn;
    /**
     * A Long rather than a long, so a NULL UPDATE_TIME column stays null instead of becoming 0.
     */
    private Long updateTime;
    private String firstChar;
    private String pinyinString;
    private String headCharShort;

    /**
     * Needed by JSON deserialization, which creates the object empty and then fills it through the
     * setters.
     */
    public DbCustom() {
    }

    /**
     * Argument order must match the column order DbCustomDao reads from a cursor.
     */
    public DbCustom(Long _id, String name, String sex, String phone1, String phone2, String city, String intent,
            String status, String addOn, Long updateTime, String firstChar, String pinyinString, String headCharShort) {
        this._id = _id;
        this.name = name;
        this.sex = sex;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.city = city;
        this.intent = intent;
        this.status = status;
        this.addOn = addOn;
        this.updateTime = updateTime;
        this.firstChar = firstChar;
        this.pinyinString = pinyinString;
        this.headCharShort = headCharShort;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddOn() {
        return addOn;
    }

    public void setAddOn(String addOn) {
        this.addOn = addOn;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public String getPinyinString() {
        return pinyinString;
    }

    public void setPinyinString(String pinyinString) {
        this.pinyinString = pinyinString;
    }

    public String getHeadCharShort() {
        return headCharShort;
    }

    public void setHeadCharShort(String headCharShort) {
        this.headCharShort = headCharShort;
    }

    /**
     * Copies every field of src into dest, so dest keeps its object identity but shows src's data.
     */
    public static void copyDbCustomData(DbCustom dest, DbCustom src) {
        // References are copied, not cloned; every field is a String or a Long, which cannot
        // change, so dest and src share nothing mutable afterwards.
        dest._id = src._id;
        dest.name = src.name;
        dest.sex = src.sex;
        dest.phone1 = src.phone1;
        dest.phone2 = src.phone2;
        dest.city = src.city;
        dest.intent = src.intent;
        dest.status = src.status;
        dest.addOn = src.addOn;
        dest.updateTime = src.updateTime;
        dest.firstChar = src.firstChar;
        dest.pinyinString = src.pinyinString;
        dest.headCharShort = src.headCharShort;
    }

    /**
     * Two customers are equal when they have the same row id, even if they are different objects
     * (a row read from the table and a copy passed through an Intent). Without an id only the
     * object itself is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DbCustom)) {
            return false;
        }
        DbCustom other = (DbCustom) o;
        // Example: two instances that both have _id 7 are equal; two unsaved instances with null
        // ids are not, even with identical fields.
        return _id != null && _id.equals(other._id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and an unsaved entity uses identity.
        // Setting the id, as an insert does, changes the hash, so an entity put in a HashSet or
        // used as a map key before its first insert is no longer found there afterwards.
        return _id != null ? _id.hashCode() : super.hashCode();
    }

}
