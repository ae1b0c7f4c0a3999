package com.nordatec.cgoa.manager;

import com.nordatec.cgoa.interfaces.OnFeedbackDataListener;

import org.json.JSONObject;

import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.Log;

/**反馈记录请求响应接口
 * 回调参数依次为 todoData、data、doneData (调用方按此读取)
 */
public class OnFeedbackDataListenerImpl implements OnHttpResponseListener {
	private static final String TAG = "OnFeedbackDataListenerImpl";


	OnFeedbackDataListener listener;

	public OnFeedbackDataListenerImpl(OnFeedbackDataListener listener) {
		this.listener = listener;
	}

	/**
	 * 解析 returnCode、returnMsg(必有) 和 todoData、data、doneData(可无)
	 */
	@Override
	public void onHttpResponse(int requestCode, String resultJson, Exception e) {
		Log.i(TAG, "onHttpResponse  requestCode = " + requestCode
				+ "; resultJson = " + resultJson + "; \n\ne = "
				+ (e == null ? null : e.getMessage()));

		String resultCode = null;
		String message = null;
		String todoData = null;
		String data = null;
		String doneData = null;
		Exception exception = null;

		JSONObject resultObject;
		try {
			// Text that is not a JSON object, or a reply missing returnCode or returnMsg, throws
			// here and ends in onHttpError. getString returns an array or object value as its JSON
			// text.
			resultObject = new JSONObject(resultJson);
			resultCode = resultObject.getString("returnCode");
			message = resultObject.getString("returnMsg");
			if (resultObject.has("todoData")) {
				todoData = resultObject.getString("todoData");
			}
			if (resultObject.has("data")) {
				data = resultObject.getString("data");
			}
			if (resultObject.has("doneData")) {
				doneData = resultObject.getString("doneData");
			}
		} catch (Exception e1) {
			Log.e(TAG, e1.getMessage());
			exception = e1;
		}

		Log.i(TAG, "onHttpResponse  resultCode = " + resultCode
				+ "; data = " + data);

		// A transport error wins even if the body parsed, and both exceptions go into one message.
		// Success means only that the reply parsed, so the listener must check resultCode itself.
		if (e != null || exception != null) {
			listener.onHttpError(requestCode, new Exception(TAG + ": e = " + e
					+ "; \n exception = " + exception));
			return;
		}

		listener.onHttpSuccess(requestCode, resultCode, message, todoData, data, doneData);
	}
}
