/*
 * Callback that reports a selected node by its key and name.
 */
package com.nordatec.cgoa.interfaces;

public interface OnNodeSelectListener {

	void select(String nodeKey, String nodeName);
}
