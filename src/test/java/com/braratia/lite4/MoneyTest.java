package com.braratia.lite4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.lite4.Activity.ExchangeCash2Activity;
import com.braratia.lite4.Activity.ExchangeCashRecordActivity;
import com.braratia.lite4.Activity.IncomeRankingActivity;
import com.braratia.lite4.Activity.MainActivity;
import com.braratia.lite4.Activity.MyIncomeActivity;
import com.braratia.lite4.Activity.TotalBalanceActivity;
import com.braratia.lite4.Controller.PreferenceStore;
import com.braratia.lite4.Model.Login;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.MoneyRoutes;

/** Income, ranking, total balance, cash-out with its history, gold exchange and the invite share, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private static int phones;
    private Login login;
    private String phone;

    @Before
    public void signIn() throws Exception {
        phone = "0812" + System.nanoTime() % 100000000L + (phones++);
        login = AppDriver.signIn(phone);
    }

    private void credit(String key, double amount) throws Exception {
        MoneyRoutes.credit(AppDriver.server(), login.getToken(), key, amount);
    }

    /** The main screen on its Mine tab, once the user's figures have come. */
    private Activity mine() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.MainActivity_Llayouts)).getChildAt(3).performClick();
        TextView balance = main.findViewById(R.id.Balance);
        assertTrue(AppDriver.runUntil(() -> balance.getText().toString().contains(".")));
        return main;
    }

    private static Activity click(Activity screen, int id) throws Exception {
        AppDriver.runUntil(() -> true);
        screen.findViewById(id).performClick();
        return AppDriver.follow(screen);
    }

    @Test
    public void myIncomeFromMineShowsTheFiguresAndEachDetailListAndStoresThem() throws Exception {
        credit("gold", 120);
        credit("change_balance", 3.5);
        credit("activity_balance", 7);

        MyIncomeActivity income = (MyIncomeActivity) click(mine(), R.id.MyIncome);

        TextView gold = income.findViewById(R.id.Gold);
        assertTrue(AppDriver.runUntil(() -> "120".equals(gold.getText().toString())));
        assertEquals("3.50", ((TextView) income.findViewById(R.id.ChangeBalance)).getText().toString());
        assertEquals("7.00", ((TextView) income.findViewById(R.id.ActivityBalance)).getText().toString());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+120")));
        income.findViewById(R.id.MonthRank).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+3.50")));
        income.findViewById(R.id.ActivityBalanceLLayout).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(income).contains("+7.00")));
        JsonObject stored = new JsonParser().parse(new PreferenceStore(income, "LoginInfo").getContent()).getAsJsonObject();
        assertEquals("120", stored.get("gold").getAsString());
        assertEquals("10.50", stored.get("balance").getAsString());
    }

    @Test
    public void theRankingListsTheTopGoldByWeekAndTheTopBalanceByMonth() throws Exception {
        credit("gold", 9876543);
        credit("change_balance", 8765432);
        Activity income = Robolectric.buildActivity(MyIncomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIncomeActivity.class)).setup().get();

        IncomeRankingActivity ranking = (IncomeRankingActivity) click(income, R.id.RightContent);

        String masked = phone.substring(0, 4) + "****" + phone.substring(phone.length() - 2);
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(ranking).containsAll(List.of("1", masked, "9876543"))));
        ranking.findViewById(R.id.MonthRank).performClick();
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(ranking).containsAll(List.of("1", masked, "8765432.00"))));
    }

    @Test
    public void totalBalanceFromMineShowsBothPartsAndItsIconsOpenEachExchangeTab() throws Exception {
        credit("change_balance", 30);
        credit("activity_balance", 70);

        Activity total = click(mine(), R.id.TotalLLayout);

        assertTrue(total instanceof TotalBalanceActivity);
        assertEquals("30.00", ((TextView) total.findViewById(R.id.ChangeBalanceTV)).getText().toString());
        assertEquals("70.00", ((TextView) total.findViewById(R.id.ActivityBalanceTV)).getText().toString());
        total.findViewById(R.id.ActivityBalanceIcon).performClick();
        assertEquals(0, shadowOf(total).getNextStartedActivity().getIntExtra("Index", -1));
        AppDriver.runUntil(() -> true);
        total.findViewById(R.id.ChangeBalanceIcon).performClick();
        Intent change = shadowOf(total).getNextStartedActivity();
        assertEquals(ExchangeCash2Activity.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("Index", -1));
    }

    @Test
    public void cashOutFromMineTakesTheAmountAndOpensTheHistory() throws Exception {
        credit("activity_balance", 15000);
        Activity hub = click(mine(), R.id.ExchangeCash);
        TextView balance = hub.findViewById(R.id.ActivityBalance);
        assertTrue(AppDriver.runUntil(() -> "15000.00".equals(balance.getText().toString())));

        hub.findViewById(R.id.One).performClick();
        assertTrue(AppDriver.runUntil(() -> hub.findViewById(R.id.InputContent).getVisibility() == View.VISIBLE));
        ((TextView) hub.findViewById(R.id.Name)).setText("Budi");
        ((TextView) hub.findViewById(R.id.BankNo)).setText("123456789");
        ((TextView) hub.findViewById(R.id.Phone)).setText("0812000111");
        Activity history = click(hub, R.id.ExchangeCashBtn);

        assertTrue(history instanceof ExchangeCashRecordActivity);
        assertEquals("Penukaran berhasil diajukan", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.runUntil(() -> AppDriver.texts(history).containsAll(List.of("Budi", "123456789", "Rp 10000.00", "Dalam proses"))));
        assertTrue(AppDriver.runUntil(() -> "5000.00".equals(balance.getText().toString())));
    }
}
