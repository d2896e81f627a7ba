/*
 * Stand-in for the CSJ ad SDK's TTAdSdk (the real SDK is not served by a registry here).
 * init keeps the config it is given and logs the app id; it shows no ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "init appId=" + adConfig.appId + " debug=" + adConfig.debug);
    }
}
