// The news area of the stub server: categories and each user's channel order, article lists, search,
// the reading award.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class NewsRoutes implements StubServer.Routes {
    private final StubServer server;
    /** Each user's channels (category ids, in order), by user id; the seed's defaults until saved. */
    private final Map<String, List<Integer>> channels = new HashMap<>();
    /** The articles that have given each user their gold, by user id. */
    private final Map<String, Set<String>> rewarded = new HashMap<>();

    NewsRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        if (!path.startsWith("/api/article/") && !path.equals("/api/adScreen/getSearchList")) return null;
        if (server.unknown(token)) return StubServer.unauthorized();
        JsonObject user = server.user(token);
        switch (path) {
            case "/api/article/category": {
                JsonArray list = new JsonArray();
                for (int id : channels(user)) list.add(category(id));
                return StubServer.ok(list);
            }
            case "/api/article/category/find": {
                if (user == null) return StubServer.unauthorized();
                JsonArray select = new JsonArray();
                JsonArray notSelect = new JsonArray();
                List<Integer> mine = channels(user);
                for (int id : mine) select.add(category(id));
                for (JsonElement c : server.seed.getAsJsonArray("categories")) {
                    if (!mine.contains(c.getAsJsonObject().get("id").getAsInt())) notSelect.add(c);
                }
                JsonObject data = new JsonObject();
                data.add("select", select);
                data.add("notSelect", notSelect);
                data.add("fixedCount", server.seed.get("fixedChannels"));
                return StubServer.ok(data);
            }
            case "/api/article/category/update":
                return user == null ? StubServer.unauthorized() : saveChannels(user, in.get("category"));
            case "/api/article/list":
                return StubServer.ok(page(in, a -> a.get("slug").getAsString().equals(in.get("category"))));
            case "/api/article/search": {
                String keyword = in.getOrDefault("keyword", "").toLowerCase();
                return StubServer.ok(page(in, a -> !keyword.isEmpty() && a.get("title").getAsString().toLowerCase().contains(keyword)));
            }
            case "/api/article/award":
                return award(user, token, in.get("aid"), in.get("sign"));
            case "/api/adScreen/getSearchList":
                return StubServer.ok(server.seed.get("searchAds"));
            default:
                return null;
        }
    }

    /** The user's channels; a visitor, or a user who never saved, has the seed's defaults. */
    private List<Integer> channels(JsonObject user) {
        List<Integer> saved = user == null ? null : channels.get(user.get("id").getAsString());
        if (saved != null) return saved;
        List<Integer> ids = new ArrayList<>();
        for (JsonElement c : server.seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("default").getAsBoolean()) ids.add(c.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    private JsonObject category(int id) {
        for (JsonElement c : server.seed.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
        }
        return null;
    }

    /** Stores the order sent ("[1,5,2]"): known ids once each, the locked first channels kept in front. */
    private JsonObject saveChannels(JsonObject user, String category) {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement id : new JsonParser().parse(category).getAsJsonArray()) ids.add(id.getAsInt());
        } catch (RuntimeException e) {
            return StubServer.status("400", "category must be a list of ids", null);
        }
        int fixed = server.seed.get("fixedChannels").getAsInt();
        List<Integer> defaults = channels(null);
        for (int id : ids) {
            if (category(id) == null) return StubServer.status("400", "unknown category " + id, null);
        }
        if (new HashSet<>(ids).size() != ids.size() || ids.size() < fixed || !ids.subList(0, fixed).equals(defaults.subList(0, fixed))) {
            return StubServer.status("400", "the first channels are fixed and each channel comes once", null);
        }
        channels.put(user.get("id").getAsString(), ids);
        return StubServer.ok(null);
    }

    /** One page of the articles that match, in seed order. */
    private JsonObject page(Map<String, String> in, java.util.function.Predicate<JsonObject> match) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement a : server.seed.getAsJsonArray("articles")) {
            if (match.test(a.getAsJsonObject())) all.add(a);
        }
        int page = StubServer.page(in);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * StubServer.PAGE_SIZE; i >= 0 && i < all.size() && i < page * StubServer.PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("articles", list);
        return data;
    }

    /**
     * The gold for reading an article, signed StubServer.md5(token + aid). A signed-in user gets it once per
     * article, added to their gold; a visitor is told what reading would give, and nothing moves.
     */
    private JsonObject award(JsonObject user, String token, String aid, String sign) {
        String key = user == null ? "" : token;
        if (aid == null || !StubServer.md5(key + aid).equals(sign)) return StubServer.status("400", "bad sign", null);
        boolean known = false;
        for (JsonElement a : server.seed.getAsJsonArray("articles")) known |= a.getAsJsonObject().get("aid").getAsString().equals(aid);
        if (!known) return StubServer.status("404", "no such article", null);
        JsonObject award = server.seed.getAsJsonObject("articleAward");
        int gold = award.get("gold").getAsInt();
        JsonObject data = new JsonObject();
        if (user != null) {
            if (!rewarded.computeIfAbsent(user.get("id").getAsString(), k -> new HashSet<>()).add(aid)) {
                return StubServer.status("400", "this article has already given its gold", null);
            }
            MoneyRoutes.move(user, "gold", gold, "Baca artikel");
            JsonObject balances = StubServer.balances(user);
            data.add("gold", balances.get("gold"));
            data.add("balance", balances.get("total_balance"));
        }
        data.addProperty("award", String.valueOf(gold));
        data.add("inviter_bonus", award.get("inviter_bonus"));
        data.addProperty("articleIsVip", "0");
        return StubServer.ok(data);
    }
}
