package com.nordatec.cgoa.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the selection tree: a group (root, pId "0") or a user under it. The parent is found
 * by comparing pId with the other nodes' ids as strings.
 */
public class Node {

	/**
	 * Object so ids may be numbers or strings; matching compares String.valueOf, so 5 and "5" are
	 * equal.
	 */
	private Object id;
	/** 父节点 id，根节点为 "0" */
	private Object pId;
	private String name;
	private boolean checked;
	private boolean expand;
	private Node parent;
	private List<Node> children = new ArrayList<>();

	public Node(Object id, Object pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public Object getId() {
		return id;
	}

	public Object getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	/**
	 * A node whose pId matched no other node is a root too, whatever its pId.
	 */
	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * A group whose users are not added yet counts as a leaf.
	 */
	public boolean isLeaf() {
		return children.size() == 0;
	}

	/** 根为 0 级 */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}
}
