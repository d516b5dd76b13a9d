package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Part of the back-end stand-in: the shop's state shared by its parts (the signed-in sessions),
 * and the one place that starts the server with every part installed. The gateway answers at the
 * app's gateway URL (FeifanApp) and at the framework's default one.
 */
public class Shop {

    /** The key the app's native DES uses (the common-jni stand-in's placeholder). */
    private static final String DES_KEY = "YOUR_DES_KEY";

    public final Backend backend = new Backend();
    /** session → user id */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    public AppResources resources;
    public Pages pages;
    public Cdn cdn;
    public Push push;
    public NewFans newFans;
    public Accounts accounts;
    public Collector collector;
    public AdSlots ads;

    /** Starts the server on this machine, installs every part and points the app's proxy at it. */
    public static Shop start() throws IOException {
        Shop shop = new Shop();
        shop.backend.start().useAsProxy();
        shop.backend.gatewayAt("api.store.example/route.html");
        shop.backend.gatewayAt("api.mall.example/gateway/route");
        shop.resources = new AppResources(shop).install();
        shop.pages = new Pages(shop).install();
        shop.cdn = new Cdn(shop.backend);
        new Addresses(shop);
        shop.push = new Push(shop).install();
        shop.newFans = new NewFans(shop);
        Trade.install(shop);
        shop.accounts = new Accounts(shop).install();
        shop.collector = new Collector(shop).install();
        shop.ads = new AdSlots(shop).install();
        return shop;
    }

    /** Opens a session for the user and returns it. */
    public String newSession(int uid) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, uid);
        return session;
    }

    /** The signed-in user of a gateway call, or 0 when its session is absent or unknown. */
    public int uidOf(Backend.Call call) {
        String session = call.param("session");
        Integer uid = session == null ? null : sessions.get(session);
        return uid == null ? 0 : uid;
    }

    /** The text DES-encrypted (ECB, PKCS5) with the app's key, in Base64, as the app reads it. */
    static String desEncrypt(String text) throws Exception {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text the app DES-encrypted with its key and sent in Base64 (with line breaks). */
    static String desDecrypt(String sent) throws Exception {
        return new String(des(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(sent)), StandardCharsets.UTF_8);
    }

    private static Cipher des(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    public void stop() throws IOException {
        backend.stop();
    }
}
