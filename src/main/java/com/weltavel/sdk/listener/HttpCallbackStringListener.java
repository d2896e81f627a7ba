/*
 * Callback pair for a text answer; HttpUtils.doPost reports through it.
 */
package com.weltavel.sdk.listener;

/**
 * 网络请求回调：字符串结果
 */
public interface HttpCallbackStringListener {

    public void onFinish(String response);

    public void onError(Exception e);
}
