/*
 * Runs the treasure-draw features end to end against the stub server. Each test signs in a fresh
 * user through AppDriver and sets up gold, bets and claims with direct server posts. It then
 * builds the app's screens in Robolectric and checks what they show and which screen they start.
 * The helpers chain: userWithGold, then openPeriod, then takePart or fillPeriodTwo, then
 * awaitDraw, claim and lastOver. Because the server draws in real time, awaitDraw polls for the
 * result. Screens are never brought up by the system: next() takes the started intent and the test
 * builds its target itself. The static phone counter and the main screen's controller are the only
 * state kept outside a single helper call.
 */
package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.braratia.lite4.Activity.AddAddressActivity;
import com.braratia.lite4.Activity.AddValueActivity;
import com.braratia.lite4.Activity.AllCommentActivity;
import com.braratia.lite4.Activity.CalculationDetailActivity;
import com.braratia.lite4.Activity.CommitSuccessActivity;
import com.braratia.lite4.Activity.ExchangeGoldActivity;
import com.braratia.lite4.Activity.LatestActivity;
import com.braratia.lite4.Activity.LoanActivity;
import com.braratia.lite4.Activity.LocationActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MyCommentActivity;
import com.braratia.lite4.Activity.MyNumberActivity;
import com.braratia.lite4.Activity.MyTreasureActivity;
import com.braratia.lite4.Activity.ParticipateActivity;
import com.braratia.lite4.Activity.PaySuccessActivity;
import com.braratia.lite4.Activity.RecordActivity;
import com.braratia.lite4.Activity.ScanPictureActivity;
import com.braratia.lite4.Activity.TreasureDetailActivity;
import com.braratia.lite4.Model.Login;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MoneyRoutes;

/** The treasure draws: the gold mall, a product, taking part, my treasure, results, prize claims and shares. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * Shared by every test in the run and never reset, so two users made within the same clock
     * reading still get different phones.
     */
    private static int phones;

    /** The main screen remembers its tab and listens on the app-wide bus: each test goes back home and closes it. */
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        // Must run before any screen is built, because it also drops an earlier test's bus
        // subscribers and library state.
        AppDriver.server();
    }

    @After
    public void closeMainScreen() {
        // main is set only by goldMall, so other tests skip this. The first tab is tapped before
        // destroying so the tab the screen remembers is home for the next test.
        if (main == null) return;
        ((ViewGroup) main.get().findViewById(R.id.MainActivity_Llayouts)).getChildAt(0).performClick();
        main.pause().stop().destroy();
    }

    private MainActivity goldMall() {
        // The bottom bar's third entry (index 2) shows the mall. Waiting for the first product's
        // name means the server's product list has arrived.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.MainActivity_Llayouts)).getChildAt(2).performClick();
        waitForText(main.get(), "Smartphone 64GB");
        return main.get();
    }

    /** Signs in as a new user holding the given gold. */
    private static Login userWithGold(int gold) throws Exception {
        // The phone is "0812", the clock modulo 10^8, then the counter. A reading ending 12345678
        // with counter 3 gives "0812123456783".
        Login login = AppDriver.signIn("0812" + System.nanoTime() % 100000000 + phones++);
        // Zero gold skips the credit call, leaving the new user's starting balance.
        if (gold > 0) MoneyRoutes.credit(AppDriver.server(), login.getToken(), "gold", gold);
        return login;
    }

    /** The product's open period and how many of its numbers are taken, as the detail reports them. */
    private static String[] openPeriod(Login login, String productId) throws Exception {
        JsonObject data = AppDriver.post("/bet/product/detail", "token", login.getToken(), "id", productId).getAsJsonObject("data");
        // bet_info is split at "/" and only the left part kept: "2/5" reports "2" numbers taken.
        return new String[]{data.get("period").getAsString(), data.get("bet_info").getAsString().split("/")[0]};
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras are name/value string pairs, so Price arrives as the string "10", not a number.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the app starts (a request without a screen, such as the gallery's, is passed over). */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns. Intents with no component, such
        // as a gallery pick, are dropped, and polling goes on for a screen.
        assertTrue(AppDriver.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null));
        return next[0];
    }

    private static void waitForText(Activity activity, String text) {
        // On timeout the message lists the texts the screen showed at that moment.
        assertTrue(text + " not in " + AppDriver.texts(activity), AppDriver.runUntil(() -> AppDriver.texts(activity).contains(text)));
    }

    /** Taps the view, then lets the main looper run (ButterKnife takes one tap a frame). */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs only tasks already due and does not move the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes part as the app does: the participate screen for the open period, the times typed, Next. */
    private static Activity takePart(Login login, String productId, int times) throws Exception {
        String period = openPeriod(login, productId)[0];
        ParticipateActivity participate = start(ParticipateActivity.class, "Price", "10", "Period", period, "ProductId", productId);
        EditText input = participate.findViewById(R.id.InputTimes);
        // Waits until the screen has put its starting count of 1 in the field, so the typed times
        // come after it.
        assertTrue(AppDriver.runUntil(() -> "1".equals(input.getText().toString())));
        input.setText(String.valueOf(times));
        // Next sends the bet. Callers read the outcome from the started screen or from a dialog.
        click(participate, R.id.Next);
        return participate;
    }

    /** Fills the open period of product 2 (5 numbers, 3 gold each): each user takes one number, the last one the rest. */
    private static String fillPeriodTwo(Login... users) throws Exception {
        String period = openPeriod(users[0], "2")[0];
        for (int i = 0; i < users.length; i++) {
            // Two users take 1 and then 5-1=4; one user takes all 5; three take 1, 1 and 3. At 3
            // gold each, the last of two users needs 12 gold.
            String times = i < users.length - 1 ? "1" : String.valueOf(5 - i);
            assertEquals("200", AppDriver.code(AppDriver.post("/bet/record", "token", users[i].getToken(), "productId", "2", "period", period, "bet_times", times)));
        }
        return period;
    }

    /** Waits for the server to draw the full period (seed: betDrawSeconds). */
    private static String awaitDraw(Login login, String period) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 100 ms while the calculation answers anything but "200". The assertion fails
        // once 15 s have passed.
        while (!"200".equals(AppDriver.code(AppDriver.post("/bet/calculate/detail", "token", login.getToken(), "productId", "2", "period", period)))) {
            assertTrue(System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        return period;
    }

    private static String drawPeriodTwo(Login... users) throws Exception {
        return awaitDraw(users[0], fillPeriodTwo(users));
    }

    private static JsonObject claim(Login login, String period) throws Exception {
        // Every address field is filled and non-blank, so only the token and period decide the
        // reply code.
        return AppDriver.post("/bet/user/address", "token", login.getToken(), "productId", "2", "period", period, "name", "Budi", "mobile", "0812", "province", "a", "city", "b", "district", "c", "area", "d", "street", "e");
    }

    /** The user's newest drawn period, as my treasure's over tab lists it. */
    private static JsonObject lastOver(Login login) throws Exception {
        // The first row of page 1 is taken as the newest. A user with no drawn period makes get(0)
        // throw.
        return AppDriver.post("/bet/my", "token", login.getToken(), "type", "over", "page", "1").getAsJsonObject("data")
                .getAsJsonArray("result").get(0).getAsJsonObject();
    }

    private static View row(Activity activity, int list) {
        RecyclerView rows = activity.findViewById(list);
        // Waits until the list has laid out at least one row from the server's data.
        assertTrue(AppDriver.runUntil(() -> rows.getChildCount() > 0));
        return rows.getChildAt(0);
    }

    @Test
    public void theGoldMallListsTheProductsAndOpensTheirScreens() throws Exception {
        // A signed-in user, so a product tap opens its detail instead of sign-in.
        userWithGold(0);
        MainActivity main = goldMall();
        // The banner's RecyclerView is the first child of the rv_banner container.
        RecyclerView banner = (RecyclerView) ((ViewGroup) main.findViewById(R.id.rv_banner)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getItemCount());

        AbsListView grid = main.findViewById(R.id.DataList);
        // The first grid cell is product "1", and its id travels as the "Id" extra.
        grid.getChildAt(0).performClick();
        Intent detail = next(main);
        assertEquals(TreasureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("Id"));

        click(main, R.id.MyTreasure);
        assertEquals(MyTreasureActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.LatestAnnouncement);
        assertEquals(LatestActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.Raiders);
        Intent guide = next(main);
        assertEquals(LoanActivity.class.getName(), guide.getComponent().getClassName());
        // The guide opens in LoanActivity with a page address on the stub server passed as "Url".
        assertEquals("http://127.0.0.1:8089/bet/snatch-treasure/guides", guide.getStringExtra("Url"));
        click(main, R.id.AllComment);
        assertEquals(AllCommentActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aGuestTappingAProductIsSentToSignInFirst() throws Exception {
        MainActivity main = goldMall();
        // Drops intents queued while the mall loaded, so next() sees only what the tap starts.
        shadowOf(main).clearNextStartedActivities();
        ((AbsListView) main.findViewById(R.id.DataList)).getChildAt(0).performClick();
        // With no login stored in this test's application, the tap leads to the sign-in screen's
        // activity.
        assertEquals(com.facebook.accountkit.ui.AccountKitActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void theDetailShowsThePeriodAndPricesAndLeadsANonVipUserToTheUpsellOrTheFullPrice() throws Exception {
        Login login = userWithGold(0);
        // The period is read before the screen opens so its "Periode" label can be matched.
        String period = openPeriod(login, "1")[0];
        TreasureDetailActivity detail = start(TreasureDetailActivity.class, "Id", "1");
        waitForText(detail, "Smartphone 64GB");
        List<String> texts = AppDriver.texts(detail);
        assertTrue(texts.contains("Periode " + period));
        assertTrue(texts.contains("10"));
        // Both prices show: 10 is what this user pays, and 5 is the VIP price the next test pays.
        assertTrue(texts.contains("5"));

        // For a non-VIP user PartIn only shows the upsell dialog with its commit button and starts
        // no screen.
        click(detail, R.id.PartIn);
        Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        assertNotNull(upsell.findViewById(R.id.tv_commit));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());

        // On this screen the view with id MyTreasure starts participation at the full price of 10
        // for the open period.
        click(detail, R.id.MyTreasure);
        Intent participate = next(detail);
        assertEquals(ParticipateActivity.class.getName(), participate.getComponent().getClassName());
        assertEquals("10", participate.getStringExtra("Price"));
        assertEquals(period, participate.getStringExtra("Period"));
        // RecordLLayout opens the participant records of the same product id.
        click(detail, R.id.RecordLLayout);
        Intent records = next(detail);
        assertEquals(RecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("1", records.getStringExtra("Id"));
    }

    @Test
    public void aVipUserSeesNoUpsellAndTakesPartAtTheVipPrice() throws Exception {
        // 10 gold is exactly two numbers at the VIP price. The VIP flag is set through the
        // server's test route.
        Login login = userWithGold(10);
        AppDriver.post("/test/user", "token", login.getToken(), "vip", "1");
        TreasureDetailActivity detail = start(TreasureDetailActivity.class, "Id", "1");
        waitForText(detail, "Smartphone 64GB");

        click(detail, R.id.PartIn);
        // No dialog at all for a VIP, unlike the upsell a non-VIP gets.
        assertNull(ShadowDialog.getLatestDialog());
        Intent intent = next(detail);
        assertEquals("5", intent.getStringExtra("Price"));
        Activity participate = Robolectric.buildActivity(ParticipateActivity.class, intent).setup().get();
        EditText input = participate.findViewById(R.id.InputTimes);
        assertTrue(AppDriver.runUntil(() -> "1".equals(input.getText().toString())));
        click(participate, R.id.Next);
        assertEquals(PaySuccessActivity.class.getName(), next(participate).getComponent().getClassName());
        // One number at 5 leaves 10 - 5 = 5 gold.
        assertEquals("5", AppDriver.post("/api/user/info", "token", login.getToken()).getAsJsonObject("data").get("gold").getAsString());
    }

    @Test
    public void takingPartSpendsThePriceOfEachNumberAndOpensTheSuccessScreenThenMyNumbers() throws Exception {
        // 35 gold for 3 numbers at 10: 35 - 30 = 5 left, checked below.
        Login login = userWithGold(35);
        Activity participate = takePart(login, "1", 3);
        Intent success = next(participate);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("5", AppDriver.post("/api/user/info", "token", login.getToken()).getAsJsonObject("data").get("gold").getAsString());

        Activity paid = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The success screen's MyNumber button leads to the numbers screen, which counts the 3
        // numbers bought.
        click(paid, R.id.MyNumber);
        Activity numbers = Robolectric.buildActivity(MyNumberActivity.class, next(paid)).setup().get();
        waitForText(numbers, "Anda punya 3 nomor");
    }

    /** Bets twice the gold the user holds and follows the refusal dialog's button. */
    private static Intent refusedBet(Login login) throws Exception {
        // Two numbers at 10 need 20 gold, but the user holds 15, so the server refuses and the app
        // opens a dialog.
        Activity participate = takePart(login, "1", 2);
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Emas tidak cukup: perlu 20, Anda punya 15", ((TextView) dialog.findViewById(R.id.Content)).getText().toString());
        // The dialog's Next button chooses its target from the user's other balances, and the gold
        // stays at 15.
        dialog.findViewById(R.id.Next).performClick();
        assertEquals("15", AppDriver.post("/api/user/info", "token", login.getToken()).getAsJsonObject("data").get("gold").getAsString());
        return next(participate);
    }

    @Test
    public void withTooLittleGoldTheBetIsRefusedAndTheDialogLeadsToAnExchangeOrTheRechargePage() throws Exception {
        // With only gold, the refusal leads to the recharge page.
        assertEquals(AddValueActivity.class.getName(), refusedBet(userWithGold(15)).getComponent().getClassName());

        Login change = userWithGold(15);
        // A change balance of 5 sends the user to the exchange screen with Index 1 and
        // ActivityOrChangeBalance 0.
        MoneyRoutes.credit(AppDriver.server(), change.getToken(), "change_balance", 5);
        Intent exchange = refusedBet(change);
        assertEquals(ExchangeGoldActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(1, exchange.getIntExtra("Index", -1));
        assertEquals(0, exchange.getIntExtra("ActivityOrChangeBalance", -1));

        Login activity = userWithGold(15);
        // An activity balance instead gives ActivityOrChangeBalance 1.
        MoneyRoutes.credit(AppDriver.server(), activity.getToken(), "activity_balance", 5);
        assertEquals(1, refusedBet(activity).getIntExtra("ActivityOrChangeBalance", -1));
    }

    @Test
    public void aFullPeriodDrawsOneOfItsNumbersForOneParticipantAndOpensTheNextPeriod() throws Exception {
        // First holds 3 gold for one number at 3; second holds 12 for the remaining 4.
        Login first = userWithGold(3);
        Login second = userWithGold(12);
        String period = fillPeriodTwo(first, second);
        String[] after = openPeriod(first, "2");
        // Filling the period opens the next one at once: period "7" would be followed by "8" with
        // "0" taken.
        assertEquals(String.valueOf(Integer.parseInt(period) + 1), after[0]);
        assertEquals("0", after[1]);
        // Before the draw, the calculation answers a code other than "200".
        assertEquals("1012", AppDriver.code(AppDriver.post("/bet/calculate/detail", "token", first.getToken(), "productId", "2", "period", period)));
        JsonObject waiting = AppDriver.post("/bet/my", "token", first.getToken(), "type", "waiting", "page", "1").getAsJsonObject("data")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(period, waiting.get("current_period").getAsString());
        awaitDraw(first, period);

        JsonObject calc = AppDriver.post("/bet/calculate/detail", "token", first.getToken(), "productId", "2", "period", period).getAsJsonObject("data");
        long sum = Long.parseLong(calc.get("sum").getAsString());
        // The prize number is 10000001 + sum mod 5. A sum of 1234 leaves 4 and gives 10000005.
        assertEquals(String.valueOf(10000001 + sum % 5), calc.get("prize_number").getAsString());
        JsonObject latest = AppDriver.post("/bet/product/history", "token", first.getToken(), "page", "1").getAsJsonObject("data")
                .getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(period, latest.get("period").getAsString());
        assertEquals(calc.get("prize_number").getAsString(), latest.get("prize_number").getAsString());
        int winners = 0;
        // Exactly one of the two users is marked if_prize, and the latest result shows that user's
        // mobile.
        for (Login user : new Login[]{first, second}) {
            if (lastOver(user).get("if_prize").getAsBoolean()) {
                winners++;
                assertEquals(user.getMobile(), latest.get("mobile").getAsString());
            }
        }
        assertEquals(1, winners);
        // Betting on the drawn period is refused with a non-200 code.
        assertEquals("1011", AppDriver.code(AppDriver.post("/bet/record", "token", first.getToken(), "productId", "2", "period", period, "bet_times", "1")));
    }

    @Test
    public void myTreasureListsOpenAndDrawnPeriodsWithTheirActions() throws Exception {
        // 25 gold is 10 for one number of product 1 and 15 for all five numbers of product 2.
        Login login = userWithGold(25);
        assertEquals(PaySuccessActivity.class.getName(), next(takePart(login, "1", 1)).getComponent().getClassName());
        // With a single user, fillPeriodTwo has that user take all 5 numbers.
        String period = fillPeriodTwo(login);
        MyTreasureActivity treasure = start(MyTreasureActivity.class);
        // The process tab lists product 1's open bet.
        View open = row(treasure, R.id.ProcessRecyclerView);
        assertEquals("Smartphone 64GB", ((TextView) open.findViewById(R.id.Title)).getText().toString());
        open.findViewById(R.id.MyNumber).performClick();
        assertEquals(MyNumberActivity.class.getName(), next(treasure).getComponent().getClassName());
        // In a process row, CalDetail starts participation again at the full price of 10.
        open.findViewById(R.id.CalDetail).performClick();
        Intent again = next(treasure);
        assertEquals(ParticipateActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("10", again.getStringExtra("Price"));

        // Product 2's period is full but not yet drawn, so it sits on the waiting tab, and its
        // MyNumber carries that period.
        click(treasure, R.id.WaitingLLayout);
        View waiting = row(treasure, R.id.WaitingRecyclerView);
        assertEquals("Pulsa 50.000", ((TextView) waiting.findViewById(R.id.Title)).getText().toString());
        waiting.findViewById(R.id.MyNumber).performClick();
        assertEquals(period, next(treasure).getStringExtra("Period"));

        awaitDraw(login, period);
        click(treasure, R.id.OverLLayout);
        waitForText(treasure, "Pulsa 50.000");
        View won = row(treasure, R.id.OverRecyclerView);
        // As the only participant the user has won, so the GetTreasure button shows.
        assertEquals(View.VISIBLE, won.findViewById(R.id.GetTreasure).getVisibility());
        won.findViewById(R.id.GetTreasure).performClick();
        Intent claim = next(treasure);
        assertEquals(AddAddressActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals(period, claim.getStringExtra("Period"));
        won.findViewById(R.id.CalDetail).performClick();
        assertEquals(CalculationDetailActivity.class.getName(), next(treasure).getComponent().getClassName());

        // The claim is posted directly, then RESULT_OK is handed back as the address screen would
        // return it. The list reloads and shows GetDone.
        assertEquals("200", AppDriver.code(claim(login, period)));
        shadowOf(treasure).receiveResult(claim, Activity.RESULT_OK, null);
        assertTrue(AppDriver.runUntil(() -> won.findViewById(R.id.GetDone).getVisibility() == View.VISIBLE));
        won.findViewById(R.id.GetDone).performClick();
        Intent share = next(treasure);
        assertEquals(MyCommentActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is started with a result id that is not empty.
        assertNotEquals("", share.getStringExtra("BetResultsId"));
    }

    @Test
    public void myTreasurePagesOnAtTheEndOfTheListAndAPullReloadsTheFirstPage() throws Exception {
        // 185 gold: 11 full periods of product 2 at 15 each (165), plus 20 for two single numbers
        // of product 1.
        Login login = userWithGold(11 * 15 + 20);
        String last = null;
        // Eleven drawn periods, one more than the first page of 10 checked below.
        for (int i = 0; i < 11; i++) last = fillPeriodTwo(login);
        awaitDraw(login, last);
        String period = openPeriod(login, "1")[0];
        assertEquals("200", AppDriver.code(AppDriver.post("/bet/record", "token", login.getToken(), "productId", "1", "period", period, "bet_times", "1")));
        MyTreasureActivity treasure = start(MyTreasureActivity.class);
        // The Count view is kept, so the same view is later seen to change after the pull.
        TextView count = (TextView) row(treasure, R.id.ProcessRecyclerView).findViewById(R.id.Count);
        assertEquals("1", count.getText().toString());
        // A second bet made behind the screen's back shows only once a pull reloads the first
        // page.
        assertEquals("200", AppDriver.code(AppDriver.post("/bet/record", "token", login.getToken(), "productId", "1", "period", period, "bet_times", "1")));
        AppDriver.pull(treasure.findViewById(R.id.SwipeRefreshLayout));
        assertTrue(AppDriver.runUntil(() -> "2".equals(count.getText().toString())));

        click(treasure, R.id.OverLLayout);
        RecyclerView over = treasure.findViewById(R.id.OverRecyclerView);
        // The over tab's first page holds 10 rows; scrolling to the last one loads page 2 with the
        // eleventh.
        assertTrue(AppDriver.runUntil(() -> over.getAdapter().getItemCount() == 10));
        over.scrollToPosition(9);
        assertTrue(AppDriver.runUntil(() -> over.getAdapter().getItemCount() == 11));
    }

    @Test
    public void theRecordsOfAPeriodListItsParticipants() throws Exception {
        Login login = userWithGold(20);
        String period = openPeriod(login, "1")[0];
        // Two numbers at 10 use all 20 gold. The record row shows the user's mobile and the count
        // "2".
        assertEquals("200", AppDriver.code(AppDriver.post("/bet/record", "token", login.getToken(), "productId", "1", "period", period, "bet_times", "2")));
        RecordActivity records = start(RecordActivity.class, "Id", "1", "Period", period);
        View first = row(records, R.id.recyclerView);
        assertEquals(login.getMobile(), ((TextView) first.findViewById(R.id.Phone)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.Count)).getText().toString());
    }

    @Test
    public void theLatestResultsOpenTheCalculationOfTheWinningNumber() throws Exception {
        // 15 gold lets this user fill and win period two alone.
        Login login = userWithGold(15);
        String period = drawPeriodTwo(login);
        JsonObject calc = AppDriver.post("/bet/calculate/detail", "token", login.getToken(), "productId", "2", "period", period).getAsJsonObject("data");
        LatestActivity latest = start(LatestActivity.class);
        View first = row(latest, R.id.recyclerView);
        assertEquals(calc.get("prize_number").getAsString(), ((TextView) first.findViewById(R.id.PrizeNum)).getText().toString());
        first.findViewById(R.id.CalDetail).performClick();
        Activity detail = Robolectric.buildActivity(CalculationDetailActivity.class, next(latest)).setup().get();
        // The detail shows the calculation's sum after "=", read from the same server reply.
        waitForText(detail, "=" + calc.get("sum").getAsString());
        assertTrue(AppDriver.texts(detail).contains("=5"));
        // The list of contributing entries stays hidden until Arrow is tapped. Its rows then match
        // the least50 array.
        assertEquals(View.GONE, detail.findViewById(R.id.DataList).getVisibility());
        click(detail, R.id.Arrow);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.DataList).getVisibility());
        assertEquals(calc.getAsJsonArray("least50").size(), ((AbsListView) detail.findViewById(R.id.DataList)).getAdapter().getCount());
    }

    @Test
    public void theWinnerClaimsThePrizeWithAnAddressPickedDownToTheArea() throws Exception {
        // Only the winner may claim, so the form is filled for a period this user won.
        Login login = userWithGold(15);
        String period = drawPeriodTwo(login);
        AddAddressActivity form = start(AddAddressActivity.class, "ProductId", "2", "Period", period);
        click(form, R.id.Next);
        // Checks run in a fixed order: name, then region, then street; each empty field stops the
        // form with its own toast.
        assertEquals("Masukkan nama", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.Name)).setText("Budi");
        ((EditText) form.findViewById(R.id.Phone)).setText("081200001111");
        click(form, R.id.Next);
        // Name and phone are filled, so the region is the next missing field.
        assertEquals("Pilih wilayah", ShadowToast.getTextOfLatestToast());

        click(form, R.id.ProvinceDistrict);
        Intent pick = next(form);
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        AbsListView regions = location.findViewById(R.id.DataList);
        // Each level is picked by tapping the first entry once its list has loaded: province,
        // city, district, area.
        for (String name : new String[]{"Jawa Barat", "Kota Bandung", "Sukasari", "Gegerkalong"}) {
            waitForText(location, name);
            regions.performItemClick(regions.getChildAt(0), 0, 0);
        }
        // After the last level the picker finishes itself, and its result is handed back by hand.
        assertTrue(location.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        // The picked names are joined with single spaces in the form's region field.
        assertEquals("Jawa Barat Kota Bandung Sukasari Gegerkalong", ((TextView) form.findViewById(R.id.ProvinceDistrict)).getText().toString());
        click(form, R.id.Next);
        assertEquals("Masukkan alamat lengkap", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.AddressDetail)).setText("Jl. Setiabudi 1");
        click(form, R.id.Next);
        assertEquals(CommitSuccessActivity.class.getName(), next(form).getComponent().getClassName());

        // A claim posted again after the form was sent gets a different code, showing the form's
        // claim was stored.
        assertEquals("1013", AppDriver.code(claim(login, period)));
    }

    @Test
    public void onlyTheWinnerMayClaimAndEveryAddressFieldIsRequired() throws Exception {
        Login winner = userWithGold(15);
        String period = drawPeriodTwo(winner);
        Login other = userWithGold(0);
        // Every field is filled except street, which is a single space and so counts as blank.
        java.util.function.Function<String, String[]> form = token -> new String[]{"token", token, "productId", "2", "period", period,
                "name", "Budi", "mobile", "0812", "province", "a", "city", "b", "district", "c", "area", "d", "street", " "};
        // A non-winner gets "403" and the winner "400" for the blank street; an unknown token gets
        // "401".
        assertEquals("403", AppDriver.code(AppDriver.post("/bet/user/address", form.apply(other.getToken()))));
        assertEquals("400", AppDriver.code(AppDriver.post("/bet/user/address", form.apply(winner.getToken()))));
        assertEquals("401", AppDriver.code(AppDriver.post("/bet/user/address", form.apply("nobody"))));
    }

    @Test
    public void theWinnerSharesThePrizeWithAPictureEditsItAndTheWallShowsIt() throws Exception {
        Login login = userWithGold(15);
        String period = drawPeriodTwo(login);
        // The prize is claimed first; a share before that is refused (see the last share test).
        claim(login, period);
        JsonObject over = lastOver(login);
        // An empty IfShare opens the screen for a new share.
        MyCommentActivity share = start(MyCommentActivity.class, "TreasureTitle", "Pulsa 50.000", "ProductId", "2",
                "BetResultsId", over.get("bet_results_id").getAsString(), "IfShare", "");
        ((EditText) share.findViewById(R.id.Description)).setText("Pulsanya sudah masuk");
        AbsListView pictures = share.findViewById(R.id.gridView);
        // The grid starts with a single cell, the one for adding a picture.
        assertTrue(AppDriver.runUntil(() -> pictures.getChildCount() == 1));
        pictures.getChildAt(0).findViewById(R.id.Pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Galary).performClick();
        // The gallery request has no component, so it is read from the for-result queue instead of
        // next().
        Intent gallery = shadowOf(share).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("prize", ".png");
        // The picture is copied from the stub server's folder, relative to the working directory,
        // into a temp file the screen reads.
        Files.copy(new File("stubs/server/img/ad.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // "1/3" counts one picture of at most three; four are refused with "400" in a later test.
        waitForText(share, "1/3");
        click(share, R.id.OK);
        AllCommentActivity wall = Robolectric.buildActivity(AllCommentActivity.class, next(share)).setup().get();
        waitForText(wall, "Pulsanya sudah masuk");
        row(wall, R.id.recyclerView).findViewById(R.id.image_left).performClick();
        Intent viewer = next(wall);
        assertEquals(ScanPictureActivity.class.getName(), viewer.getComponent().getClassName());
        // The wall's picture opens the viewer with an upload address, and fetching it answers HTTP
        // 200.
        assertTrue(viewer.getStringExtra("Url").startsWith("http://127.0.0.1:8089/upload/"));
        assertEquals(200, new OkHttpClient().newCall(new Request.Builder().url(viewer.getStringExtra("Url")).build()).execute().code());

        // After sharing, if_share holds the share id, which opens the screen for editing.
        String shareId = lastOver(login).get("if_share").getAsString();
        MyCommentActivity edit = start(MyCommentActivity.class, "TreasureTitle", "Pulsa 50.000", "IfShare", shareId);
        EditText text = edit.findViewById(R.id.Description);
        // The edit screen loads the stored description before the test changes it.
        assertTrue(AppDriver.runUntil(() -> "Pulsanya sudah masuk".equals(text.getText().toString())));
        text.setText("Sudah dipakai, mantap");
        click(edit, R.id.OK);
        AllCommentActivity edited = Robolectric.buildActivity(AllCommentActivity.class, next(edit)).setup().get();
        waitForText(edited, "Sudah dipakai, mantap");

        // Of two pictures only the second loads; deleting the one shown keeps the first.
        String shown = "http://127.0.0.1:8089/img/ad.png";
        // The share is set to two pictures directly on the server, the shown one listed second.
        AppDriver.post("/bet/share/update", "token", login.getToken(), "betShareId", shareId, "description", "Dua gambar",
                "imgs", "[\"http://127.0.0.1:8089/missing.png\",\"" + shown + "\"]");
        MyCommentActivity again = start(MyCommentActivity.class, "TreasureTitle", "Pulsa 50.000", "IfShare", shareId);
        waitForText(again, "1/3");
        ((AbsListView) again.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.Delete).performClick();
        // Deleting the first grid cell, the only picture shown, sends the list with just the one
        // that failed to load.
        click(again, R.id.OK);
        // Waits for the screen started after saving, so the update has reached the server before
        // it is read.
        next(again);
        String imgs = AppDriver.post("/bet/share/find", "token", login.getToken(), "betShareId", shareId).getAsJsonObject("data").get("imgs").getAsString();
        assertEquals("[\"http://127.0.0.1:8089/missing.png\"]", imgs);
    }

    @Test
    public void theWallOfSharesShowsTheNewestPageAndAPullPutsTheNextPageInFront() throws Exception {
        // 165 gold is eleven full periods at 15 each.
        Login login = userWithGold(11 * 15);
        String last = null;
        for (int i = 0; i < 11; i++) last = fillPeriodTwo(login);
        awaitDraw(login, last);
        JsonArray won = new JsonArray();
        // Page 2 and then page 1, each read backwards, so won runs oldest first: index 0 is the
        // oldest draw.
        for (String page : new String[]{"2", "1"}) {
            JsonArray rows = AppDriver.post("/bet/my", "token", login.getToken(), "type", "over", "page", page).getAsJsonObject("data").getAsJsonArray("result");
            for (int i = rows.size() - 1; i >= 0; i--) won.add(rows.get(i));
        }
        for (int i = 0; i < 11; i++) {
            JsonObject row = won.get(i).getAsJsonObject();
            // Each prize is claimed and then shared as "Hadiah ke-i", so ke-10 is the newest
            // share.
            claim(login, row.get("current_period").getAsString());
            AppDriver.post("/bet/share/add", "token", login.getToken(), "betResultsId", row.get("bet_results_id").getAsString(), "description", "Hadiah ke-" + i, "imgs", "[]");
        }
        AllCommentActivity wall = start(AllCommentActivity.class);
        waitForText(wall, "Hadiah ke-10");
        RecyclerView shares = wall.findViewById(R.id.recyclerView);
        // The wall first shows the newest page of 10 shares.
        assertEquals(10, shares.getAdapter().getItemCount());
        AppDriver.pull(wall.findViewById(R.id.swipeRefreshLayout));
        // The pull loads the older page, whose only share is ke-0.
        assertTrue(AppDriver.runUntil(() -> shares.getAdapter().getItemCount() > 10));
        waitForText(wall, "Hadiah ke-0");
        // The older page goes in front, so ke-0 comes before ke-10 in layout order.
        assertTrue(AppDriver.texts(wall).indexOf("Hadiah ke-0") < AppDriver.texts(wall).indexOf("Hadiah ke-10"));
    }

    @Test
    public void onlyTheWinnerOfAReceivedPrizeSharesItOnceAndOnlyTheAuthorEditsIt() throws Exception {
        Login winner = userWithGold(15);
        String period = drawPeriodTwo(winner);
        String result = lastOver(winner).get("bet_results_id").getAsString();
        // Sharing before the prize is claimed is refused with "403".
        assertEquals("403", AppDriver.code(AppDriver.post("/bet/share/add", "token", winner.getToken(), "betResultsId", result, "description", "a", "imgs", "[]")));
        claim(winner, period);
        Login other = userWithGold(0);
        // Another user cannot share the winner's result.
        assertEquals("403", AppDriver.code(AppDriver.post("/bet/share/add", "token", other.getToken(), "betResultsId", result, "description", "a", "imgs", "[]")));
        // Four pictures, one more than the three allowed, are refused with "400".
        assertEquals("400", AppDriver.code(AppDriver.post("/bet/share/add", "token", winner.getToken(), "betResultsId", result, "description", "a", "imgs", "[\"1\",\"2\",\"3\",\"4\"]")));
        // A successful share returns its id in data.
        String id = AppDriver.post("/bet/share/add", "token", winner.getToken(), "betResultsId", result, "description", "a", "imgs", "[]").get("data").getAsString();
        // A second share of the same result is refused.
        assertEquals("1014", AppDriver.code(AppDriver.post("/bet/share/add", "token", winner.getToken(), "betResultsId", result, "description", "b", "imgs", "[]")));
        // Another user updating the winner's share gets "404".
        assertEquals("404", AppDriver.code(AppDriver.post("/bet/share/update", "token", other.getToken(), "betShareId", id, "description", "b", "imgs", "[]")));
    }

    @Test
    public void thePictureViewerShowsOnePictureOrPagesThroughAList() throws Exception {
        // A lone "Url" extra shows one picture, and tapping it closes the viewer.
        ScanPictureActivity single = start(ScanPictureActivity.class, "Url", "http://127.0.0.1:8089/img/ad.png");
        assertEquals(View.VISIBLE, single.findViewById(R.id.Pic).getVisibility());
        single.findViewById(R.id.Pic).performClick();
        assertTrue(single.isFinishing());

        // Type 3 with an Images JSON list switches to paging: Pic is hidden, there are two pages,
        // and the viewer opens at Index 1.
        Intent paged = new Intent(RuntimeEnvironment.getApplication(), ScanPictureActivity.class)
                .putExtra("Type", 3).putExtra("Index", 1)
                .putExtra("Images", "[{\"big\":\"http://127.0.0.1:8089/img/ad.png\"},{\"big\":\"http://127.0.0.1:8089/img/article.png\"}]");
        ScanPictureActivity pager = Robolectric.buildActivity(ScanPictureActivity.class, paged).setup().get();
        android.support.v4.view.ViewPager pages = pager.findViewById(R.id.MyViewPager);
        assertEquals(View.GONE, pager.findViewById(R.id.Pic).getVisibility());
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(AppDriver.runUntil(() -> pages.getCurrentItem() == 1));
    }
}
