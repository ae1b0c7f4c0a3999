/*
 * Builds an AlertDialog around a single-line EditText that starts with the given text. When a
 * button is pressed, the text as typed goes back through the listener. The constructor only
 * prepares the builder, and nothing appears until show() is called.
 */
package com.nordatec.cgoa.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.nordatec.cgoa.util.ScaleUtils;

/**
 * Dialog with one line of text to edit (e.g. a file's new name); the buttons report the text to
 * the listener with the caller's request code.
 */
public class InputDialog {

    /**
     * The caller's request code comes back unchanged, so one listener can serve several dialogs.
     * isPositive is true for the confirm button and false for the cancel button.
     */
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, String text, boolean isPositive);
    }

    private AlertDialog.Builder builder;

    public InputDialog(Context context, String title, String text, boolean showNegativeButton,
                       final int requestCode, final OnDialogButtonClickListener listener) {
        // Final so both button callbacks read the field's contents at click time.
        final EditText etInput = new EditText(context);
        etInput.setSingleLine(true);
        etInput.setText(text);
        FrameLayout frame = new FrameLayout(context);
        int padding = ScaleUtils.dip2px(context, 20);
        // Example: at density 2.0, 20dp is 40px, so the frame gets 40px left and right, 20px top
        // and no bottom padding.
        frame.setPadding(padding, padding / 2, padding, 0);
        frame.addView(etInput);

        builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(frame)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDialogButtonClick(requestCode, etInput.getText().toString(), true);
                    }
                });
        // Without this flag the dialog has only the confirm button, so the listener never gets
        // isPositive false.
        if (showNegativeButton) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogButtonClick(requestCode, etInput.getText().toString(), false);
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
