/*
 * One flow list entry, made from JSON by JSON.parseArray in the list screens and drawn by
 * CommonView; flowId can be set but is never read here.
 */
package com.nordatec.cgoa.model;

/**
 * 流程列表中的一条记录，flowId 为加载时所属流程
 */
public class Common {
	private String id;
	private String title;
	private String flowId;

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

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

}
