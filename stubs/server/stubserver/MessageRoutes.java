// The stub server's message centre and feedback: the seed's notices, each user with its own read
// and emptied ones, and the feedbacks users send, with the replies given to them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class MessageRoutes implements StubServer.Routes {
    private static final String READ = "/api/set/notification/read/";
    private static final Set<String> PATHS = Set.of("/api/get/private/notification", "/api/get/public/notification",
            "/api/empty/notification", "/api/feedback", "/api/feedback/list", "/api/feedback/delete", "/test/feedback/reply");

    private final StubServer server;
    /** By user id: the notices read, the notices emptied, and the feedbacks sent, newest first. */
    private final Map<String, Set<String>> read = new HashMap<>();
    private final Map<String, Set<String>> emptied = new HashMap<>();
    private final Map<String, JsonArray> feedbacks = new HashMap<>();

    MessageRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        JsonObject user = server.user(token);
        if (path.equals("/api/check/notification/isread")) {
            if (server.unknown(token)) return StubServer.unauthorized();
            JsonObject data = new JsonObject();
            data.addProperty("hasNewNotification", user != null && hasUnread(user.get("id").getAsString()));
            data.add("ads", server.seed.get("banners"));
            return StubServer.ok(data);
        }
        if (!path.startsWith(READ) && !PATHS.contains(path)) return null;
        if (user == null) return StubServer.unauthorized();
        String id = user.get("id").getAsString();
        if (path.startsWith(READ)) {
            String notice = path.substring(READ.length());
            if (!isNotice(notice) || emptied(id).contains(notice)) return StubServer.status("404", "no such notice", null);
            read(id).add(notice);
            return StubServer.ok(null);
        }
        switch (path) {
            case "/api/get/private/notification":
            case "/api/get/public/notification": {
                JsonObject data = new JsonObject();
                data.add("list", page(notices(id, path.contains("private") ? "private" : "public"), StubServer.page(in)));
                return StubServer.ok(data);
            }
            case "/api/empty/notification": {
                String type = in.get("type");
                if (!"private".equals(type) && !"public".equals(type)) return StubServer.status("400", "type must be private or public", null);
                for (JsonElement n : server.seed.getAsJsonArray("notices")) {
                    if (n.getAsJsonObject().get("type").getAsString().equals(type)) emptied(id).add(n.getAsJsonObject().get("id").getAsString());
                }
                return StubServer.ok(null);
            }
            case "/api/feedback":
                return feedback(id, in);
            case "/api/feedback/list": {
                JsonObject data = new JsonObject();
                data.add("feedbacks", page(feedbacks(id), StubServer.page(in)));
                return StubServer.ok(data);
            }
            case "/api/feedback/delete":
                feedbacks.remove(id);
                return StubServer.ok(null);
            case "/test/feedback/reply":
                // The support desk's answer to the user's newest feedback, given by a test.
                if (feedbacks(id).size() == 0) return StubServer.status("404", "no feedback to reply to", null);
                feedbacks(id).get(0).getAsJsonObject().addProperty("reply", in.get("reply"));
                return StubServer.ok(null);
            default:
                return null;
        }
    }

    /** Stores a feedback with its pictures (a JSON array of the uploaded URLs) and no reply yet. */
    private JsonObject feedback(String id, Map<String, String> in) {
        JsonObject feedback = new JsonObject();
        for (String key : new String[]{"description", "category", "contact_type", "contact"}) feedback.addProperty(key, in.getOrDefault(key, ""));
        feedback.add("images", new JsonParser().parse(in.getOrDefault("images", "[]")));
        feedback.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        feedback.addProperty("reply", "");
        JsonArray all = new JsonArray();
        all.add(feedback);
        all.addAll(feedbacks(id));
        feedbacks.put(id, all);
        return StubServer.ok(null);
    }

    /** The user's notices of the type, less the emptied ones, each with the user's read state. */
    private JsonArray notices(String id, String type) {
        JsonArray all = new JsonArray();
        for (JsonElement n : server.seed.getAsJsonArray("notices")) {
            JsonObject notice = n.getAsJsonObject().deepCopy();
            if (!notice.get("type").getAsString().equals(type) || emptied(id).contains(notice.get("id").getAsString())) continue;
            if (read(id).contains(notice.get("id").getAsString())) notice.addProperty("is_read", "1");
            all.add(notice);
        }
        return all;
    }

    /** Whether the user has a private notice still unread. */
    private boolean hasUnread(String id) {
        for (JsonElement n : notices(id, "private")) {
            if ("0".equals(n.getAsJsonObject().get("is_read").getAsString())) return true;
        }
        return false;
    }

    private boolean isNotice(String noticeId) {
        for (JsonElement n : server.seed.getAsJsonArray("notices")) {
            if (n.getAsJsonObject().get("id").getAsString().equals(noticeId)) return true;
        }
        return false;
    }

    private static JsonArray page(JsonArray all, int page) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * StubServer.PAGE_SIZE; i >= 0 && i < all.size() && i < page * StubServer.PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        return list;
    }

    private Set<String> read(String id) {
        return read.computeIfAbsent(id, k -> new HashSet<>());
    }

    private Set<String> emptied(String id) {
        return emptied.computeIfAbsent(id, k -> new HashSet<>());
    }

    private JsonArray feedbacks(String id) {
        return feedbacks.computeIfAbsent(id, k -> new JsonArray());
    }
}
