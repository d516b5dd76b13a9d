package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in: each user's new-fan messages (a fan following the user) and the
 * gateway method that reads them, minebex.user.message.get: the signed-in user's messages, newest
 * first, a page ("page", from 1) of "page_size" at a time.
 */
public class NewFans {

    /** One message, under the JSON names the app's NewFansInfo reads. */
    static class Message {
        int message_id;
        String avatar;
        String tips;
        long create_time;
    }

    private final Shop shop;
    /** user id → messages, oldest first */
    private final Map<Integer, List<Message>> byUser = new HashMap<>();
    private int nextId = 1;

    public NewFans(Shop shop) {
        this.shop = shop;
        shop.backend.gateway("minebex.user.message.get", this::page);
    }

    /** A fan followed the user: stores the message the user's list shows. */
    public synchronized void follow(int uid, String fanAvatar, String tips) {
        Message message = new Message();
        message.message_id = nextId++;
        message.avatar = fanAvatar;
        message.tips = tips;
        message.create_time = System.currentTimeMillis() / 1000;
        byUser.computeIfAbsent(uid, k -> new ArrayList<>()).add(message);
    }

    private synchronized Backend.Reply page(Backend.Call call) {
        int uid = shop.uidOf(call);
        if (uid == 0) {
            return Backend.Reply.apiError("2", "请先登录");
        }
        List<Message> newestFirst = new ArrayList<>(byUser.getOrDefault(uid, new ArrayList<>()));
        Collections.reverse(newestFirst);
        int page = Integer.parseInt(call.param("page"));
        int size = Integer.parseInt(call.param("page_size"));
        int from = Math.min((page - 1) * size, newestFirst.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("new_fans_list", newestFirst.subList(from, Math.min(from + size, newestFirst.size())));
        return Backend.Reply.json(reply);
    }
}
