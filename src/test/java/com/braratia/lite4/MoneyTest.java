/*
 * Drives the app's money screens in Robolectric against the stub server. Each test signs in a
 * fresh phone number and seeds figures through MoneyRoutes.credit or its own form posts. It then
 * opens a screen, either by building it directly or by clicking through from the Mine tab, and
 * waits with AppDriver.runUntil for the figures, rows, toasts or started intents the server's
 * replies should produce. All helpers share the signed-in Login, whose token every server call
 * carries. Several tests also post to the server themselves to check the balance a screen should
 * have changed.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.lite4.Activity.ExchangeCash2Activity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.ExchangeGoldActivity;
import com.braratia.lite4.Activity.ExchangeShareActivity;
import com.braratia.lite4.Activity.IncomeRankingActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.TotalBalanceActivity;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.Login;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubserver.MoneyRoutes;
import stubserver.StubServer;

/** Income, ranking, total balance, cash-out with its history, gold exchange and the invite share, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Counts sign-ins in this JVM; appending it to the phone makes a repeat of the time part less
     * likely to give two tests the same number.
     */
    private static int phones;
    /**
     * Set by signIn before each test; its token is the one MoneyRoutes and post use, so seeded
     * money belongs to the user the screens show.
     */
    private Login login;
    /**
     * Kept for the ranking test, which rebuilds from it the masked form the list shows.
     */
    private String phone;

    @Before
    public void signIn() throws Exception {
        // A time part of up to 8 digits plus the counter, e.g. "0812" + "12345678" + "0" gives
        // "0812123456780", so each test normally starts as a new user with no gold and zero
        // balances.
        phone = "0812" + System.nanoTime() % 100000000L + (phones++);
        login = AppDriver.signIn(phone);
    }

    /** Lets ButterKnife's click debouncer, which is shared by all tests, open again after the last click. */
    @After
    public void idle() {
        AppDriver.runUntil(() -> true);
    }

    /**
     * Adds amount to this user's server-side figure named by key ("gold", "change_balance" or
     * "activity_balance" here); the paging tests count on each call giving one row in that
     * figure's detail list.
     */
    private void credit(String key, double amount) throws Exception {
        MoneyRoutes.credit(AppDriver.server(), login.getToken(), key, amount);
    }

    /** The main screen on its Mine tab, once the user's figures have come. */
    private Activity mine() {
        // setup takes the activity through create, start and resume, so the screen starts its own
        // loads here.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent the start queued, so later getNextStartedActivity checks see only
        // what the test's own clicks start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the system's permission request, which the host does not show
        }
        ((ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(3).performClick();
        TextView balance = main.findViewById(R.id.Balance);
        // The balance text only gains a decimal point once the figures from the server reply are
        // formatted in, so this waits out the load; a timeout fails the test.
        assertTrue(AppDriver.runUntil(() -> balance.getText().toString().contains(".")));
        return main;
    }

    /** The test's own call to the server, as the user's token. */
    private String post(String path, String... fields) throws Exception {
        // The token field comes first on every request, so the server treats the call as this
        // test's user.
        FormBody.Builder form = new FormBody.Builder().add("token", login.getToken());
        // fields are read as name, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url("http://127.0.0.1:" + StubServer.PORT + path).post(form.build()).build();
        // Blocks on the test thread and returns the raw JSON text, which callers search with
        // contains instead of parsing.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    private static Activity start(Class<? extends Activity> type, String key, int value) {
        // Puts one int extra on the launch intent, e.g. Type 0 or 2 to pick a MyIncomeActivity
        // tab, or Index 1 for ExchangeCash2Activity.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value)).setup().get();
    }

    /**
     * Depth-first search in child order, the root included, returning the first view of the given
     * type or null when none matches; the exchange tests use it to reach the first EditText and
     * Button without ids.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static Activity click(Activity screen, int id) throws Exception {
        // Idles first so the shared click debouncer has reopened after any earlier click; without
        // this, a second click in the same test could be dropped.
        AppDriver.runUntil(() -> true);
        screen.findViewById(id).performClick();
        // Returns the screen AppDriver.follow gives for what the click started, which callers cast
        // to the type they expect.
        return AppDriver.follow(screen);
    }

    @Test
    public void myIncomeFromMineShowsTheFiguresAndEachDetailListAndStoresThem() throws Exception {
        // One credit per figure: the income screen should show gold 120, change 3.50 and activity
        // 7.00, and store a balance of 3.5 + 7 = 10.50.
        credit("gold", 120);
        credit("change_balance", 3.5);
        credit("activity_balance", 7);

        MyIncomeActivity income = (MyIncomeActivity) click(mine(), R.id.MyIncome);

        TextView gold = income.findViewById(R.id.Gold);
        // Waits for the reply; the two balances come from the same load, so they are read directly
        // once the gold is in.
        assertTrue(AppDriver.runUntil(() -> "120".equals(gold.getText().toString())));
        assertEquals("3.50", ((TextView) income.findViewById(R.id.ChangeBalance)).getText().toString());
        assertEquals("7.00", ((TextView) income.findViewById(R.id.ActivityBalance)).getText().toString());
        // The first tab lists gold credits with a plus sign; the MonthRank and
        // ActivityBalanceLLayout clicks switch to the change and activity lists, whose amounts
        // show two decimals.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+120")));
        income.findViewById(R.id.MonthRank).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+3.50")));
        income.findViewById(R.id.ActivityBalanceLLayout).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+7.00")));
        // The screen writes the figures into the LoginInfo preference as JSON, where balance holds
        // the sum of both balances.
        JsonObject stored = new JsonParser().parse(new PreferenceStore(income, "LoginInfo").getContent()).getAsJsonObject();
        assertEquals("120", stored.get("gold").getAsString());
        assertEquals("10.50", stored.get("balance").getAsString());
    }

    @Test
    public void anIncomeDetailListLoadsTheNextPageOnScroll() throws Exception {
        // Twelve credits of 1..12 gold give 12 rows, newest first, so the first page of 10 runs
        // from +12 down to +3.
        for (int i = 1; i <= 12; i++) credit("gold", i);

        Activity income = start(MyIncomeActivity.class, "Type", 0);

        RecyclerView list = income.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 10));
        assertTrue(AppDriver.texts(income).contains("+12"));
        // Scrolling far past the end reaches the list's bottom, which asks for page two with the
        // remaining 2 rows.
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 12));
    }

    @Test
    public void theRankingListsTheTopGoldByWeekAndTheTopBalanceByMonth() throws Exception {
        // Rank 1 is expected for this user, so these amounts are far above any other credit in
        // this file, the largest of which is 30000.
        credit("gold", 9876543);
        credit("change_balance", 8765432);
        Activity income = Robolectric.buildActivity(MyIncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class)).setup().get();

        // RightContent on the income screen opens the ranking, which starts on the weekly gold
        // list.
        IncomeRankingActivity ranking = (IncomeRankingActivity) click(income, R.id.RightContent);

        // The list hides the middle of the phone, keeping the first 4 characters and the last 2,
        // e.g. "0812123456780" becomes "0812****80".
        String masked = phone.substring(0, 4) + "****" + phone.substring(phone.length() - 2);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(ranking).containsAll(List.of("1", masked, "9876543"))));
        ranking.findViewById(R.id.MonthRank).performClick();
        // The monthly list shows the change balance with two decimals.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(ranking).containsAll(List.of("1", masked, "8765432.00"))));
    }

    @Test
    public void totalBalanceFromMineShowsBothPartsAndItsIconsOpenEachExchangeTab() throws Exception {
        // 30 and 70 go to the two parts that the total screen shows separately.
        credit("change_balance", 30);
        credit("activity_balance", 70);

        Activity total = click(mine(), R.id.TotalLLayout);

        assertTrue(total instanceof TotalBalanceActivity);
        assertEquals("30.00", ((TextView) total.findViewById(R.id.ChangeBalanceTV)).getText().toString());
        assertEquals("70.00", ((TextView) total.findViewById(R.id.ActivityBalanceTV)).getText().toString());
        total.findViewById(R.id.ActivityBalanceIcon).performClick();
        // The activity icon starts an exchange screen at tab 0.
        assertEquals(0, shadowOf(total).getNextStartedActivity().getIntExtra("Index", -1));
        // Idles so the debouncer lets the second icon click through.
        AppDriver.runUntil(() -> true);
        total.findViewById(R.id.ChangeBalanceIcon).performClick();
        // The change icon opens ExchangeCash2Activity at tab 1, the tab the refusal test starts
        // directly.
        Intent change = shadowOf(total).getNextStartedActivity();
        assertEquals(ExchangeCash2Activity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("Index", -1));
    }

    @Test
    public void cashOutFromMineTakesTheAmountAndOpensTheHistory() throws Exception {
        // 15000 covers the amount under One, which the history shows as 10000, leaving 5000.00.
        credit("activity_balance", 15000);
        Activity hub = click(mine(), R.id.ExchangeCash);
        TextView balance = hub.findViewById(R.id.ActivityBalance);
        assertTrue(AppDriver.runUntil(() -> "15000.00".equals(balance.getText().toString())));

        // The cash-out form stays hidden until an amount is picked; picking One shows the input
        // fields.
        assertEquals(View.GONE, hub.findViewById(R.id.ExchangeCashCV).getVisibility());
        hub.findViewById(R.id.One).performClick();
        assertTrue(AppDriver.runUntil(() -> hub.findViewById(R.id.InputContent).getVisibility() == View.VISIBLE));
        ((TextView) hub.findViewById(R.id.Name)).setText("Budi");
        ((TextView) hub.findViewById(R.id.BankNo)).setText("123456789");
        ((TextView) hub.findViewById(R.id.Phone)).setText("0812000111");
        // The click posts the redemption and, once it is accepted, moves on to the history screen.
        Activity history = click(hub, R.id.ExchangeCashBtn);

        assertTrue(history instanceof ExchangeCashRecordActivity);
        assertEquals("Penukaran berhasil diajukan", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).containsAll(List.of("Budi", "123456789", "Rp 10000.00", "Dalam proses"))));
        // The hub's balance text is reloaded after the submit: 15000 − 10000 = 5000.00.
        assertTrue(AppDriver.runUntil(() -> "5000.00".equals(balance.getText().toString())));
    }

    @Test
    public void aCashOutAboveTheBalanceIsRefusedALargeOneAsksForAnInviteAndTheRulesPageLoads() throws Exception {
        // At 30000 the Thirty pick must be refused; after the second credit below brings the
        // balance to 60000, the same pick gets past the balance check and hits the invite rule
        // instead.
        credit("change_balance", 30000);
        // Seeds the ParamsConfig entry that the invite dialog's Invite button reads, so its
        // address is in place before the screen needs it.
        new PreferenceStore(RuntimeEnvironment.getApplication(), "ParamsConfig").setContent("{\"wi\":\"L3dlYi9pbnZpdGU=\"}");
        Activity hub = start(ExchangeCash2Activity.class, "Index", 1);
        TextView balance = hub.findViewById(R.id.ChangeBalance);
        assertTrue(AppDriver.runUntil(() -> "30000.00".equals(balance.getText().toString())));

        hub.findViewById(R.id.Thirty).performClick();
        assertTrue(AppDriver.runUntil(() -> "Saldo tidak cukup".equals(ShadowToast.getTextOfLatestToast())));
        // A refused pick leaves the input fields hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.InputContent).getVisibility());
        // The server also refuses an over-balance redemption, and the balance is still 30000.00,
        // so nothing was taken.
        assertTrue(post("/api/redeem", "amount", "40000", "type", "1", "bank", "BCA", "card_no", "1", "name", "B", "mobile", "2").contains("Saldo tidak cukup"));
        assertTrue(post("/api/balance/calculate").contains("\"change_balance\":\"30000.00\""));

        credit("change_balance", 30000);
        String base = "http://127.0.0.1:" + StubServer.PORT;
        // Each pass opens the invite dialog afresh and presses one of its two buttons: OK leads to
        // the invitation page, Invite to the address the seeded config holds.
        for (int button : new int[]{R.id.OK, R.id.Invite}) {
            hub.findViewById(R.id.Thirty).performClick();
            // Waits until the latest dialog has its text view, since the dialog appears only after
            // the click's work has run.
            assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_hotline_text) != null));
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("Undang teman dulu untuk menukar: 1 teman", ((TextView) dialog.findViewById(R.id.tv_hotline_text)).getText().toString());
            dialog.findViewById(button).performClick();
            // Both buttons start a screen that gets the page address in its Url extra, prefixed
            // with the stub server's base.
            assertEquals(base + (button == R.id.OK ? "/page/my-invitation?push=invite" : "/web/invite"), shadowOf(hub).getNextStartedActivity().getStringExtra("Url"));
        }

        // RightContent on the hub opens the rules screen, whose WebView loads the rule endpoint.
        Activity rules = click(hub, R.id.RightContent);
        assertEquals(base + "/api/withdrawal/rule", shadowOf((WebView) rules.findViewById(R.id.Loan)).getLastLoadedUrl());
    }

    @Test
    public void cashOutHistoryShowsEachStatusAndLoadsTheNextPageOnScroll() throws Exception {
        // 1000 funds 12 redemptions of 1..12, a total of 78.
        credit("change_balance", 1000);
        for (int i = 1; i <= 12; i++) {
            // Posted directly as type 1, which draws on the change balance credited above.
            post("/api/redeem", "amount", String.valueOf(i), "type", "1", "bank", "BCA", "card_no", "99" + i, "name", "Budi", "mobile", "0812");
        }
        // The rows checked below show that the first settle marks the 1.00 request as succeeded
        // and the second marks the 2.00 request as failed; the other ten stay in process.
        MoneyRoutes.settle(AppDriver.server(), login.getToken(), true);
        MoneyRoutes.settle(AppDriver.server(), login.getToken(), false);

        Activity history = Robolectric.buildActivity(ExchangeCashRecordActivity.class).setup().get();

        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 10));
        // Newest first: the top row is the 12.00 request, still in process.
        assertTrue(AppDriver.texts(history).containsAll(List.of("Rp 12.00", "Dalam proses")));
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 12));
        // Positions 11 and 10 are the two oldest requests, 1.00 and 2.00; scrolling binds their
        // rows so their texts can be read.
        list.scrollToPosition(11);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).containsAll(List.of("Rp 1.00", "Berhasil"))));
        list.scrollToPosition(10);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).containsAll(List.of("Rp 2.00", "Gagal"))));
        // 1000 − 78 + 2 = 924.00: the failed 2.00 returns to the balance and every other request
        // stays deducted.
        assertTrue(post("/api/balance/calculate").contains("\"change_balance\":\"924.00\""));
    }

    /** Brings the list's second page, to its 12 rows. */
    private static void pageToTwelve(RecyclerView list) {
        // Holds only when the server has exactly 12 rows for the list, a page of 10 and a page of
        // 2.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 10));
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 12));
    }

    /** Pulls at the list's top, as the user does: the first page alone again, and the spinner stops. */
    private static void pullAtTop(Activity screen, RecyclerView list) throws Exception {
        // A pull only applies at the top, so the list is scrolled back first.
        list.scrollToPosition(0);
        SwipeRefreshLayout layout = screen.findViewById(R.id.SwipeRefreshLayout);
        // The spinner is switched on by hand, as a drag would do; the check below then shows that
        // the reload switched it off.
        layout.setRefreshing(true);
        AppDriver.pull(layout);
        // Dropping back to 10 rows shows that the reload replaced both pages with the first one
        // instead of adding to them.
        assertTrue(AppDriver.runUntil(() -> list.getAdapter().getItemCount() == 10));
        assertFalse(layout.isRefreshing());
    }

    private void redeem(int amount) throws Exception {
        // Type 2 draws on the activity balance, the only figure credited in the test that calls
        // this.
        post("/api/redeem", "amount", String.valueOf(amount), "type", "2", "bank", "BCA", "card_no", "1", "name", "Budi", "mobile", "0812");
    }

    @Test
    public void pullingAnIncomeTabOrTheCashOutHistoryReloadsItsFirstPageNewestFirst() throws Exception {
        for (int i = 1; i <= 12; i++) credit("activity_balance", i);
        // Type 2 opens the activity-balance tab, whose list has its own id.
        Activity income = start(MyIncomeActivity.class, "Type", 2);
        RecyclerView details = income.findViewById(R.id.recyclerViewAB);
        pageToTwelve(details);
        // A new credit after both pages have loaded; it must appear at the top once the pull
        // reloads.
        credit("activity_balance", 13);
        pullAtTop(income, details);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+13.00")));

        // Credits 1..13 total 91; redemptions 1..12 and then 13 use all of it.
        for (int i = 1; i <= 12; i++) redeem(i);
        Activity history = Robolectric.buildActivity(ExchangeCashRecordActivity.class).setup().get();
        RecyclerView records = history.findViewById(R.id.recyclerView);
        pageToTwelve(records);
        redeem(13);
        pullAtTop(history, records);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).contains("Rp 13.00")));

        // A pull that fails on the network stops its spinner, and the next pull loads again.
        AppDriver.offline(true);
        SwipeRefreshLayout layout = history.findViewById(R.id.SwipeRefreshLayout);
        layout.setRefreshing(true);
        AppDriver.pull(layout);
        assertTrue(AppDriver.runUntil(() -> !layout.isRefreshing()));
        AppDriver.offline(false);
        // Refills 14 so that redeem(14) has funds after the earlier redemptions emptied the
        // balance.
        credit("activity_balance", 14);
        redeem(14);
        // No setRefreshing here: the pull alone has to bring the new row in.
        AppDriver.pull(layout);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).contains("Rp 14.00")));
    }

    @Test
    public void goldExchangeFromMineMovesGoldIntoTheBalanceAndOpensTheInviteShare() throws Exception {
        // 1000 gold and an exchange of 500: the share screen shows Rp 50.00 and the exchange
        // screen 500 gold and 50.00, ten gold per unit of balance.
        credit("gold", 1000);
        Activity exchange = click(mine(), R.id.ExchangeGold);
        // The screen's summary holds both figures in one text, separated by a newline.
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("Emas: 1000\nSaldo: 0.00")));

        find(exchange.getWindow().getDecorView(), EditText.class).setText("500");
        find(exchange.getWindow().getDecorView(), Button.class).performClick();
        // A successful exchange opens the share screen.
        Activity share = AppDriver.follow(exchange);

        assertEquals("Rp 50.00", ((TextView) share.findViewById(R.id.Money)).getText().toString());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("Emas: 500\nSaldo: 50.00")));
    }

    @Test
    public void anExchangeBackMovesBothFiguresAndOneAboveTheBalanceIsRefused() throws Exception {
        credit("change_balance", 30);
        // Index 1 with ActivityOrChangeBalance 0 opens the reverse direction, balance into gold,
        // starting from the 30.00 credited above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExchangeGoldActivity.class).putExtra("Index", 1).putExtra("ActivityOrChangeBalance", 0);
        Activity exchange = Robolectric.buildActivity(ExchangeGoldActivity.class, intent).setup().get();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("Emas: 0\nSaldo: 30.00")));
        EditText amount = find(exchange.getWindow().getDecorView(), EditText.class);

        // 40 is above the 30.00 balance and is refused with a toast; 20 goes through at the same
        // ten-to-one rate, giving 200 gold and leaving 10.00.
        amount.setText("40");
        find(exchange.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(AppDriver.runUntil(() -> "Saldo tidak cukup".equals(ShadowToast.getTextOfLatestToast())));
        amount.setText("20");
        find(exchange.getWindow().getDecorView(), Button.class).performClick();

        // The share screen labels the gold amount with its own prefix.
        assertEquals("Rpc 200", ((TextView) AppDriver.follow(exchange).findViewById(R.id.Money)).getText().toString());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(exchange).contains("Emas: 200\nSaldo: 10.00")));
    }

    @Test
    public void theInviteShareSendsTheServersLinkToAnInstalledAppOrOpensItsStorePage() throws Exception {
        // Registers a launcher entry for one messaging package so the package manager reports that
        // app as installed; the other button's app has no entry and must fall back to its store
        // page.
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsApp);
        Activity share = start(ExchangeShareActivity.class, "ExchangeType", 2);

        share.findViewById(R.id.FacebookLLayout).performClick();
        // A one-element array lets the lambda below keep the intent it polled.
        Intent[] next = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(share).getNextStartedActivity()) != null));
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", next[0].getDataString());
        // Idles so the debouncer does not drop the second button's click.
        AppDriver.runUntil(() -> true);
        share.findViewById(R.id.WhatsApp).performClick();
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(share).getNextStartedActivity()) != null));
        // The installed app gets the intent directly, addressed by its package.
        assertEquals("com.whatsapp", next[0].getPackage());
        // The shared link carries the user's server-side id and the channel name, so the id is
        // fetched here to build the expected text.
        String id = new JsonParser().parse(post("/api/user/info")).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        assertEquals("Baca berita dan dapatkan emas\nhttp://127.0.0.1:8089/page/invite?code=" + id + "&channel=whatsapp",
                next[0].getStringExtra(Intent.EXTRA_TEXT));
    }
}
