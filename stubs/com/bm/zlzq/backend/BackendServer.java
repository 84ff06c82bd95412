/*
 * Stands in for the app's backend server (the server behind com.bm.zlzq.Http.WebServiceAPI), which can't be had here.
 *
 * An HTTP server on a free loopback port over an in-memory Store (see Store for the seed file).
 * - Requests: POST /api/<name>, form or multipart parameters. <name> is the WebServiceAPI method name (the market's
 *   refund(l, c, orderId) posts "used_refund"); parameter "userid" is the signed-in user, "" when none.
 * - Answer: {"status":"0","msg":"","data":<what the handler returned>}. A handler throws ApiException(msg) for
 *   status "1" with that msg; an unknown name answers status "1" too.
 * - Uploaded files are kept in the Store and served by GET /zlzq_upload/<name>; Req.files(key) gives their paths.
 * - Other files (GET) come from the store too: a page a handler class makes from its rows (s.file(maker)), or a file
 *   that a record names: a plain image of one colour (.png/.jpg), or for .mp4 and .apk stubs/files/review.mp4, zlzq.apk.
 *
 * Adding handlers: one class per area (AccountApi, HomeApi, CommunityApi, GoodsApi, CartApi, UsedApi, ChatApi), each
 * with `static void register(BackendServer s)` calling s.on("name", r -> data) for its names. start() calls them all.
 */
package com.bm.zlzq.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

    /** A request handler: returns the answer's data (a JsonObject, a bean, a Map, or null). */
    public interface Api {
        Object handle(Req r) throws Exception;
    }

    /** Makes the file of a GET path from the store's rows, or answers null. */
    public interface Maker {
        byte[] make(String path) throws Exception;
    }

    /** Thrown by a handler: the answer has status "1" and this message. */
    public static class ApiException extends RuntimeException {
        public ApiException(String msg) {
            super(msg);
        }
    }

    /** One request: its parameters, its uploaded files and the store. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> files = new HashMap<>();
        public final Store store;

        Req(Store store) {
            this.store = store;
        }

        public String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public int integer(String key, int def) {
            try {
                return Integer.parseInt(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Paths (/zlzq_upload/..) of the files uploaded under key. */
        public List<String> files(String key) {
            List<String> l = files.get(key);
            return l == null ? new ArrayList<String>() : l;
        }

        /** The signed-in user (parameter userid), or ApiException when there is none. */
        public JsonObject user() {
            JsonObject u = store.find("users", "id", str("userid"));
            if (u == null) throw new ApiException("请先登录");
            return u;
        }
    }

    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static Store store;
    private final Map<String, Api> apis = new HashMap<>();
    private final List<Maker> makers = new ArrayList<>();

    /** Registers the handler of request name (path /api/name). */
    public void on(String name, Api api) {
        apis.put(name, api);
    }

    /** Registers a maker of files (GET paths). */
    public void file(Maker maker) {
        makers.add(maker);
    }

    public static Store store() {
        return store;
    }

    /** Starts the server (once) on a free loopback port, seeding the store; returns its base URL. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            store = Store.load();
            BackendServer s = new BackendServer();
            AccountApi.register(s);
            HomeApi.register(s);
            CommunityApi.register(s);
            GoodsApi.register(s);
            CartApi.register(s);
            UsedApi.register(s);
            ChatApi.register(s);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", s::serve);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type = "application/json; charset=utf-8";
            if (!path.startsWith("/api/") && (out = file(path)) != null) {
                type = java.net.URLConnection.guessContentTypeFromName(path);
                if (type == null) type = "application/octet-stream";
            } else if (path.startsWith("/api/")) {
                Req r = new Req(store);
                parse(ex, r);
                JsonObject res = new JsonObject();
                Api api = apis.get(path.substring(5));
                try {
                    if (api == null) throw new ApiException("no such api: " + path);
                    res.add("data", GSON.toJsonTree(api.handle(r)));
                    res.addProperty("status", "0");
                    res.addProperty("msg", "");
                } catch (ApiException e) {
                    res.addProperty("status", "1");
                    res.addProperty("msg", e.getMessage());
                }
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** An uploaded file, one a maker makes, or a file that a record names (kept once made); null when none. */
    private byte[] file(String path) throws Exception {
        if (store.files.containsKey(path)) return store.files.get(path);
        for (Maker m : makers) {
            byte[] b = m.make(path);
            if (b != null) return b;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1);
        if (!store.names(path) || !ext.matches("png|jpg|mp4|apk")) return null;
        byte[] b;
        if (ext.equals("mp4") || ext.equals("apk")) {
            java.io.File dir = new java.io.File(System.getProperty("zlzq.seed", "stubs/seed.json")).getAbsoluteFile().getParentFile();
            b = java.nio.file.Files.readAllBytes(new java.io.File(dir, ext.equals("mp4") ? "files/review.mp4" : "files/zlzq.apk").toPath());
        } else {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, path.hashCode() | 0x404040);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, ext, buf);
            b = buf.toByteArray();
        }
        store.files.put(path, b);
        return b;
    }

    /** Reads query, form (urlencoded) and multipart parameters; files go into the store. */
    private static void parse(HttpExchange ex, Req r) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r);
        if (!ct.startsWith("multipart/")) {
            form(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), r);
            return;
        }
        // ISO-8859-1 keeps every byte as one char, so file bytes survive the split
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String value = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = attr(head, "name");
            String file = attr(head, "filename");
            if (file == null) {
                r.params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String path = "/zlzq_upload/" + System.nanoTime() + "_" + file.replaceAll("[^A-Za-z0-9._-]", "");
                r.store.files.put(path, value.getBytes(StandardCharsets.ISO_8859_1));
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add(path);
            }
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 3;
        return head.substring(s, head.indexOf('"', s));
    }

    private static void form(String s, Req r) throws Exception {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
            r.params.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }
}
