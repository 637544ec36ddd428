package stubserver;

import java.util.*;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.m;

/** Part of the backend stand-in (see StubServer): login, SMS codes, passwords, profile, uploads, feedback, messages. */
final class Accounts {
    private Accounts() {}

    static void register(StubServer s, State st) {
        s.on("user/sms/sendFourDigits", false, r -> {
            String phone = phone(r), type = Objects.requireNonNullElse(r.s("validateCodeType"), "03");
            if (type.equals("02") && !st.users.containsKey(phone)) throw fail("该手机号未注册");
            st.sendCode(phone, type);
            return m();
        });
        s.on("user/loginBySmsV5", false, r -> {
            String phone = phone(r);
            st.checkCode(phone, "03", r.need("verification"));
            State.User u = st.users.get(phone);
            boolean isNew = u == null;
            return login(st, isNew ? st.newUser(phone) : u, isNew);
        });
        s.on("user/loginV5", false, r -> {
            State.User u = st.users.get(phone(r));
            if (u != null && u.password == null) throw fail("该账号未设置密码，请使用验证码登录");
            if (u == null || !u.password.equals(r.s("password"))) throw fail("手机号或密码错误");
            return login(st, u, false);
        });
        s.on("user/password/reset", false, r -> {
            State.User u = st.users.get(phone(r));
            if (u == null) throw fail("该手机号未注册");
            String pw = password(r.s("password"));
            st.checkCode(u.phone, "02", r.need("verification"));
            u.password = pw;
            r.msg = "密码设置成功";
            return m();
        });
        s.on("user/reader/updatePassword", true, r -> {
            if (r.user.password == null || !r.user.password.equals(r.s("oldPassword"))) throw fail("原密码错误");
            String pw = password(r.s("newPassword"));
            if (!pw.equals(r.s("verifyPassword"))) throw fail("两次输入的密码不一致");
            r.user.password = pw;
            r.msg = "修改成功";
            return m();
        });
        s.on("user/reader/queryReader", true, r -> {
            Map<String, String> info = new LinkedHashMap<>(r.user.info);
            info.values().removeIf(String::isEmpty); // an unset field is absent (null), as the app expects
            return info;
        });
        s.on("user/profile", true, r -> m("havePassword", r.user.password != null));
        s.on("user/reader/updateReaderInfo", true, r -> {
            int k = r.i("typeKey", -1);
            if (k < 0 || k >= State.INFO_KEYS.length) throw fail("参数错误");
            String key = State.INFO_KEYS[k], v = r.need(key);
            if (key.equals("username") && v.length() > 12) throw fail("昵称长度为1-12个字符");
            r.user.info.put(key, v);
            r.msg = "修改成功";
            return new LinkedHashMap<>(r.user.info);
        });
        s.on("file/upload", false, r -> store(st, r).get(0));
        s.on("file/uploadFiles", false, r -> store(st, r));
        s.on("fdb/feedback/submit", false, r -> {
            st.feedback.add(m("phone", r.user == null ? null : r.user.phone, "platformType", r.s("platformType"),
                    "content", r.need("content"), "imageList", r.list("imageList"), "time", State.now()));
            return m("successMsg", "感谢您的反馈，我们会尽快处理！");
        });
        s.on("informationService/api/findUserCount", true, r -> m("count", unread(r.user)));
        s.on("informationService/api/findUserMessageList", true, r -> {
            List<State.Msg> all = new ArrayList<>(r.user.messages);
            Collections.reverse(all);
            return r.page(all);
        });
        s.on("informationService/api/setCountZero", true, r -> {
            String id = r.need("messageId");
            for (State.Msg msg : r.user.messages) if (msg.id.equals(id)) { msg.readerOver = true; return m(); }
            throw fail("消息不存在");
        });
    }

    static int unread(State.User u) {
        int n = 0;
        for (State.Msg msg : u.messages) if (!msg.readerOver) n++;
        return n;
    }

    private static String phone(StubServer.Req r) {
        String p = r.need("phone");
        if (!p.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        return p;
    }

    private static String password(String pw) {
        if (pw == null || !pw.matches("[A-Za-z0-9]{6,18}")) throw fail("密码为6-18位字母或数字");
        return pw;
    }

    private static Map<String, Object> login(State st, State.User u, boolean isNew) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.phone);
        Map<String, Object> profile = m("avatar", u.info.get("avatar"), "username", u.info.get("username"), "ddbCount", "0", "phone", u.phone,
                "authStatus", "00", "authStatusDesc", "未实名", "livingToken", "", "permanentProvinceCode", "", "privacy", false);
        return m("isNew", isNew, "token", m("token", token, "phoneNum", u.phone), "publicKey", token.substring(0, 16), "profile", profile);
    }

    /** Keeps each uploaded file (5 MB at most) in memory and answers its URL, in the order of the parts. */
    private static List<Map<String, Object>> store(State st, StubServer.Req r) {
        if (r.files.isEmpty()) throw fail("请选择文件");
        for (Map.Entry<String, byte[]> f : r.files) if (f.getValue().length > 5 << 20) throw fail("文件不能超过5M");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files) {
            String ext = f.getKey().replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1"), path = "files/up/" + st.next("f") + ext;
            st.uploads.put(path, f.getValue());
            out.add(m("publicUrl", st.base + path));
        }
        return out;
    }
}
