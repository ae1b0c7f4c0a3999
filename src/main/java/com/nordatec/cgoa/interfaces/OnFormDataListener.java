package com.nordatec.cgoa.interfaces;

/**
 * 表单请求数据监听
 */
public interface OnFormDataListener {

    /**
     * 请求成功，
     *
     * @param requestCode 请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param resultCode  请求结果标识，<0为异常，=0为错误，>=1为成功
     * @param resultMsg   服务器响应信息，一般在正确时会为空，错误时会有错误信息
     * @param resultData  http返回结果json串
     * @param mV_Paging   是否分页，0=不分页，1=分页
     * @param mPageSize   分页时显示条数
     * @param mPageCount  分页时总页数
     */
    void onHttpSuccess(int requestCode, String resultCode, String resultMsg, String resultData, String mV_Paging, String mPageSize, String mPageCount);

    /**
     * 请求失败，后台连接错误等(resultCode<0)
     *
     * @param requestCode 请求标识，由使用者自定义，通常是每个请求接口的唯一标记号
     * @param e           错误详情，会写出错原因，比如错误类型，错误所在代码行数...
     */
    public void onHttpError(int requestCode, Exception e);

}
