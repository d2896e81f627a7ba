package com.weltavel.sdk.utils;

/**
 * 全局配置
 */
public class Config {

    /** 广告渠道 */
    public static String CHANNEL_NAME = "";

    /** 广告调用时间间隔（openTime） */
    public static int time;
}
