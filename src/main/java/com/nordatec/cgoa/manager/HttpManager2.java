package com.nordatec.cgoa.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zuo.biao.library.util.Log;

/**HTTP请求管理类，请求码为 String
 * 自己解析 returnCode、returnMsg、data，在主线程回调 OnHttpResponseListener2
 */
public class HttpManager2 {
	private static final String TAG = "HttpManager2";

	private static final MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	private static HttpManager2 instance;

	public static synchronized HttpManager2 getInstance() {
		if (instance == null) {
			instance = new HttpManager2();
		}
		return instance;
	}

	private final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private HttpManager2() {
	}

	/**POST，params 以 JSON 作为请求体
	 */
	public void post(Map<String, Object> params, String url, final String requestCode, final OnHttpResponseListener2 listener) {
		Request request = new Request.Builder()
				.url(url)
				.post(RequestBody.create(JSON.toJSONString(params), TYPE_JSON))
				.build();

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				parseResponse(requestCode, null, e, listener);
			}

			@Override
			public void onResponse(Call call, Response response) {
				String resultJson = null;
				Exception exception = null;
				try {
					if (response.isSuccessful()) {
						resultJson = response.body().string();
					} else {
						exception = new IOException("HTTP " + response.code());
					}
				} catch (IOException e) {
					exception = e;
				} finally {
					response.close();
				}
				parseResponse(requestCode, resultJson, exception, listener);
			}
		});
	}

	/**解析回复(returnCode、returnMsg 必有，data 可无)，再到主线程回调
	 */
	private void parseResponse(final String requestCode, String resultJson, Exception e, final OnHttpResponseListener2 listener) {
		Log.i(TAG, "parseResponse  requestCode = " + requestCode
				+ "; \n\ne = " + (e == null ? null : e.getMessage()));

		String resultCode = null;
		String message = null;
		String resultData = null;
		Exception exception = e;
		if (exception == null) {
			try {
				JSONObject resultObject = new JSONObject(resultJson);
				resultCode = resultObject.getString("returnCode");
				message = resultObject.getString("returnMsg");
				if (resultObject.has("data")) {
					resultData = resultObject.getString("data");
				}
			} catch (Exception e1) {
				Log.e(TAG, e1.getMessage());
				exception = e1;
			}
		}

		final String code = resultCode;
		final String msg = message;
		final String data = resultData;
		final Exception error = exception;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onHttpError(requestCode, new Exception(TAG + ": " + error));
				} else {
					listener.onHttpSuccess(requestCode, code, msg, data);
				}
			}
		});
	}
}
