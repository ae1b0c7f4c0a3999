/*
 * Logged-in user as returned by login, holding token, department, phone numbers and certificate
 * fields as plain strings. DemoApplication writes it as JSON under both the current-user and
 * last-user keys and rebuilds it with JSON.parseObject.
 */
package com.nordatec.cgoa.model;

/**
 * 当前用户(登录返回)，currentPhone 为登录时填写的手机号
 */
public class User {
	private String id;
	private String token;
	private String name;
	private String deptName;
	private String cellphone;
	private String telephone;
	private String certType;
	private String certNo;
	private String currentPhone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCertType() {
		return certType;
	}

	public void setCertType(String certType) {
		this.certType = certType;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCurrentPhone() {
		return currentPhone;
	}

	public void setCurrentPhone(String currentPhone) {
		this.currentPhone = currentPhone;
	}

}
