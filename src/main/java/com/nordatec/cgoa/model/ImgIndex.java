/*
 * Row record pairing an integer row number with string id, title, file extension and file id plus
 * an f2 value, all exposed through unchecked getters and setters.
 */
package com.nordatec.cgoa.model;

public class ImgIndex {
	/**
	 * This is a primitive int, so an unset row number reads as 0 rather than null.
	 */
	private int rownumber_;
	private String id;
	private String title;
	private String f2;
	private String fileext;
	private String fileid;

	public int getRownumber_() {
		return rownumber_;
	}

	public void setRownumber_(int rownumber_) {
		this.rownumber_ = rownumber_;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getFileext() {
		return fileext;
	}

	public void setFileext(String fileext) {
		this.fileext = fileext;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

}
