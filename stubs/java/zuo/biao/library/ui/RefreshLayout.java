// Stand-in for ZBLibrary's refresh layout (id srlBaseHttpRecycler): the support SwipeRefreshLayout plus
// autoRefresh(); it can be pulled only once a refresh listener is set.
package zuo.biao.library.ui;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**下拉刷新布局
 */
public class RefreshLayout extends SwipeRefreshLayout {

	private OnRefreshListener onRefreshListener;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEnabled(false);
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener listener) {
		super.setOnRefreshListener(listener);
		onRefreshListener = listener;
		setEnabled(listener != null);
	}

	/**显示刷新圈并立即开始刷新*/
	public void autoRefresh() {
		setRefreshing(true);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}
}
