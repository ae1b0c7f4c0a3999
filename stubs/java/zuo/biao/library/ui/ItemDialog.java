// Stand-in for ZBLibrary's ItemDialog: a titled list of items, through android.app.AlertDialog.Builder.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.DialogInterface;

/**选项对话框
 */
public class ItemDialog {

	public interface OnDialogItemClickListener {
		void onDialogItemClick(int requestCode, int position, String text);
	}

	private final android.app.AlertDialog.Builder builder;

	public ItemDialog(Context context, final String[] items, String title, final int requestCode,
			final OnDialogItemClickListener listener) {
		builder = new android.app.AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onDialogItemClick(requestCode, which, items[which]);
					}
				});
	}

	public void show() {
		builder.show();
	}
}
