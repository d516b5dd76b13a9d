package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the back-end stand-in: the buyers' accounts. WeChat sign-in exchanges a WeChat code for
 * a session (feifan.maishou.user.open.app.auth), and feifan.maishou.user.get answers the signed-in
 * user's profile. The app sends the code URL-encoded and then DES-encrypted (Base64) with the key
 * it shares with the shop's server; this stand-in reads it with the same placeholder key that the
 * common-jni stand-in uses. WeChat's own code-to-account step is played here too: every code that
 * WeChat's stand-in hands out belongs to the one WeChat account signed in on the device
 * ({@link #weChatOpenId}); a code is accepted once.
 */
public class Accounts {

    /** One buyer, in the shape the app's FeifanUserInfo reads. */
    public static class User {
        public int mfid;
        public String nick;
        public String avatar = "";
        public int award;
        public int withdraw_balance;
        public int freeze_balance;
        public int fans_num;
        public int fans_sold_num;
    }

    private final Shop shop;
    /** mfid → user */
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** WeChat open id → mfid */
    public final Map<String, Integer> weChatUsers = new ConcurrentHashMap<>();
    /** The WeChat account signed in on the device, to which WeChat's codes belong. */
    public String weChatOpenId = "wx-openid-1";
    public String weChatNick = "微信用户";
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextId = new AtomicInteger(10001);

    Accounts(Shop shop) {
        this.shop = shop;
    }

    Accounts install() {
        shop.backend.gateway("feifan.maishou.user.open.app.auth", call -> {
            String code = readCode(call.param("code"));
            if (code == null || code.isEmpty() || !usedCodes.add(code)) {
                return Backend.Reply.apiError("401", "授权失败，请重新登录");
            }
            Integer uid = weChatUsers.computeIfAbsent(weChatOpenId, openId -> {
                User user = new User();
                user.mfid = nextId.getAndIncrement();
                user.nick = weChatNick;
                users.put(user.mfid, user);
                return user.mfid;
            });
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("success", true);
            result.put("session", shop.newSession(uid));
            return Backend.Reply.json(result);
        });
        shop.backend.gateway("feifan.maishou.user.get", call -> {
            User user = users.get(shop.uidOf(call));
            return user == null ? Backend.Reply.apiError("100", "登录已失效") : Backend.Reply.json(user);
        });
        return this;
    }

    /** The WeChat code as the app sent it: DES (ECB, PKCS5) of the URL-encoded code, in Base64. */
    private static String readCode(String sent) throws Exception {
        if (sent == null) {
            return null;
        }
        return URLDecoder.decode(Shop.desDecrypt(sent), StandardCharsets.UTF_8);
    }
}
