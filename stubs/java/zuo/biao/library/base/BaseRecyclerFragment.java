// Stand-in for ZBLibrary's BaseRecyclerFragment: a Fragment showing a list in the RecyclerView
// rvBaseRecycler (default layout base_http_recycler_fragment); the subclass loads the list itself.
package zuo.biao.library.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.AdapterCallBack;

/**列表Fragment
 */
public abstract class BaseRecyclerFragment<T, BV extends BaseView<T>, A extends BaseAdapter<T, BV>> extends BaseFragment
		implements AdapterView.OnItemClickListener {

	protected RecyclerView rvBaseRecycler;
	protected A adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setContentView(R.layout.base_http_recycler_fragment);
		return view;
	}

	@Override
	public void initView() {
		super.initView();
		rvBaseRecycler = findView(R.id.rvBaseRecycler);
		rvBaseRecycler.setLayoutManager(new LinearLayoutManager(context));
		// 重建view时接上已有的adapter
		rvBaseRecycler.setAdapter(adapter);
	}

	/**加载第page页（从1开始）*/
	public abstract void getListAsync(int page);

	/**显示列表，一般调用 setList(AdapterCallBack)*/
	public abstract void setList(List<T> list);

	/**第一次时创建adapter并设置给列表，然后刷新adapter*/
	public void setList(AdapterCallBack<A> callBack) {
		if (adapter == null) {
			adapter = callBack.createAdapter();
			adapter.setOnItemClickListener(this);
			rvBaseRecycler.setAdapter(adapter);
		}
		callBack.refreshAdapter();
	}
}
