/*
 * Plain record of three strings, a name, a read type and a read time, set and read through
 * unchecked accessors; all start as null.
 */
package com.nordatec.cgoa.model;

public class DoneData {
	private String name;
	private String readtype;
	private String readtime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReadtype() {
		return readtype;
	}

	public void setReadtype(String readtype) {
		this.readtype = readtype;
	}

	public String getReadtime() {
		return readtime;
	}

	public void setReadtime(String readtime) {
		this.readtime = readtime;
	}

}
