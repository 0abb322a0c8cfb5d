// Stand-in for the shop's API server: the shake lottery (prize pool, draws left per user, each user's
// prize records) and the goods each user finds by shaking, kept in memory.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Accounts.Account;

public class Lottery {
    static final int DRAWS = 3, FINDS = 5;
    static final String LINK = Pages.PAGE + "shake.html";
    /** The wheel a draw spins: a prize name, or null for no prize. */
    static final String[] WHEEL = {"蓝牙音箱", null, "10元优惠券", null, "定制水杯", null};
    /** Draws left per uid; a user not here has DRAWS. */
    public static final Map<String, Integer> draws = new HashMap<>();
    static final Map<String, List<JSONObject>> records = new HashMap<>(), found = new HashMap<>();
    static final Map<String, Integer> stock = new LinkedHashMap<>();
    /** Seeded, so the draws after a reset always go: 蓝牙音箱, no prize (none left), 定制水杯, ... */
    static Random random;

    static void register(Map<String, Endpoint> m) {
        draws.clear();
        records.clear();
        found.clear();
        stock.clear();
        stock.put("蓝牙音箱", 1);
        stock.put("10元优惠券", 5);
        stock.put("定制水杯", 3);
        random = new Random(17);
        m.put("/api/prizecount", r -> {
            int n = stock.values().stream().mapToInt(Integer::intValue).sum();
            return StubServer.ok(new JSONArray().put(new JSONObject().put("count", n)
                    .put("title", "本期还剩" + n + "份奖品,摇一摇赢好礼").put("link", LINK)));
        });
        m.put("/api/shaking", Lottery::shaking);
        m.put("/api/lotterylist", r -> {
            Account a = Accounts.find(r);
            return a == null ? StubServer.error(206, "请先登录") : page(records(a.uid), r.json().optJSONObject("pagination"));
        });
    }

    /** A draw (form user_id), or with "pagination" in "json" the user's shake goods: a lottery turn while draws remain. */
    private static JSONObject shaking(Request r) throws Exception {
        JSONObject j = r.json(), p = j.optJSONObject("pagination");
        r.params.putIfAbsent("user_id", j.optString("user_id"));
        Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        int left = draws.getOrDefault(a.uid, DRAWS);
        if (p != null) {
            if (left > 0) return StubServer.ok(new JSONArray().put(new JSONObject().put("info", "您还有" + left + "次抽奖机会")))
                    .put("paginated", new JSONObject().put("more", 0).put("ifchoujiang", 1));
            List<JSONObject> list = found.computeIfAbsent(a.uid, k -> new ArrayList<>());
            if (p.optInt("page") == 1) shake(list);
            return page(list, p);
        }
        if (left == 0) return StubServer.error(1, "您的抽奖机会已用完");
        draws.put(a.uid, left - 1);
        String prize = WHEEL[random.nextInt(WHEEL.length)];
        if (prize == null || stock.get(prize) == 0)
            return StubServer.ok(new JSONArray().put(new JSONObject().put("zhongjiang", 0)
                    .put("title", "很遗憾没有中奖,看看本期活动").put("link", LINK)));
        stock.merge(prize, -1, Integer::sum);
        JSONObject rec = record(a.uid, prize);
        return StubServer.ok(new JSONArray().put(new JSONObject().put("zhongjiang", 1)
                .put("info", "恭喜您抽中" + prize).put("thumb", rec.getString("thumb"))));
    }

    /** A shake finds up to FINDS goods the user has not found yet, listed first. */
    private static void shake(List<JSONObject> list) {
        List<JSONObject> fresh = new ArrayList<>();
        for (int id = 1; Goods.find(String.valueOf(id)) != null; id++)
            if (!list.contains(Goods.find(String.valueOf(id)))) fresh.add(Goods.find(String.valueOf(id)));
        Collections.shuffle(fresh, random);
        list.addAll(0, fresh.subList(0, Math.min(FINDS, fresh.size())));
    }

    private static JSONObject page(List<JSONObject> all, JSONObject p) throws Exception {
        int page = p == null ? 0 : p.optInt("page"), count = p == null ? 0 : p.optInt("count");
        if (page < 1 || count < 1) return StubServer.error(1, "分页参数错误");
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) data.put(all.get(i));
        return StubServer.ok(data).put("paginated", new JSONObject().put("total", all.size())
                .put("count", data.length()).put("more", page * count < all.size() ? 1 : 0).put("ifchoujiang", 0));
    }

    /** The user's prize records, newest first. */
    public static List<JSONObject> records(String uid) {
        return records.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /** Records a prize won by the user now. */
    public static JSONObject record(String uid, String prize) throws Exception {
        List<JSONObject> list = records(uid);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        JSONObject rec = new JSONObject().put("id", String.valueOf(list.size() + 1)).put("user_id", uid)
                .put("prizename", prize).put("addtime", f.format(new Date())).put("status", "0")
                .put("yxtime", f.format(new Date(System.currentTimeMillis() + 30L * 86400000)))
                .put("thumb", Goods.IMG + "prize.png");
        list.add(0, rec);
        return rec;
    }
}
