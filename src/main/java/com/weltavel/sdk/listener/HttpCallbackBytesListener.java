/*
 * Callback pair for a request whose answer is raw bytes: onFinish gets the body, onError the
 * failure.
 */
package com.weltavel.sdk.listener;

/**
 * 网络请求回调：字节结果
 */
public interface HttpCallbackBytesListener {

    public void onFinish(byte[] response);

    public void onError(Exception e);
}
