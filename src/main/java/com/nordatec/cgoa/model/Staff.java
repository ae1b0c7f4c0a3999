/*
 * Immutable handler entry: name is what the user sees and value carries the id, both fixed in the
 * constructor.
 */
package com.nordatec.cgoa.model;

/**
 * 办理人，name 显示名，value 为 id
 */
public class Staff {
	private String name;
	private String value;

	public Staff(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

}
