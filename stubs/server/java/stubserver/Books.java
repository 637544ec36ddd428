package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;

/** Part of the backend stand-in (see StubServer): page configurations, ads, catalogue, e-books, search, community. */
final class Books {
    private Books() {}

    static void register(StubServer s, State st) {
        // ---- app configuration, pages and ads ----
        s.on("appConfigService/api/home", false, r -> st.seed.get("home"));
        s.on("appConfigService/api/shopBase", false, r -> {
            JsonObject city = st.seed.getAsJsonObject("bookCity");
            return m("banner", city.get("banner"), "hobbyList", city.get("hobbyList"), "like", likes(st),
                    "active", byDesc(paper(st), g -> g.sold).stream().map(g -> m("imgUrl", g.images.get(0), "title", g.name, "subTitle", g.brief, "sold", g.sold, "url", State.url(g))).toList(),
                    "recommend", byDesc(paper(st), g -> g.date).stream().map(State::item).toList());
        });
        s.on("simpleShopping/api/getGuessLikeRandom", false, r -> likes(st));
        s.on("appConfigService/api/my", false, r -> {
            JsonObject mine = st.seed.getAsJsonObject("mine").deepCopy();
            for (JsonElement group : mine.getAsJsonArray("list")) for (JsonElement it : group.getAsJsonArray())
                if (it.getAsJsonObject().get("title").getAsString().contains("消息通知")) it.getAsJsonObject().addProperty("count", r.user == null ? 0 : Accounts.unread(r.user));
            return mine;
        });
        s.on("appConfigService/client/coopenad/getAdList", false, r -> st.seed.get("ads"));
        s.on("appConfigService/client/coopenad/clickAd", false, r -> st.adClicks.merge(r.need("id"), 1, Integer::sum));
        s.on("appConfigService/api/aboutUs", false, r -> st.seed.get("about"));
        s.on("appConfigService/api/appShareInfo", false, r -> {
            if (r.s("bookId") == null) return st.seed.get("share");
            State.Book b = st.book(r.s("bookId"));
            return m("shareTitle", b.name, "shareDesc", b.brief, "shareImageUrl", b.cover, "shareAndroidTargetUrl", st.base + "files/share.html?bookId=" + b.id);
        });
        s.on("orderCenter/api/getTradeList", false, r -> st.seed.get("payTypes"));

        // ---- catalogue ----
        s.on("bookCenter/api/getAllTypeBook", false, r -> st.seed.get("categories"));
        s.on("bookCenter/api/getLibraryListInfo", false, r -> m("list", st.seed.get("categories")));
        s.on("bookCenter/api/getListByTypeBook", false, r -> {
            String code = r.s("typeCode");
            if (!"01".equals(r.s("type")))
                return r.page(where(st.books, b -> b.typeCode.equals(code)).stream().map(b -> m("imgUrl", b.cover, "bookName", b.name, "bookSubTitle", b.subTitle,
                        "sellingPrice", b.price, "preSellingPrice", b.prePrice, "url", State.url(b))).toList());
            return r.page(where(paper(st), g -> g.typeCode.equals(code)).stream().map(st::product).map(p -> m("imgUrl", p.get("imgUrl"), "bookName", p.get("name"),
                    "bookSubTitle", p.get("textBrief"), "sellingPrice", p.get("minSellingPrice"), "preSellingPrice", p.get("preSellingPrice"), "url", p.get("url"))).toList());
        });
        s.on("bookCenter/api/getRecommendOneBook", false, r -> State.collectItem(st.books.get(st.rnd.nextInt(st.books.size()))));
        s.on("bookCenter/api/getLibraryListByTypeCode", false, r -> r.page(libs(where(st.books, b -> b.typeCode.equals(r.s("typeCode"))))));
        s.on("bookCenter/api/getBookListByNumber", false, r -> r.page(libs(byDesc(st.books, b -> b.readers))));
        s.on("bookCenter/api/getProductListByNumber", false, r -> r.page(libs(byDesc(paper(st), g -> g.sold))));
        s.on("bookCenter/api/queryByTypeCode", false, r -> {
            String code = Objects.requireNonNullElse(r.s("typeCode"), "");
            List<?> list = switch (code) {
                case "01" -> where(st.books, State.Book::free);
                case "02" -> byDesc(st.books, b -> b.date);
                case "13" -> byDesc(paper(st), g -> g.date);
                default -> where(st.books, b -> b.lists.contains(code));
            };
            Map<String, Object> page = r.page(libs(list));
            if (code.equals("01")) page.put("imgUrl", st.seed.get("freeBanner").getAsString());
            return page;
        });

        // ---- e-books: detail, reading, collection, purchase ----
        s.on("bookCenter/api/findOneAboutCollectBuy", false, r -> st.detail(st.book(r.s("bookId")), r.user));
        s.on("bookCenter/api/bookCanReader", false, r -> {
            State.Book b = st.book(r.s("bookId"));
            boolean can = b.free() || r.user != null && r.user.owned.containsKey(b.id);
            return m("reader", can, "fileUrl", can ? b.file : "");
        });
        s.on("bookCenter/api/bookAddCollect", true, r -> {
            State.Book b = st.book(r.s("bookId"));
            boolean added = r.user.collects.add(b.id);
            if (!added) r.user.collects.remove(b.id);
            r.msg = added ? "收藏成功" : "取消成功";
            return m("collect", added);
        });
        s.on("bookCenter/api/updateUserBookReadPercentage", true, r -> {
            State.Book b = st.book(r.s("bookId"));
            double p;
            try { p = Double.parseDouble(r.s("readPercentage")); } catch (RuntimeException e) { return m(); }
            if (!b.free() && !r.user.owned.containsKey(b.id)) return m();
            if (!r.user.readAt.containsKey(b.id)) b.readers++;
            r.user.progress.put(b.id, Math.max(0, Math.min(100, p)));
            r.user.readAt.put(b.id, System.currentTimeMillis());
            return m();
        });
        s.on("bookCenter/api/recentReadList", true, r -> {
            return byDesc(new ArrayList<>(r.user.readAt.keySet()), r.user.readAt::get).stream().map(id -> st.detail(st.book(id), r.user)).toList();
        });
        s.on("bookCenter/api/findBuyByUser", true, r -> {
            return r.page(reversed(r.user.owned.keySet()).stream().map(id -> {
                Map<String, Object> d = st.detail(st.book(id), r.user);
                d.put("readPercentage", String.valueOf(d.get("readPercentage")));
                return d;
            }).toList());
        });
        s.on("bookCenter/api/findCollectByUser", true, r -> {
            return r.page(reversed(r.user.collects).stream().map(id -> State.collectItem(st.book(id))).toList());
        });
        s.on("bookCenter/api/bookCreateOrder", true, r -> {
            State.Book b = st.book(r.s("bookId"));
            if (r.user.owned.containsKey(b.id)) throw fail("您已购买此书");
            if (b.free()) throw fail("免费图书无需购买");
            for (State.Order o : st.orders.values())
                if (o.owner.equals(r.user.phone) && b.id.equals(o.bookId) && o.status.equals("20")) return m("orderNo", o.orderNo);
            State.Order o = Shop.newOrder(st, r.user, "00", st.shop(b.shopId));
            o.bookId = b.id;
            o.amt = Double.parseDouble(b.price);
            o.lines.add(m("productImgUrl", b.cover, "productName", b.name, "sizeDesc", "电子书", "quantity", 1, "sellingPrice", b.price, "userOrderTime", o.time));
            return m("orderNo", o.orderNo);
        });

        // ---- search ----
        s.on("informationService/api/getHotSearchRecord", false, r -> {
            return byDesc(new ArrayList<>(st.hot.values()), h -> ((Number) h.get("count")).doubleValue()).stream().limit(10)
                    .map(h -> m("id", h.get("id"), "title", h.get("title"), "url", h.get("url"))).toList();
        });
        s.on("informationService/api/getPersonSearchRecord", false, r -> r.user == null ? List.of() : r.user.history);
        s.on("informationService/api/search", false, r -> {
            String key = r.need("key");
            List<Map<String, Object>> out = "02".equals(r.s("type"))
                    ? where(paper(st), g -> (g.name + g.brief).contains(key)).stream().map(g -> m("id", g.id, "title", g.name, "subTitle", g.brief, "imgUrl", g.images.get(0), "url", State.url(g))).toList()
                    : where(st.books, b -> (b.name + b.author + b.subTitle).contains(key)).stream().map(b -> m("id", b.id, "title", b.name, "subTitle", b.author + "：" + b.subTitle, "imgUrl", b.cover, "url", State.url(b))).toList();
            return r.page(out).get("records");
        });
        s.on("informationService/api/add2Click", false, r -> {
            String url = r.need("url"), title = r.need("title");
            Map<String, Object> entry = m("id", r.s("bookId"), "title", title, "url", url);
            st.hot.computeIfAbsent(url, k -> m("id", r.s("bookId"), "title", title, "url", url, "count", 0)).merge("count", 1, (a, b) -> ((Number) a).intValue() + 1);
            if (r.user != null) {
                r.user.history.removeIf(h -> h.get("url").equals(url));
                r.user.history.add(0, entry);
                if (r.user.history.size() > 10) r.user.history.remove(10);
            }
            return m();
        });

        // ---- community ----
        s.on("informationService/api/getInfoList", false, r -> {
            String type = Objects.requireNonNullElse(r.s("type"), "01");
            List<State.Post> list = where(st.posts, p -> p.type.equals(type));
            return r.page((type.equals("01") ? byDesc(list, p -> p.readerCount) : list).stream()
                    .map(p -> m("id", p.id, "imgUrl", p.imgUrl, "title", p.title, "readerCount", p.readerCount, "url", st.base + "article/" + p.id)).toList());
        });
        s.on("informationService/api/getInfoById", false, r -> {
            for (State.Post p : st.posts) if (p.id.equals(r.s("id"))) {
                p.readerCount++;
                return GSON.toJsonTree(p);
            }
            throw fail("文章不存在");
        });
    }

    /** Copies of the first e-book (at this price) and the first paper book, named 新书1..n, oldest and least read. */
    static List<String> add(State st, String typeCode, int n, String price) {
        List<String> ids = new ArrayList<>();
        if (!st.seed.get("categories").toString().contains("\"" + typeCode + "\""))
            st.seed.getAsJsonArray("categories").add(GSON.toJsonTree(m("typeCode", typeCode, "typeName", "分类" + typeCode)));
        for (int i = 1; i <= n; i++) {
            State.Book b = GSON.fromJson(GSON.toJson(st.books.get(0)), State.Book.class);
            b.id = st.next("b"); b.name = "新书" + i; b.typeCode = typeCode; b.price = price; b.prePrice = ""; b.readers = 0; b.date = "2000-01-01";
            st.books.add(b);
            ids.add(b.id);
            State.Good g = GSON.fromJson(GSON.toJson(st.goods.get(0)), State.Good.class);
            g.id = st.next("p"); g.name = "新书" + i + "（纸质版）"; g.typeCode = typeCode; g.sold = 0; g.date = "2000-01-01";
            for (State.Size z : g.sizes) { z.id = st.next("z"); z.good = g; st.sizes.put(z.id, z); }
            st.goods.add(g);
        }
        return ids;
    }

    static <T> List<T> where(List<T> list, Predicate<T> p) { return list.stream().filter(p).toList(); }

    private static List<State.Good> paper(State st) { return where(st.goods, g -> g.kind.equals("book")); }

    private static <T, K extends Comparable<K>> List<T> byDesc(List<T> list, Function<T, K> key) {
        return list.stream().sorted(Comparator.comparing(key).reversed()).toList();
    }

    private static List<Map<String, Object>> libs(List<?> list) { return list.stream().map(State::lib).toList(); }

    private static <T> List<T> reversed(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    /** "Guess you like": a fresh random pick of three goods and e-books. */
    private static List<Object> likes(State st) {
        List<Object> all = new ArrayList<>(st.goods.stream().map(State::item).toList());
        all.addAll(st.books.stream().map(State::item).toList());
        Collections.shuffle(all, st.rnd);
        return new ArrayList<>(all.subList(0, 3));
    }
}
