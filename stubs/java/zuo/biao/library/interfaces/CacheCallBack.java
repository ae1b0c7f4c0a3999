// Stand-in for ZBLibrary's CacheCallBack: list cache settings (the stand-in keeps no cache).
package zuo.biao.library.interfaces;

/**列表缓存回调
 */
public interface CacheCallBack<T> {

	Class<T> getCacheClass();

	String getCacheGroup();

	String getCacheId(T data);

	int getCacheCount();
}
