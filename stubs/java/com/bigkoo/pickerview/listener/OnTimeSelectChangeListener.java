package com.bigkoo.pickerview.listener;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's callback while the picked date changes.
 */
public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
