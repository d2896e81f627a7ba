/*
 * Init outcome: onSuccess gets the server code and openTime, onFail a code, reason or exception
 * text.
 */
package com.weltavel.sdk.listener;

/**
 * SDK初始化回调
 */
public interface MSDKCallback {

    public void onSuccess(String code, int time);

    public void onFail(String msg);
}
