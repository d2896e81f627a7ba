/*
 * Callback pair for an answer already turned into an object; ResponseCall<Object> drives it.
 */
package com.weltavel.sdk.listener;

/**
 * 网络请求回调：对象结果
 */
public interface HttpCallbackModelListener {

    public void onFinish(Object response);

    public void onError(Exception e);
}
