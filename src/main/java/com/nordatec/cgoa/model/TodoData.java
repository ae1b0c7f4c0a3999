/*
 * One person who has not yet read an item: name plus empnum, as plain strings.
 */
package com.nordatec.cgoa.model;

/**
 * 未阅人员
 */
public class TodoData {
	private String name;
	private String empnum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmpnum() {
		return empnum;
	}

	public void setEmpnum(String empnum) {
		this.empnum = empnum;
	}

}
