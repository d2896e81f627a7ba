/*
 * Runs the sample activity under Robolectric, idling the main looper in 50 ms steps until result
 * is set or 160 rounds (about 8 s) pass; only an onSuccess result leads to 30 more rounds (about
 * 1.5 s) before the switches are printed.
 */
package com.weltavel.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example host app under Robolectric (mvn -Pexample test) and runs its main looper
 * until the init answer has come, then a while more for the place list and switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws InterruptedException {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        for (int i = 0; i < 160 && activity.result == null; i++) {
            idle();
        }
        if (activity.result != null && activity.result.startsWith("onSuccess")) {
            for (int i = 0; i < 30; i++) {
                idle();
            }
            activity.printSwitches();
        }
    }

    private static void idle() throws InterruptedException {
        // Runs queued main-thread work, such as callbacks posted from the SDK's worker threads;
        // the sleep then gives those threads time to get their answers.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
