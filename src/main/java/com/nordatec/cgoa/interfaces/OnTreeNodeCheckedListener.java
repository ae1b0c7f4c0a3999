/*
 * Callback that reports a tree node and its new checked state.
 */
package com.nordatec.cgoa.interfaces;

import com.nordatec.cgoa.model.Node;

public interface OnTreeNodeCheckedListener {
	/**
	 * 节点点击事件
	 */
	void onClick(Node node, boolean isChecked);
}
