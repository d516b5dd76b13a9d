package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the back-end stand-in: the shop's goods, carts and checkout, as web pages reach them.
 * A page lists the goods from its own host (GET m.store.example/trade/items, through the bridge's
 * direct ajax), puts one in a cart through the gateway ("minebex.cart.add": iid, num) and checks
 * it out with the tradeConfirm action ("minebex.trade.confirm": cart_ids), which prices the carts
 * and offers the pay methods.
 */
public class Trade {

    /** One kind of goods. Prices are in cents. */
    static class Item {
        final int iid;
        final String title;
        final int price;

        Item(int iid, String title, int price) {
            this.iid = iid;
            this.title = title;
            this.price = price;
        }
    }

    static class Cart {
        final int uid;
        final Item item;
        final int num;

        Cart(int uid, Item item, int num) {
            this.uid = uid;
            this.item = item;
            this.num = num;
        }
    }

    final Map<Integer, Item> items = new LinkedHashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    private final AtomicInteger nextCart = new AtomicInteger(1);

    /** Installs the part with the shop's phone top-up goods. */
    static void install(Shop shop) {
        Trade trade = new Trade();
        trade.items.put(1, new Item(1, "话费充值100元", 9800));
        trade.items.put(2, new Item(2, "话费充值50元", 4950));
        shop.backend.route("m.store.example/trade/items", call -> Backend.Reply.json(new ArrayList<>(trade.items.values())));
        shop.backend.gateway("minebex.cart.add", call -> trade.add(shop.uidOf(call), call));
        shop.backend.gateway("minebex.trade.confirm", call -> trade.confirm(shop.uidOf(call), call.param("cart_ids")));
    }

    private synchronized Backend.Reply add(int uid, Backend.Call call) {
        Item item = items.get(Integer.valueOf(String.valueOf(call.param("iid"))));
        if (item == null) {
            return Backend.Reply.apiError("item_not_found", "商品不存在");
        }
        String num = call.param("num");
        String cartId = String.valueOf(nextCart.getAndIncrement());
        carts.put(cartId, new Cart(uid, item, num == null ? 1 : Integer.parseInt(num)));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", true);
        reply.put("cart_id", cartId);
        return Backend.Reply.json(reply);
    }

    /** The ConfirmResult of the user's carts; an unknown cart is refused in its "message". */
    private synchronized Backend.Reply confirm(int uid, String cartIds) {
        Map<String, Object> reply = new LinkedHashMap<>();
        List<Map<String, Object>> cartItems = new ArrayList<>();
        int total = 0;
        for (String id : String.valueOf(cartIds).split(",")) {
            Cart cart = carts.get(id);
            if (cart == null || cart.uid != uid) {
                reply.put("success", false);
                reply.put("message", "购物车商品不存在");
                return Backend.Reply.json(reply);
            }
            total += cart.item.price * cart.num;
            Map<String, Object> cartItem = new LinkedHashMap<>();
            cartItem.put("title", cart.item.title);
            cartItems.add(cartItem);
        }
        reply.put("success", true);
        reply.put("message", "");
        reply.put("default_pay_method", "alipay");
        reply.put("pay_methods", List.of("alipay", "wxpay"));
        reply.put("pay_promotion", new LinkedHashMap<String, String>());
        reply.put("total_price", total);
        reply.put("cart_items", cartItems);
        return Backend.Reply.json(reply);
    }
}
