// Stand-in for the shop's API server: its stores (NEARSHOP records) and the goods each carries, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shops {
    static final List<JSONObject> ALL = new ArrayList<>();
    private static final Map<String, String[]> GOODS = new java.util.HashMap<>();

    static void register(Map<String, Endpoint> m) throws JSONException {
        ALL.clear();
        GOODS.clear();
        // map_x = longitude, map_y = latitude, as the store detail reads them for directions.
        shop(1, "南京路店", "1-3层", "09:00-22:00", "021-63501111", "黄浦区南京东路100号", "20路、37路南京东路站", "地下停车场200个车位", 121.4790, 31.2380, "", "1", "2", "3", "5", "8");
        shop(2, "人民广场店", "B1-2层", "10:00-22:00", "021-63502222", "黄浦区西藏中路200号", "地铁1号线人民广场站", "无停车位", 121.4737, 31.2320, "http://a.shop.example/yun/vr/2.html", "1", "4", "6", "9");
        shop(3, "徐家汇店", "1-5层", "10:00-21:30", "021-64503333", "徐汇区肇嘉浜路300号", "地铁9号线徐家汇站", "地面停车场50个车位", 121.4375, 31.1950, "", "2", "3", "5", "7", "10");
        m.put("/api/fujin", Shops::fujin);
    }

    private static void shop(int id, String name, String floor, String hours, String tel, String address, String bus, String parking,
            double x, double y, String vr, String... goods) throws JSONException {
        ALL.add(new JSONObject().put("shop_id", id).put("shopname", name).put("shoppic", "http://api.shop.example/yun/img/shop" + id + ".png")
                .put("louceng", floor).put("yingye", hours).put("telphone", tel).put("address", address).put("gongjiao", bus)
                .put("parking", parking).put("map_x", String.valueOf(x)).put("map_y", String.valueOf(y)).put("vrlink", vr));
        GOODS.put(String.valueOf(id), goods);
    }

    /** The store with that shop_id, or null. */
    public static JSONObject find(String shopId) {
        for (JSONObject s : ALL) if (String.valueOf(s.optInt("shop_id")).equals(shopId)) return s;
        return null;
    }

    /** The stores that carry that goods_id; nearest first with their distance when q holds a position. */
    public static JSONArray forGoods(String goodsId, JSONObject q) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : ALL)
            if (java.util.Arrays.asList(GOODS.get(String.valueOf(s.optInt("shop_id")))).contains(goodsId)) list.add(s);
        if (!q.has("map_x")) return new JSONArray(list);
        return nearest(list, Double.parseDouble(q.getString("map_x")), Double.parseDouble(q.getString("map_y")));
    }

    /** Stores nearest first; the app sends the latitude in nearshop.map_x and the longitude in map_y. */
    private static JSONObject fujin(Request r) throws Exception {
        JSONObject q = r.json().optJSONObject("nearshop");
        double lat, lng;
        try {
            lat = Double.parseDouble(q.getString("map_x"));
            lng = Double.parseDouble(q.getString("map_y"));
        } catch (Exception e) {
            return StubServer.error(101, "缺少位置信息");
        }
        return StubServer.ok(nearest(ALL, lat, lng));
    }

    private static JSONArray nearest(List<JSONObject> shops, double lat, double lng) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : shops) {
            double km = km(lat, lng, s.getDouble("map_y"), s.getDouble("map_x"));
            list.add(new JSONObject(s.toString()).put("distance", String.format(java.util.Locale.ROOT, "%.1fkm", km)).put("km", km));
        }
        list.sort((a, b) -> Double.compare(a.optDouble("km"), b.optDouble("km")));
        JSONArray data = new JSONArray();
        for (JSONObject s : list) {
            s.remove("km");
            data.put(s);
        }
        return data;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * p / 2), 2)
                + Math.cos(lat1 * p) * Math.cos(lat2 * p) * Math.pow(Math.sin((lng2 - lng1) * p / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
