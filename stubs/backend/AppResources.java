package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the back-end stand-in: what the app asks its resource hosts for at its start.
 * <ul>
 * <li>The remote config, sapi.store.example/resource/config/android.html: {"config": the config
 * JSON, DES-encrypted and Base64'd as ConfigManager reads it, with the placeholder key of the
 * common-jni stand-in}. The config is {@link #config}, stamped with the time of its last change.</li>
 * <li>The update check, sapi.shop.example/resource/check_update-android.html: {"update_info": the
 * newest of {@link #releases}}, which starts with the app's own version (the manifest's 1.0.0).</li>
 * <li>The hot fix, sapi.shop.example/hotfix/feifan_android.html?app_version=...: the newest patch
 * published for that app version as {url, version}, or {} when there is none; the patch itself is
 * served at sapi.shop.example/hotfix/patch/&lt;app version&gt;-&lt;version&gt;.jar.</li>
 * </ul>
 */
public class AppResources {

    /** One published version of the app, in the shape the app's UpdateInfo reads. */
    public static class Release {
        public int code;
        public String version;
        public String update_title;
        public String update_log;
    }

    /** One hot-fix patch, in the shape the app's HotFixInfo reads. */
    public static class Patch {
        public String url;
        public int version;
        transient byte[] jar;
    }

    private final Shop shop;
    /** The remote config's keys and values. */
    public final Map<String, Object> config = new ConcurrentHashMap<>();
    volatile long configTime = System.currentTimeMillis() / 1000;
    public final List<Release> releases = Collections.synchronizedList(new ArrayList<Release>());
    /** app version → its patches, oldest first */
    public final Map<String, List<Patch>> patches = new ConcurrentHashMap<>();

    AppResources(Shop shop) {
        this.shop = shop;
        release(1, "1.0.0", "", "");
    }

    AppResources install() {
        shop.backend.route("sapi.store.example/resource/config/android.html", call -> {
            Map<String, Object> values = new LinkedHashMap<>(config);
            values.put("time", configTime);
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("config", Shop.desEncrypt(Backend.GSON.toJson(values)));
            return Backend.Reply.json(answer);
        });
        shop.backend.route("sapi.shop.example/resource/check_update-android.html", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (releases) {
                answer.put("update_info", releases.get(releases.size() - 1));
            }
            return Backend.Reply.json(answer);
        });
        shop.backend.route("sapi.shop.example/hotfix/feifan_android.html", call -> {
            List<Patch> list = patches.get(String.valueOf(call.param("app_version")));
            return Backend.Reply.json(list == null || list.isEmpty() ? new LinkedHashMap<>() : list.get(list.size() - 1));
        });
        shop.backend.route("sapi.shop.example/hotfix/patch/", call -> {
            for (List<Patch> list : patches.values()) {
                for (Patch patch : list) {
                    if (patch.url.endsWith(call.path)) {
                        Backend.Reply reply = new Backend.Reply();
                        reply.contentType = "application/java-archive";
                        reply.body = patch.jar;
                        return reply;
                    }
                }
            }
            return Backend.Reply.status(404, "no patch " + call.path);
        });
        return this;
    }

    /** Changes a config value; the config's time moves on. */
    public void setConfig(String key, Object value) {
        config.put(key, value);
        configTime = System.currentTimeMillis() / 1000;
    }

    /** Publishes a version of the app; the update check answers the newest. */
    public Release release(int code, String version, String title, String log) {
        Release release = new Release();
        release.code = code;
        release.version = version;
        release.update_title = title;
        release.update_log = log;
        releases.add(release);
        return release;
    }

    /** Publishes a patch for an app version; its version is one more than the last one's. */
    public Patch publishPatch(String appVersion, byte[] jar) {
        List<Patch> list = patches.computeIfAbsent(appVersion, v -> Collections.synchronizedList(new ArrayList<Patch>()));
        Patch patch = new Patch();
        patch.version = list.size() + 1;
        patch.url = "https://sapi.shop.example/hotfix/patch/" + appVersion + "-" + patch.version + ".jar";
        patch.jar = jar;
        list.add(patch);
        return patch;
    }
}
