/*
 * Robolectric tests that AccessRequest.doPostForm posts its outcome on the bus it is given,
 * carrying the code passed in. The outcome is a CommonResponse when the stub server answers and a
 * CommonError when the connection is refused. Each send registers a fresh Inbox on a private
 * EventBus, so events posted on the default bus by other code never reach it.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.AppUtil;
import com.braratia.lite4.Model.CommonError;
import com.braratia.lite4.Model.CommonResponse;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The HTTP helper that the screens use: replies and failures come back on the caller's bus with its code. */
@RunWith(RobolectricTestRunner.class)
public class AccessRequestTest {
    public static class Inbox {
        /**
         * CopyOnWriteArrayList lets the test poll the list while the posting thread adds to it.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(CommonResponse<Response> reply) {
            got.add(reply);
        }

        @Subscribe
        public void onEvent(CommonError<Exception> error) {
            got.add(error);
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    private Inbox send(String url, int code) {
        EventBus bus = new EventBus();
        Inbox inbox = new Inbox();
        bus.register(inbox);
        Map<String, String> form = new HashMap<>(Collections.singletonMap("token", "nobody"));
        AccessRequest.doPostForm(app, url, form, "nobody", code, bus);
        // Waits until something arrives, then requires exactly one event. A reply posted twice, or
        // both a reply and an error, fails the test.
        assertTrue(AppDriver.runUntil(() -> !inbox.got.isEmpty()));
        assertEquals(1, inbox.got.size());
        return inbox;
    }

    @Test
    public void postFormDeliversTheReplyWithTheCallersCode() throws Exception {
        AppDriver.server();
        // The stub server answers the login check, and the code 7 must come back on the reply
        // unchanged.
        Inbox inbox = send(AppUtil.getBaseUrl(app) + "/api/user/isLogin", 7);
        @SuppressWarnings("unchecked")
        CommonResponse<Response> reply = (CommonResponse<Response>) inbox.got.get(0);
        assertEquals(7, reply.getCode());
        assertTrue(reply.getResponse().body().string().contains("\"is_login\":\"0\""));
    }

    @Test
    public void refusedConnectionDeliversAnErrorWithTheCallersCode() throws Exception {
        int port;
        // Binding port 0 picks a free port. Closing the socket straight away leaves nothing
        // listening there, so the request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Inbox inbox = send("http://127.0.0.1:" + port + "/api/user/isLogin", 9);
        CommonError<?> error = (CommonError<?>) inbox.got.get(0);
        assertEquals(9, error.getCode());
    }
}
