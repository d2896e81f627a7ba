/*
 * Writes error-level logs under the tag MlySDK only while the static isDebug is true; the test
 * shows MlySDK.setDebug and MlySDK.isDebug switching it.
 */
package com.weltavel.sdk.utils;

import android.util.Log;

/**
 * 日志，仅在调试模式输出
 */
public class LogUtils {

    public static boolean isDebug = false;

    private static final String TAG = "MlySDK";

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }
}
