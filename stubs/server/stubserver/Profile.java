// Stand-in for the shop's API server: the signed-in user's profile (view, edit, password, avatar)
// and the feedback box, kept in memory.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stubserver.Accounts.Account;

public class Profile {
    static final String IMG = "http://api.shop.example/yun/img/head/";
    /** Uploaded avatars by request path (/yun/img/head/...). */
    static final Map<String, byte[]> IMAGES = new HashMap<>();
    /** Sent feedback: {"content","phone_email"} each. */
    public static final List<JSONObject> FEEDBACK = new ArrayList<>();
    static final String MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

    static void register(Map<String, Endpoint> m) {
        IMAGES.clear();
        FEEDBACK.clear();
        m.put("/api/userinfo", r -> withAccount(r, a -> StubServer.ok(info(a))));
        m.put("/api/editinfo", r -> withAccount(r, a -> edit(a, r.json().optJSONObject("userinfo"))));
        m.put("/api/editoldpwd", r -> withAccount(r, a -> changePwd(a, r.json().optJSONObject("pwdinfo"))));
        m.put("/api/newheadimg", r -> withAccount(r, a -> {
            byte[] img = r.files.get("image");
            if (img == null || img.length == 0) return StubServer.error(400, "请选择图片");
            String name = a.uid + "-" + (IMAGES.size() + 1) + ".jpg";
            IMAGES.put("/yun/img/head/" + name, img);
            a.headimg = IMG + name;
            return StubServer.ok(new JSONObject().put("headimg", a.headimg), "上传成功");
        }));
        m.put("/api/feedback", Profile::feedback);
    }

    interface Action {
        JSONObject run(Account a) throws Exception;
    }

    private static JSONObject withAccount(Request r, Action action) throws Exception {
        Account a = Accounts.find(r);
        return a == null ? StubServer.error(206, "请先登录") : action.run(a);
    }

    private static JSONObject info(Account a) throws Exception {
        return new JSONObject().put("user_id", a.uid).put("user_name", a.user_name).put("mobile_phone", a.mobile_phone)
                .put("email", a.email).put("sex", a.sex).put("birthday", a.birthday).put("headimg", a.headimg);
    }

    /** Checks every sent key first, then changes only those keys. */
    private static JSONObject edit(Account a, JSONObject info) throws Exception {
        if (info == null || info.length() == 0) return StubServer.error(400, "没有要修改的内容");
        for (String k : info.keySet()) {
            String v = info.optString(k).trim(), bad = null;
            switch (k) {
                case "user_name":
                    if (!v.matches("^([\u4E00-\u9FA5]{2,}|[a-zA-Z0-9]{2,})$")) bad = "用户名格式不正确";
                    else if (Accounts.byName(v) != null && Accounts.byName(v) != a) bad = "用户名已被使用";
                    break;
                case "email":
                    if (!v.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")) bad = "邮箱格式不正确";
                    break;
                case "sex":
                    if (!v.matches("[012]")) bad = "性别不正确";
                    break;
                case "birthday":
                    bad = validDay(v) ? null : "生日不正确";
                    break;
                case "mobile_phone":
                    if (!v.matches("^1\\d{10}$")) bad = "手机号格式不正确";
                    else if (Accounts.byPhone(v) != null) bad = "该手机号已被使用";
                    else if (!Accounts.VERIFIED.contains(v)) bad = "请先验证手机号";
                    break;
                default:
                    bad = "不能修改" + k;
            }
            if (bad != null) return StubServer.error(400, bad);
        }
        for (String k : info.keySet()) {
            String v = info.optString(k).trim();
            if (k.equals("user_name")) a.user_name = v;
            else if (k.equals("email")) a.email = v;
            else if (k.equals("sex")) a.sex = v;
            else if (k.equals("birthday")) a.birthday = v;
            else if (Accounts.VERIFIED.remove(v)) a.mobile_phone = v;
        }
        return StubServer.ok(info(a), "修改成功");
    }

    /** A real date "Y-M-D" (no zero padding needed), not after today. */
    private static boolean validDay(String v) {
        String[] p = v.split("-");
        try {
            return p.length == 3 && !LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])).isAfter(LocalDate.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JSONObject changePwd(Account a, JSONObject p) throws Exception {
        if (p == null || !a.password.equals(p.optString("oldpwd"))) return StubServer.error(400, "原密码不正确");
        String n = p.optString("newpwd");
        if (n.length() < 6 || n.length() > 20) return StubServer.error(400, "新密码须为6-20位");
        a.password = n;
        return StubServer.ok(null, "修改成功");
    }

    private static JSONObject feedback(Request r) throws Exception {
        JSONObject f = r.json().optJSONObject("feedback");
        if (f == null || f.optString("content").trim().isEmpty()) return StubServer.error(400, "请输入反馈内容");
        if (!f.optString("phone_email").matches(MOBILE)) return StubServer.error(400, "请填写正确的联系方式");
        FEEDBACK.add(new JSONObject().put("content", f.optString("content")).put("phone_email", f.optString("phone_email")));
        return StubServer.ok(null, "感谢您的反馈");
    }
}
