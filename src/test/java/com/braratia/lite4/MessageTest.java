package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braratia.lite4.Activity.CustomFeedbackActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Model.Login;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The message centre (notices, announcements, read state, delete all) and feedback (send, history). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /** A form POST to the stub server, as the app sends it; the reply's JSON. */
    private static JsonObject post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + path).post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    private static <T extends Fragment> View page(Activity centre, Class<T> type) {
        for (Fragment f : ((FragmentActivity) centre).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Pulls the list down as the user does: the refresh layout's listener runs. */
    private static void refresh(View page) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipeRefreshLayout))).onRefresh();
    }

    private static void confirmDeleteAll(Activity screen) {
        screen.findViewById(R.id.RightContent).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.OK).performClick();
    }

    private static Activity home() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> main.findViewById(R.id.MessageLLayout) != null));
        return main;
    }

    @Test
    public void homesMessageEntryOpensTheNoticesWhichPageOnScrollAndRefresh() throws Exception {
        AppDriver.signIn("620811000001");
        Activity main = home();

        main.findViewById(R.id.MessageLLayout).performClick();
        Activity centre = AppDriver.follow(main);

        assertTrue(centre instanceof MessageCenterActivity);
        View notices = page(centre, com.braratia.lite4.Fragment.NoticeFragment.class);
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 10));
        assertTrue(AppDriver.texts(centre).contains("Tell us what you think"));
        ((RecyclerView) notices.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 11));
        refresh(notices);
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 10));
    }
}
