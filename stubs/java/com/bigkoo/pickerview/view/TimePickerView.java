package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView's TimePickerView: show() asks for the date with Android's
 * DatePickerDialog, then (when the type has hours or minutes) the time with TimePickerDialog.
 */
public class TimePickerView {

    private Context context;
    private OnTimeSelectListener timeSelectListener;
    private OnTimeSelectChangeListener timeSelectChangeListener;
    private boolean[] type;
    private View.OnClickListener cancelListener;
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener,
                          OnTimeSelectChangeListener timeSelectChangeListener, boolean[] type,
                          View.OnClickListener cancelListener) {
        this.context = context;
        this.timeSelectListener = timeSelectListener;
        this.timeSelectChangeListener = timeSelectChangeListener;
        this.type = type;
        this.cancelListener = cancelListener;
    }

    public void show() {
        DatePickerDialog dateDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The seconds flag is never read, unlike Android-PickerView, whose wheels can show
                // seconds. Only the hour or minute flag leads to a second dialog, which opens at
                // the current time.
                if (type[3] || type[4]) {
                    showTime();
                } else {
                    timeSelectListener.onTimeSelect(calendar.getTime(), null);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The change callback fires only while the date dialog's day changes, never for hour or
        // minute, unlike Android-PickerView, which reports every wheel scroll.
        if (timeSelectChangeListener != null) {
            dateDialog.getDatePicker().init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar changed = Calendar.getInstance();
                            changed.set(year, month, dayOfMonth, 0, 0, 0);
                            timeSelectChangeListener.onTimeSelectChanged(changed.getTime());
                        }
                    });
        }
        showDialog(dateDialog);
    }

    private void showTime() {
        showDialog(new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                timeSelectListener.onTimeSelect(calendar.getTime(), null);
            }
        }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true));
    }

    /** 取消（按钮或返回键）交给取消监听，参数是取消按钮 */
    private void showDialog(final android.app.AlertDialog dialog) {
        if (cancelListener != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancelListener.onClick(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
                }
            });
        }
        dialog.show();
    }
}
