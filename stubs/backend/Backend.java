/*
 * Runs a small HTTP/1.1 server on a loopback port. start makes the TLS key store if it is absent,
 * then an accept thread hands each socket to a pooled worker, which reads one request, answers it
 * and closes the connection. serve turns a CONNECT tunnel into server-side TLS on the same socket
 * before reading the real request. answer records the Call, checks the outages, picks the longest
 * matching route and turns a handler's exception into a 500 reply. Routes, gateway methods,
 * outages and the block list are concurrent maps, so a test may change them while requests are
 * being served.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePacker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the shop's back end: one HTTP server on this machine that answers every host the
 * app calls (the API gateway, the resource, config and hot-fix hosts, the collector, the web
 * pages). The app reaches it as its HTTP proxy: the system properties http.proxyHost and
 * http.proxyPort, which NetManager reads, point at it ({@link #useAsProxy()}). Requests arrive in
 * proxy form ("GET http://host/path HTTP/1.1") and are routed by host and path, gateway calls by
 * their "method" parameter (answered as MessagePack when they ask for format=msgpack). Answers come from the state the handlers keep; every call is recorded.
 * An https request arrives as a CONNECT tunnel: the server answers it as the host itself, with a
 * certificate made once by the JDK's keytool ({@link #KEY_STORE}) that the app's JVM trusts
 * through javax.net.ssl.trustStore, set with the proxy.
 */
public class Backend {

    /** One request as the server received it. */
    public static class Call {
        public String method;
        public URI uri;
        public String host;
        public String path;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        /** The address the request came from. */
        public String client;

        /** A parameter from the query string or, failing that, the form body. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }
    }

    /** What the server sends back. */
    public static class Reply {
        public int code = 200;
        public String contentType = "application/json; charset=utf-8";
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public static Reply json(Object value) {
            return text(value instanceof String ? (String) value : GSON.toJson(value), "application/json; charset=utf-8");
        }

        public static Reply text(String text, String contentType) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply status(int code, String message) {
            Reply r = text(message, "text/plain; charset=utf-8");
            r.code = code;
            return r;
        }

        /** The gateway's error answer, which the app reads as ApiError. */
        public static Reply apiError(String code, String message) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("err_code", code);
            m.put("err_msg", message);
            m.put("message", message);
            return json(m);
        }
    }

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();

    /** The server's TLS key and certificate, for the hosts the app calls over https. */
    static final File KEY_STORE = new File("target/backend-tls.p12");
    private static final String KEY_STORE_PASSWORD = "backend";

    /**
     * Gateway methods held back from the clients, each with its window {"gmt_begin", "gmt_end"}
     * in seconds: sent with every gateway answer as its "block_list" header.
     */
    public final Map<String, Map<String, Long>> blockList = new ConcurrentHashMap<>();
    /** Services that are down: a gateway method or a "host/path" prefix → the HTTP status answered meanwhile. */
    public final Map<String, Integer> outages = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> gatewayMethods = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private ServerSocket server;
    private SSLContext tls;

    /** Answers "host/path-prefix" (the longest registered prefix wins). */
    public void route(String hostAndPathPrefix, Handler handler) {
        routes.put(hostAndPathPrefix, handler);
    }

    /** Answers the gateway method, e.g. "feifan.user.address.get". */
    public void gateway(String method, Handler handler) {
        gatewayMethods.put(method, handler);
    }

    /** Routes requests of this host and path to the gateway methods. */
    public void gatewayAt(String hostAndPath) {
        route(hostAndPath, new Handler() {
            @Override
            public Reply handle(Call call) throws Exception {
                String method = call.param("method");
                Handler h = method == null ? null : gatewayMethods.get(method);
                Reply reply = h == null ? Reply.apiError("404", "unknown method " + method) : h.handle(call);
                if (!blockList.isEmpty()) {
                    reply.headers.put("block_list", GSON.toJson(blockList));
                }
                return "msgpack".equals(call.param("format")) ? msgpack(reply) : reply;
            }
        });
    }

    /** The JSON answer as MessagePack, for a gateway call that asks for format=msgpack. */
    private static Reply msgpack(Reply json) throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        pack(packer, JsonParser.parseString(new String(json.body, StandardCharsets.UTF_8)));
        json.body = packer.toByteArray();
        json.contentType = "application/x-msgpack";
        return json;
    }

    private static void pack(MessagePacker packer, JsonElement value) throws IOException {
        if (value.isJsonObject()) {
            packer.packMapHeader(value.getAsJsonObject().size());
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                packer.packString(e.getKey());
                pack(packer, e.getValue());
            }
        } else if (value.isJsonArray()) {
            packer.packArrayHeader(value.getAsJsonArray().size());
            for (JsonElement e : value.getAsJsonArray()) {
                pack(packer, e);
            }
        } else if (value.isJsonNull()) {
            packer.packNil();
        } else if (value.getAsJsonPrimitive().isBoolean()) {
            packer.packBoolean(value.getAsBoolean());
        } else if (value.getAsJsonPrimitive().isNumber()) {
            BigDecimal number = value.getAsBigDecimal();
            // A whole value packs as a long and anything else as a double: 3.00 strips to 3 with
            // scale 0 and packs as a long, while 2.50 strips to 2.5 with scale 1 and packs as a
            // double.
            if (number.stripTrailingZeros().scale() <= 0) {
                packer.packLong(number.longValueExact());
            } else {
                packer.packDouble(number.doubleValue());
            }
        } else {
            packer.packString(value.getAsString());
        }
    }

    /** The calls received so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Listens on a free loopback port. */
    public Backend start() throws IOException {
        makeKeyStore();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket socket = server.accept();
                        workers.execute(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "backend");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /**
     * Points the app's proxy setting (http.proxyHost/http.proxyPort, read by NetManager in debug
     * mode; https.proxyHost/https.proxyPort, read with them by the JVM's own proxy selector) at
     * this server, and has the JVM trust this server's certificate.
     */
    public Backend useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getInetAddress().getHostAddress());
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return this;
    }

    private static synchronized void makeKeyStore() throws IOException {
        if (KEY_STORE.exists()) {
            return;
        }
        KEY_STORE.getParentFile().mkdirs();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=backend stand-in",
                "-ext", "SAN=dns:*.shop.example,dns:*.store.example,dns:*.mall.example,dns:*.example",
                "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12",
                "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD).inheritIO().start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
        }
        return tls;
    }

    public void stop() throws IOException {
        server.close();
        workers.shutdownNow();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            Call call = read(s.getInputStream(), false);
            if (call != null && "CONNECT".equals(call.method)) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().flush();
                // The TLS layer wraps the already-open socket. The host comes from the CONNECT
                // target, with its port cut off in read.
                SSLSocket ssl = (SSLSocket) tls().getSocketFactory().createSocket(s, call.host, s.getPort(), false);
                ssl.setUseClientMode(false);
                answer(ssl, read(ssl.getInputStream(), true));
            } else {
                answer(s, call);
            }
        } catch (Exception ignored) {
        }
    }

    private void answer(Socket s, Call call) throws IOException {
        if (call == null) {
            return;
        }
        call.client = s.getInetAddress().getHostAddress();
        calls.add(call);
        Reply reply;
        try {
            Handler h = find(call.host, call.path);
            Integer down = null;
            for (Map.Entry<String, Integer> outage : outages.entrySet()) {
                // When several outages match, the last one in the map's iteration order wins.
                // ConcurrentHashMap gives no fixed order, so overlapping outages with different
                // statuses answer unpredictably.
                down = (call.host + call.path).startsWith(outage.getKey()) || outage.getKey().equals(call.param("method")) ? outage.getValue() : down;
            }
            reply = down != null ? Reply.status(down, "service down") : h == null ? Reply.status(404, "no handler for " + call.uri) : h.handle(call);
        } catch (Exception e) {
            reply = Reply.status(500, String.valueOf(e));
        }
        write(s.getOutputStream(), reply);
    }

    private Handler find(String host, String path) {
        String key = host + path;
        Handler best = null;
        int bestLength = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (key.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }

    private static Call read(InputStream in, boolean tunnelled) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String[] parts = line.split(" ");
        Call call = new Call();
        call.method = parts[0];
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            call.headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
        }
        String target = parts[1];
        if ("CONNECT".equals(call.method)) {
            call.host = target.substring(0, target.lastIndexOf(':'));
            return call;
        }
        if (!target.startsWith("http")) {
            // A tunnelled request, and a request that is not in proxy form, carries only a path.
            // The full URI is rebuilt from the Host header, with https inside a tunnel.
            target = (tunnelled ? "https://" : "http://") + call.headers.get("host") + target;
        }
        call.uri = URI.create(target);
        String host = call.headers.getOrDefault("host", call.uri.getHost());
        call.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        call.path = call.uri.getRawPath() == null ? "/" : call.uri.getRawPath();
        parseParams(call.uri.getRawQuery(), call.query);
        String length = call.headers.get("content-length");
        if (length != null) {
            call.body = in.readNBytes(Integer.parseInt(length));
        } else if ("chunked".equalsIgnoreCase(call.headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Chunked bodies are read as hexadecimal sizes, each followed by its data and a line
            // end, until a zero size; the trailing empty line is consumed after the loop.
            for (int size = Integer.parseInt(readLine(in).trim(), 16); size > 0; size = Integer.parseInt(readLine(in).trim(), 16)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            readLine(in);
            call.body = body.toByteArray();
        }
        String type = call.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseParams(new String(call.body, StandardCharsets.UTF_8), call.form);
        }
        return call;
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return c == -1 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.code).append(reply.code < 400 ? " OK" : " Error").append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        // Each connection carries exactly one exchange, so the reply always closes it.
        head.append("Connection: close\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(reply.body);
        out.flush();
    }
}
