// Stand-in for ZBLibrary's BaseHttpRecyclerFragment: a paged list loaded over http, in the pull-to-refresh
// layout srlBaseHttpRecycler; page 1 on refresh, the next page at the end of the list.
package zuo.biao.library.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.CacheCallBack;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.ui.RefreshLayout;

/**Http分页列表Fragment。getListAsync(page) 发出的请求的 requestCode 须为 -page，
 * 回复交给 onHttpResponse(requestCode, json, e)
 */
public abstract class BaseHttpRecyclerFragment<T, BV extends BaseView<T>, A extends BaseAdapter<T, BV>>
		extends BaseRecyclerFragment<T, BV, A> implements OnHttpResponseListener, SwipeRefreshLayout.OnRefreshListener {

	protected RefreshLayout srlBaseHttpRecycler;

	private List<T> list = new ArrayList<T>();
	/**已加载到的页*/
	private int page;
	private boolean loading;
	private boolean hasMore;

	@Override
	public void initView() {
		super.initView();
		srlBaseHttpRecycler = findView(R.id.srlBaseHttpRecycler);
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

	/**不缓存，仅接受回调*/
	public void initCache(CacheCallBack<T> cacheCallBack) {
	}

	public abstract List<T> parseArray(String json);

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
