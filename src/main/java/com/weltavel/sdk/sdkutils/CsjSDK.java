/*
 * Starts the CSJ ad SDK with the given app id and debug flag through a freshly built TTAdConfig;
 * the test sees MlySDK.init pass it the host's id.
 */
package com.weltavel.sdk.sdkutils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲SDK初始化
 */
public class CsjSDK {

    public static void init(Activity activity, String appId, boolean isDebug) {
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(appId).debug(isDebug).build());
    }
}
