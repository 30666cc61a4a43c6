/*
 * Holds one top-level property type with its id, name and the build types listed under it, read by
 * Jackson and also Java-serializable. Equality needs the same id and names equal ignoring case, or
 * both null; build_type is not compared, so two entries with different sub-lists can still be
 * equal and share a hash.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房源类型。返回该房源（住宅 别墅 商业）的一级类型分类，及该一级类型下对应的二级类型
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTypeData implements Serializable {

	private static final long serialVersionUID = -9139641889185498370L;

	private long id;

	private String name;

	/**
	 * The second-level types under this entry; null when the JSON gives none.
	 */
	private ArrayList<BuildTypeData> build_type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<BuildTypeData> getBuild_type() {
		return build_type;
	}

	public void setBuild_type(ArrayList<BuildTypeData> build_type) {
		this.build_type = build_type;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean falg = false;
		if (o != null && o instanceof LiveTypeData) {
			LiveTypeData item = (LiveTypeData) o;
			if (this.id == item.id && (this.name == item.name || (this.name != null && this.name.equalsIgnoreCase(item.name)))) {
				falg = true;
			}
		}
		return falg;
	}

	@Override
	public int hashCode() {
		// Equal items have the same id, whatever the case of their names, so the id is the hash.
		return (int) (this.id ^ (this.id >>> 32));
	}
}
