package com.nordatec.cgoa.interfaces;

/**
 * 查询请求数据监听
 */
public interface OnFeedbackDataListener {

    /**
     * 请求成功，且后台返回有效数据(一般resultCode>0)
     *
     * @param requestCode 请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param resultCode  请求结果标识，<0为异常，=0为错误，>0为成功
     * @param resultMsg   服务器响应信息，一般在正确时会为空，错误时会有错误信息
     * @param resultData  服务器响应数据，一般为json内容
     * @param pageNum     页码
     * @param pageSize    每页数量
     */
    void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData, String pageNum, String pageSize);

    /**
     * 请求失败，后台连接错误等(resultCode<0)
     *
     * @param requestCode 请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param e           错误详情，会写出错原因，比如错误类型，错误所在代码行数...
     */
    public void onHttpError(int requestCode, Exception e);

}
