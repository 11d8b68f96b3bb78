// The money area of the stub server: income and its detail lists, the income ranking, cash-out
// (redeem) with its history, gold exchange and invitation codes. Each user's detail lines and
// redeems are kept on the user ("details", "redeems"); rates and presets come from seed.json "money".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MoneyRoutes implements StubServer.Routes {
    private static final Set<String> PATHS = Set.of("/api/user/myincome", "/api/user/myincome/details", "/api/rank/list",
            "/api/balance/calculate", "/api/redeem/amount/check", "/api/redeem", "/api/user/redeem/history", "/api/user/exchange",
            "/api/generate/invitation_code");
    private final StubServer server;
    private final JsonObject money;

    MoneyRoutes(StubServer server) {
        this.server = server;
        this.money = server.seed.getAsJsonObject("money");
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        if (path.equals("/api/withdrawal/rule")) return new JsonPrimitive(money.get("rule").getAsString());
        if (!PATHS.contains(path)) return null;
        JsonObject user = server.user(token);
        if (user == null) return StubServer.unauthorized();
        switch (path) {
            case "/api/user/myincome": {
                JsonObject data = StubServer.balances(user);
                data.add("balance", data.get("total_balance"));
                return StubServer.ok(data);
            }
            case "/api/user/myincome/details": {
                JsonObject data = new JsonObject();
                data.add("details", page(lines(user, "details", in.getOrDefault("category", "")), StubServer.page(in)));
                return StubServer.ok(data);
            }
            case "/api/rank/list": {
                JsonObject data = new JsonObject();
                data.add("goldrank", rank("gold"));
                data.add("balancerank", rank("total_balance"));
                return StubServer.ok(data);
            }
            case "/api/balance/calculate": {
                JsonObject data = StubServer.balances(user);
                data.add("inviter_award", money.get("inviter_award"));
                data.add("rate", money.get("rate"));
                data.add("redeem_range", money.get("redeem_range"));
                return StubServer.ok(data);
            }
            case "/api/redeem/amount/check":
                return redeem(user, in, false);
            case "/api/redeem":
                return redeem(user, in, true);
            case "/api/user/redeem/history": {
                JsonObject data = new JsonObject();
                data.add("history", page(lines(user, "redeems", null), StubServer.page(in)));
                return StubServer.ok(data);
            }
            case "/api/user/exchange":
                return exchange(user, in);
            default: {   // /api/generate/invitation_code: the user's code in a link for the channel
                JsonObject data = new JsonObject();
                data.addProperty("title", money.get("invite_title").getAsString());
                data.addProperty("link", "http://127.0.0.1:" + StubServer.PORT + "/page/invite?code=" + user.get("id").getAsString()
                        + "&channel=" + in.getOrDefault("channel", ""));
                return StubServer.ok(data);
            }
        }
    }

    /** Checks a cash-out of the balance of type (2 activity, 1 change); with pay, takes it and records it. */
    private JsonObject redeem(JsonObject user, Map<String, String> in, boolean pay) {
        String key = "2".equals(in.get("type")) ? "activity_balance" : "change_balance";
        double amount = number(in.get("amount"));
        if (!(amount > 0)) return StubServer.status("400", "Jumlah tidak valid", null);
        if (amount > user.get(key).getAsDouble()) return StubServer.status("400", "Saldo tidak cukup", null);
        if (amount > money.get("invite_over").getAsDouble()) {
            return StubServer.status("536", "invite needed", new JsonPrimitive(money.get("invites_needed").getAsString()));
        }
        if (!pay) return StubServer.ok(null);
        for (String field : new String[]{"bank", "card_no", "name", "mobile"}) {
            if (in.getOrDefault(field, "").isEmpty()) return StubServer.status("400", field + " required", null);
        }
        move(user, key, -amount, "Penukaran tunai");
        JsonObject record = new JsonObject();
        record.addProperty("username", in.get("name"));
        record.addProperty("bank_code", in.get("bank"));
        record.addProperty("card_no", in.get("card_no"));
        record.addProperty("total_amount", StubServer.money(amount));
        record.addProperty("status", "Dalam proses");
        record.addProperty("create_time", StubServer.time(new Date()));
        record.addProperty("comment", "");
        record.addProperty("type", key.equals("activity_balance") ? "Saldo aktivitas" : "Saldo kembalian");
        lines(user, "redeems", null).add(record);
        return StubServer.ok(StubServer.balances(user));
    }

    /** Gold to balance (type 0, amount in gold) or balance to gold (type 1, amount in Rp), at the seed's gold per Rp. */
    private JsonObject exchange(JsonObject user, Map<String, String> in) {
        String key = "1".equals(in.get("balance_type")) ? "activity_balance" : "change_balance";
        int rate = money.get("rate").getAsInt();
        double amount = number(in.get("amount"));
        if (!(amount > 0) || amount != Math.floor(amount)) return StubServer.status("400", "Jumlah tidak valid", null);
        boolean toBalance = "0".equals(in.get("type"));
        if (amount > (toBalance ? user.get("gold").getAsDouble() : user.get(key).getAsDouble())) {
            return StubServer.status("400", toBalance ? "Emas tidak cukup" : "Saldo tidak cukup", null);
        }
        move(user, "gold", toBalance ? -amount : amount * rate, "Tukar emas");
        move(user, key, toBalance ? amount / rate : -amount, "Tukar emas");
        return StubServer.ok(StubServer.balances(user));
    }

    /** Adds amount to the user's gold or balance (key as on the user) and writes the detail line. */
    static void move(JsonObject user, String key, double amount, String title) {
        JsonObject line = new JsonObject();
        line.addProperty("title", title);
        line.addProperty("description", title);
        line.addProperty("create_time", StubServer.time(new Date()));
        if (key.equals("gold")) {
            user.addProperty("gold", user.get("gold").getAsInt() + (int) amount);
            line.addProperty("gold", (amount > 0 ? "+" : "") + (int) amount);
            line.addProperty("amount", "");
        } else {
            user.addProperty(key, user.get(key).getAsDouble() + amount);
            line.addProperty("amount", (amount > 0 ? "+" : "") + StubServer.money(amount));
        }
        lines(user, "details", key.equals("gold") ? "gold" : key.equals("change_balance") ? "change" : "activitybalance").add(line);
    }

    /** A test's own credit: adds amount to the gold, "change_balance" or "activity_balance" of the user of the token. */
    public static void credit(StubServer server, String token, String key, double amount) {
        synchronized (server) {
            move(server.user(token), key, amount, "Bonus");
        }
    }

    /** A test's own settlement of the user's oldest pending cash-out: paid, or failed and given back. */
    public static void settle(StubServer server, String token, boolean paid) {
        synchronized (server) {
            JsonObject user = server.user(token);
            for (JsonElement e : lines(user, "redeems", null)) {
                JsonObject record = e.getAsJsonObject();
                if (!record.get("status").getAsString().equals("Dalam proses")) continue;
                record.addProperty("status", paid ? "Berhasil" : "Gagal");
                if (!paid) {
                    String key = record.get("type").getAsString().equals("Saldo aktivitas") ? "activity_balance" : "change_balance";
                    move(user, key, record.get("total_amount").getAsDouble(), "Penukaran gagal");
                }
                return;
            }
        }
    }

    /** The user's list under name (and category), oldest first; made on first use. */
    private static JsonArray lines(JsonObject user, String name, String category) {
        if (!user.has(name)) user.add(name, category == null ? new JsonArray() : new JsonObject());
        if (category == null) return user.getAsJsonArray(name);
        JsonObject byCategory = user.getAsJsonObject(name);
        if (!byCategory.has(category)) byCategory.add(category, new JsonArray());
        return byCategory.getAsJsonArray(category);
    }

    /** One page of the list, newest first. */
    private static JsonArray page(JsonArray all, int page) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * StubServer.PAGE_SIZE; i >= 0 && i < all.size() && i < page * StubServer.PAGE_SIZE; i++) {
            out.add(all.get(all.size() - 1 - i));
        }
        return out;
    }

    /** The users by their gold or total balance, highest first, with masked phones. */
    private JsonArray rank(String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject user : server.users.values()) all.add(StubServer.balances(user));
        all.sort((a, b) -> Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size() && i < StubServer.PAGE_SIZE; i++) {
            JsonObject row = all.get(i);
            String mobile = row.get("mobile").getAsString();
            row.addProperty("sub_mobile", mobile.length() > 6 ? mobile.substring(0, 4) + "****" + mobile.substring(mobile.length() - 2) : mobile);
            row.addProperty("ranking", String.valueOf(i + 1));
            out.add(row);
        }
        return out;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

}
