/*
 * Runs a loopback HTTP server, built on the JDK's com.sun.net.httpserver, that stands in for the
 * backend. serve strips leading slashes from the path and answers files/ and article/ paths
 * straight from State.file. Any other path is looked up among the routes that Accounts, Books and
 * Shop register through on. Every route call, and every public test helper, runs while holding the
 * lock on st, so handlers see state one request at a time even though four pool threads take
 * connections. Before a route's login flag is checked, the token header is mapped to a user
 * through st.tokens. Every JSON answer goes out as HTTP 200, whatever its status field says; the
 * only other HTTP code is 404, sent as plain text for unknown paths or missing files.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands for the app's backend, which can't be had: one small server on loopback for all its
 * services (user/, file/, fdb/, appConfigService/, informationService/, bookCenter/,
 * simpleShopping/, orderCenter/), state in memory from seed.json, plus the files it hosts
 * (files/..., article/...). Every answer is {status, msg, data}: 200 on success, another status
 * with a short msg on a business error, 401 "请先登录" where a login is needed and the `token`
 * header holds no valid token. No SMS gateway: codes are printed and kept for tests (smsCode).
 * No payment provider: an order becomes paid only through markPaid, a test's own call.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    final State st;
    private final Map<String, Route> routes = new HashMap<>();

    interface Handler { Object handle(Req r); }

    private record Route(boolean login, Handler h) {}

    /** A business error, answered with HTTP 200 and this status and msg. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String msg) { super(msg); this.status = status; }
    }

    static Fail fail(String msg) { return new Fail(400, msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One request: its JSON body (or multipart files), the logged-in user if any, and the msg to answer. */
    static final class Req {
        final JsonObject body;
        final List<Map.Entry<String, byte[]>> files;
        final State.User user;
        String msg = "操作成功";

        Req(JsonObject body, List<Map.Entry<String, byte[]>> files, State.User user) {
            this.body = body; this.files = files; this.user = user;
        }

        String s(String k) {
            JsonElement e = body.get(k);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isBlank()) throw fail("缺少参数" + k);
            return v.trim();
        }

        int i(String k, int d) {
            try { return (int) Double.parseDouble(s(k)); } catch (RuntimeException e) { return d; }
        }

        List<String> list(String k) {
            List<String> l = new ArrayList<>();
            JsonElement e = body.get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsString());
            return l;
        }

        /** One page of all: records is empty past the end. */
        Map<String, Object> page(List<?> all) {
            int size = Math.max(1, i("size", 10)), from = Math.min(all.size(), Math.max(0, i("index", 0)) * size);
            return m("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "total", all.size(), "size", size, "current", i("index", 0));
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        st = new State("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        Accounts.register(this, st);
        Books.register(this, st);
        Shop.register(this, st);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from the seed. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        synchronized (st) { return st.lastCode.get(phone); }
    }

    /** Adds n free e-books and n paper books to category typeCode (new when unknown), for lists longer than a page. */
    public void addBooks(String typeCode, int n) {
        addBooks(typeCode, n, "0.00");
    }

    /** As addBooks, with the e-books at this price; answers their ids. */
    public List<String> addBooks(String typeCode, int n, String price) {
        synchronized (st) { return Books.add(st, typeCode, n, price); }
    }

    /** Stands for the payment provider's notice that an order is paid (status 20 only). */
    public void markPaid(String orderNo) {
        synchronized (st) { Shop.paid(st, orderNo); }
    }

    /** Ships a paid goods order (00 -> 01), as the seller's side would. */
    public void ship(String orderNo) {
        synchronized (st) { Shop.ship(st, orderNo); }
    }

    /** Records a refund request (00/01 -> 04), as the refund web page would. */
    public void applyRefund(String orderNo) {
        synchronized (st) { Shop.applyRefund(st, orderNo); }
    }

    /** Takes every community post down, as the editors would. */
    public void clearPosts() {
        synchronized (st) { st.posts.clear(); }
    }

    /** How often the launch ad with this id was tapped (clickAd). */
    public int adClicks(String id) {
        synchronized (st) { return st.adClicks.getOrDefault(id, 0); }
    }

    /** Sends the user a message, as the backend's notices do (newest first in the list, unread). */
    public void message(String phone, String title, String url) {
        synchronized (st) { st.message(st.users.get(phone), title, "", url); }
    }

    /** The feedback received so far, oldest first: phone, platformType, content, imageList, time. */
    public List<Map<String, Object>> feedback() {
        synchronized (st) { return new ArrayList<>(st.feedback); }
    }

    void on(String path, boolean login, Handler h) { routes.put(path, new Route(login, h)); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("files/") || path.startsWith("article/")) {
                byte[] b;
                synchronized (st) { b = path.endsWith("/") || path.contains("/.") ? null : st.file(path); }
                if (b == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(path), b);
                return;
            }
            Route rt = routes.get(path);
            if (rt == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Object> answer;
            synchronized (st) {
                String phone = st.tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                Req r = new Req(json(in, ctype), multipart(in, ctype), phone == null ? null : st.users.get(phone));
                if (rt.login && r.user == null) {
                    answer = m("status", 401, "msg", "请先登录", "data", null);
                } else {
                    try {
                        Object data = rt.h.handle(r);
                        answer = m("status", 200, "msg", r.msg, "data", data);
                    } catch (Fail f) {
                        answer = m("status", f.status, "msg", f.getMessage(), "data", null);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        answer = m("status", 500, "msg", "服务器错误", "data", null);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject json(byte[] in, String ctype) {
        if (in.length == 0 || ctype.contains("multipart/")) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The file parts of a multipart body, in order: (filename, bytes). */
    private static List<Map.Entry<String, byte[]>> multipart(byte[] in, String ctype) {
        List<Map.Entry<String, byte[]>> out = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        if (!ctype.contains("multipart/") || !b.find()) return out;
        for (String part : new String(in, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!fn.find()) continue;
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            out.add(Map.entry(fn.group(1), data.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return out;
    }

    private static String type(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "txt": return "text/plain; charset=utf-8";
            case "pdf": return "application/pdf";
            case "mp4": return "video/mp4";
            default: return path.startsWith("article/") || ext.equals("html") ? "text/html; charset=utf-8" : "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stubserver] listening on " + s.st.base);
    }
}
