package stubserver;

import java.util.*;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;

/** Part of the backend stand-in (see StubServer): goods, shops, cart, checkout, postage, addresses, regions, orders. */
final class Shop {
    private Shop() {}

    private static final Map<String, String[]> STATUS = Map.of(
            "20", new String[]{"待支付", "请尽快完成支付"}, "21", new String[]{"已取消", "订单已取消"},
            "00", new String[]{"待发货", "已支付，等待商家发货"}, "01", new String[]{"待收货", "商品已发出，请注意查收"},
            "04", new String[]{"退款中", "退款申请已提交"}, "05", new String[]{"已发货", "商品已发出"},
            "06", new String[]{"已完成", "交易已完成"}, "07", new String[]{"已完成", "支付成功，可以开始阅读"});

    static void register(StubServer s, State st) {
        // ---- goods and shops ----
        s.on("simpleShopping/api/productDetailBaseInfo", false, r -> {
            State.Good g = st.good(r.s("id"));
            State.Shop sh = st.shop(g.shopId);
            return m("id", g.id, "name", g.name, "minSellingPrice", st.minSize(g).price, "soldNumber", g.sold, "imgList", g.images.stream().map(i -> m("imgUrl", i)).toList(),
                    "shopBaseInfo", m("id", sh.id, "logoUrl", sh.logo, "name", sh.name, "companyName", sh.companyName), "graphicDetails", g.details);
        });
        s.on("simpleShopping/api/getSizeBaseAndList", false, r -> {
            State.Good g = st.good(r.s("id"));
            State.Size d = g.sizes.get(0);
            return m("imgUrl", g.images.get(0), "name", g.name, "sellingPrice", d.price, "preSellingPrice", d.prePrice, "sizeDesc", d.desc, "residual", d.stock,
                    "sizeList", g.sizes.stream().map(z -> m("id", z.id, "sizeDesc", z.desc)).toList());
        });
        s.on("simpleShopping/api/getSizeById", false, r -> {
            State.Size z = st.size(r.s("id"));
            return m("id", z.id, "sizeDesc", z.desc, "sellingPrice", z.price, "preSellingPrice", z.prePrice, "residual", z.stock, "imgUrl", z.good.images.get(0));
        });
        s.on("simpleShopping/api/getHobbyList", false, r -> {
            Map<String, Object> page = r.page(Books.where(st.goods, g -> g.kind.equals("hobby")).stream().map(st::product).toList());
            page.put("imgUrl", st.seed.get("hobbyBanner").getAsString());
            return page;
        });
        s.on("simpleShopping/api/getShopInfo", false, r -> {
            State.Shop sh = st.shop(r.s("id"));
            return m("logoUrl", sh.logo, "shopName", sh.name, "companyName", sh.companyName, "itemList", sh.items);
        });
        s.on("simpleShopping/api/getProDuctByShopAndItem", false, r -> r.page(Books.where(st.goods, g -> g.itemId.equals(r.s("itemId"))).stream().map(st::product).toList()));

        // ---- cart ----
        s.on("simpleShopping/api/add2ShoppingTrolley", true, r -> {
            State.Size z = st.size(r.s("id"));
            State.Line l = null;
            for (State.Line x : cart(st, r.user)) if (x.sizeId.equals(z.id)) l = x;
            if ((l == null ? 0 : l.qty) + 1 > z.stock) throw fail("库存不足");
            if (l == null) l = newLine(st, r.user, z.id, true);
            else l.qty++;
            return m("id", l.id, "quantity", l.qty);
        });
        s.on("simpleShopping/api/subtract2ShoppingTrolley", true, r -> {
            for (State.Line x : cart(st, r.user)) if (x.sizeId.equals(r.s("id"))) {
                x.qty = Math.max(1, x.qty - 1);
                return m("id", x.id, "quantity", x.qty);
            }
            throw fail("购物车中没有该商品");
        });
        s.on("simpleShopping/api/getShoppingTrolleyListByUser", true, r -> m("records", r.i("index", 0) > 0 ? List.of() : st.groups(cart(st, r.user))));
        s.on("simpleShopping/api/deleteBatch2ShoppingTrolley", true, r -> {
            for (State.Line l : owned(st, r.user, r.list("ids"))) st.lines.remove(l.id);
            return m();
        });

        // ---- checkout drafts: fromSource "1" buy now (own line), "2" from the cart (the cart lines themselves) ----
        s.on("simpleShopping/api/addToSubmit", true, r -> {
            List<State.Line> ls = owned(st, r.user, r.list("ids"));
            if (ls.isEmpty()) throw fail("请选择商品");
            return m("submitId", newDraft(st, r.user, "2", ls));
        });
        s.on("simpleShopping/api/buyNowButton", true, r -> {
            State.Size z = st.size(r.s("sizeId"));
            if (z.stock < 1) throw fail("库存不足");
            return m("submitId", newDraft(st, r.user, "1", List.of(newLine(st, r.user, z.id, false))));
        });
        s.on("simpleShopping/api/getUserSubmitInfo", true, r -> st.groups(draftLines(st, draft(st, r.user, r.s("id")))));
        s.on("simpleShopping/api/add2ShoppingTrolleyBuy", true, r -> change(st, r, +1));
        s.on("simpleShopping/api/subtract2ShoppingTrolleyBuy", true, r -> change(st, r, -1));
        s.on("simpleShopping/api/getPostalFeesByProvince", false, r -> m("postalFees", postage(st, r.s("provinceCode"))));
        s.on("simpleShopping/api/addOrderFromTrolley", true, r -> {
            State.Address a = address(r.user, r.s("addressId"));
            if (a == null) throw fail("请先添加收货地址");
            List<State.Line> ls = owned(st, r.user, r.list("shoppingTrolleyIdList"));
            if (ls.isEmpty()) throw fail("商品已失效，请重新下单");
            for (State.Line l : ls) if (l.qty > st.size(l.sizeId).stock) throw fail("库存不足");
            State.Shop first = st.shop(st.size(ls.get(0).sizeId).good.shopId);
            State.Order o = newOrder(st, r.user, "01", first);
            Set<String> names = new LinkedHashSet<>();
            for (State.Line l : ls) {
                State.Size z = st.size(l.sizeId);
                z.stock -= l.qty;
                o.amt += Double.parseDouble(z.price) * l.qty;
                names.add(st.shop(z.good.shopId).name);
                o.lines.add(m("productImgUrl", z.good.images.get(0), "productName", z.good.name, "sizeDesc", z.desc, "quantity", l.qty,
                        "sellingPrice", z.price, "userOrderTime", o.time, "sizeId", z.id));
                st.lines.remove(l.id);
            }
            o.shopName = String.join("、", names);
            o.postalFees = postage(st, a.province);
            o.amt = Math.round((o.amt + o.postalFees) * 100) / 100.0;
            o.addr = GSON.fromJson(GSON.toJson(a), State.Address.class);
            return m("orderNo", o.orderNo);
        });

        // ---- addresses and regions ----
        s.on("simpleShopping/api/getAllAddress", true, r -> r.user.addresses);
        s.on("simpleShopping/api/getUserDefaultAddress", true, r -> {
            List<State.Address> l = new ArrayList<>(r.user.addresses);
            l.sort(Comparator.comparing((State.Address a) -> !a.defaultMark));
            return l;
        });
        s.on("simpleShopping/api/saveAddress", true, r -> {
            State.Address a = address(r.user, r.s("id"));
            if (a == null) {
                a = new State.Address();
                a.id = st.next("a");
            }
            a.name = r.s("name") != null ? r.need("name") : r.need("username");
            a.phone = r.need("phone");
            a.detail = r.need("detail");
            a.province = r.need("province");
            a.provinceDesc = r.s("provinceDesc");
            a.city = r.s("city");
            a.cityDesc = r.s("cityDesc");
            a.county = r.s("county");
            a.countyDesc = r.s("countyDesc");
            a.defaultMark = "true".equals(r.s("defaultMark")) || "1".equals(r.s("defaultMark")) || r.user.addresses.isEmpty();
            if (a.defaultMark) for (State.Address x : r.user.addresses) x.defaultMark = x == a;
            if (!r.user.addresses.contains(a)) r.user.addresses.add(a);
            r.msg = "保存成功";
            return a;
        });
        s.on("simpleShopping/api/addressDeleteById", true, r -> {
            if (!r.user.addresses.removeIf(a -> a.id.equals(r.s("id")))) throw fail("地址不存在");
            if (!r.user.addresses.isEmpty() && r.user.addresses.stream().noneMatch(a -> a.defaultMark)) r.user.addresses.get(0).defaultMark = true;
            return m();
        });
        s.on("simpleShopping/api/addressFindProvince", false, r -> regions(st, "0"));
        s.on("simpleShopping/api/addressFindByParent", false, r -> {
            for (String k : new String[]{"parentCode", "parentId", "code", "id"}) if (r.s(k) != null) return regions(st, r.s(k));
            throw fail("缺少参数parentCode");
        });

        // ---- orders ----
        s.on("orderCenter/api/payOrderCreate", true, r -> {
            State.Order o = st.order(r.user, r.s("orderNo"));
            if (!o.status.equals("20")) throw fail("订单状态已变更，无需支付");
            o.payType = Objects.requireNonNullElse(r.s("payType"), "00");
            String nonce = Long.toHexString(st.rnd.nextLong());
            // For payType "01" the reply has the fields of a WeChat Pay app request, but unlike
            // WeChat Pay it will not verify. Here appid and partnerid are fixed strings, prepayid
            // is just "wx" plus the order number, and sign is the hex of a Java hashCode. WeChat
            // Pay issues prepayid from its own order call and checks sign as a keyed signature
            // over the parameters. This call never changes the order status, which stays "20".
            if (o.payType.equals("01"))
                return m("appid", "wxstub", "partnerid", "stub", "prepayid", "wx" + o.orderNo, "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", Integer.toHexString((o.orderNo + nonce).hashCode()));
            // Any other payType gets an Alipay-style order string with only out_trade_no,
            // total_amount, subject and a nonce. It is unsigned and has no app_id or biz_content,
            // unlike the signed order string the Alipay SDK expects.
            return m("orderParams", "out_trade_no=" + o.orderNo + "&total_amount=" + State.money(o.amt) + "&subject=" + o.shopName + "&nonce=" + nonce);
        });
        s.on("orderCenter/api/queryOrder", true, r -> {
            List<Object> out = new ArrayList<>();
            for (State.Order o : st.orders.values()) if (o.owner.equals(r.user.phone))
                out.add(0, m("orderNo", o.orderNo, "shopName", o.shopName, "logoUrl", o.logoUrl, "orderStatus", o.status, "orderStatusDesc", STATUS.get(o.status)[0],
                        "type", o.type, "postalFees", o.postalFees, "totalFees", o.amt, "productList", o.lines));
            return r.page(out);
        });
        s.on("orderCenter/api/queryOrderDetail", true, r -> {
            State.Order o = st.order(r.user, r.s("orderNo"));
            State.Address a = o.addr;
            String where = a == null ? "" : String.join("", Objects.requireNonNullElse(a.provinceDesc, ""), Objects.requireNonNullElse(a.cityDesc, ""), Objects.requireNonNullElse(a.countyDesc, ""), a.detail);
            return m("status", m("orderStatus", o.status, "orderStatusDesc", STATUS.get(o.status)[0], "message", STATUS.get(o.status)[1]),
                    "main", m("orderNo", o.orderNo, "amt", o.amt, "discountedAmt", 0.0, "postalFees", o.postalFees, "payAmt", o.payAmt, "payTime", o.payTime, "userOrderTime", o.time),
                    "goods", m("logoUrl", o.logoUrl, "shopName", o.shopName, "list", o.lines),
                    "receiving", a == null ? null : m("userName", a.name, "userPhone", a.phone, "userDetail", where),
                    "express", o.expressNo == null ? null : m("expressNo", o.expressNo, "type", "顺丰速运"),
                    "refund", o.refundMsg == null ? null : m("status", "01", "message", o.refundMsg),
                    "customer", st.seed.get("customer").getAsString());
        });
        s.on("orderCenter/api/userCancelOrder", true, r -> {
            State.Order o = st.order(r.user, r.s("orderNo"));
            if (!o.status.equals("20")) throw fail("当前订单不可取消");
            o.status = "21";
            for (Map<String, Object> l : o.lines) if (l.get("sizeId") != null) st.size((String) l.get("sizeId")).stock += (Integer) l.get("quantity");
            r.msg = "订单已取消";
            return m();
        });
        s.on("orderCenter/api/orderSureReceiving", true, r -> {
            State.Order o = st.order(r.user, r.s("orderNo"));
            if (!o.status.equals("01")) throw fail("当前订单不可确认收货");
            o.status = "06";
            r.msg = "已确认收货";
            return m();
        });
        s.on("orderCenter/api/appCancelRefund", true, r -> {
            State.Order o = st.order(r.user, r.s("orderNo"));
            if (!o.status.equals("04")) throw fail("当前订单没有退款申请");
            o.status = o.prev;
            o.refundMsg = null;
            r.msg = "已撤销退款";
            return m();
        });
    }

    static State.Order newOrder(State st, State.User u, String type, State.Shop shop) {
        State.Order o = new State.Order();
        o.orderNo = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.next("");
        o.owner = u.phone;
        o.type = type;
        o.status = "20";
        o.shopName = shop.name;
        o.logoUrl = shop.logo;
        o.time = State.now();
        st.orders.put(o.orderNo, o);
        return o;
    }

    private static State.Order find(State st, String orderNo) {
        State.Order o = st.orders.get(orderNo);
        if (o == null) throw fail("订单不存在");
        return o;
    }

    static void paid(State st, String orderNo) {
        State.Order o = find(st, orderNo);
        if (!o.status.equals("20")) throw fail("订单不是待支付状态");
        State.User u = st.users.get(o.owner);
        o.status = o.type.equals("00") ? "07" : "00";
        o.payTime = State.now();
        o.payAmt = o.amt;
        if (o.bookId != null) u.owned.put(o.bookId, System.currentTimeMillis());
        for (Map<String, Object> l : o.lines) if (l.get("sizeId") != null) st.size((String) l.get("sizeId")).good.sold += (Integer) l.get("quantity");
        st.message(u, "支付成功", "订单" + o.orderNo + "已支付 ¥" + State.money(o.payAmt), "gydc://orderDetail?orderNo=" + o.orderNo);
    }

    static void ship(State st, String orderNo) {
        State.Order o = find(st, orderNo);
        if (!o.status.equals("00") || o.type.equals("00")) throw fail("订单不是待发货状态");
        o.status = "01";
        o.expressNo = "SF" + (1000000000L + st.rnd.nextInt(900000000));
        st.message(st.users.get(o.owner), "订单已发货", "订单" + o.orderNo + "已发货，快递单号" + o.expressNo, "gydc://orderDetail?orderNo=" + o.orderNo);
    }

    static void applyRefund(State st, String orderNo) {
        State.Order o = find(st, orderNo);
        if (!o.status.equals("00") && !o.status.equals("01")) throw fail("当前订单不可退款");
        o.prev = o.status;
        o.status = "04";
        o.refundMsg = "退款申请审核中";
    }

    private static List<State.Line> cart(State st, State.User u) {
        return Books.where(new ArrayList<>(st.lines.values()), x -> x.inCart && x.owner.equals(u.phone));
    }

    /** The user's lines among these ids, in the given order; unknown ids are left out. */
    private static List<State.Line> owned(State st, State.User u, List<String> ids) {
        return ids.stream().map(st.lines::get).filter(x -> x != null && x.owner.equals(u.phone)).toList();
    }

    private static State.Address address(State.User u, String id) {
        return u.addresses.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    private static State.Line newLine(State st, State.User u, String sizeId, boolean inCart) {
        State.Line l = new State.Line();
        l.id = st.next("l");
        l.owner = u.phone;
        l.sizeId = sizeId;
        l.qty = 1;
        l.inCart = inCart;
        st.lines.put(l.id, l);
        return l;
    }

    private static String newDraft(State st, State.User u, String source, List<State.Line> ls) {
        State.Draft d = new State.Draft();
        d.id = st.next("d");
        d.owner = u.phone;
        d.source = source;
        d.lineIds = ls.stream().map(l -> l.id).toList();
        st.drafts.put(d.id, d);
        u.lastDraft.put(source, d.id);
        return d.id;
    }

    private static State.Draft draft(State st, State.User u, String id) {
        State.Draft d = id == null ? null : st.drafts.get(id);
        if (d == null || !d.owner.equals(u.phone)) throw fail("订单信息已失效");
        return d;
    }

    private static List<State.Line> draftLines(State st, State.Draft d) {
        return owned(st, st.users.get(d.owner), d.lineIds);
    }

    /** +1/-1 on the size's line in the user's latest draft of that source (floor 1, capped by stock). */
    private static Object change(State st, StubServer.Req r, int delta) {
        State.Draft d = draft(st, r.user, r.user.lastDraft.get(Objects.requireNonNullElse(r.s("fromSource"), "2")));
        for (State.Line l : draftLines(st, d)) if (l.sizeId.equals(r.s("sizeId"))) {
            if (l.qty + delta > st.size(l.sizeId).stock) throw fail("库存不足");
            l.qty = Math.max(1, l.qty + delta);
            return m("id", l.id, "quantity", l.qty);
        }
        throw fail("订单中没有该商品");
    }

    private static double postage(State st, String province) {
        var p = st.seed.getAsJsonObject("postage");
        return (p.has(String.valueOf(province)) ? p.get(province) : p.get("default")).getAsDouble();
    }

    private static List<State.Region> regions(State st, String parent) {
        return Books.where(st.regions, x -> x.parentCode.equals(parent));
    }
}
