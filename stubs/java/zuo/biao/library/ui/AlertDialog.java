// Stand-in for ZBLibrary's AlertDialog: title, message, "确定" and optionally "取消", through
// android.app.AlertDialog.Builder.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**确认对话框
 */
public class AlertDialog {

	public interface OnDialogButtonClickListener {
		void onDialogButtonClick(int requestCode, boolean isPositive);
	}

	private final android.app.AlertDialog.Builder builder;

	public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
			final int requestCode, final OnDialogButtonClickListener listener) {
		builder = new android.app.AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogButtonClick(requestCode, true);
					}
				});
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
