/*
 * Exercises the message centre and the feedback screens against the stub server. Each test signs
 * in with a number no other test uses. It builds a screen with Robolectric, taps views through
 * tap, and waits on AppDriver.runUntil for the asynchronous loads. Server state is checked by
 * posting straight to the stub's endpoints, so the UI and the backend are asserted together. The
 * helpers page, rows and pickPicture locate fragments, count adapter items and feed a gallery
 * result back to a form.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braratia.lite4.Activity.CustomFeedbackActivity;
import com.braratia.lite4.Activity.FeedBackListActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Fragment.AnnouncementFragment;
import com.braratia.lite4.Fragment.NoticeFragment;
import com.braratia.lite4.Model.Login;
import com.google.gson.JsonObject;

import java.io.File;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The message centre (notices, announcements, read state, delete all) and feedback (send, history). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /**
     * Returns the root view of the first attached support fragment of the given type. If none is
     * attached it throws AssertionError, so a missing tab fails the test here.
     */
    private static <T extends Fragment> View page(Activity centre, Class<T> type) {
        for (Fragment f : ((FragmentActivity) centre).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int rows(View page) {
        // Counts adapter items rather than laid-out children, so rows that are off screen are
        // counted too.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Taps the view as the user does. Screens started before (permission requests among them) are
     * forgotten first, so the next one is the tap's; ButterKnife takes the next tap only once the
     * main looper has run.
     */
    private static void tap(View view) {
        // getNextStartedActivity removes one intent per call, so this empty loop drains the queue.
        // Afterwards, the next started intent a caller reads is the one this tap produced.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        view.performClick();
        // Runs the tasks the click posted to the main looper, including ButterKnife's re-enabling
        // of clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDeleteAll(Activity screen) {
        // On these screens the title bar's right button opens the delete-all dialog, and OK in
        // that dialog confirms the delete.
        tap(screen.findViewById(R.id.RightContent));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.OK));
    }

    /** Taps the add-picture button and picks a picture in the gallery the app opens. */
    private static void pickPicture(Activity form) {
        tap(form.findViewById(R.id.AddPhoto));
        // Since tap drained earlier intents, the next one is the gallery request, and it must be
        // ACTION_PICK.
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The path is resolved from the working directory and turned into an absolute file URI, as
        // a gallery would return.
        Uri picture = Uri.fromFile(new File("stubs/server/img/article.png").getAbsoluteFile());
        // Delivers the pick as if the gallery returned RESULT_OK, which starts the form's handling
        // of the picture.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private static Activity home() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message entry exists only after the main screen has inflated that part of its
        // layout, so the test waits for it.
        assertTrue(AppDriver.runUntil(() -> main.findViewById(R.id.MessageLLayout) != null));
        return main;
    }

    @Test
    public void homesMessageEntryOpensTheNoticesWhichPageOnScrollAndRefresh() throws Exception {
        AppDriver.signIn("620811000001");
        Activity main = home();

        tap(main.findViewById(R.id.MessageLLayout));
        Activity centre = AppDriver.follow(main);

        assertTrue(centre instanceof MessageCenterActivity);
        View notices = page(centre, NoticeFragment.class);
        // The first page gives 10 notices. Scrolling far past the end loads the next page, making
        // 11. A pull-to-refresh reloads only the first page, bringing the count back to 10.
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 10));
        assertTrue(AppDriver.texts(centre).contains("Tell us what you think"));
        ((RecyclerView) notices.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 11));
        AppDriver.pull(notices.findViewById(R.id.swipeRefreshLayout));
        assertTrue(AppDriver.runUntil(() -> rows(notices) == 10));
    }

    @Test
    public void openingTheUnreadNoticeMarksItReadOpensItsTargetAndBothDotsGo() throws Exception {
        AppDriver.signIn("620811000002");
        Activity main = home();
        View homeDot = main.findViewById(R.id.MessageRed);
        // The home screen's red dot appears once the server reports an unread notice for this
        // user.
        assertTrue(AppDriver.runUntil(() -> homeDot.getVisibility() == View.VISIBLE));
        tap(main.findViewById(R.id.MessageLLayout));
        Activity centre = AppDriver.follow(main);
        RecyclerView list = page(centre, NoticeFragment.class).findViewById(R.id.recyclerView);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() > 0));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.TitleIcon).getVisibility());

        tap(row);
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] opened = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (opened[0] = shadowOf(centre).getNextStartedActivity()) != null));
        assertEquals(CustomFeedbackActivity.class.getName(), opened[0].getComponent().getClassName());
        // A cancelled result stands in for returning from the target screen, which lets the centre
        // refresh the row.
        shadowOf(centre).receiveResult(opened[0], Activity.RESULT_CANCELED, null);
        // The view holder is looked up again because rebinding may replace the old one; the unread
        // icon must now be gone.
        assertTrue(AppDriver.runUntil(() -> list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.TitleIcon).getVisibility() == View.GONE));

        centre.finish();
        // Delivers the centre's result to the main screen as if the user came back, which makes it
        // recheck and hide the dot.
        shadowOf(main).receiveResult(centre.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(AppDriver.runUntil(() -> homeDot.getVisibility() == View.GONE));
    }

    @Test
    public void deleteAllOnTheAnnouncementsTabEmptiesTheAnnouncementsOnly() throws Exception {
        Login login = AppDriver.signIn("620811000003");
        // An Index extra of 1 opens the centre on the announcements tab, and the ViewPager check
        // below confirms that.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("Index", 1);
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        View announcements = page(centre, AnnouncementFragment.class);
        assertTrue(AppDriver.runUntil(() -> rows(announcements) == 2));
        assertEquals(1, ((ViewPager) centre.findViewById(R.id.viewPager)).getCurrentItem());

        confirmDeleteAll(centre);

        View empty = announcements.findViewById(R.id.NoMessage);
        assertTrue(AppDriver.runUntil(() -> empty.getVisibility() == View.VISIBLE && rows(announcements) == 0));
        // After delete all, the public list is empty while the private list still has its 10
        // notices. The delete affected only the tab it was run on.
        assertEquals(0, AppDriver.post("/api/get/public/notification", "token", login.getToken()).getAsJsonObject("data").getAsJsonArray("list").size());
        assertEquals(10, AppDriver.post("/api/get/private/notification", "token", login.getToken()).getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void anUnreadAnnouncementIsMarkedReadThenItsTaskTargetClosesTheCentre() throws Exception {
        String token = AppDriver.signIn("620811000009").getToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class).putExtra("Index", 1);
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
        RecyclerView list = page(centre, AnnouncementFragment.class).findViewById(R.id.recyclerView);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 2));

        tap(list.getChildAt(0));

        // The first announcement's target is a task, so tapping it finishes the centre instead of
        // only opening a screen.
        assertTrue(AppDriver.runUntil(centre::isFinishing));
        JsonObject first = AppDriver.post("/api/get/public/notification", "token", token).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("New tasks every day", first.get("title").getAsString());
        // The server returns is_read as the string "1", not a number.
        assertEquals("1", first.get("is_read").getAsString());
    }

    @Test
    public void feedbackWithAGalleryPictureIsSentAndShownInMyFeedback() throws Exception {
        Login login = AppDriver.signIn("620811000004");
        Activity form = Robolectric.buildActivity(CustomFeedbackActivity.class).setup().get();
        ((RadioGroup) form.findViewById(R.id.HelpType)).getChildAt(1).performClick();
        ((RadioGroup) form.findViewById(R.id.ContactType)).getChildAt(1).performClick();
        ((EditText) form.findViewById(R.id.Content)).setText("Gold missing");
        ((EditText) form.findViewById(R.id.ContactContent)).setText("me@example.com");
        // "Gold missing" is 12 characters and the counter's limit is 1000.
        assertEquals("12/1000", ((TextView) form.findViewById(R.id.ContentCount)).getText().toString());

        pickPicture(form);
        TextView count = form.findViewById(R.id.PicCount);
        // The picture count updates only after the picked image is handled, so the test waits for
        // "1/3".
        assertTrue(AppDriver.runUntil(() -> count.getText().toString().equals("1/3")));
        tap(form.findViewById(R.id.OK));

        Activity mine = AppDriver.follow(form);
        assertTrue(mine instanceof FeedBackListActivity);
        // Sending succeeds only if the form moves on to the feedback list and shows this toast.
        // The server copy then records the second category and contact options as "Penukaran" and
        // "Email", plus one image.
        assertEquals(form.getString(R.string.custom_feedback15), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(mine).contains("Gold missing")));
        JsonObject sent = AppDriver.post("/api/feedback/list", "token", login.getToken()).getAsJsonObject("data").getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("Penukaran", sent.get("category").getAsString());
        assertEquals("Email", sent.get("contact_type").getAsString());
        assertEquals("me@example.com", sent.get("contact").getAsString());
        assertEquals(1, sent.getAsJsonArray("images").size());
    }

    @Test
    public void theThirdPictureHidesTheAddButtonAndDeletingOneBringsItBack() throws Exception {
        AppDriver.signIn("620811000010");
        Activity form = Robolectric.buildActivity(CustomFeedbackActivity.class).setup().get();
        View add = form.findViewById(R.id.AddPhoto);
        TextView count = form.findViewById(R.id.PicCount);
        for (int i = 1; i <= 3; i++) {
            pickPicture(form);
            String shown = i + "/3";
            // The loop variable is copied into an effectively final local so the lambda can use
            // it.
            assertTrue(AppDriver.runUntil(() -> count.getText().toString().equals(shown)));
        }
        // At three pictures, the limit shown in the counter, the add button is hidden.
        assertEquals(View.GONE, add.getVisibility());

        GridView grid = form.findViewById(R.id.gridview);
        // getView builds a fresh item view for position 0, and tapping its Delete removes that
        // picture.
        tap(grid.getAdapter().getView(0, null, grid).findViewById(R.id.Delete));

        // Deletion updates the counter and the add button straight away, with no wait needed.
        assertEquals("2/3", count.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void theHotlineDialogDialsAndTheLinkOpensMyFeedback() throws Exception {
        AppDriver.signIn("620811000005");
        Activity form = Robolectric.buildActivity(CustomFeedbackActivity.class).setup().get();

        tap(form.findViewById(R.id.Phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is the formatted hotline string, and confirming it starts ACTION_DIAL
        // with a tel: URI for the same number.
        assertEquals(form.getString(R.string.show_dial_hotline, "620000000000"),
                ((TextView) dialog.findViewById(R.id.tv_hotline_text)).getText().toString());
        tap(dialog.findViewById(R.id.btn_hotline_ensure));
        Intent dial = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:620000000000", dial.getDataString());

        // On the feedback form the title bar's right button opens the feedback list instead of a
        // delete dialog.
        tap(form.findViewById(R.id.RightContent));
        assertEquals(FeedBackListActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myFeedbackPagesShowsTheRepliesAndDeletesAllAfterTheConfirm() throws Exception {
        String token = AppDriver.signIn("620811000006").getToken();
        // Eleven feedbacks are created through the API so the list needs two pages: 10 first, then
        // 1 more.
        for (int i = 1; i <= 11; i++) AppDriver.post("/api/feedback", "token", token, "description", "Feedback " + i, "images", "[]");
        AppDriver.post("/test/feedback/reply", "token", token, "reply", "We sent your gold");
        Activity mine = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // The test also waits for at least two laid-out children because it reads getChildAt(1)
        // next.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 1));
        assertEquals("We sent your gold", ((TextView) list.getChildAt(0).findViewById(R.id.Reply)).getText().toString());
        // A row without a reply shows the message_center11 hint in its Reply field.
        assertEquals(mine.getString(R.string.message_center11), ((TextView) list.getChildAt(1).findViewById(R.id.Reply)).getHint().toString());
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 11));

        confirmDeleteAll(mine);

        View empty = mine.findViewById(R.id.NoMessage);
        assertTrue(AppDriver.runUntil(() -> empty.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 0));
        assertEquals(0, AppDriver.post("/api/feedback/list", "token", token).getAsJsonObject("data").getAsJsonArray("feedbacks").size());
    }

    @Test
    public void readStateIsPerUserAndAnUnknownTokenIsRefused() throws Exception {
        String reader = AppDriver.signIn("620811000007").getToken();
        String other = AppDriver.signIn("620811000008").getToken();

        // Marking notice 1 read returns status code "200" as a string.
        assertEquals("200", AppDriver.post("/api/set/notification/read/1", "token", reader).getAsJsonObject("status").get("code").getAsString());

        assertFalse(AppDriver.post("/api/check/notification/isread", "token", reader).getAsJsonObject("data").get("hasNewNotification").getAsBoolean());
        // The read mark is stored per user: the other user still has an unread notice, and that
        // notice's is_read is "0".
        assertTrue(AppDriver.post("/api/check/notification/isread", "token", other).getAsJsonObject("data").get("hasNewNotification").getAsBoolean());
        JsonObject first = AppDriver.post("/api/get/private/notification", "token", other).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("0", first.get("is_read").getAsString());
        // A token the server does not know gets status code "401" in the response body.
        assertEquals("401", AppDriver.post("/api/get/private/notification", "token", "no-such-token").getAsJsonObject("status").get("code").getAsString());
    }
}
