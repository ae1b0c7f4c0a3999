/*
 * Builds an AlertDialog around a scrolling TextView so that long read and unread lists fit. The
 * constructor only prepares the builder, and show() displays it. Both buttons report to the
 * listener with the caller's requestCode, so one listener can tell several dialogs apart.
 */
package com.nordatec.cgoa.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordatec.cgoa.util.ScaleUtils;

/**
 * Dialog for a long message (the read/unread feedback lists): the text scrolls, and the buttons
 * report to the listener with the caller's request code.
 */
public class FeedbackDialog {

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }

    /**
     * A builder is kept instead of a dialog, so each show() call builds and shows a new
     * AlertDialog.
     */
    private AlertDialog.Builder builder;

    public FeedbackDialog(Context context, String title, String message, boolean showNegativeButton,
                          final int requestCode, final OnDialogButtonClickListener listener) {
        // 20dp in pixels, used in full at the sides and halved at the top and bottom.
        int padding = ScaleUtils.dip2px(context, 20);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        // The size is in sp, the default unit of TextView.setTextSize.
        tvMessage.setTextSize(15);
        tvMessage.setPadding(padding, padding / 2, padding, padding / 2);
        // The ScrollView lets text taller than the screen scroll inside the dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(tvMessage);

        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(scrollView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so it must be supplied.
                        listener.onDialogButtonClick(requestCode, true);
                    }
                });
        // Without a negative button, only the positive button ever reaches the listener, always
        // with true.
        if (showNegativeButton) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogButtonClick(requestCode, false);
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
