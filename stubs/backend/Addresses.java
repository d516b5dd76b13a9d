package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in: each user's shipping addresses and the gateway methods that read
 * and change them (feifan.user.address.get, .add, .update, .del). A user who has addresses has
 * exactly one default: setting one clears the others, and when none is left the first added takes
 * it. The list comes default first, then in the order added, a page at a time. Region ids are
 * stored as given; the app names them from its own region table.
 */
public class Addresses {

    static final int PAGE_SIZE = 10;

    /** One stored address, under the JSON names the app's Address reads. */
    static class Entry {
        int aid;
        String name;
        String mobile;
        int province;
        int city;
        int area;
        String address;
        String zip;
        int is_default;
    }

    private final Shop shop;
    /** user id → addresses in the order added */
    private final Map<Integer, List<Entry>> byUser = new HashMap<>();
    private int nextId = 1;

    public Addresses(Shop shop) {
        this.shop = shop;
        shop.backend.gateway("feifan.user.address.get", this::list);
        shop.backend.gateway("feifan.user.address.add", call -> save(call, false));
        shop.backend.gateway("feifan.user.address.update", call -> save(call, true));
        shop.backend.gateway("feifan.user.address.del", this::delete);
    }

    private synchronized Backend.Reply list(Backend.Call call) {
        int uid = shop.uidOf(call);
        if (uid == 0) {
            return Backend.Reply.apiError("2", "请先登录");
        }
        List<Entry> all = new ArrayList<>(addresses(uid));
        all.sort(Comparator.comparingInt((Entry e) -> -e.is_default).thenComparingInt(e -> e.aid));
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("addresses", all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
        reply.put("page", page);
        reply.put("page_size", PAGE_SIZE);
        reply.put("count", all.size());
        return Backend.Reply.json(reply);
    }

    private synchronized Backend.Reply save(Backend.Call call, boolean update) {
        int uid = shop.uidOf(call);
        if (uid == 0) {
            return Backend.Reply.apiError("2", "请先登录");
        }
        List<Entry> mine = addresses(uid);
        Entry entry = update ? find(mine, call.param("aid")) : new Entry();
        String refusal = entry == null ? "地址不存在" : check(call);
        if (refusal != null) {
            return result(false, refusal);
        }
        entry.name = call.param("name").trim();
        entry.mobile = call.param("tel").trim();
        entry.province = Integer.parseInt(call.param("province"));
        entry.city = Integer.parseInt(call.param("city"));
        entry.area = Integer.parseInt(call.param("area"));
        entry.address = call.param("address").trim();
        entry.zip = call.param("zip");
        entry.is_default = "1".equals(call.param("is_default")) ? 1 : 0;
        if (!update) {
            entry.aid = nextId++;
            mine.add(entry);
        }
        if (entry.is_default == 1) {
            for (Entry other : mine) {
                other.is_default = other == entry ? 1 : 0;
            }
        }
        keepOneDefault(mine);
        return result(true, "");
    }

    private synchronized Backend.Reply delete(Backend.Call call) {
        int uid = shop.uidOf(call);
        if (uid == 0) {
            return Backend.Reply.apiError("2", "请先登录");
        }
        List<Entry> mine = addresses(uid);
        Entry entry = find(mine, call.param("aid"));
        if (entry == null) {
            return result(false, "地址不存在");
        }
        mine.remove(entry);
        keepOneDefault(mine);
        return result(true, "");
    }

    /** The message a refused save shows, or null when the fields are complete. */
    private static String check(Backend.Call call) {
        if (isBlank(call.param("name"))) {
            return "请填写收货人姓名";
        }
        if (call.param("tel") == null || !call.param("tel").trim().matches("1\\d{10}")) {
            return "请填写正确的手机号码";
        }
        for (String region : new String[]{"province", "city", "area"}) {
            if (isBlank(call.param(region)) || "0".equals(call.param(region))) {
                return "请选择所在地区";
            }
        }
        if (isBlank(call.param("address"))) {
            return "请填写详细地址";
        }
        return null;
    }

    private static void keepOneDefault(List<Entry> mine) {
        for (Entry e : mine) {
            if (e.is_default == 1) {
                return;
            }
        }
        if (!mine.isEmpty()) {
            mine.get(0).is_default = 1;
        }
    }

    private List<Entry> addresses(int uid) {
        return byUser.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private static Entry find(List<Entry> mine, String aid) {
        for (Entry e : mine) {
            if (String.valueOf(e.aid).equals(aid)) {
                return e;
            }
        }
        return null;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Backend.Reply result(boolean success, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("message", message);
        return Backend.Reply.json(reply);
    }
}
