package backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the back-end stand-in: push. Keeps each device's push token with its push switch
 * (minebex.push.token.register), and each user's orders waiting for payment, which the order
 * badge (minebex.push.badge.order.get) and the user record (minebex.user.get) report to the
 * signed-in user.
 */
public class Push {

    /** "provider:token" → push enabled */
    public final Map<String, Boolean> tokens = new ConcurrentHashMap<>();
    /** user id → orders waiting for payment */
    public final Map<Integer, Integer> waitForPay = new ConcurrentHashMap<>();

    private final Shop shop;

    Push(Shop shop) {
        this.shop = shop;
    }

    Push install() {
        shop.backend.gateway("minebex.push.token.register", call -> {
            String provider = call.param("provider");
            String token = call.param("token");
            if (provider == null || token == null || token.isEmpty()) {
                return Backend.Reply.apiError("400", "provider and token are required");
            }
            tokens.put(provider + ":" + token, "1".equals(call.param("push_enabled")));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            result.put("message", "");
            return Backend.Reply.json(result);
        });
        shop.backend.gateway("minebex.push.badge.order.get", call -> {
            int uid = shop.uidOf(call);
            if (uid == 0) {
                return Backend.Reply.apiError("401", "not signed in");
            }
            Map<String, Object> badge = new LinkedHashMap<>();
            badge.put("wait_for_pay", waitForPay.getOrDefault(uid, 0));
            return Backend.Reply.json(badge);
        });
        shop.backend.gateway("minebex.user.get", call -> {
            int uid = shop.uidOf(call);
            if (uid == 0) {
                return Backend.Reply.apiError("401", "not signed in");
            }
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", uid);
            user.put("wait_for_pay", waitForPay.getOrDefault(uid, 0));
            return Backend.Reply.json(user);
        });
        return this;
    }
}
