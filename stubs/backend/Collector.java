package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in: the analytics side of the shop.
 * <ul>
 * <li>The collector, collector.example/app_test.gif (the app in debug mode) and /m3.gif: a POST
 * whose form field "data" is a JSON array of events, as the app's AnalyticsSettings encodes it
 * (plain in debug mode, else DES-encrypted and Base64'd with the app's placeholder key). Each
 * event ({eventType, kv, sessionId, time}) is kept in {@link #events}.</li>
 * <li>The server clock, d.server.example/ts.json: {"ts": this machine's time in seconds plus
 * {@link #offsetSeconds}}.</li>
 * <li>The public address lookup, ip.chinaz.com/getip.aspx: the address the call came from, quoted.</li>
 * </ul>
 */
public class Collector {

    private final Shop shop;
    /** The events received, oldest first. */
    public final List<Map<String, Object>> events = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** How far the server's clock is ahead of this machine's, in seconds. */
    public volatile long offsetSeconds;

    Collector(Shop shop) {
        this.shop = shop;
    }

    Collector install() {
        shop.backend.route("collector.example/", call -> {
            String data = call.form.get("data");
            if (data == null) {
                return Backend.Reply.status(400, "no data");
            }
            if (!data.startsWith("[")) {
                data = Shop.desDecrypt(data);
            }
            List<Map<String, Object>> received = Backend.GSON.fromJson(data, new TypeToken<List<Map<String, Object>>>() {
            }.getType());
            events.addAll(received);
            return Backend.Reply.text("", "image/gif");
        });
        shop.backend.route("d.server.example/ts.json", call ->
                Backend.Reply.json(Collections.singletonMap("ts", System.currentTimeMillis() / 1000 + offsetSeconds)));
        shop.backend.route("ip.chinaz.com/getip.aspx", call -> Backend.Reply.text("'" + call.client + "'\n", "text/plain"));
        return this;
    }

    /** The kept events of this type, oldest first. */
    public List<Map<String, Object>> events(String type) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (events) {
            for (Map<String, Object> event : events) {
                if (type.equals(event.get("eventType"))) {
                    found.add(event);
                }
            }
        }
        return found;
    }
}
