/*
 * Jackson-mapped, serializable build type record holding an id and a name; unknown JSON fields are
 * ignored.
 */
package com.zennoza.secondhand.citydata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildTypeData implements Serializable {

	private static final long serialVersionUID = 7131621286370395809L;

	private long build_id;
	private String build_name;

	public BuildTypeData() {}

	public long getBuild_id() {
		return build_id;
	}

	public void setBuild_id(long build_id) {
		this.build_id = build_id;
	}

	public String getBuild_name() {
		return build_name;
	}

	public void setBuild_name(String build_name) {
		this.build_name = build_name;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null && o instanceof BuildTypeData) {
			BuildTypeData buildTypeData = (BuildTypeData)o;
			// Two records are equal when their ids match and their names are both null, the same
			// reference, or equal ignoring case. For example, (5, "Loft") equals (5, "LOFT"), but
			// (5, null) never equals (5, "Loft") in either order.
			if (this.build_id == buildTypeData.build_id &&
					(this.build_name == buildTypeData.build_name
					|| (this.build_name != null
							&& this.build_name.equalsIgnoreCase(buildTypeData.build_name)))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Equal items have the same id, whatever the case of their names, so the id is the hash.
		return (int) (this.build_id ^ (this.build_id >>> 32));
	}

}
