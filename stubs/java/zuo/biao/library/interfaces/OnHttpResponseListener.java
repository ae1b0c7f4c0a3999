// Stand-in for ZBLibrary's OnHttpResponseListener: the raw reply of one HttpManager request.
package zuo.biao.library.interfaces;

/**Http请求回调
 */
public interface OnHttpResponseListener {

	/**
	 * @param requestCode 请求码，原样传回
	 * @param resultJson 返回的内容，出错时为null
	 * @param e 出错时的异常，成功时为null
	 */
	void onHttpResponse(int requestCode, String resultJson, Exception e);
}
