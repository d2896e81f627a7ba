/*
 * Reads phone details from Android system services and turns any exception, such as a missing
 * permission or service, into null, so callers get null instead of a throw.
 */
package com.weltavel.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息，取不到或无权限时返回 null
 */
public class PhoneUtils {

    /**
     * Reads only Build.VERSION.SDK_INT, which the test overrides to reach the path taken below API
     * 23.
     */
    public static int getSDKVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Without the phone-state permission, TelephonyManager throws a SecurityException here and in
     * getIMEI; the catch turns it into null.
     */
    public static String getIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getIMEI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets the Wi-Fi service through the application context; a missing service or missing
     * connection info ends in the catch and gives null.
     */
    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
