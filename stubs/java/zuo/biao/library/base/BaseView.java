// Stand-in for ZBLibrary's BaseView: a RecyclerView item (ViewHolder) that inflates its layout and
// shows one data item in bindView.
package zuo.biao.library.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**列表项View
 */
public abstract class BaseView<T> extends RecyclerView.ViewHolder {

	protected Activity context;

	public BaseView(Activity context, ViewGroup parent, int layoutResId) {
		super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
		this.context = context;
	}

	public <V extends View> V findView(int id) {
		return itemView.findViewById(id);
	}

	public abstract void bindView(T data);
}
