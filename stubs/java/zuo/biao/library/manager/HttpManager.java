// Stand-in for ZBLibrary's HttpManager: GET (query string) and POST (JSON body) through OkHttp,
// the reply handed to the listener on the main thread.
package zuo.biao.library.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.util.JSON;

/**Http请求管理，异步请求，主线程回调
 */
public class HttpManager {

	private static final MediaType TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	private static HttpManager instance;

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	private final OkHttpClient client = new OkHttpClient();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**GET，参数拼在url后*/
	public void get(Map<String, Object> params, String url, int requestCode, OnHttpResponseListener listener) {
		HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
		}
		enqueue(new Request.Builder().url(builder.build()).build(), requestCode, listener);
	}

	/**POST，参数转成JSON作为请求体*/
	public void post(Map<String, Object> params, String url, int requestCode, OnHttpResponseListener listener) {
		RequestBody body = RequestBody.create(JSON.toJSONString(params), TYPE_JSON);
		enqueue(new Request.Builder().url(url).post(body).build(), requestCode, listener);
	}

	private void enqueue(Request request, final int requestCode, final OnHttpResponseListener listener) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(listener, requestCode, null, e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try (ResponseBody body = response.body()) {
					if (response.isSuccessful()) {
						deliver(listener, requestCode, body.string(), null);
					} else {
						deliver(listener, requestCode, null, new IOException("HTTP " + response.code() + " " + request.url()));
					}
				}
			}
		});
	}

	private void deliver(final OnHttpResponseListener listener, final int requestCode, final String result, final Exception e) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onHttpResponse(requestCode, result, e);
			}
		});
	}
}
