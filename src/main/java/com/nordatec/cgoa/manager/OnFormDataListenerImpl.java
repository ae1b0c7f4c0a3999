/*
 * Library HTTP callback for form replies. It reads the required returnCode and returnMsg and the
 * optional displayFieldOrder, data, field and flow texts, then calls exactly one of the listener's
 * onHttpSuccess or onHttpError. An absent optional field arrives as null, and the four are passed
 * in the order they are read.
 */
package com.nordatec.cgoa.manager;

import com.nordatec.cgoa.interfaces.OnFormDataListener;

import org.json.JSONObject;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

/**表单请求响应接口
 * 回调参数依次为 displayFieldOrder、data、field、flow (调用方按此读取)
 */
public class OnFormDataListenerImpl implements OnHttpResponseListener {
	private static final String TAG = "OnFormDataListenerImpl";


	OnFormDataListener listener;

	public OnFormDataListenerImpl(OnFormDataListener listener) {
		this.listener = listener;
	}

	/**
	 * 解析 returnCode、returnMsg(必有) 和 displayFieldOrder、data、field、flow(可无)
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		Log.i(TAG, "onHttpResponse  requestCode = " + requestCode
				+ "; resultJson = " + resultJson + "; \n\ne = "
				+ (e == null ? null : e.getMessage()));

		String resultCode = null;
		String message = null;
		String displayFieldOrder = null;
		String data = null;
		String field = null;
		String flow = null;
		Exception exception = null;

		JSONObject resultObject;
		try {
			// Text that is not a JSON object, or a reply missing returnCode or returnMsg, throws
			// here and leads to onHttpError. An array or object value such as field or flow comes
			// back from getString as its JSON text, for the caller to parse.
			resultObject = new JSONObject(resultJson);
			resultCode = resultObject.getString("returnCode");
			message = resultObject.getString("returnMsg");
			if (resultObject.has("displayFieldOrder")) {
				displayFieldOrder = resultObject.getString("displayFieldOrder");
			}
			if (resultObject.has("data")) {
				data = resultObject.getString("data");
			}
			if (resultObject.has("field")) {
				field = resultObject.getString("field");
			}
			if (resultObject.has("flow")) {
				flow = resultObject.getString("flow");
			}
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
			exception = e1;
		}

		Log.i(TAG, "onHttpResponse  resultCode = " + resultCode
				+ "; displayFieldOrder = " + displayFieldOrder);

		// A transport error wins even when the body parsed, and both exceptions are folded into
		// one message. Success means only that the reply parsed, so the caller must check
		// resultCode.
		if (e != null || exception != null) {
			listener.onHttpError(requestCode, new Exception(TAG + ": e = " + e
					+ "; \n exception = " + exception));
			return;
		}

		listener.onHttpSuccess(requestCode, resultCode, message, displayFieldOrder, data, field, flow);
	}
}
