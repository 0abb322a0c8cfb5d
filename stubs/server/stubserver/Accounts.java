// Stand-in for the shop's API server: its user accounts, kept in memory, with sign-in, sign-up,
// password reset and phone checks; also for the SMS gateway, which prints each code and keeps it in CODES.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONObject;

public class Accounts {
    public static class Account {
        public String uid, sid, user_name, mobile_phone, password;
        public String email = "", sex = "0", birthday = "0000-00-00", headimg = "";
    }

    public static final List<Account> ALL = new ArrayList<>();
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> CODES = new HashMap<>();
    /** Phones whose last code was confirmed by /api/checkphonecode, until used by sign-up or reset. */
    static final Set<String> VERIFIED = new HashSet<>();
    private static int nextUid;

    static void register(Map<String, Endpoint> m) {
        ALL.clear();
        CODES.clear();
        VERIFIED.clear();
        nextUid = 1001;
        createAccount("demo", "13900000000", "123456");
        m.put("/api/signin", r -> {
            JSONObject j = r.json();
            Account a = byName(j.optString("name"));
            if (a == null) a = byPhone(j.optString("name"));
            if (a == null || !a.password.equals(j.optString("password"))) return StubServer.error(1, "用户名或密码错误");
            return StubServer.ok(session(a), "登录成功");
        });
        m.put("/api/signup", r -> {
            JSONObject j = r.json();
            String name = j.optString("name").trim(), password = j.optString("password"), phone = j.optString("phone");
            if (name.isEmpty() || byName(name) != null) return StubServer.error(1, name.isEmpty() ? "用户名不能为空" : "该用户名已被使用");
            if (password.length() < 6 || password.length() > 20) return StubServer.error(1, "密码长度应为6-20位");
            if (byPhone(phone) != null) return StubServer.error(1, "该手机号已注册");
            if (!VERIFIED.remove(phone)) return StubServer.error(1, "请先验证手机号");
            return StubServer.ok(session(createAccount(name, phone, password)), "注册成功");
        });
        m.put("/api/resetpwd", r -> {
            JSONObject j = r.json();
            Account a = byPhone(j.optString("phone"));
            String password = j.optString("password");
            if (password.length() < 6 || password.length() > 20) return StubServer.error(1, "密码长度应为6-20位");
            if (a == null || !VERIFIED.remove(a.mobile_phone)) return StubServer.error(1, "请先验证手机号");
            a.password = password;
            return StubServer.ok(null, "密码重置成功,请重新登录");
        });
        m.put("/api/sendphonecode", r -> sendCode(r, false));
        m.put("/api/sendpwdphonecode", r -> sendCode(r, true));
        m.put("/api/checkphonecode", r -> {
            JSONObject p = r.json().optJSONObject("param");
            String phone = p == null ? "" : p.optString("phone"), code = CODES.get(phone);
            if (code == null || !code.equals(p.optString("code"))) return StubServer.error(1, "验证码错误");
            CODES.remove(phone);
            VERIFIED.add(phone);
            return StubServer.ok(null, "验证成功");
        });
        m.put("/api/checkphone", r -> byPhone(r.param("phone")) == null
                ? StubServer.ok(null, "该手机号可以注册") : StubServer.error(1, "该手机号已注册"));
        m.put("/api/editcheckphone", r -> {
            if (find(r) == null) return StubServer.error(206, "请先登录");
            return byPhone(r.json().optString("phone")) == null
                    ? StubServer.ok(null, "该手机号可以使用") : StubServer.error(1, "该手机号已被使用");
        });
    }

    /** Makes a 6-digit code for a phone that is free (registration) or taken (reset), "sends" it by printing it. */
    private static JSONObject sendCode(Request r, boolean reset) throws Exception {
        JSONObject p = r.json().optJSONObject("param");
        String phone = p == null ? "" : p.optString("phone");
        if (!phone.matches("1\\d{10}")) return StubServer.error(1, "请填写正确的手机号");
        if (reset && byPhone(phone) == null) return StubServer.error(1, "该手机号未注册");
        if (!reset && byPhone(phone) != null) return StubServer.error(1, "该手机号已注册");
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("stub SMS to " + phone + ": " + code);
        return StubServer.ok(null, "验证码已发送");
    }

    private static JSONObject session(Account a) throws Exception {
        return new JSONObject().put("session", new JSONObject().put("uid", a.uid).put("sid", a.sid));
    }

    static Account byName(String name) {
        for (Account a : ALL) if (a.user_name.equals(name)) return a;
        return null;
    }

    static Account byPhone(String phone) {
        for (Account a : ALL) if (a.mobile_phone.equals(phone)) return a;
        return null;
    }

    public static Account createAccount(String name, String phone, String password) {
        synchronized (StubServer.class) {
            Account a = new Account();
            a.uid = String.valueOf(nextUid++);
            a.sid = UUID.randomUUID().toString().replace("-", "");
            a.user_name = name;
            a.mobile_phone = phone;
            a.password = password;
            ALL.add(a);
            return a;
        }
    }

    /** The account of the request's session: "json" field's {"session":{uid,sid}}, else a plain "uid" or "user_id" field. */
    static Account find(Request r) throws Exception {
        JSONObject s = r.json().optJSONObject("session");
        String uid = s != null ? s.optString("uid") : r.param("uid") != null ? r.param("uid") : r.param("user_id");
        for (Account a : ALL)
            if (a.uid.equals(uid) && (s == null || a.sid.equals(s.optString("sid")))) return a;
        return null;
    }
}
