// The stub server's system endpoints: the push-message click report.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemRoutes implements StubServer.Routes {
    /** The push and ad clicks reported, oldest first: pushmessageId, user ("" for a guest), deviceId. */
    public static final List<JsonObject> CLICKS = new CopyOnWriteArrayList<>();

    private final StubServer server;

    SystemRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement route(String path, Map<String, String> in, String token) {
        if (!path.equals("/api/pushmessage/click/event")) return null;
        JsonObject user = server.user(token);
        if (server.unknown(token)) return StubServer.unauthorized();
        JsonObject click = new JsonObject();
        click.addProperty("pushmessageId", in.get("pushmessageId"));
        click.addProperty("user", user == null ? "" : user.get("id").getAsString());
        click.addProperty("deviceId", in.get("deviceId"));
        CLICKS.add(click);
        return StubServer.ok(null);
    }
}
