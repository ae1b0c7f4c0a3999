// Stand-in for ZBLibrary's AdapterCallBack: how a list screen creates and refreshes its adapter.
package zuo.biao.library.interfaces;

/**Adapter创建和刷新回调
 */
public interface AdapterCallBack<A> {

	/**只在第一次显示列表时调用*/
	A createAdapter();

	/**每次显示列表时调用*/
	void refreshAdapter();
}
