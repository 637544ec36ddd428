package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;

/**
 * Part of the backend stand-in (see StubServer): its in-memory state. The catalogue, page
 * configurations and the one account come from seed.json; users, sessions, carts, drafts, orders,
 * uploads and the rest are made by the requests.
 */
final class State {
    static class Book { String id, name, author, subTitle, brief, cover, price, prePrice, typeCode, bookType, file, fileType, trial, trialType, shopId, date; List<String> labels = List.of(), lists = List.of(); int readers;
        boolean free() { return Double.parseDouble(price) == 0; } }
    static class Size { String id, desc, price, prePrice; int stock; transient Good good; }
    static class Good { String id, name, kind, typeCode, shopId, itemId, brief, details, date; List<String> images; List<Size> sizes; int sold; }
    static class Item { String id, itemName; }
    static class Shop { String id, name, companyName, logo; List<Item> items; }
    static class Post { String id, type, title, imgUrl, content; int readerCount; }
    static class Region { String code, name, parentCode; }
    static class Msg { String id, title, subTitle, imgUrl, url, createTime; boolean readerOver; }
    static class Address { String id, name, phone, detail, province, provinceDesc, city, cityDesc, county, countyDesc; boolean defaultMark; }
    static class User { String phone, password; final Map<String, String> info = new LinkedHashMap<>();
        final List<Address> addresses = new ArrayList<>(); final List<Msg> messages = new ArrayList<>();
        final Map<String, Long> owned = new LinkedHashMap<>(), readAt = new HashMap<>(); final Map<String, Double> progress = new HashMap<>();
        final LinkedHashSet<String> collects = new LinkedHashSet<>(); final List<Map<String, Object>> history = new ArrayList<>();
        final Map<String, String> lastDraft = new HashMap<>(); }
    static class Line { String id, owner, sizeId; int qty; boolean inCart; }
    static class Draft { String id, owner, source; List<String> lineIds; }
    static class Order { String orderNo, owner, type, status, prev, bookId, shopName, logoUrl, payType, payTime, time, expressNo, refundMsg;
        double postalFees, amt, payAmt; List<Map<String, Object>> lines = new ArrayList<>(); Address addr; }

    static final String[] INFO_KEYS = {"avatar", "username", "sex", "birthDay", "educationBackground", "maritalStatus", "profession"};

    final String base;
    final JsonObject seed;
    final List<Book> books;
    final List<Good> goods;
    final List<Shop> shops;
    final List<Post> posts;
    final List<Region> regions;
    final Map<String, Size> sizes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Object[]> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final Map<String, Draft> drafts = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, Integer> adClicks = new HashMap<>();
    final Map<String, Map<String, Object>> hot = new LinkedHashMap<>();
    final Random rnd = new Random();
    private int seq = 1000;

    State(String base) {
        this.base = base;
        String text = new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{base}", base);
        seed = JsonParser.parseString(text).getAsJsonObject();
        books = list("books", Book.class);
        goods = list("goods", Good.class);
        shops = list("shops", Shop.class);
        posts = list("posts", Post.class);
        regions = list("regions", Region.class);
        for (Book b : books) {
            if (b.file == null) { b.file = base + "files/book/" + b.id + ".txt"; b.fileType = "01"; }
            if (b.trial == null) { b.trial = base + "files/book/" + b.id + "-trial.txt"; b.trialType = "01"; }
        }
        for (Good g : goods) for (Size s : g.sizes) { s.good = g; sizes.put(s.id, s); }
        for (JsonElement h : seed.getAsJsonArray("hot")) hot.put(h.getAsJsonObject().get("url").getAsString(), GSON.fromJson(h, new TypeToken<Map<String, Object>>() {}.getType()));
        JsonObject acc = seed.getAsJsonObject("account");
        User u = newUser(acc.get("phone").getAsString());
        u.password = acc.get("password").getAsString();
        u.info.put("username", acc.get("username").getAsString());
        for (JsonElement id : acc.getAsJsonArray("owned")) u.owned.put(id.getAsString(), System.currentTimeMillis());
        u.addresses.add(GSON.fromJson(acc.get("address"), Address.class));
    }

    private <T> List<T> list(String key, Class<T> type) {
        return GSON.fromJson(seed.get(key), TypeToken.getParameterized(List.class, type).getType());
    }

    static byte[] resource(String name) {
        try (InputStream in = State.class.getResourceAsStream("/stubserver/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    String next(String prefix) { return prefix + (++seq); }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }

    User newUser(String phone) {
        User u = new User();
        u.phone = phone;
        for (String k : INFO_KEYS) u.info.put(k, "");
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            Msg msg = GSON.fromJson(e, Msg.class);
            msg.id = next("m");
            msg.createTime = now();
            u.messages.add(msg);
        }
        users.put(phone, u);
        return u;
    }

    void message(User u, String title, String subTitle, String url) {
        Msg msg = new Msg();
        msg.id = next("m"); msg.title = title; msg.subTitle = subTitle; msg.url = url; msg.createTime = now();
        msg.imgUrl = base + "files/icon1.png";
        u.messages.add(msg);
    }

    // ---- SMS codes: a 4-digit code per (phone, type), valid 5 minutes, used once ----

    void sendCode(String phone, String type) {
        String code = String.format("%04d", rnd.nextInt(10000));
        codes.put(phone + "/" + type, new Object[]{code, System.currentTimeMillis() + 300_000});
        lastCode.put(phone, code);
        // The code is only printed to standard output, not sent as an SMS, so it can be read from
        // the server console; the latest code per phone is also kept in lastCode whatever the
        // type.
        System.out.println("[stubserver] 短信验证码 " + phone + " (" + type + "): " + code);
    }

    void checkCode(String phone, String type, String code) {
        Object[] c = codes.get(phone + "/" + type);
        if (c == null || (long) c[1] < System.currentTimeMillis() || !c[0].equals(code)) throw fail("验证码错误或已过期");
        codes.remove(phone + "/" + type);
    }

    // ---- look-ups ----

    Book book(String id) {
        for (Book b : books) if (b.id.equals(id)) return b;
        throw fail("图书不存在");
    }

    Good good(String id) {
        for (Good g : goods) if (g.id.equals(id)) return g;
        throw fail("商品不存在");
    }

    Size size(String id) {
        Size s = id == null ? null : sizes.get(id);
        if (s == null) throw fail("商品规格不存在");
        return s;
    }

    Shop shop(String id) {
        for (Shop s : shops) if (s.id.equals(id)) return s;
        throw fail("店铺不存在");
    }

    Order order(User u, String orderNo) {
        Order o = orderNo == null ? null : orders.get(orderNo);
        if (o == null || !o.owner.equals(u.phone)) throw fail("订单不存在");
        return o;
    }

    Size minSize(Good g) {
        return Collections.min(g.sizes, Comparator.comparingDouble(s -> Double.parseDouble(s.price)));
    }

    // ---- the shapes the app's beans read ----

    static String url(Book b) { return "gydc://eBookDetail?bookId=" + b.id; }

    static String url(Good g) { return "gydc://goodsDetail?productId=" + g.id + "&isLogin=true"; }

    static Map<String, Object> item(Book b) { return m("imgUrl", b.cover, "title", b.name, "url", url(b)); }

    static Map<String, Object> item(Good g) { return m("imgUrl", g.images.get(0), "title", g.name, "url", url(g)); }

    /** LibraryBookBean: e-books count readers, goods count buyers. */
    static Map<String, Object> lib(Object o) {
        if (o instanceof Book b) return m("coverUrl", b.cover, "name", b.name, "subTitle", b.subTitle, "author", b.author, "number", b.readers, "bookType", b.bookType, "url", url(b));
        Good g = (Good) o;
        return m("coverUrl", g.images.get(0), "name", g.name, "subTitle", g.brief, "author", "", "number", g.sold, "bookType", "", "url", url(g));
    }

    /** CollectBookChildBean. */
    static Map<String, Object> collectItem(Book b) {
        List<Object> labels = new ArrayList<>();
        for (String l : b.labels) labels.add(m("typeName", l));
        return m("id", b.id, "name", b.name, "brief", b.brief, "coverUrl", b.cover, "bookType", b.bookType, "labelList", labels, "url", url(b));
    }

    /** WenChangReBean / PublishListBean. */
    Map<String, Object> product(Good g) {
        Size s = minSize(g);
        return m("id", g.id, "imgUrl", g.images.get(0), "name", g.name, "textBrief", g.brief, "minSellingPrice", s.price, "preSellingPrice", s.prePrice,
                "soldNumber", g.sold, "shopId", g.shopId, "itemId", g.itemId, "status", "01", "typeClass", g.kind, "url", url(g));
    }

    /** BookDetailBean, as findOneAboutCollectBuy and recentReadList give it for this user (null = logged out). */
    Map<String, Object> detail(Book b, User u) {
        boolean own = u != null && u.owned.containsKey(b.id);
        double p = u == null ? 0 : u.progress.getOrDefault(b.id, 0.0);
        Long at = u == null ? null : u.readAt.get(b.id);
        return m("bookId", b.id, "name", b.name, "author", b.author, "brief", b.brief, "coverUrl", b.cover, "sellingPrice", b.price,
                "preSellingPrice", b.prePrice, "halfThan", "", "buy", own, "collect", u != null && u.collects.contains(b.id),
                "readPercentage", p, "lastReadTip", at == null ? "" : "上次阅读：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at)),
                "fileUrl", own ? b.file : "", "fileType", b.fileType, "presetReadFileUrl", b.trial, "presetReadFileType", b.trialType,
                "presetReadTime", 0, "readFlag", readFlag(p, at));
    }

    static String readFlag(double p, Long at) { return at == null || p <= 0 ? "00" : p >= 100 ? "02" : "01"; }

    /** ListBean of a cart or checkout line. */
    Map<String, Object> line(Line l) {
        Size s = size(l.sizeId);
        return m("id", l.id, "sizeId", s.id, "productName", s.good.name, "productImgUrl", s.good.images.get(0), "sizeDesc", s.desc,
                "sellingPrice", s.price, "quantity", l.qty, "sizeResidual", s.stock);
    }

    /** ShopCarListBean groups, in the order the shops first appear. */
    List<Object> groups(Collection<Line> ls) {
        Map<String, List<Object>> byShop = new LinkedHashMap<>();
        for (Line l : ls) byShop.computeIfAbsent(size(l.sizeId).good.shopId, k -> new ArrayList<>()).add(line(l));
        List<Object> out = new ArrayList<>();
        byShop.forEach((id, list) -> out.add(m("shopId", id, "shopName", shop(id).name, "logoUrl", shop(id).logo, "list", list)));
        return out;
    }

    /** Files this server hosts: uploads, each e-book's text (whole or trial), articles, then the static files. */
    byte[] file(String path) {
        if (path.contains("..")) return null;
        if (uploads.containsKey(path)) return uploads.get(path);
        if (path.startsWith("files/book/") && path.endsWith(".txt")) {
            String id = path.substring(11, path.length() - 4);
            boolean trial = id.endsWith("-trial");
            Book b;
            try { b = book(trial ? id.substring(0, id.length() - 6) : id); } catch (StubServer.Fail e) { return null; }
            String body = new String(resource("files/sample.txt"), StandardCharsets.UTF_8);
            if (trial) body = body.substring(0, body.indexOf("第二章")) + "（试读结束）\n";
            return ("《" + b.name + "》\n作者：" + b.author + "\n\n" + b.brief + "\n\n" + body).getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("article/")) {
            for (Post p : posts) if (path.equals("article/" + p.id)) {
                p.readerCount++;
                return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.title + "</title></head><body><h1>" + p.title
                        + "</h1><p>" + p.content + "</p><p>" + p.readerCount + "次阅读</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            return null;
        }
        return resource(path);
    }
}
