/*
 * Organization group record with an id and group_name, both strings with plain accessors.
 */
package com.nordatec.cgoa.model;

/**
 * 组织机构中的组
 */
public class GroupData {
	private String id;
	private String group_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

}
