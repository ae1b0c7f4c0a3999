/*
 * Dictionary entry pairing dictname with dictvalue, both plain strings with getters and setters.
 */
package com.nordatec.cgoa.model;

/**
 * 字典项
 */
public class DictData {
	private String dictname;
	private String dictvalue;

	public String getDictname() {
		return dictname;
	}

	public void setDictname(String dictname) {
		this.dictname = dictname;
	}

	public String getDictvalue() {
		return dictvalue;
	}

	public void setDictvalue(String dictvalue) {
		this.dictvalue = dictvalue;
	}

}
