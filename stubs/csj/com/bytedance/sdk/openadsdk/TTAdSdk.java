/*
 * Stand-in for the CSJ ad SDK's TTAdSdk (the real SDK is not served by a registry here).
 * init logs the app id and debug flag it is given; it shows no ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    public static void init(Context context, TTAdConfig adConfig) {
        // The context is ignored in this stub, while the real TTAdSdk.init needs it to start the
        // ad SDK.
        Log.i("TTAdSdk", "init appId=" + adConfig.appId + " debug=" + adConfig.debug);
    }
}
