package backend;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the back-end stand-in: the image hosts (the share cover's h0.cdn.example and the hosts
 * the pages name). Serves the images put on it, at their URL; any other path of those hosts
 * answers 404.
 */
public class Cdn {

    private final Backend backend;
    /** "host/path" → image bytes */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    Cdn(Backend backend) {
        this.backend = backend;
    }

    /** Serves the PNG at url ("http://host/path"). */
    public void put(String url, byte[] png) {
        URI uri = URI.create(url);
        images.put(uri.getHost() + uri.getRawPath(), png);
        backend.route(uri.getHost() + "/", call -> {
            byte[] image = images.get(call.host + call.path);
            if (image == null) {
                return Backend.Reply.status(404, "no image at " + call.uri);
            }
            Backend.Reply reply = new Backend.Reply();
            reply.contentType = "image/png";
            reply.body = image;
            return reply;
        });
    }
}
