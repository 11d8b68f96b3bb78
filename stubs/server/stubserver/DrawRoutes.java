// The treasure draws (/bet/*): products, periods, bets that spend gold and hand out numbers, a
// draw betDrawSeconds after a period is full, prize addresses and shares. State in memory, products from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the treasure draws from lists held in memory: each product from seed.json starts at period
 * 1, bets take price times count gold from the user and hand out consecutive numbers, and the bet
 * that fills a period fixes its draw time drawDelay ahead and opens the product's next period.
 * There is no timer: each /bet/ request first draws every full period whose time has passed, so a
 * draw happens on the first request after drawAt. A drawn period then feeds the history, the
 * calculation detail, one delivery address from its winner and one share. Listing, history,
 * regions and the share list answer without a user; the other paths return unauthorized when the
 * token has none.
 */
public class DrawRoutes implements StubServer.Routes {
    /** The first number of every period; the draw picks FIRST_NUMBER + A mod B. */
    private static final int FIRST_NUMBER = 10000001;

    private final StubServer server;
    /**
     * Milliseconds from the filling bet to the draw; a betDrawSeconds of 60 gives 60000.
     */
    private final long drawDelay;
    /** Every period of every product, oldest first; the last one of a product is its open one. */
    private final List<Period> periods = new ArrayList<>();
    /** Every bet, oldest first: the draw sums the times of the last 50. */
    private final List<Bet> bets = new ArrayList<>();
    /**
     * Every share, oldest first; a share's id is its position in this list plus one.
     */
    private final List<Share> shares = new ArrayList<>();
    /** The drawn periods in the order of their draws. */
    private final List<Period> drawn = new ArrayList<>();

    /**
     * One round of a product: id counts the periods of all products from 1, period counts only
     * this product's.
     */
    private static class Period {
        int id;
        JsonObject product;
        String period;
        /**
         * Numbers handed out so far; the period is open while this is below bet_limit, and record
         * never lets it pass that limit.
         */
        int sold;
        /** Once full: the index of the bet that filled it, and when it draws. */
        int lastBet;
        /**
         * Milliseconds since the epoch; route reads it only once the period is full.
         */
        long drawAt;
        List<Bet> bets = new ArrayList<>();
        /**
         * Null until the draw; route and the lists tell a full period from a drawn one by it.
         */
        String prizeNumber;
        JsonObject winner;
        /**
         * The A of the draw; added to only by draw, which runs once per period because it sets
         * prizeNumber.
         */
        long sum;
        /**
         * The summed bets, newest first, each as its time, its HHmmssSSS value and the better's
         * mobile.
         */
        List<String> least50 = new ArrayList<>();
        String openTime;
        /**
         * Null until the winner claims the prize; set at most once.
         */
        JsonObject address;
        Share share;
    }

    private static class Bet {
        JsonObject user;
        List<String> numbers = new ArrayList<>();
        /**
         * Set when the bet is made; draw formats its time of day in the default time zone.
         */
        Date time;
    }

    private static class Share {
        int id;
        JsonObject user;
        String description;
        String imgs;
        String updateTime;
    }

    DrawRoutes(StubServer server) {
        this.server = server;
        drawDelay = server.seed.get("betDrawSeconds").getAsLong() * 1000;
        // Opens period 1 of each seed product, so their ids follow the order of betProducts.
        for (JsonElement p : server.seed.getAsJsonArray("betProducts")) open(p.getAsJsonObject());
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        if (!path.startsWith("/bet/")) return null;
        // Due draws run before any reply, so no reply shows a period whose draw time has passed
        // but is still undrawn.
        for (Period p : periods) {
            if (!isOpen(p) && p.prizeNumber == null && System.currentTimeMillis() >= p.drawAt) draw(p);
        }
        JsonObject user = server.user(token);
        if (path.equals("/bet/product/list")) {
            JsonArray list = new JsonArray();
            // A product opens a new period only when its last one fills, so a product is listed at
            // most once.
            for (Period p : periods) if (isOpen(p)) list.add(p.product);
            JsonObject reply = StubServer.ok(list);
            reply.add("ads", server.seed.get("betAds"));
            return reply;
        }
        if (path.equals("/bet/product/history")) return history(StubServer.page(in));
        if (path.startsWith("/bet/region/")) {
            // substring(12) drops "/bet/region/", so "/bet/region/32" reads key "32"; an unknown
            // key gives an empty array.
            JsonElement regions = server.seed.getAsJsonObject("regions").get(path.substring(12));
            return StubServer.ok(regions == null ? new JsonArray() : regions);
        }
        if (path.equals("/bet/share/list")) return shareList(StubServer.page(in));
        if (user == null) return StubServer.unauthorized();
        switch (path) {
            case "/bet/product/detail":
                return detail(user, in.get("id"));
            case "/bet/record":
                return record(user, in.get("productId"), in.get("period"), in.get("bet_times"));
            case "/bet/mynumber":
                return myNumbers(user, find(in.get("productId"), in.get("period")));
            case "/bet/my":
                return my(user, in.get("type"), StubServer.page(in));
            case "/bet/product/record":
                return productRecords(find(in.get("product_id"), in.get("period")), StubServer.page(in));
            case "/bet/calculate/detail":
                return calculation(find(in.get("productId"), in.get("period")));
            case "/bet/user/address":
                return address(user, find(in.get("productId"), in.get("period")), in);
            case "/bet/share/add":
                return addShare(user, in);
            case "/bet/share/find":
            case "/bet/share/update":
                return share(user, path.endsWith("update"), in);
            default:
                return null;
        }
    }

    private void open(JsonObject product) {
        Period p = new Period();
        // The id counts every period so far: the fourth period opened, of any product, gets 4.
        p.id = periods.size() + 1;
        p.product = product;
        int count = 0;
        // Counts earlier periods of this very product object, so its third opening gets period
        // "3".
        for (Period q : periods) if (q.product == product) count++;
        p.period = String.valueOf(count + 1);
        periods.add(p);
    }

    private static int limit(Period p) {
        return p.product.get("bet_limit").getAsInt();
    }

    private static boolean isOpen(Period p) {
        return p.sold < limit(p);
    }

    private Period find(String productId, String period) {
        for (Period p : periods) {
            if (p.product.get("id").getAsString().equals(productId) && p.period.equals(period)) return p;
        }
        return null;
    }

    private Period current(String productId) {
        // Null once the product has no open period, which detail turns into a 404.
        for (Period p : periods) if (p.product.get("id").getAsString().equals(productId) && isOpen(p)) return p;
        return null;
    }

    private static int price(JsonObject user, Period p) {
        return p.product.get(StubServer.isVip(user) ? "vipPrice" : "noVipPrice").getAsInt();
    }

    private JsonObject detail(JsonObject user, String id) {
        Period p = current(id);
        if (p == null) return StubServer.status("404", "produk tidak ditemukan", null);
        JsonObject data = new JsonObject();
        data.add("title", p.product.get("title"));
        data.add("imgs", p.product.get("imgs"));
        data.add("vipPrice", p.product.get("vipPrice"));
        data.add("noVipPrice", p.product.get("noVipPrice"));
        // Sold over limit, such as "3/5".
        data.addProperty("bet_info", p.sold + "/" + limit(p));
        data.addProperty("period", p.period);
        data.addProperty("isVip", StubServer.isVip(user) ? "1" : "0");
        return StubServer.ok(data);
    }

    /** Spends price x times gold, hands out the next numbers, and draws the period once it is full. */
    private JsonObject record(JsonObject user, String productId, String period, String times) {
        Period p = find(productId, period);
        // Bets go only to the named period while it is open; a full or unknown one gives 1011.
        if (p == null || !isOpen(p)) return StubServer.status("1011", "periode sudah ditutup", null);
        int count;
        // A missing or non-numeric bet_times counts as 0 and is refused just below.
        try {
            count = Integer.parseInt(times);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) return StubServer.status("400", "jumlah kali tidak valid", null);
        // At most the remaining numbers: with a limit of 5 and 3 sold, bet_times 3 gives 1010 with
        // 2 left.
        if (count > limit(p) - p.sold) {
            return StubServer.status("1010", "sisa nomor hanya " + (limit(p) - p.sold), null);
        }
        int cost = count * price(user, p);
        int gold = user.get("gold").getAsInt();
        if (cost > gold) {
            JsonArray message = new JsonArray();
            message.add("Emas tidak cukup: perlu " + cost + ", Anda punya " + gold);
            // The code tells which other balance the user still has: 1017 when change_balance is
            // above 0, else 1022 for activity_balance, else 1009.
            String code = user.get("change_balance").getAsDouble() > 0 ? "1017"
                    : user.get("activity_balance").getAsDouble() > 0 ? "1022" : "1009";
            return StubServer.status(code, "emas tidak cukup", message);
        }
        // Every refusal returns above this, so a refused bet takes no gold and hands out no
        // number.
        MoneyRoutes.move(user, "gold", -cost, "Ikut undian");
        Bet bet = new Bet();
        bet.user = user;
        bet.time = new Date();
        // Numbers continue from those sold: with 2 sold, 3 times gives 10000003, 10000004 and
        // 10000005.
        for (int i = 0; i < count; i++) bet.numbers.add(String.valueOf(FIRST_NUMBER + p.sold + i));
        p.sold += count;
        p.bets.add(bet);
        bets.add(bet);
        // The filling bet records its place in the bets list of all products, which the draw
        // counts back from, and opens the next period so later bets go there.
        if (!isOpen(p)) {
            p.lastBet = bets.size() - 1;
            p.drawAt = System.currentTimeMillis() + drawDelay;
            open(p.product);
        }
        JsonArray numbers = new JsonArray();
        for (String n : bet.numbers) numbers.add(n);
        return StubServer.ok(numbers);
    }

    /** A = the sum of the times (HHmmssSSS) of the 50 bets up to the one that filled the period, B = its numbers; the winner holds FIRST_NUMBER + A mod B. */
    private void draw(Period p) {
        SimpleDateFormat clock = new SimpleDateFormat("HHmmssSSS", Locale.ROOT);
        // Counts back from the filling bet over at most 50 bets of any product, fewer when fewer
        // exist.
        for (int i = p.lastBet; i >= 0 && i > p.lastBet - 50; i--) {
            Bet b = bets.get(i);
            String value = clock.format(b.time);
            // A bet at 14:03:07.250 adds 140307250.
            p.sum += Long.parseLong(value);
            p.least50.add(StubServer.time(b.time) + "  " + value + "  " + b.user.get("mobile").getAsString());
        }
        // Every number from FIRST_NUMBER to FIRST_NUMBER + limit - 1 was sold, so one bet holds
        // the prize: a limit of 5 and a sum of 280614501 leave 1, so 10000002 wins.
        p.prizeNumber = String.valueOf(FIRST_NUMBER + p.sum % limit(p));
        for (Bet b : p.bets) if (b.numbers.contains(p.prizeNumber)) p.winner = b.user;
        p.openTime = StubServer.time(new Date());
        // Appended at draw time, which history lists newest first.
        drawn.add(p);
    }

    private static JsonObject page(List<JsonObject> all, int page, String key) {
        JsonArray list = new JsonArray();
        // Pages start at 1: page 2 covers rows PAGE_SIZE to 2 x PAGE_SIZE - 1; page 0, a negative
        // page or one past the end gives an empty list.
        for (int i = (page - 1) * StubServer.PAGE_SIZE; i >= 0 && i < all.size() && i < page * StubServer.PAGE_SIZE; i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add(key, list);
        return StubServer.ok(data);
    }

    private static JsonObject myNumbers(JsonObject user, Period p) {
        JsonArray numbers = new JsonArray();
        if (p != null) {
            // Bets are matched by the user object's reference; a missing period gives an empty
            // list.
            for (Bet b : p.bets) if (b.user == user) for (String n : b.numbers) numbers.add(n);
        }
        return StubServer.ok(numbers);
    }

    /** The user's periods, newest first: "processing" while open, "waiting" once full, "over" once drawn. */
    private JsonObject my(JsonObject user, String type, int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = periods.size() - 1; i >= 0; i--) {
            Period p = periods.get(i);
            int mine = 0;
            for (Bet b : p.bets) if (b.user == user) mine += b.numbers.size();
            // Skips periods where the user holds no number and those not in the asked state; an
            // unknown type matches none.
            if (mine == 0 || !(isOpen(p) ? "processing" : p.prizeNumber == null ? "waiting" : "over").equals(type)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("bet_product_id", String.valueOf(p.id));
            row.add("img_url", p.product.get("img_url"));
            row.add("title", p.product.get("title"));
            row.add("bet_limit", p.product.get("bet_limit"));
            row.addProperty("current_period", p.period);
            row.add("product_id", p.product.get("id"));
            row.addProperty("my_bet_count", String.valueOf(mine));
            row.addProperty("schedule", p.sold + "/" + limit(p));
            row.addProperty("bet_total_count", String.valueOf(p.sold));
            row.addProperty("bet_count", String.valueOf(limit(p)));
            row.addProperty("prize_number", p.prizeNumber == null ? "" : p.prizeNumber);
            row.addProperty("if_prize", p.winner == user);
            // True once the winner has given an address.
            row.addProperty("if_receive", p.winner == user && p.address != null);
            row.addProperty("price", String.valueOf(price(user, p)));
            // The period id once drawn; addShare finds the period by this value.
            row.addProperty("bet_results_id", p.prizeNumber == null ? "" : String.valueOf(p.id));
            row.addProperty("if_share", p.share == null ? "" : String.valueOf(p.share.id));
            rows.add(row);
        }
        return page(rows, page, "result");
    }

    private static JsonObject productRecords(Period p, int page) {
        List<JsonObject> rows = new ArrayList<>();
        // Starting at -1 for a missing period leaves the list empty; otherwise the newest bet
        // comes first.
        for (int i = p == null ? -1 : p.bets.size() - 1; i >= 0; i--) {
            Bet b = p.bets.get(i);
            JsonObject row = new JsonObject();
            row.add("mobile", b.user.get("mobile"));
            row.addProperty("count", String.valueOf(b.numbers.size()));
            row.addProperty("create_time", StubServer.time(b.time));
            rows.add(row);
        }
        return page(rows, page, "result");
    }

    private JsonObject history(int page) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = drawn.size() - 1; i >= 0; i--) {
            Period p = drawn.get(i);
            JsonObject row = new JsonObject();
            row.add("img_url", p.product.get("img_url"));
            row.add("title", p.product.get("title"));
            row.add("bet_limit", p.product.get("bet_limit"));
            row.addProperty("period", p.period);
            row.add("product_id", p.product.get("id"));
            row.addProperty("prize_number", p.prizeNumber);
            // Every drawn period has a winner, set by draw.
            row.add("mobile", p.winner.get("mobile"));
            row.addProperty("open_answer_time", p.openTime);
            rows.add(row);
        }
        return page(rows, page, "result");
    }

    private static JsonObject calculation(Period p) {
        // An unknown or undrawn period gives 1012.
        if (p == null || p.prizeNumber == null) return StubServer.status("1012", "belum diundi", null);
        JsonObject data = new JsonObject();
        data.addProperty("sum", String.valueOf(p.sum));
        data.addProperty("bet_count", String.valueOf(limit(p)));
        data.addProperty("prize_number", p.prizeNumber);
        JsonArray least50 = new JsonArray();
        for (String line : p.least50) least50.add(line);
        data.add("least50", least50);
        return StubServer.ok(data);
    }

    /** The winner's delivery address, once per prize; every field is required. */
    private static JsonObject address(JsonObject user, Period p, Map<String, String> in) {
        // A missing period or any user but the winner gets 403, before the claimed check.
        if (p == null || p.winner != user) return StubServer.status("403", "Anda tidak memenangkan hadiah ini", null);
        if (p.address != null) return StubServer.status("1013", "hadiah sudah diklaim", null);
        JsonObject address = new JsonObject();
        for (String key : new String[]{"name", "mobile", "province", "city", "district", "area", "street"}) {
            String value = in.get(key);
            // The first absent or blank field is named; values are kept trimmed, and nothing is
            // stored unless all seven pass.
            if (value == null || value.trim().isEmpty()) return StubServer.status("400", key + " wajib diisi", null);
            address.addProperty(key, value.trim());
        }
        p.address = address;
        return StubServer.ok(null);
    }

    /** A share of a received prize, one per prize, by its winner. */
    private JsonObject addShare(JsonObject user, Map<String, String> in) {
        Period p = null;
        // betResultsId is a period id, as given in bet_results_id by my.
        for (Period q : periods) if (String.valueOf(q.id).equals(in.get("betResultsId"))) p = q;
        // A share needs the prize both won by this user and claimed with an address.
        if (p == null || p.winner != user || p.address == null) return StubServer.status("403", "hadiah belum diterima", null);
        if (p.share != null) return StubServer.status("1014", "ulasan sudah ada", null);
        // Checked before the share is created, so a refused request adds nothing.
        if (tooManyPictures(in)) return StubServer.status("400", "paling banyak 3 gambar", null);
        Share share = new Share();
        share.id = shares.size() + 1;
        share.user = user;
        p.share = share;
        shares.add(share);
        return update(share, in);
    }

    private JsonObject share(JsonObject user, boolean update, Map<String, String> in) {
        Share share = null;
        for (Share s : shares) if (String.valueOf(s.id).equals(in.get("betShareId"))) share = s;
        // Only the author may read or change a share; anyone else gets the same 404 as an unknown
        // id.
        if (share == null || share.user != user) return StubServer.status("404", "ulasan tidak ditemukan", null);
        if (!update) return StubServer.ok(comment(share));
        return tooManyPictures(in) ? StubServer.status("400", "paling banyak 3 gambar", null) : update(share, in);
    }

    private static boolean tooManyPictures(Map<String, String> in) {
        // imgs is a JSON array as text, "[]" when absent; more than three entries are refused.
        return new JsonParser().parse(in.getOrDefault("imgs", "[]")).getAsJsonArray().size() > 3;
    }

    private static JsonObject update(Share share, Map<String, String> in) {
        share.description = in.getOrDefault("description", "");
        // Kept as the request's text and returned unchanged by comment.
        share.imgs = in.getOrDefault("imgs", "[]");
        share.updateTime = StubServer.time(new Date());
        return StubServer.ok(new JsonPrimitive(String.valueOf(share.id)));
    }

    private static JsonObject comment(Share share) {
        JsonObject c = new JsonObject();
        String name = share.user.get("username").getAsString();
        // Falls back to the mobile while username is empty; AccountRoutes.perfect sets username to
        // the nickname.
        c.addProperty("name", name.isEmpty() ? share.user.get("mobile").getAsString() : name);
        c.add("avatar", share.user.get("avatar"));
        c.addProperty("description", share.description);
        c.addProperty("imgs", share.imgs);
        c.addProperty("update_time", share.updateTime);
        return c;
    }

    private JsonObject shareList(int page) {
        List<JsonObject> rows = new ArrayList<>();
        // Newest share first, paged under the key "list".
        for (int i = shares.size() - 1; i >= 0; i--) rows.add(comment(shares.get(i)));
        return page(rows, page, "list");
    }
}
