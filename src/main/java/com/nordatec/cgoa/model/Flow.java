/*
 * Groups five strings for one node: its node name, button, editable field, authority name and
 * required field. All are read and written through plain accessors with no parsing or checks.
 */
package com.nordatec.cgoa.model;

/**
 * 流程特权
 *
 */
public class Flow {
	
	private String nodeName;
	private String button;
	/**
	 * Each value is stored exactly as given; null is allowed and is the initial state.
	 */
	private String editField;
	private String authName;
	private String requireField;
	

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public String getEditField() {
		return editField;
	}

	public void setEditField(String editField) {
		this.editField = editField;
	}

	public String getAuthName() {
		return authName;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public String getRequireField() {
		return requireField;
	}

	public void setRequireField(String requireField) {
		this.requireField = requireField;
	}

}
