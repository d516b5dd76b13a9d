package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the back-end stand-in: the ad slots, sapi.mall.example/resource/ads-android-&lt;user
 * tag&gt;-&lt;ad set&gt;-&lt;slot&gt;-&lt;screen width&gt;-&lt;gender age key&gt;.html, as AdsManager
 * asks for them. The answer is {"ads": the slot's ads from {@link #slots} (a list, or key → list
 * for a slot grouped by key), "latest_config_time": the remote config's time}. Each request is kept
 * in {@link #requests}.
 */
public class AdSlots {

    /** One request for a slot's ads. */
    public static class Request {
        public int slot;
        public long userTag;
    }

    private final Shop shop;
    /** slot → its ads (each one the JSON fields the app's Ads reads), or key → ads */
    public final Map<Integer, Object> slots = new ConcurrentHashMap<>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    AdSlots(Shop shop) {
        this.shop = shop;
    }

    AdSlots install() {
        shop.backend.route("sapi.mall.example/resource/ads-android-", call -> {
            String[] parts = call.path.substring("/resource/ads-android-".length(), call.path.length() - ".html".length()).split("-");
            Request request = new Request();
            request.userTag = Long.parseLong(parts[0]);
            request.slot = Integer.parseInt(parts[2]);
            requests.add(request);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ads", slots.getOrDefault(request.slot, Collections.emptyList()));
            answer.put("latest_config_time", shop.resources.configTime);
            return Backend.Reply.json(answer);
        });
        return this;
    }
}
