// The ads area of the stub server: the ad slots it lists, the clicks it counts and the video
// rewards it pays, once for each signed request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdRoutes implements StubServer.Routes {
    private final StubServer server;
    /**
     * Clicks by what was clicked: "adStatistic ad_type/open_type/open_type_args", "statistic ad_id",
     * "videoClick type"; and the rewards paid by path: "paid /api/ad/videoRead".
     */
    private final Map<String, Integer> counts = new HashMap<>();
    /** The signs of the rewards paid, so that a repeated request pays nothing. */
    private final Set<String> paid = new HashSet<>();

    AdRoutes(StubServer server) {
        this.server = server;
    }

    /** How often the server has counted the click. */
    public int count(String click) {
        synchronized (server) {
            return counts.getOrDefault(click, 0);
        }
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        switch (path) {
            case "/api/adScreen/getList": {
                JsonObject data = new JsonObject();
                data.add("adScreen", server.seed.get("adScreen"));
                data.add("pop", server.seed.get("pop"));
                return StubServer.ok(data);
            }
            case "/api/adScreen/getFloatList":
                return StubServer.ok(server.seed.get("float"));
            case "/api/ad/idInfo":
                return StubServer.ok(server.seed.get("adIds"));
            case "/api/adScreen/adStatistic":
                return counted("adStatistic " + in.get("ad_type") + "/" + in.get("open_type") + "/" + in.get("open_type_args"));
            case "/api/ad/statistic":
                return counted("statistic " + in.get("ad_id"));
            case "/api/ad/videoClick":
                if (server.user(token) == null) return StubServer.unauthorized();
                return counted("videoClick " + in.get("type"));
            case "/api/ad/videoRead": {
                String gold = in.getOrDefault("gold", "");
                if (!gold.matches("\\d*")) return StubServer.status("400", "bad gold", null);
                JsonObject refused = pay(path, token, in, in.get("type") + gold, gold.isEmpty() ? 0 : Integer.parseInt(gold));
                return refused != null ? refused : StubServer.ok(StubServer.balances(server.user(token)));
            }
            case "/api/rewardedvideoad/prize": {
                // A guest is told the prize that signing in would have paid.
                int prize = server.seed.get("videoPrize").getAsInt();
                JsonObject refused = pay(path, token, in, "", prize);
                JsonObject data = new JsonObject();
                data.addProperty("gold", String.valueOf(prize));
                data.addProperty("inviter_bonus", "0");
                if (refused != null && refused.getAsJsonObject("status").get("code").getAsString().equals("401")) refused.add("data", data);
                return refused != null ? refused : StubServer.ok(data);
            }
            default:
                return null;
        }
    }

    private JsonObject counted(String click) {
        counts.merge(click, 1, Integer::sum);
        return StubServer.ok(null);
    }

    /**
     * Adds the gold to the token's user when the sign is StubServer.md5(token + signed + time), once for each
     * sign; the refusal otherwise, or null once paid.
     */
    private JsonObject pay(String path, String token, Map<String, String> in, String signed, int gold) {
        JsonObject user = server.user(token);
        if (user == null) return StubServer.unauthorized();
        String sign = in.get("sign");
        if (sign == null || !sign.equals(StubServer.md5(token + signed + in.get("time")))) return StubServer.status("400", "bad sign", null);
        if (!paid.add(sign)) return StubServer.status("402", "reward already paid", null);
        MoneyRoutes.move(user, "gold", gold, "Tonton video");
        counts.merge("paid " + path, 1, Integer::sum);
        return null;
    }
}
