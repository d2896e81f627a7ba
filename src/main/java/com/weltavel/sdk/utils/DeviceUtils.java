/*
 * Returns the device maker as Android's Build reports it.
 */
package com.weltavel.sdk.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
