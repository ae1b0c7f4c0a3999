/*
 * Bridge that lets callers use String request codes. post sends the request through the library
 * HttpManager with int code 0. The wrapped listener ignores that code and reports the caller's
 * requestCode instead, after OnHttpResponseListenerImpl has parsed the reply.
 */
package com.nordatec.cgoa.manager;

import com.nordatec.cgoa.interfaces.OnHttpResponseListener;
import com.nordatec.cgoa.interfaces.OnHttpResponseListener2;

import java.util.Map;

import zuo.biao.library.manager.HttpManager;

/**HTTP请求管理类，请求码为 String
 * 请求交给 HttpManager，回复由 OnHttpResponseListenerImpl 解析后带着 String 请求码回调
 */
public class HttpManager2 {

	private static HttpManager2 instance;

	/**
	 * Created on the first call; synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized HttpManager2 getInstance() {
		if (instance == null) {
			instance = new HttpManager2();
		}
		return instance;
	}

	/**POST，params 以 JSON 作为请求体
	 */
	public void post(Map<String, Object> params, String url, final String requestCode, final OnHttpResponseListener2 listener) {
		HttpManager.getInstance().post(params, url, 0, new OnHttpResponseListenerImpl(new OnHttpResponseListener() {
			@Override
			public void onHttpSuccess(int code, String resultCode, String resultMsg, String resultData) {
				listener.onHttpSuccess(requestCode, resultCode, resultMsg, resultData);
			}

			@Override
			public void onHttpError(int code, Exception e) {
				listener.onHttpError(requestCode, e);
			}
		}));
	}
}
