/*
 * Adapts a raw HTTP callback to an OnNodeListener. The response text is parsed as JSON, and its
 * returnCode and returnMsg strings and optional node string are pulled out. The listener then gets
 * onHttpSuccess with those values, or onHttpError when the request reported an exception or
 * parsing threw.
 */
package com.nordatec.cgoa.manager;

import com.nordatec.cgoa.interfaces.OnNodeListener;

import org.json.JSONObject;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

/**请求响应接口
 */
public class OnNodeListenerImpl implements OnHttpResponseListener {
	private static final String TAG = "OnHttpResponseListenerImpl";

	
	OnNodeListener listener;
	
	public OnNodeListenerImpl(OnNodeListener listener) {
		this.listener = listener;
	}
		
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
			resultObject = new JSONObject(resultJson);
			resultCode = resultObject.getString("returnCode");
			message =resultObject.getString("returnMsg");
			// A missing node key only leaves resultData null, but a missing returnCode or
			// returnMsg throws and sends the call to onHttpError.
			if (resultObject.has("node")) {
				resultData = resultObject.getString("node");
			}
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
			exception = e1;
		}

		Log.i(TAG, "onHttpResponse  resultCode = " + resultCode
				+ "; resultData = " + resultData);

		// A transport error and a parse error are folded into one Exception whose message carries
		// both, so neither cause is lost.
		if (e != null || exception != null) {
			listener.onHttpError(requestCode, new Exception( TAG + ": e = " + e
					+ "; \n exception = " + exception));
			return;
		}

		listener.onHttpSuccess(requestCode, resultCode,message ,resultData);
	}
}
