/*
 * Tests MlySDK from the outside, the way a host app uses it. A local HTTP server is started once
 * for the class and made the JVM's HTTP proxy, so it answers every SDK request. Each test builds a
 * new Activity, runs init and pumps the main looper until the callback lands. The tests then check
 * what init saved to preferences, what it passed to the CSJ SDK and the place and switch flags it
 * loaded, plus the failure messages for an unknown key, a missing key and an unreachable server.
 */
package com.weltavel.sdk.sdkinit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;
import com.weltavel.sdk.listener.HttpCallbackBytesListener;
import com.weltavel.sdk.listener.HttpCallbackModelListener;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.response.ResponseCall;
import com.weltavel.sdk.utils.LogUtils;
import com.weltavel.sdk.utils.SPUtils;

import adserver.AdServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Drives MlySDK as a host app does, against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MlySDKTest {

    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    private static HttpServer server;
    private Activity activity;
    private String result;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below.
        server = AdServer.start(0);
        // Sending all plain-HTTP traffic through this proxy brings the SDK's requests to the local
        // server, whatever host their URLs name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        // Each test gets a newly built and started activity to hand to the SDK as its context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts init and waits until one callback has set result: the code and openTime on success,
     * or "fail " plus the message.
     */
    private void init() {
        MlySDK.init(activity, "5001121", true, new MSDKCallback() {
            @Override
            public void onSuccess(String code, int time) {
                result = code + " " + time;
            }

            @Override
            public void onFail(String msg) {
                result = "fail " + msg;
            }
        });
        idleUntil(() -> result != null);
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms, so it waits about 10
     * s at most. Idling runs callbacks posted back from the SDK's worker threads, and the sleep
     * gives those threads time. Fails with "timed out" if the condition still does not hold.
     */
    private static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void initKeepsKeyAndTokenThenLoadsPlacesAndSwitches() {
        init();
        // Success code and openTime as the server gives them for the example key.
        assertEquals("201 30", result);
        // Init keeps in preferences the key from the app's MLY_KEY metadata (which later tests
        // replace) and the token from the answer.
        assertEquals("MLY-EXAMPLE-KEY", SPUtils.get(activity, "mlyKey", ""));
        assertFalse(SPUtils.get(activity, "token", "").isEmpty());
        // The CSJ SDK received the app id passed to init and the debug flag.
        assertTrue(ShadowLog.getLogsForTag("TTAdSdk").get(0).msg.contains("appId=5001121 debug=true"));
        // The place list and switch requests follow init by themselves, so the test waits for
        // their data before checking the rest.
        idleUntil(() -> MlySDK.isShow(0) && MlySDK.isMax());
        // Places 0 and 2 are enabled and place 1 is not; place 3 lies beyond the list and reads as
        // off.
        assertFalse(MlySDK.isShow(1));
        assertTrue(MlySDK.isShow(2));
        assertFalse(MlySDK.isShow(3));
        assertFalse(MlySDK.isMix());
    }

    @Test
    public void belowApi23InitSendsPhoneIdsToo() {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("860000000000001");
        shadowOf(phone).setSubscriberId("460000000000001");
        // Acts as an API 22 device so that init takes the branch that also sends the IMEI and IMSI
        // set above. The finally sets SDK_INT back even if init times out, so later tests are not
        // left on API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            init();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        assertEquals("201 30", result);
    }

    @Test
    public void unknownKeyFailsWithServerCodeAndSwitchesReadOff() {
        // Changes the app's MLY_KEY metadata to a key the server does not know.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("MLY_KEY", "UNKNOWN-KEY");
        init();
        // The server refused the key, and its code arrives as the failure message.
        assertEquals("fail 401", result);
        // Clears the cached switch data and calls swithLists by reflection, because a failed init
        // leaves no token. The server answers a request without a known token with status 401, and
        // the wait checks that the field is set anyway and that isMax reads false.
        ReflectionHelpers.setStaticField(MlySDK.class, "swithListDataBeans", null);
        ReflectionHelpers.callStaticMethod(MlySDK.class, "swithLists");
        idleUntil(() -> ReflectionHelpers.getStaticField(MlySDK.class, "swithListDataBeans") != null && !MlySDK.isMax());
    }

    @Test
    public void missingKeyFails() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;
        init();
        assertEquals("fail appkey is null", result);
    }

    @Test
    public void networkErrorFails() {
        String port = System.getProperty("http.proxyPort");
        // Points the proxy at port 1 so the connection is refused; the finally restores the
        // server's port for the other tests.
        System.setProperty("http.proxyPort", "1");
        try {
            init();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The message starts with the exception's class name, and the assertion prints it if the
        // check fails.
        assertTrue(result, result.startsWith("fail java.net.ConnectException"));
    }

    @Test
    public void debugSwitchesLogging() {
        // setDebug(true) and isDebug(false) both switch LogUtils, so only the first message is
        // logged under the MlySDK tag.
        MlySDK.setDebug(true);
        LogUtils.e("shown");
        MlySDK.isDebug(false);
        LogUtils.e("hidden");
        assertEquals(1, ShadowLog.getLogsForTag("MlySDK").size());
    }

    @Test
    public void channelIdsAreKept() {
        // A gdt channel id set on MlySDK reads back unchanged.
        MlySDK.setGdt("gdt-1");
        assertEquals("gdt-1", MlySDK.getGdt());
    }

    @Test
    public void responseCallDeliversOnMainThread() throws Exception {
        // got[0] and got[1] record each callback's value plus whether it ran on the main looper.
        final String[] got = new String[2];
        final ResponseCall<byte[]> bytes = new ResponseCall<>(activity, new HttpCallbackBytesListener() {
            public void onFinish(byte[] response) {
                got[0] = new String(response) + (Looper.myLooper() == Looper.getMainLooper());
            }

            public void onError(Exception e) {
            }
        });
        final ResponseCall<Object> model = new ResponseCall<>(activity, new HttpCallbackModelListener() {
            public void onFinish(Object response) {
            }

            public void onError(Exception e) {
                got[1] = e.getMessage() + (Looper.myLooper() == Looper.getMainLooper());
            }
        });
        // Both results are raised from a worker thread, as HttpUtils does.
        Thread worker = new Thread(() -> {
            bytes.doSuccess("ok".getBytes());
            model.doFail(new Exception("bad"));
        });
        worker.start();
        worker.join();
        // Nothing is delivered until the main looper runs its queue; idling here runs the posted
        // callbacks, so both strings end in true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("oktrue", got[0]);
        assertEquals("badtrue", got[1]);
    }
}
