/*
 * Holds one work item as nine strings: its id, data id, flow id, a row number, title, sender name,
 * flow name, send time and handling time. Each is read and written through plain accessors.
 */
package com.nordatec.cgoa.model;

/**
 * 待办数据
 */
public class Work {

	private String id;
	private String dataid;
	private String flowid;
	/**
	 * Unlike the int row number in ImgIndex, this row number is a string, so any String comparison
	 * orders "10" before "9".
	 */
	private String rownumber_;
	private String title;
	private String sendusername;
	private String flowname;
	/**
	 * Both times are unparsed strings.
	 */
	private String sendtime;
	private String dotime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDataid() {
		return dataid;
	}

	public void setDataid(String dataid) {
		this.dataid = dataid;
	}

	public String getFlowid() {
		return flowid;
	}

	public void setFlowid(String flowid) {
		this.flowid = flowid;
	}

	public String getRownumber_() {
		return rownumber_;
	}

	public void setRownumber_(String rownumber_) {
		this.rownumber_ = rownumber_;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSendusername() {
		return sendusername;
	}

	public void setSendusername(String sendusername) {
		this.sendusername = sendusername;
	}

	public String getFlowname() {
		return flowname;
	}

	public void setFlowname(String flowname) {
		this.flowname = flowname;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getDotime() {
		return dotime;
	}

	public void setDotime(String dotime) {
		this.dotime = dotime;
	}

}
