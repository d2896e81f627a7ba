/*
 * Sample host screen that turns SDK debug logging on and starts MlySDK init with a fixed app id,
 * keeping the callback outcome in result; ExampleLauncher calls printSwitches only after an
 * onSuccess result and more looper idling, so by then the place and switch data have had time to
 * arrive.
 */
package com.weltavel.example;

import android.app.Activity;
import android.os.Bundle;

import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.sdkinit.MlySDK;

/**
 * 示例宿主App：初始化 Mly SDK，打印回调结果和广告开关
 */
public class ExampleActivity extends Activity {

    /** 服务端给示例 key 的广告位个数（stubs/server/apps.txt） */
    static final int PLACES = 3;

    /**
     * Stays null until one of the callbacks runs; ExampleLauncher polls it to learn that init has
     * answered.
     */
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turned on before init so that LogUtils output from init onward is printed.
        MlySDK.setDebug(true);
        MlySDK.init(this, "5001121", true, new MSDKCallback() {
            @Override
            public void onSuccess(String code, int time) {
                result = "onSuccess " + code + " openTime=" + time;
                System.out.println(result);
            }

            @Override
            public void onFail(String msg) {
                result = "onFail " + msg;
                System.out.println(result);
            }
        });
    }

    void printSwitches() {
        // Asks places 0 to PLACES-1, that is 0, 1 and 2 with PLACES = 3.
        for (int i = 0; i < PLACES; i++) {
            System.out.println("isShow(" + i + ")=" + MlySDK.isShow(i));
        }
        System.out.println("isMax()=" + MlySDK.isMax() + " isMix()=" + MlySDK.isMix());
    }
}
