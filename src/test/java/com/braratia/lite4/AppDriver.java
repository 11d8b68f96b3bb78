package com.braratia.lite4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import com.braratia.lite4.Controller.AccessRequest;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.CommonResultData;
import com.braratia.lite4.Model.Login;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Does the host's part for the start and the tests: the stub server, the main looper, the next screen. */
public final class AppDriver {
    private static StubServer server;

    private AppDriver() {
    }

    /** The application of the test that last asked for the server. */
    private static Application test;

    /**
     * The stub server, started once per run. A new test first loses what earlier tests left
     * behind, as the end of their process would take it: their screens and fragments leave the
     * default event bus (the host destroys no finished screen, so they would still read the
     * replies posted there), FileProvider's roots and Glide, kept with another test's files
     * folder, are dropped, and ButterKnife takes clicks again (a click at the end of the earlier
     * test left it waiting for that test's main looper), and the network and the server's own
     * answers are back.
     */
    public static synchronized StubServer server() throws IOException {
        if (server == null) server = StubServer.start();
        if (test == RuntimeEnvironment.getApplication()) return server;
        test = RuntimeEnvironment.getApplication();
        offline.set(false);
        answer.set(null);
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                Activity screen = subscriber instanceof Fragment ? ((Fragment) subscriber).getActivity()
                        : subscriber instanceof Activity ? (Activity) subscriber : null;
                if (screen != null && screen.getApplication() != test) EventBus.getDefault().unregister(subscriber);
            }
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            Method glideEnd = Glide.class.getDeclaredMethod("tearDown");
            glideEnd.setAccessible(true);
            glideEnd.invoke(null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Signs in as the app does once the sign-in screen returns the phone: the server's login, stored as "LoginInfo". */
    public static Login signIn(String phone) throws IOException {
        server();
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + "/api/facebook/login")
                .post(new FormBody.Builder().add("mobile", phone).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        CommonResultData<Login> reply = new Gson().fromJson(body, new TypeToken<CommonResultData<Login>>() {
        }.getType());
        Login login = reply.getData();
        login.setLogin(true);
        new PreferenceStore(RuntimeEnvironment.getApplication(), "LoginInfo").setContent(new Gson().toJson(login));
        return login;
    }

    /** The stub server's answer to a form, posted as the app posts it. */
    public static JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + path).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** The status code of a server answer. */
    public static String code(JsonObject reply) {
        return reply.getAsJsonObject("status").get("code").getAsString();
    }

    /** Runs the main looper, moving its clock on, until done holds or 15 s of real time pass. */
    public static boolean runUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** A pull-to-refresh, as the layout reports it to its listener. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** While offline is set, each request the app sends fails as on a lost network. */
    private static final AtomicBoolean offline = new AtomicBoolean();

    public static void offline(boolean on) throws ReflectiveOperationException {
        Field client = AccessRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, AccessRequest.getClient(RuntimeEnvironment.getApplication()).newBuilder().addInterceptor(chain -> {
            if (offline.get()) throw new IOException("offline");
            String body = answer.get();
            if (body != null) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, body)).build();
            }
            return chain.proceed(chain.request());
        }).build());
        offline.set(on);
    }

    /** While body is set, each request the app sends gets it as the server's answer; null gives the server back. */
    private static final AtomicReference<String> answer = new AtomicReference<>();

    public static void answer(String body) throws ReflectiveOperationException {
        offline(false);
        answer.set(body);
    }

    /** Waits for the screen that from starts, and brings it up as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        if (!runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** The texts that show on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
