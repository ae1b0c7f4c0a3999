package com.nordatec.cgoa.interfaces;

/**
 * Same contract as OnHttpResponseListener, but the request code is a String, so callers compare it
 * with equals instead of switching on an int.
 */
public interface OnHttpResponseListener2 {

    /**
     * 请求成功，且后台返回有效数据(一般resultCode>0)
     * @param requestCode
     *            请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param resultCode
     *            请求结果标识，<0为异常，=0为错误，>=1为成功
     * @param resultMsg
     *            服务器响应信息，一般在正确时会为空，错误时会有错误信息
     * @param resultData
     *      	          http返回结果json串
     */
    void onHttpSuccess(String requestCode, String resultCode, String resultMsg, String resultData);

    /**
     * 请求失败，后台连接错误等(resultCode<0)
     * @param requestCode
     *            请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param e
     *            错误详情，会写出错原因，比如错误类型，错误所在代码行数...
     */
    void onHttpError(String requestCode, Exception e);

}
