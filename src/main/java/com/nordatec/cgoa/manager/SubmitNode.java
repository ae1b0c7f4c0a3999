/*
 * Mutable holder for a node's id, its name and an integer user-selection type, exposed only
 * through getters and setters with no validation.
 */
package com.nordatec.cgoa.manager;

/**
 * 提交节点图
 */
public class SubmitNode {
	private String nodeId;
	private String nodeName;
	private int selectUserType;
	
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public int getSelectUserType() {
		return selectUserType;
	}
	public void setSelectUserType(int selectUserType) {
		this.selectUserType = selectUserType;
	}
	public String getNodeId() {
		return nodeId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

}
