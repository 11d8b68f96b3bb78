// The account area of the stub server: VIP info, the device report, the profile and the agreement.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Answers the account paths from the seed's "account" object and the users StubServer keeps. The
 * agreement is returned to anyone; the other five account paths first need a user for the token
 * and otherwise get StubServer.unauthorized(), and any other path returns null. Writes go straight
 * into the user's JsonObject: a log counter, the profile once it passes perfect's checks, and the
 * VIP and partner fields set through the /test/user hook. Replies that hand out seed or user
 * objects use deepCopy, so a caller cannot change the stored data through them.
 */
class AccountRoutes implements StubServer.Routes {
    /**
     * The six fields a complete profile needs; isPerfect, profile and perfect all walk them in
     * this order.
     */
    private static final String[] PROFILE = {"avatar", "nickname", "gender", "birthdate", "education", "profession"};

    private final StubServer server;
    private final JsonObject account;

    AccountRoutes(StubServer server) {
        this.server = server;
        account = server.seed.getAsJsonObject("account");
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        // Sorts paths first: the agreement needs no user, the five user paths fall through to the
        // token check, and anything else gets null.
        switch (path) {
            case "/api/agreement":
                return account.get("agreement");
            case "/api/vip/info":
            case "/api/user/log":
            case "/api/personal/info":
            case "/api/personal/info/perfect":
            case "/test/user":
                break;
            default:
                return null;
        }
        JsonObject user = server.user(token);
        // Checked before any case runs, so an unknown token changes no state.
        if (user == null) return StubServer.unauthorized();
        switch (path) {
            case "/api/vip/info":
                return StubServer.ok(account.getAsJsonObject(StubServer.isVip(user) ? "vip" : "member").deepCopy());
            case "/api/user/log":
                // The sign must equal md5 of the token followed by t; a missing sign fails equals
                // and gets 400, and a missing t is concatenated as "null".
                if (!StubServer.md5(token + in.get("t")).equals(in.get("sign"))) return StubServer.status("400", "bad sign", null);
                // A counter that starts at 1 on the first accepted log and rises by one each time.
                user.addProperty("user_log", user.has("user_log") ? user.get("user_log").getAsInt() + 1 : 1);
                return StubServer.ok(null);
            case "/api/personal/info": {
                JsonObject reply = StubServer.ok(profile(user));
                // The seed's option lists travel beside the profile, under dataArr rather than
                // data.
                reply.add("dataArr", account.get("options"));
                return reply;
            }
            case "/api/personal/info/perfect":
                return perfect(user, new JsonParser().parse(in.get("json")).getAsJsonObject());
            default:
                // The test hook: the user as stored; vip=1 makes the user VIP, partnerType sets the partner level.
                if ("1".equals(in.get("vip"))) {
                    user.addProperty("is_vip", "1");
                    // vip_type is copied from the seed's "vip" object, the same object
                    // /api/vip/info returns to VIP users.
                    user.addProperty("vip_type", account.getAsJsonObject("vip").get("vip_type").getAsString());
                }
                // partnerType is stored as a number; text that is not an integer throws
                // NumberFormatException.
                if (in.containsKey("partnerType")) user.addProperty("partnerType", Integer.parseInt(in.get("partnerType")));
                return user.deepCopy();
        }
    }

    /** "1" once the user's profile is complete, else "0". */
    static String isPerfect(JsonObject user) {
        for (String key : PROFILE) {
            // A field that is absent or an empty string makes the profile incomplete; a nickname
            // of "" gives "0".
            if (!user.has(key) || user.get(key).getAsString().isEmpty()) return "0";
        }
        return "1";
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String key : PROFILE) {
            // Absent fields come back as "", so the reply always has all six keys, plus interest
            // as an empty array when none is stored.
            data.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        data.add("interest", user.has("interest") ? user.get("interest") : new JsonArray());
        return data;
    }

    /** Stores the profile when it passes the app's own checks; its nickname and avatar are the user's from now on. */
    private JsonObject perfect(JsonObject user, JsonObject in) {
        for (String key : PROFILE) {
            // Checked in PROFILE order; the first field that is absent or blank after trimming is
            // named in the 400 message.
            if (!in.has(key) || in.get(key).getAsString().trim().isEmpty()) return StubServer.status("400", key + " required", null);
        }
        int nickname = in.get("nickname").getAsString().length();
        // Length is taken before trimming, in UTF-16 units: "Budi" (4) is refused, "Budi S" (6) is
        // accepted.
        if (nickname < 5 || nickname > 50) return StubServer.status("400", "nickname must have 5 to 50 characters", null);
        JsonObject options = account.getAsJsonObject("options");
        // JsonArray.contains compares elements by equality, so the value must match a listed entry
        // exactly, type included.
        if (!options.getAsJsonArray("educations").contains(in.get("education"))
                || !options.getAsJsonArray("professions").contains(in.get("profession"))) {
            return StubServer.status("400", "unknown education or profession", null);
        }
        JsonArray interest = in.has("interest") ? in.getAsJsonArray("interest") : new JsonArray();
        if (interest.size() == 0 || interest.size() > 3) return StubServer.status("400", "choose one to three hobbies", null);
        for (JsonElement hobby : interest) {
            if (!options.getAsJsonArray("interests").contains(hobby)) return StubServer.status("400", "unknown hobby", null);
        }
        // Reached only after every check passes, so a refused request leaves the user as it was;
        // username follows the new nickname.
        for (String key : PROFILE) user.add(key, in.get(key));
        user.add("interest", interest);
        user.add("username", in.get("nickname"));
        return StubServer.ok(profile(user));
    }
}
