/*
 * Checks app-wide behaviour under Robolectric: the uncaught-exception handler's toast, log upload,
 * screen closing and process kill; the double back press that exits; the stored public IP reused
 * as a request header; the device check; and LoadingDialog. ProcessEnd records a kill and then
 * unwinds the caller with Ended, so exit paths can be asserted without stopping the run. Every
 * MainActivity made through main() is kept in mainScreens and torn down after each test.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aliyun.sls.android.sdk.LOGClient;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.TipActivity;
import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.View.LoadingDialog;
import com.braratia.lite4.util.EmulatorCheck;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Crash handling, the back key's exit, the public IP, the device check and the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    /**
     * Plays the system's end of the process: the kill is recorded and the calling thread unwinds,
     * so the System.exit after it is never reached and the test JVM keeps running.
     */
    @Implements(Process.class)
    public static class ProcessEnd extends ShadowProcess {
        /**
         * Records the kill through the stock shadow first, so ShadowProcess.wasKilled still
         * reports it, then throws.
         */
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            throw new Ended();
        }
    }

    /**
     * Extends Error, so a catch of Exception between the kill and the test does not stop the
     * unwinding; assertThrows matches it by class.
     */
    public static class Ended extends Error {
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /**
     * Every controller is kept so destroyMainScreens can tear it down; otherwise screens from one
     * test would still receive the next test's events.
     */
    private final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

    /**
     * Each call builds and fully sets up a new MainActivity and records its controller.
     */
    private Activity main() {
        mainScreens.add(Robolectric.buildActivity(MainActivity.class).setup());
        return mainScreens.get(mainScreens.size() - 1).get();
    }

    /** Destroys the main screens, as the system does once they are finished: they leave the event bus. */
    @After
    public void destroyMainScreens() {
        for (ActivityController<MainActivity> screen : mainScreens) screen.pause().stop().destroy();
    }

    /** A screen in the app's list of open screens. */
    private Activity tip() {
        // The screen is only needed as one more open screen, so a crash or exit can be seen to
        // finish it.
        Intent intent = new Intent(app, TipActivity.class).putExtra("Type", "0").putExtra("Tip", "tip");
        return Robolectric.buildActivity(TipActivity.class, intent).setup().get();
    }

    @Test
    public void anUncaughtExceptionShowsTheToastReportsClosesTheScreensAndEndsTheProcess() throws Exception {
        // The logging config goes into ParamsConfig before any screen starts. Clearing
        // lastPostedLogGroup means the later check sees only this crash's upload.
        new PreferenceStore(app, "ParamsConfig").setContent(new Gson().toJson(ExceptionLoggerTest.logConfig()));
        LOGClient.lastPostedLogGroup = null;
        Activity main = main();
        Activity tip = tip();

        // The exception escapes a non-main thread, so it reaches the uncaught-exception handler
        // rather than the test runner.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        crashing.start();
        // A bounded wait: if the handler blocks, join returns after 15 seconds and isAlive fails
        // the test instead of hanging it.
        crashing.join(15000);

        assertFalse(crashing.isAlive());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.crash_exception)));
        assertTrue(LOGClient.lastPostedLogGroup.LogGroupToJsonString().contains("boom in a worker"));
        assertTrue(main.isFinishing());
        assertTrue(tip.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * A single ACTION_DOWN event for the back key, reused for every press.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backShowsTheHintThenASecondPressWithinTwoSecondsClosesTheApp() {
        Activity main = main();
        Activity tip = tip();

        main.dispatchKeyEvent(BACK);
        assertEquals(app.getString(R.string.frag_notice_back_second_click), ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isFinishing());

        // The second press, right after the first, reaches Process.killProcess, which ProcessEnd
        // turns into Ended. assertThrows catches it so the checks that follow still run.
        assertThrows(Ended.class, () -> main.dispatchKeyEvent(BACK));
        assertTrue(tip.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aSecondBackAfterTwoSecondsShowsTheHintAgain() throws Exception {
        Activity main = main();

        main.dispatchKeyEvent(BACK);
        // 2100 ms is just past the two-second window, so the second press counts as a first press
        // again. The result is two hint toasts and no kill.
        Thread.sleep(2100);
        main.dispatchKeyEvent(BACK);

        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theMainScreenStoresThePublicIpThatRequestsSendAsTheIpHeader() throws Exception {
        main();
        PreferenceStore sourceIp = new PreferenceStore(app, "SourceIp");
        // The public IP is stored some time after setup, so the test polls until SourceIp is
        // filled.
        assertTrue(AppDriver.runUntil(() -> !sourceIp.getContent().isEmpty()));
        assertEquals("127.0.0.1", sourceIp.getContent());

        String[] sent = new String[1];
        // Port 0 lets the system pick a free port. The handler keeps only the IP header of the
        // request and answers 200 with no body (length -1).
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", ex -> {
            sent[0] = ex.getRequestHeaders().getFirst("IP");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        capture.start();
        try {
            String url = "http://127.0.0.1:" + capture.getAddress().getPort() + "/api/user/info";
            // Only the request's headers are checked here; the bare 200 reply carries nothing for
            // the app to use.
            AccessRequest.doPostForm(app, url, new HashMap<>(Collections.singletonMap("token", "")), "", 0, new EventBus());
            assertTrue(AppDriver.runUntil(() -> sent[0] != null));
        } finally {
            // Stopped in finally so a failed wait does not leave the port bound for later tests.
            capture.stop(0);
        }
        assertEquals("127.0.0.1", sent[0]);
    }

    /** As Mine judges the device after the user info: either check flags it. */
    private static boolean flagged() {
        return EmulatorCheck.isEmulator() || EmulatorCheck.reportEmulatorState();
    }

    @Test
    public void theDeviceCheckPassesAPhoneAndFlagsOneWithoutALightSensorOrAnEmulatorBuild() {
        // A phone's build values. With the light sensor and a dialer for tel: registered below,
        // neither check flags the device.
        ShadowBuild.setFingerprint("samsung/a50dd/a50:10/QP1A.190711.020/A505FDDU4BTC8:user/release-keys");
        ShadowBuild.setModel("SM-A505F");
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setBrand("samsung");
        ShadowBuild.setDevice("a50");
        ShadowBuild.setProduct("a50dd");
        ShadowBuild.setHardware("exynos9610");
        ShadowBuild.setBoard("exynos9610");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // Registers an activity that answers ACTION_DIAL on a tel: URI, so a lookup for a dialer
        // finds one.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        assertFalse(flagged());

        // Its serial reads "unknown" (as for any app targeting API 26+): one point; no light sensor makes two.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_LIGHT));
        assertTrue(EmulatorCheck.isEmulator());

        // Emulator build values are set on top of the earlier state; only reportEmulatorState is
        // asserted for them.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1.180720.075/5124027:user/release-keys");
        ShadowBuild.setHardware("ranchu");
        assertTrue(EmulatorCheck.reportEmulatorState());
    }

    @Test
    public void theLoadingDialogShowsTheCallersLayoutOrItsOwnSpinner() throws Exception {
        Activity tip = tip();

        // When a layout id is given, the dialog inflates that layout instead of its own, which is
        // why the spinner image id is absent.
        LoadingDialog plain = new LoadingDialog(tip, R.layout.dialog_loading, -1);
        plain.show();
        assertTrue(plain.isShowing());
        assertEquals("Memuat...", ((TextView) plain.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(plain.findViewById(R.id.iv_dialog_quan));
        plain.dismiss();
        assertFalse(plain.isShowing());

        // -1 for the layout selects the dialog's own view with the spinner; setMessage before show
        // sets the text it displays.
        LoadingDialog spinner = new LoadingDialog(tip, -1, -1);
        spinner.setMessage("Mengirim");
        spinner.show();
        assertEquals("Mengirim", ((TextView) spinner.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNotNull(spinner.findViewById(R.id.iv_dialog_quan));

        // A reply thread closes it while it spins, as the screens' network callbacks do.
        Thread reply = new Thread(spinner::dismiss);
        reply.start();
        reply.join();
        // Idling the main looper runs anything the dismiss posted there before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
    }
}
