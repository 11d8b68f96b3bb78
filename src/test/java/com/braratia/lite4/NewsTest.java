/*
 * Drives the news home end to end under Robolectric against the stub server. main builds
 * MainActivity and waits for Home's category tabs; page and list find a category's fragment and
 * its RecyclerView; row scrolls a position into view before handing back its item view. The tests
 * act on views and then wait with AppDriver.runUntil, which idles the main looper, because replies
 * and view updates reach the screens only when that looper runs. Screens opened by a click are
 * taken from the shadow's queue of started intents, then built with AppDriver.follow or only
 * inspected, and activity results are passed back by hand with receiveResult. Some tests post to
 * the server directly to check the rules it keeps for gold and channel order.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratia.lite4.Activity.AddChannelActivity;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.ArticalDetailActivity;
import com.braratia.lite4.Activity.ArticalGoldActivity;
import com.braratia.lite4.Activity.ArticalSearchActivity;
import com.braratia.lite4.Activity.ArticleGold3Activity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MessageCenterActivity;
import com.braratia.lite4.Activity.PersonalInfoActivity;
import com.braratia.lite4.Activity.ScanPictureActivity;
import com.braratia.lite4.Activity.TipActivity;
import com.braratia.lite4.Adapter.ManageChannelAdapter;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Fragment.HomeNewsFragment;
import com.braratia.lite4.Fragment.LoanFragment;
import com.braratia.lite4.Model.Login;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.security.MessageDigest;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AdRoutes;

/** The news home: category tabs, article lists, reading for gold, search, channels. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Runs before every test: for the first call under a new application, server() unregisters
     * earlier tests' screens from the default event bus, clears FileProvider's cached roots, tears
     * down Glide, re-enables ButterKnife clicks and turns the offline and canned-answer switches
     * off.
     */
    @Before
    public void startServer() throws Exception {
        AppDriver.server();
    }

    /** The main screen as the start leaves it, once Home's tabs are in. */
    static FragmentActivity main() {
        // setup() takes the screen through create, start and resume, but the tabs come in later on
        // the main looper; tabs() reads as empty until every tab has its custom view, so the wait
        // ends only once the bar is complete.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppDriver.runUntil(() -> tabs(main).size() > 0));
        return main;
    }

    static HomeNewsFragment home(FragmentActivity main) {
        // Takes the first HomeNewsFragment among the activity's top-level fragments; the category
        // pages live in that fragment's child manager, not here.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeNewsFragment) return (HomeNewsFragment) f;
        }
        throw new AssertionError("no home");
    }

    static List<String> tabs(FragmentActivity main) {
        List<String> names = new ArrayList<>();
        TabLayout tabs = main.findViewById(R.id.channelTab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Returning an empty list as soon as one tab lacks its custom view keeps a half-built
            // bar from passing as a shorter list of names.
            if (tabs.getTabAt(i).getCustomView() == null) return new ArrayList<>();
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.Content)).getText().toString());
        }
        return names;
    }

    static Fragment page(FragmentActivity main, String name) {
        for (Fragment f : home(main).getChildFragmentManager().getFragments()) {
            // Pages are matched by their "Name" argument, the same text the tab shows, such as
            // "Top" or "Promo".
            if (name.equals(f.getArguments().getString("Name"))) return f;
        }
        throw new AssertionError("no page " + name);
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Brings the row at position into view and returns it. */
    static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a layout; the view holder exists once the main looper has
        // run that layout, hence the wait before it is read.
        list.scrollToPosition(position);
        assertTrue(AppDriver.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeHasATabPerCategoryAndALinkCategoryOpensItsPage() {
        FragmentActivity main = main();
        // A visitor gets the server's default categories in this order, so index 3 below is Promo.
        assertEquals(List.of("Top", "Sports", "Tech", "Promo"), tabs(main));

        ((TabLayout) main.findViewById(R.id.channelTab)).getTabAt(3).select();

        // Promo is a link category: its page is a LoanFragment holding a WebView, and its load is
        // awaited rather than read at once.
        WebView web = page(main, "Promo").getView().findViewById(R.id.MyWebView);
        assertTrue(page(main, "Promo") instanceof LoanFragment);
        assertTrue(AppDriver.runUntil(() -> "http://127.0.0.1:8089/web/promo".equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void aCategoryListsItsArticlesAndTheFooterBringsTheNextPage() throws Exception {
        FragmentActivity main = main();
        RecyclerView list = list(page(main, "Top"));
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 11));

        // The first page shows 11 rows, the last being the footer; bringing position 10 into view
        // asks for page two, which adds 2 rows (11 to 13) and leaves the first new article at
        // position 10.
        row(list, 10);

        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 13));
        assertEquals("Library adds a reading room", ((TextView) row(list, 10).findViewById(R.id.news_title)).getText().toString());

        row(list, 0).performClick();
        // follow waits for the intent the click started and builds that screen, consuming the
        // intent, so the getNextStartedActivity below sees only the comment click's intent.
        Activity detail = AppDriver.follow(main);
        assertEquals("101", detail.getIntent().getStringExtra("Aid"));

        // The comment count opens the same detail screen, but with WebViewBottom set to true.
        row(list, 0).findViewById(R.id.CommentNum).performClick();
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticalDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertTrue(comment.getBooleanExtra("WebViewBottom", false));

        // The server's count of ad reports lasts for the whole run, so the test compares against
        // the count read before the click; row 4 is an ad that opens its link in AddValueActivity
        // and reports it in the background, hence the wait for one more.
        AdRoutes ads = AppDriver.server().area(AdRoutes.class);
        int reported = ads.count("statistic 105");
        row(list, 4).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AddValueActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/web/promo", ad.getStringExtra("Url"));
        assertTrue(AppDriver.runUntil(() -> ads.count("statistic 105") == reported + 1));
    }

    @Test
    public void pullingTheListPutsTheNextPageInFrontWithItsTipOrTellsOfNoMoreNews() throws Exception {
        FragmentActivity main = main();
        Fragment top = page(main, "Top");
        RecyclerView list = list(top);
        SwipeRefreshLayout layout = top.getView().findViewById(R.id.swipeRefreshLayout);
        TextView tip = top.getView().findViewById(R.id.TipShow);
        // Each pull waits for the last tip to go, which hides the tip shown after it.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 11 && tip.getVisibility() == View.GONE));

        // AppDriver.pull calls the refresh listener directly, skipping the gesture, so the spinner
        // is switched on by hand as a real pull would leave it; the assertion after the reply
        // shows the screen turns it off.
        layout.setRefreshing(true);
        AppDriver.pull(layout);
        // The tip formats news_list1 with the number of new articles, 13 − 11 = 2; the new page
        // goes in front, so its first article is now row 0.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 13 && tip.getVisibility() == View.VISIBLE
                && tip.getText().toString().equals(String.format(main.getString(R.string.news_list1), "2"))));
        assertFalse(layout.isRefreshing());
        assertEquals("Library adds a reading room", ((TextView) row(list, 0).findViewById(R.id.news_title)).getText().toString());

        assertTrue(AppDriver.runUntil(() -> tip.getVisibility() == View.GONE));
        // There is no further page, so this pull shows the no_news tip and leaves the 13 rows as
        // they were.
        AppDriver.pull(layout);
        assertTrue(AppDriver.runUntil(() -> tip.getVisibility() == View.VISIBLE && tip.getText().toString().equals(main.getString(R.string.no_news))));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aPullThatGetsNoListAsksForTheSamePageAgainAndTheListChangesOnTheMainThread() throws Exception {
        FragmentActivity main = main();
        Fragment top = page(main, "Top");
        RecyclerView list = list(top);
        SwipeRefreshLayout layout = top.getView().findViewById(R.id.swipeRefreshLayout);
        TextView tip = top.getView().findViewById(R.id.TipShow);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 11 && tip.getVisibility() == View.GONE));

        // Two failing replies: a JSON body whose status code is 500, and a body that is not JSON
        // at all; each must still end the refresh.
        for (String answer : new String[]{"{\"status\":{\"code\":\"500\",\"message\":\"Busy\"}}", "<html>Bad gateway</html>"}) {
            // answer installs an interceptor on the app's HTTP client that returns this body with
            // HTTP 200 instead of reaching the server.
            AppDriver.answer(answer);
            layout.setRefreshing(true);
            AppDriver.pull(layout);
            assertTrue(AppDriver.runUntil(() -> !layout.isRefreshing()));
        }

        // null gives the server back; since the list then grows to 13 with the tip still saying 2,
        // the two failed pulls did not move on to a later page.
        AppDriver.answer(null);
        AppDriver.pull(layout);
        // The reply is in long before this; the list may take it only when the main thread runs.
        Thread.sleep(1500);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 13 && tip.getVisibility() == View.VISIBLE
                && tip.getText().toString().equals(String.format(main.getString(R.string.news_list1), "2"))));
    }

    /** The article screen as a row opens it, with its page loaded as far as Robolectric's WebView goes. */
    static ArticalDetailActivity read(FragmentActivity main, int position) throws Exception {
        RecyclerView list = list(page(main, "Top"));
        // The page address comes from the config the version check stores, 5 s after Home starts.
        PreferenceStore config = new PreferenceStore(main, "ParamsConfig");
        // For position 5 this needs more than 6 rows, that is at least 7, before the click.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() > position + 1 && !config.getContent().isEmpty()));
        row(list, position).performClick();
        ArticalDetailActivity detail = (ArticalDetailActivity) AppDriver.follow(main);
        WebView web = detail.findViewById(R.id.ArticalContent);
        // Robolectric's WebView records the address but never reports the page as finished, so the
        // client's onPageFinished is called by hand with that address; popup waits on what the
        // screen does after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return detail;
    }

    /** The popup the article screen opens once its reading time is up (its permission request aside). */
    static Activity popup(ArticalDetailActivity detail) throws Exception {
        // peekNextStartedActivity leaves the intent queued for follow; requiring a component keeps
        // an intent that names no screen class from being taken as the popup.
        assertTrue(AppDriver.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null
                && shadowOf(detail).peekNextStartedActivity().getComponent() != null));
        return AppDriver.follow(detail);
    }

    @Test
    public void readingAnArticleForItsDurationEarnsGoldAndShowsIt() throws Exception {
        Login login = AppDriver.signIn("0811000701");
        FragmentActivity main = main();

        ArticalDetailActivity detail = read(main, 0);
        WebView web = detail.findViewById(R.id.ArticalContent);
        // The article address is the config's base with aid=101 and the uAgent parameter, and the
        // signed-in token travels as the Token header.
        assertEquals("http://127.0.0.1:8089/web/article?aid=101&uAgent=braratia", shadowOf(web).getLastLoadedUrl());
        assertEquals(login.getToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("Token"));

        Activity gold = popup(detail);
        assertTrue(gold instanceof ArticalGoldActivity);
        // The popup shows article_gold_tip3 with "10", and the app has written the new gold, 10,
        // into the stored login.
        assertTrue(AppDriver.texts(gold).contains(String.format(gold.getString(R.string.article_gold_tip3), "10")));
        JsonObject stored = new JsonParser().parse(new PreferenceStore(main, "LoginInfo").getContent()).getAsJsonObject();
        assertEquals("10", stored.get("gold").getAsString());

        // A link to the page shown, then one to another article: the next gold is that article's.
        String next = "http://127.0.0.1:8089/web/article?aid=102&uAgent=braratia";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        shadowOf(web).getWebViewClient().onPageFinished(web, next);
        assertTrue(popup(detail) instanceof ArticalGoldActivity);
        // The app has already claimed article 102's gold for this user, so a correctly signed
        // claim from the test is refused with 400.
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/award", "token", login.getToken(), "aid", "102", "sign", md5(login.getToken() + "102"))));
    }

    @Test
    public void anArticleWithPopupTwoShowsTheGoldPopupThatOffersAVideo() throws Exception {
        AppDriver.signIn("0811000703");
        FragmentActivity main = main();

        // Row 5 is an article with the second popup kind, so ArticleGold3Activity opens instead of
        // ArticalGoldActivity, showing exchange_cash17 with "10".
        Activity gold = popup(read(main, 5));

        assertTrue(gold instanceof ArticleGold3Activity);
        assertTrue(AppDriver.texts(gold).contains(String.format(gold.getString(R.string.exchange_cash17), "10")));
    }

    @Test
    public void aVisitorIsShownTheGoldAndQuittingThePopupAsksForLogin() throws Exception {
        FragmentActivity main = main();
        ArticalDetailActivity detail = read(main, 0);
        Activity gold = popup(detail);
        gold.findViewById(R.id.Quit).performClick();
        // A visitor still gets the gold popup; Quit sets a result on it, and since Robolectric
        // delivers no result itself, the test hands that result code to the detail screen.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, shadowOf(gold).getResultCode(), null);

        // The detail screen's handling of that result makes the main screen start the AccountKit
        // sign-in screen.
        assertTrue(AppDriver.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(AccountKitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerGivesAnArticlesGoldOncePerUserAndOnlyForASignedRequest() throws Exception {
        String token = AppDriver.signIn("0811000702").getToken();
        String sign = md5(token + "102");

        // The sign is the MD5 of the token followed by the aid, as lowercase hex; "forged" fails
        // that check with 400 and earns nothing, as the next call still gets 10.
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/award", "token", token, "aid", "102", "sign", "forged")));
        JsonObject first = AppDriver.post("/api/article/award", "token", token, "aid", "102", "sign", sign);
        assertEquals("10", first.getAsJsonObject("data").get("gold").getAsString());
        // A second claim of the same article by the same user is refused, and the user's gold
        // stays 10, counted once.
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/award", "token", token, "aid", "102", "sign", sign)));
        assertEquals("10", AppDriver.post("/api/user/info", "token", token).getAsJsonObject("data").get("gold").getAsString());
        // An unknown token gets 401 even with a sign correctly made over its own text.
        assertEquals("401", AppDriver.code(AppDriver.post("/api/article/award", "token", "unknown", "aid", "102", "sign", md5("unknown102"))));
        // An empty token is a visitor: the sign covers only the aid, md5("102"), and the reply
        // gives the award without any gold balance.
        JsonObject visitor = AppDriver.post("/api/article/award", "token", "", "aid", "102", "sign", md5("102"));
        assertEquals("10", visitor.getAsJsonObject("data").get("award").getAsString());
        assertFalse(visitor.getAsJsonObject("data").has("gold"));
    }

    static String md5(String text) throws Exception {
        // new BigInteger(1, ...) reads the digest as a positive number, and %032x restores the
        // leading zeros BigInteger drops: a digest starting with byte 0x0f would otherwise print
        // 31 hex digits instead of 32.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }

    /** The intent the screen started that names target (its permission requests and the like aside). */
    static Intent started(Activity screen, String target) {
        Intent[] found = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> {
            // Each pass drains the whole queue of started intents, keeping the last one whose
            // screen class, or data string when it names no class, equals target; store links are
            // matched by that data string, and unmatched intents are dropped.
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (target.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString())) found[0] = i;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    static void search(ArticalSearchActivity screen, String keyword) {
        EditText field = screen.findViewById(R.id.etSearchContent);
        field.setText(keyword);
        // The search is sent through the editor's done action, as the keyboard's done key would
        // send it.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void searchShowsItsBannerThenPagesOfResultsOrTheNoDataTip() throws Exception {
        FragmentActivity main = main();
        main.findViewById(R.id.Search).performClick();
        ArticalSearchActivity screen = (ArticalSearchActivity) AppDriver.follow(main);
        ImageView banner = screen.findViewById(R.id.iv_banner);
        // The banner's image arrives after the screen opens, so its drawable is awaited before the
        // click.
        assertTrue(AppDriver.runUntil(() -> banner.getDrawable() != null));
        banner.performClick();
        assertEquals("http://127.0.0.1:8089/web/promo", shadowOf(screen).getNextStartedActivity().getStringExtra("Url"));

        search(screen, "E");
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 11));
        // Once results show, the banner area is hidden; scrolling far past the end brings the next
        // page of results, 11 rows becoming 15.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_banner).getVisibility());
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 15));

        row(list, 13).performClick();
        assertEquals("112", shadowOf(screen).getNextStartedActivity().getStringExtra("Aid"));

        search(screen, "volcano");
        assertTrue(AppDriver.runUntil(() -> screen.findViewById(R.id.NoDataTip).getVisibility() == View.VISIBLE));
        // A keyword with no results shows the no-data tip with the keyword in quotes.
        assertEquals("\"volcano\"", ((TextView) screen.findViewById(R.id.SearchName)).getText().toString());
    }

    @Test
    public void channelsMovedAndDraggedAreSavedAndHomeFollowsWithThePickedOneSelected() throws Exception {
        String token = AppDriver.signIn("0811000705").getToken();
        FragmentActivity main = main();
        main.findViewById(R.id.AddChannel).performClick();
        AddChannelActivity screen = (AddChannelActivity) AppDriver.follow(main);
        RecyclerView grid = screen.findViewById(R.id.channelRecycler);
        assertTrue(AppDriver.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7));

        // The first Edit click starts editing and the second ends it; the clicks and the move are
        // made on the screen and adapter directly, by grid position, with no touch events.
        row(grid, 0).findViewById(R.id.Edit).performClick();
        screen.onChildClick(null, 6);
        screen.onChildClick(null, 2);
        screen.onChildClick(null, 1);
        ((ManageChannelAdapter) grid.getAdapter()).onItemMove(4, 2);
        row(grid, 0).findViewById(R.id.Edit).performClick();

        // The new order reaches the server in the background, so the test polls the category list;
        // post throws checked exceptions that a BooleanSupplier cannot, hence the wrapping in
        // AssertionError.
        assertTrue(AppDriver.runUntil(() -> {
            try {
                return names(AppDriver.post("/api/article/category", "token", token)).equals(List.of("Top", "Health", "Tech", "Promo"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // Picking a channel closes the screen with a result, which the test passes to main by
        // hand; Home then shows its tabs in the saved order with tab 2 selected.
        row(grid, 3).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        TabLayout tabs = main.findViewById(R.id.channelTab);
        assertTrue(AppDriver.runUntil(() -> tabs(main).equals(List.of("Top", "Health", "Tech", "Promo")) && tabs.getSelectedTabPosition() == 2));
    }

    static List<String> names(JsonObject reply) {
        return names(reply.getAsJsonArray("data"));
    }

    static List<String> names(JsonArray categories) {
        List<String> names = new ArrayList<>();
        for (JsonElement c : categories) names.add(c.getAsJsonObject().get("name").getAsString());
        return names;
    }

    @Test
    public void aChannelOrderIsSavedOnlyWithTheFixedChannelFirstAndEachKnownChannelOnce() throws Exception {
        String token = AppDriver.signIn("0811000706").getToken();

        // Orders are refused when the fixed channel 1 is not first ([2,1]), when an id is unknown
        // ([1,9]) or when one repeats ([1,3,3]).
        assertEquals("401", AppDriver.code(AppDriver.post("/api/article/category/update", "token", "unknown", "category", "[1,2]")));
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/category/update", "token", token, "category", "[2,1]")));
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/category/update", "token", token, "category", "[1,9]")));
        assertEquals("400", AppDriver.code(AppDriver.post("/api/article/category/update", "token", token, "category", "[1,3,3]")));
        // Refused orders leave the saved order at the default.
        assertEquals(List.of("Top", "Sports", "Tech", "Promo"), names(AppDriver.post("/api/article/category", "token", token)));

        assertEquals("200", AppDriver.code(AppDriver.post("/api/article/category/update", "token", token, "category", "[1,5,3]")));
        // [1,5,3] is accepted and read back as Top, Health, Tech; the channels left out are listed
        // under notSelect, and a visitor's empty token still sees the default order.
        assertEquals(List.of("Top", "Health", "Tech"), names(AppDriver.post("/api/article/category", "token", token)));
        JsonObject found = AppDriver.post("/api/article/category/find", "token", token).getAsJsonObject("data");
        assertEquals(List.of("Sports", "Promo"), names(found.getAsJsonArray("notSelect")));
        assertEquals(List.of("Top", "Sports", "Tech", "Promo"), names(AppDriver.post("/api/article/category", "token", "")));
    }

    @Test
    public void theVersionCheckStoresTheConfigAndShowsAGuestTheRegisterPopup() {
        FragmentActivity main = main();
        PreferenceStore config = new PreferenceStore(main, "ParamsConfig");
        // The version check runs some time after Home starts, so the test waits for the config it
        // stores.
        assertTrue(AppDriver.runUntil(() -> !config.getContent().isEmpty()));

        // The stored config holds the article path Base64-encoded, so the test looks for that
        // encoding rather than the plain text.
        assertTrue(config.getContent().contains(Base64.getEncoder().encodeToString("/web/article".getBytes())));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ActivityCenter).getVisibility());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(String.format(main.getString(R.string.message_center9), "100"),
                ((TextView) popup.findViewById(R.id.TipContent)).getText().toString());
        // No alert dialog: a current app version gets no update offer.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateWhichOpensTheStorePage() throws Exception {
        AppDriver.signIn("0811000707");
        Application app = RuntimeEnvironment.getApplication();
        // The version name is lowered before main is built, so the version check sees an older app
        // and offers the update; the positive button opens the store page, which started matches
        // by the intent's data string.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        FragmentActivity main = main();

        assertTrue(AppDriver.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(main, "market://details?id=com.braratia.lite4");
    }

    /** Signs in on the Mine tab as the app asks for it, then goes back to Home. */
    static void signInOnMine(FragmentActivity main, String phone) {
        // Child 3 of the bottom bar is the Mine tab and child 0 is Home; the wait on LoginInfo
        // makes sure the sign-in is stored before the test goes back.
        ViewGroup tabs = main.findViewById(R.id.MainActivity_Llayouts);
        tabs.getChildAt(3).performClick();
        assertTrue(AppDriver.runUntil(() -> AccountTest.mine((MainActivity) main).isVisible()));
        AccountTest.mine((MainActivity) main).startLogin();
        AccountTest.answerSignIn(main, phone);
        assertTrue(AppDriver.runUntil(() -> !new PreferenceStore(main, "LoginInfo").getContent().isEmpty()));
        tabs.getChildAt(0).performClick();
    }

    /** The personal-info tip that shows, or null. */
    static Dialog personalTip() {
        // Dismissed dialogs stay in ShadowDialog's list of shown dialogs, so only one still
        // showing and holding the PersonalInfo view counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.PersonalInfo) != null) return dialog;
        }
        return null;
    }

    @Test
    public void afterLoginHomeShowsANewUserThePersonalInfoTipAndAnOldUserTheNewAppPictureOnce() throws Exception {
        FragmentActivity main = main();
        signInOnMine(main, "0811000708");
        // A new user gets the personal-info tip, message_center10 with "100".
        assertTrue(AppDriver.runUntil(() -> personalTip() != null));
        assertEquals(String.format(main.getString(R.string.message_center10), "100"),
                ((TextView) personalTip().findViewById(R.id.PersonalInfo)).getText().toString());

        signInOnMine(main, "0811000700");
        // An old user's sign-in leads to the new-app picture instead, and clicking the picture
        // closes it.
        Intent shown = started(main, ScanPictureActivity.class.getName());
        assertEquals("http://127.0.0.1:8089/img/newapp.png", shown.getStringExtra("Url"));
        Activity picture = Robolectric.buildActivity(ScanPictureActivity.class, shown).setup().get();
        picture.findViewById(R.id.Pic).performClick();
        assertTrue(picture.isFinishing());

        signInOnMine(main, "0811000700");
        // Signing in the same user again shows it no more: the stored flag is "0" and Home has no
        // picture pending.
        assertEquals("0", AccountTest.stored().getOlduser_first_loin_newapp_pop());
        assertFalse(HomeNewsFragment.scanPicturePending);
    }

    @Test
    public void homeAsksAUserToCompleteTheProfileUntilItIsComplete() throws Exception {
        String token = AppDriver.signIn("0811000710").getToken();
        FragmentActivity main = main();
        assertTrue(AppDriver.runUntil(() -> personalTip() != null));
        personalTip().findViewById(R.id.PersonalInfo).performClick();
        started(main, PersonalInfoActivity.class.getName());

        assertEquals("200", AppDriver.code(AccountTest.perfect(token, AccountTest.PROFILE)));
        PreferenceStore config = new PreferenceStore(main, "ParamsConfig");
        // Clearing the stored config lets the wait below tell when the new main screen's version
        // check has run again; after it, a complete profile gets no tip.
        config.setContent("");
        main();
        assertTrue(AppDriver.runUntil(() -> !config.getContent().isEmpty()));
        assertEquals(null, personalTip());
    }

    @Test
    public void homeOpensTheMessageCentreForAUserAndTheActivityCentrePage() throws Exception {
        FragmentActivity guest = main();
        guest.findViewById(R.id.MessageLLayout).performClick();
        // A guest who opens messages is sent to the AccountKit sign-in screen instead.
        started(guest, AccountKitActivity.class.getName());

        AppDriver.signIn("0811000709");
        FragmentActivity main = main();
        main.findViewById(R.id.MessageLLayout).performClick();
        Intent messages = started(main, MessageCenterActivity.class.getName());
        // For a signed-in user the message centre opens on index 0.
        assertEquals(0, messages.getIntExtra("Index", -1));

        assertTrue(AppDriver.runUntil(() -> main.findViewById(R.id.ActivityCenter).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.ActivityCenter).performClick();
        // The activity-centre entry opens its web page in AddValueActivity.
        assertEquals("http://127.0.0.1:8089/web/activity-center", started(main, AddValueActivity.class.getName()).getStringExtra("Url"));
    }

    @Test
    public void theTipScreenShowsItsIconAndTextAndNextClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class);
        intent.putExtra("Type", "0");
        intent.putExtra("Tip", "You got 50 gold");
        Activity tip = Robolectric.buildActivity(TipActivity.class, intent).setup().get();

        // Type "0" picks the tip2 icon, checked through the resource the background drawable was
        // created from.
        assertEquals(R.mipmap.tip2, shadowOf(tip.findViewById(R.id.Icon).getBackground()).getCreatedFromResId());
        assertTrue(AppDriver.texts(tip).contains("You got 50 gold"));
        tip.findViewById(R.id.Next).performClick();
        // Idling also lets ButterKnife take clicks again, for the tests that follow.
        assertTrue(AppDriver.runUntil(tip::isFinishing));
    }
}
