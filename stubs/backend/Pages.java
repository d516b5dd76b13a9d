package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the back-end stand-in: the shop's mobile site, m.store.example, whose pages the app's web
 * tabs and web screens load. A page is kept as its title and body ({@link #put}); the site starts
 * with the pages of the home screen's three web tabs. An unknown page answers 404.
 */
public class Pages {

    private final Shop shop;
    /** path → {title, body html} */
    public final Map<String, String[]> pages = new ConcurrentHashMap<>();

    Pages(Shop shop) {
        this.shop = shop;
        put("/ffms/i/home.html", "首页", "<p>今日特卖</p>");
        put("/ffms/i/brand.html", "品牌馆", "<p>品牌特卖</p>");
        put("/ffms/i/order.html", "我的订单", "<p>全部订单</p>");
    }

    Pages install() {
        shop.backend.route("m.store.example/", call -> {
            String[] page = pages.get(call.path);
            if (page == null) {
                return Backend.Reply.status(404, "no page " + call.path);
            }
            return Backend.Reply.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0]
                    + "</title></head><body><h1>" + page[0] + "</h1>" + page[1] + "</body></html>", "text/html; charset=utf-8");
        });
        return this;
    }

    public void put(String path, String title, String body) {
        pages.put(path, new String[]{title, body});
    }
}
