// Stand-in for ZBLibrary's BaseFragment: a support Fragment whose layout is set with setContentView,
// with findView, toast and progress dialog handed on to the host BaseActivity.
package zuo.biao.library.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**基础Fragment，子类在 onCreateView 里先调用 super.onCreateView 再 setContentView，并返回 view
 */
public abstract class BaseFragment extends Fragment {

	/**宿主Activity*/
	protected BaseActivity context;
	protected View view;
	protected Bundle argument;

	private LayoutInflater inflater;
	private ViewGroup container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = (BaseActivity) getActivity();
		this.inflater = inflater;
		this.container = container;
		return view;
	}

	public void setContentView(int layoutResID) {
		view = inflater.inflate(layoutResID, container, false);
	}

	public <V extends View> V findView(int id) {
		return view.findViewById(id);
	}

	public <V extends View> V findViewById(int id) {
		return findView(id);
	}

	public void initView() {
	}

	public void initData() {
	}

	public void initEvent() {
	}

	public void showShortToast(String string) {
		context.showShortToast(string);
	}

	public void showProgressDialog(String message) {
		context.showProgressDialog(message);
	}

	public void dismissProgressDialog() {
		context.dismissProgressDialog();
	}
}
