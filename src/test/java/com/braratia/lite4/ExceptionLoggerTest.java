/*
 * ExceptionLogger should send a report to the log service only when a Config holding the log
 * settings is saved in the "ParamsConfig" preference store. One test saves a Gson-serialised
 * Config, reports a message and reads it back from LOGClient.lastPostedLogGroup. The other test
 * reports with nothing saved and expects that field to stay null. The field is static and shared
 * by every test in the run, so it is cleared before each one.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.aliyun.sls.android.sdk.LOGClient;
import com.braratia.lite4.Controller.ExceptionLogger;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.Config;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote error log: sent only with the server's log settings stored under "ParamsConfig". */
@RunWith(RobolectricTestRunner.class)
public class ExceptionLoggerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierSends() {
        // Without this reset, a group posted by the first test would still be there and the
        // assertNull in the second test would fail, depending on run order.
        LOGClient.lastPostedLogGroup = null;
    }

    private static String encoded(String value) {
        // Encodes the UTF-8 bytes with the standard Base64 alphabet and padding, so every setter
        // below receives encoded text.
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    /** A config with the log settings, Base64-encoded as the server sends them. */
    static Config logConfig() {
        Config config = new Config();
        config.setLa(encoded("key"));
        config.setLs(encoded("secret"));
        config.setLe(encoded("127.0.0.1"));
        config.setLp(encoded("project"));
        config.setLl(encoded("store"));
        return config;
    }

    @Test
    public void withAStoredConfigOneLogGroupCarriesTheContent() {
        // Saves the whole Config as JSON under the same store name the logger is expected to read,
        // so the report has settings to use.
        new PreferenceStore(app, "ParamsConfig").setContent(new Gson().toJson(logConfig()));

        ExceptionLogger.reportException("NewsList onEvent failed: boom", app);

        assertNotNull(LOGClient.lastPostedLogGroup);
        // Checks only that the message text appears somewhere in the group's JSON, not the exact
        // field layout, so format changes in the group don't break it.
        assertTrue(LOGClient.lastPostedLogGroup.LogGroupToJsonString().contains("NewsList onEvent failed: boom"));
    }

    @Test
    public void withoutAStoredConfigNothingIsSent() {
        ExceptionLogger.reportException("NewsList onEvent failed: boom", app);

        // With no saved config, the call must still return without throwing and must leave the
        // static field untouched.
        assertNull(LOGClient.lastPostedLogGroup);
    }
}
