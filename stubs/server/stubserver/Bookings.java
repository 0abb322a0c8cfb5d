// Stand-in for the shop's API server: the users' bookings (service/store visits and product visits at a store), kept in memory.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Accounts.Account;

public class Bookings {
    /** Plain bookings (yuyuepost) and product bookings at a store (mdyuyuepost). */
    public static final List<JSONObject> PLAIN = new ArrayList<>(), STORE = new ArrayList<>();
    private static int nextId;

    static void register(Map<String, Endpoint> m) {
        PLAIN.clear();
        STORE.clear();
        nextId = 1;
        m.put("/api/yuyuepost", r -> post(r, PLAIN));
        m.put("/api/mdyuyuepost", r -> post(r, STORE));
        m.put("/api/myyuyuelist", r -> list(r, PLAIN));
        m.put("/api/mdyuyuelist", r -> list(r, STORE));
        m.put("/api/delyuyue", r -> delete(r, PLAIN));
        m.put("/api/delmdyuyue", r -> delete(r, STORE));
    }

    private static JSONObject post(Request r, List<JSONObject> to) throws Exception {
        Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        JSONObject b = r.json().optJSONObject("booking");
        if (b == null || b.optString("name").trim().isEmpty()) return StubServer.error(101, "请输入姓名");
        if (!b.optString("phone").matches("1\\d{10}")) return StubServer.error(102, "手机号码不正确");
        SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy H:m");
        f.setLenient(false);
        try {
            f.parse(b.optString("yuyuetime"));
        } catch (Exception e) {
            return StubServer.error(103, "预约时间不正确");
        }
        JSONObject shop = null, goods = null;
        if (to == STORE) {
            shop = Shops.find(String.valueOf(b.optInt("shop_id")));
            goods = Goods.find(String.valueOf(b.optInt("goods_id")));
            if (shop == null || goods == null) return StubServer.error(104, "门店或商品不存在");
        } else if (b.optInt("type") != 1 && b.optInt("type") != 2) return StubServer.error(105, "预约类型不正确");
        to.add(new JSONObject().put("id", nextId++).put("type", b.optInt("type")).put("user_id", a.uid)
                .put("name", b.optString("name")).put("phone", b.optString("phone")).put("yuyuetime", b.optString("yuyuetime"))
                .put("remark", b.optString("remark")).put("shop_id", b.optInt("shop_id")).put("goods_id", b.optInt("goods_id"))
                .put("shopname", shop == null ? "" : shop.optString("shopname"))
                .put("goods_name", goods == null ? "" : goods.optString("goods_name")));
        return StubServer.ok(null, "预约成功");
    }

    private static JSONObject list(Request r, List<JSONObject> from) throws Exception {
        Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        JSONArray data = new JSONArray();
        for (JSONObject b : from) if (b.optString("user_id").equals(a.uid)) data.put(b);
        return StubServer.ok(data);
    }

    private static JSONObject delete(Request r, List<JSONObject> from) throws Exception {
        Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        JSONObject q = r.json().optJSONObject("booking");
        int id = q == null ? 0 : q.optInt("id");
        for (Iterator<JSONObject> i = from.iterator(); i.hasNext(); ) {
            JSONObject b = i.next();
            if (b.optInt("id") == id && b.optString("user_id").equals(a.uid)) {
                i.remove();
                return StubServer.ok(null, "删除成功");
            }
        }
        return StubServer.error(106, "预约不存在");
    }
}
