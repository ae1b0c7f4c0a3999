// Stand-in for ZBLibrary's BaseHttpRecyclerActivity: a paged list loaded over http, in the pull-to-refresh
// layout srlBaseHttpRecycler around the RecyclerView rvBaseRecycler; page 1 on refresh, the next page
// at the end of the list.
package zuo.biao.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.AdapterCallBack;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.ui.RefreshLayout;

/**Http分页列表Activity，布局里要有 srlBaseHttpRecycler 和 rvBaseRecycler。
 * getListAsync(page) 发出的请求的 requestCode 须为 -page，回复交给 onHttpResponse(requestCode, json, e)
 */
public abstract class BaseHttpRecyclerActivity<T, BV extends BaseView<T>, A extends BaseAdapter<T, BV>> extends BaseActivity
		implements OnHttpResponseListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

	protected RefreshLayout srlBaseHttpRecycler;
	protected RecyclerView rvBaseRecycler;
	protected A adapter;

	private List<T> list = new ArrayList<T>();
	/**已加载到的页*/
	private int page;
	private boolean loading;
	private boolean hasMore;

	@Override
	public void initView() {
		super.initView();
		srlBaseHttpRecycler = findView(R.id.srlBaseHttpRecycler);
		rvBaseRecycler = findView(R.id.rvBaseRecycler);
		rvBaseRecycler.setLayoutManager(new LinearLayoutManager(context));
		srlBaseHttpRecycler.setOnRefreshListener(this);
		rvBaseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (hasMore && !loading && !srlBaseHttpRecycler.isRefreshing()
						&& manager.findLastVisibleItemPosition() == list.size() - 1) {
					loading = true;
					getListAsync(page + 1);
				}
			}
		});
	}

	/**加载第page页（从1开始）*/
	public abstract void getListAsync(int page);

	public abstract List<T> parseArray(String json);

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

	/**刷新，加载第1页*/
	@Override
	public void onRefresh() {
		srlBaseHttpRecycler.setRefreshing(true);
		loading = true;
		getListAsync(1);
	}

	/**第1页替换列表，之后的页追加到列表后；出错时只结束加载，列表不变*/
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		loading = false;
		srlBaseHttpRecycler.setRefreshing(false);
		if (e != null) {
			return;
		}
		int page = -requestCode;
		List<T> newList = parseArray(resultJson);
		if (page <= 1) {
			list = new ArrayList<T>();
		}
		if (newList != null) {
			list.addAll(newList);
		}
		this.page = page;
		hasMore = newList != null && !newList.isEmpty();
		setList(list);
	}
}
