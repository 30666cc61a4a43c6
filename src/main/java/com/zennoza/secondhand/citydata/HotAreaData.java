/*
 * Holds one hot area inside a district, with a long id and a name, read by Jackson with unknown
 * keys ignored. Two instances are equal when their ids match and their names match ignoring case
 * or are both null; the hash folds the long id into an int by XOR of its two halves.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 区域信息中的热门区域
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HotAreaData implements Serializable {

	private static final long serialVersionUID = -56171280879902340L;
	
	private long hotarea_id;
	
	private String hotarea_name;

	public long getHotarea_id() {
		return hotarea_id;
	}

	public void setHotarea_id(long hotarea_id) {
		this.hotarea_id = hotarea_id;
	}

	public String getHotarea_name() {
		return hotarea_name;
	}

	public void setHotarea_name(String hotarea_name) {
		this.hotarea_name = hotarea_name;
	}
	

	@Override
	public boolean equals(Object o) {
		boolean falg = false;
		if (o != null && o instanceof HotAreaData) {
			HotAreaData item = (HotAreaData) o;
			if (this.hotarea_id == item.hotarea_id && (this.hotarea_name == item.hotarea_name || (this.hotarea_name != null && this.hotarea_name.equalsIgnoreCase(item.hotarea_name)))) {
				falg = true;
			}
		}
		return falg;
	}

	@Override
	public int hashCode() {
		// Equal items have the same id, whatever the case of their names, so the id is the hash.
		return (int) (this.hotarea_id ^ (this.hotarea_id >>> 32));
	}
}
