/*
 * Listener methods an ad host implements to receive close, click, load result and reward events.
 */
package com.weltavel.sdk.listener;

/**
 * 广告回调
 */
public interface MlyADCallback {

    public void onBannerClose();

    public void onClick(int place);

    public void onSuccess(String adId);

    public void onFail(String msg);

    public void onVedioClose();

    public void onreward();

    public void onClose();
}
