/*
 * Holds one district with its id, name and list of hot areas, read by Jackson and also
 * Java-serializable. Equality needs the same id and names equal ignoring case, or both names null;
 * the hot area list plays no part in it.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 区域信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictData implements Serializable {

	private static final long serialVersionUID = -1841106811949931639L;

	private long distId;

	private String distName;

	private ArrayList<HotAreaData> hotarea;

	public long getDistId() {
		return distId;
	}

	public void setDistId(long distId) {
		this.distId = distId;
	}

	public String getDistName() {
		return distName;
	}

	public void setDistName(String distName) {
		this.distName = distName;
	}

	public ArrayList<HotAreaData> getHotarea() {
		return hotarea;
	}

	public void setHotarea(ArrayList<HotAreaData> hotarea) {
		this.hotarea = hotarea;
	}

	@Override
	public boolean equals(Object o) {
		boolean falg = false;
		if (o != null && o instanceof DistrictData) {
			DistrictData item = (DistrictData) o;
			if (this.distId == item.distId && (this.distName == item.distName || (this.distName != null && this.distName.equalsIgnoreCase(item.distName)))) {
				falg = true;
			}
		}
		return falg;
	}

	@Override
	public int hashCode() {
		// Equal items have the same id, whatever the case of their names, so the id is the hash.
		return (int) (this.distId ^ (this.distId >>> 32));
	}
}
