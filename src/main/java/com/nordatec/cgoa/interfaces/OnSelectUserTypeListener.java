/*
 * Callback that hands over the SubmitNode the user chose.
 */
package com.nordatec.cgoa.interfaces;

import com.nordatec.cgoa.manager.SubmitNode;

public interface OnSelectUserTypeListener {

	void onChoose(SubmitNode submitNode);
}
