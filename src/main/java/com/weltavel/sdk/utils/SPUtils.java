/*
 * Stores and reads strings in one private SharedPreferences file named mly_sdk. put uses apply, so
 * the write reaches disk in the background, while reads in the same process see it at once.
 */
package com.weltavel.sdk.utils;

import android.content.Context;

/**
 * SharedPreferences 存取
 */
public class SPUtils {

    private static final String FILE_NAME = "mly_sdk";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
