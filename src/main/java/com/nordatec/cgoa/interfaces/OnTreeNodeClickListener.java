/*
 * Callback that reports a clicked tree node and its list position.
 */
package com.nordatec.cgoa.interfaces;

import com.nordatec.cgoa.model.Node;

public interface OnTreeNodeClickListener {
	/**
	 * 节点点击事件
	 */
	void onClick(Node node, int position);
}
