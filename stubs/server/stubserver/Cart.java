// Stand-in for the shop's API server: the users' shopping carts, kept in memory.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Cart {
    private static final Map<String, Map<String, Integer>> CARTS = new HashMap<>();

    static void register(Map<String, Endpoint> m) {
        CARTS.clear();
        m.put("/cart/list", r -> reply(r, null));
        m.put("/cart/create", r -> reply(r, r.json()));
    }

    /** The session's user's cart (after adding add.number of add.goods_id, if given): its goods with goods_number. */
    private static JSONObject reply(Request r, JSONObject add) throws Exception {
        Accounts.Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        Map<String, Integer> cart = CARTS.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
        if (add != null) {
            String id = add.optString("goods_id");
            int n = add.optInt("number");
            if (Goods.find(id) == null) return StubServer.error(13, "商品不存在");
            if (n < 1) return StubServer.error(14, "数量不正确");
            cart.merge(id, n, Integer::sum);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Integer> e : cart.entrySet())
            data.put(new JSONObject(Goods.find(e.getKey()).toString()).put("goods_number", e.getValue()));
        return StubServer.ok(data);
    }
}
