/*
 * Library HTTP callback that reads returnCode, returnMsg and the optional data text from a reply
 * and reports to this app's listener. Exactly one of onHttpSuccess or onHttpError is called, and
 * the int request code is passed through unchanged.
 */
package com.nordatec.cgoa.manager;

import com.nordatec.cgoa.interfaces.OnHttpResponseListener;

import org.json.JSONObject;

import zuo.biao.library.util.Log;

/**请求响应接口
 */
public class OnHttpResponseListenerImpl implements zuo.biao.library.interfaces.OnHttpResponseListener {
	private static final String TAG = "OnHttpResponseListenerImpl";


	OnHttpResponseListener listener;

	public OnHttpResponseListenerImpl(OnHttpResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * 解析 returnCode、returnMsg(必有) 和 data(可无)，成功或出错只回调一个
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		Log.i(TAG, "onHttpResponse  requestCode = " + requestCode
				+ "; resultJson = " + resultJson + "; \n\ne = "
				+ (e == null ? null : e.getMessage()));

		String resultCode = null;
		String message = null;
		String resultData = null;
		Exception exception = null;

		JSONObject resultObject;
		try {
			// Text that is not a JSON object, or a reply missing returnCode or returnMsg, throws
			// and leads to onHttpError. data stays null when absent, and an array value comes back
			// as its JSON text.
			resultObject = new JSONObject(resultJson);
			resultCode = resultObject.getString("returnCode");
			message = resultObject.getString("returnMsg");
			if (resultObject.has("data")) {
				resultData = resultObject.getString("data");
			}
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
			exception = e1;
		}

		Log.i(TAG, "onHttpResponse  resultCode = " + resultCode
				+ "; resultData = " + resultData);

		// A transport error wins even when parsing worked. Success means only that the reply
		// parsed, so resultCode still has to be checked by the caller.
		if (e != null || exception != null) {
			listener.onHttpError(requestCode, new Exception(TAG + ": e = " + e
					+ "; \n exception = " + exception));
			return;
		}

		listener.onHttpSuccess(requestCode, resultCode, message, resultData);
	}
}
