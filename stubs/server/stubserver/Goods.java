// Stand-in for the shop's API server: its goods catalogue (category tree, brands, price ranges, goods, search)
// and the users' collections, kept in memory.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods {
    static final String IMG = "http://api.shop.example/yun/img/";
    public static JSONArray categories;
    static JSONArray goods;
    private static JSONArray brands;
    private static final Map<String, int[]> ranges = new HashMap<>();
    private static final Map<String, Set<String>> collects = new HashMap<>();

    static void register(Map<String, Endpoint> m) throws JSONException {
        categories = new JSONArray()
                .put(category(1, "服装", category(11, "男装"), category(12, "女装"), category(13, "童装")))
                .put(category(2, "数码", category(21, "手机"), category(22, "电脑"), category(23, "相机")))
                .put(category(3, "食品", category(31, "零食"), category(32, "饮料")))
                .put(category(4, "图书"));
        goods = new JSONArray().put(goods(1, "纯棉男士衬衫", "99.00", 11, 1, "9787000000011")).put(goods(2, "休闲男士夹克", "299.00", 11, 2, "9787000000028"))
                .put(goods(3, "女士连衣裙", "199.00", 12, 1, "9787000000035")).put(goods(4, "儿童卫衣", "59.00", 13, 2, "9787000000042"))
                .put(goods(5, "智能手机", "1999.00", 21, 3, "9787000000059")).put(goods(6, "轻薄笔记本电脑", "4999.00", 22, 3, "9787000000066"))
                .put(goods(7, "数码相机", "2599.00", 23, 4, "9787000000073")).put(goods(8, "坚果礼盒", "88.00", 31, 5, "9787000000080"))
                .put(goods(9, "果汁饮料", "6.00", 32, 5, "9787000000097")).put(goods(10, "中国历史读本", "45.00", 4, 6, "9787000000103"))
                .put(goods(11, "男士休闲裤", "159.00", 11, 2, "9787000000110")).put(goods(12, "女士羊毛衫", "399.00", 12, 1, "9787000000127"));
        brands = new JSONArray().put(brand(1, "优品")).put(brand(2, "童趣")).put(brand(3, "星辰")).put(brand(4, "光影"))
                .put(brand(5, "鲜果园")).put(brand(6, "文华"));
        ranges.clear();
        ranges.put("1", new int[] {0, 100, 100, 300, 300, 1000});
        ranges.put("2", new int[] {0, 2000, 2000, 5000});
        ranges.put("3", new int[] {0, 50, 50, 100});
        collects.clear();
        m.put("/category", r -> StubServer.ok(categories));
        m.put("/brand", Goods::brand);
        m.put("/price_range", Goods::priceRange);
        m.put("/search", Goods::search);
        m.put("/goods", Goods::detail);
        m.put("/user/collect/create", Goods::collect);
    }

    /** Brands of the goods under json.category_id, or all brands without one. */
    private static JSONObject brand(Request r) throws Exception {
        String cat = r.json().optString("category_id");
        JSONArray data = new JSONArray();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject b = brands.getJSONObject(i);
            for (int j = 0; j < goods.length(); j++) {
                JSONObject g = goods.getJSONObject(j);
                if (g.getString("brand_id").equals(b.getString("brand_id")) && inCategory(g, cat)) {
                    data.put(b);
                    break;
                }
            }
        }
        return StubServer.ok(data);
    }

    /** Price ranges of json.category_id (a child has its parent's), led by the -1/-1 "all prices" entry; none for other categories. */
    private static JSONObject priceRange(Request r) throws Exception {
        int[] p = ranges.get(topOf(r.json().optString("category_id")));
        JSONArray data = new JSONArray();
        if (p != null) {
            data.put(new JSONObject().put("price_min", -1).put("price_max", -1));
            for (int i = 0; i < p.length; i += 2) data.put(new JSONObject().put("price_min", p[i]).put("price_max", p[i + 1]));
        }
        return StubServer.ok(data);
    }

    /** One page of the goods matching the filter: category (or a child of it), brand, all keywords, price range. */
    private static JSONObject search(Request r) throws Exception {
        JSONObject q = r.json(), f = q.optJSONObject("filter"), pg = q.optJSONObject("pagination");
        if (f == null) f = new JSONObject();
        int page = pg == null ? 0 : pg.optInt("page"), count = pg == null ? 0 : pg.optInt("count");
        if (page < 1 || count < 1) return StubServer.error(101, "分页参数错误");
        String brand = f.optString("brand_id"), words = f.optString("keywords").trim();
        JSONObject range = f.optJSONObject("price_range");
        JSONArray found = new JSONArray();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            double price = g.getDouble("shop_price");
            boolean ok = inCategory(g, f.optString("category_id"))
                    && (brand.isEmpty() || brand.equals("0") || brand.equals(g.getString("brand_id")))
                    && (range == null || range.optInt("price_min") < 0
                        || (price >= range.optInt("price_min") && price <= range.optInt("price_max")));
            for (String w : words.isEmpty() ? new String[0] : words.split("\\s+")) ok &= g.getString("name").contains(w);
            if (ok) found.put(g);
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * count; i < found.length() && i < page * count; i++) data.put(found.get(i));
        return StubServer.ok(data).put("paginated", new JSONObject().put("total", found.length()).put("count", data.length())
                .put("more", page * count < found.length() ? 1 : 0));
    }

    /** One goods and the stores that carry it ("shops"). */
    private static JSONObject detail(Request r) throws Exception {
        JSONObject g = find(r.json().optString("goods_id"));
        if (g == null) return StubServer.error(13, "商品不存在");
        return StubServer.ok(new JSONObject(g.toString()).put("shops", Shops.forGoods(g.getString("goods_id"), r.json())));
    }

    /** Adds json.goods_id to the session's user's collection; 206 without a valid session. */
    private static JSONObject collect(Request r) throws Exception {
        Accounts.Account a = Accounts.find(r);
        if (a == null) return StubServer.error(206, "请先登录");
        String id = r.json().optString("goods_id");
        if (find(id) == null) return StubServer.error(13, "商品不存在");
        collects.computeIfAbsent(a.uid, k -> new LinkedHashSet<>()).add(id);
        return StubServer.ok(null, "收藏成功");
    }

    /** The goods_id of a user's collection, in the order collected. */
    public static Set<String> collection(String uid) {
        return collects.getOrDefault(uid, new LinkedHashSet<>());
    }

    private static boolean inCategory(JSONObject g, String cat) {
        String c = g.optString("category_id");
        return cat.isEmpty() || cat.equals("0") || c.equals(cat) || topOf(c).equals(cat);
    }

    /** The top category id of a category id (itself for a top one). */
    private static String topOf(String cat) {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject top = categories.optJSONObject(i);
            JSONArray c = top.optJSONArray("children");
            for (int j = 0; j < c.length(); j++)
                if (c.optJSONObject(j).optString("id").equals(cat)) return top.optString("id");
        }
        return cat;
    }

    private static JSONObject brand(int id, String name) throws JSONException {
        return new JSONObject().put("brand_id", String.valueOf(id)).put("brand_name", name);
    }

    /** The goods with this goods_id, or null. */
    public static JSONObject find(String goodsId) {
        for (int i = 0; i < goods.length(); i++)
            if (goods.optJSONObject(i).optString("goods_id").equals(goodsId)) return goods.optJSONObject(i);
        return null;
    }

    private static JSONObject goods(int id, String name, String price, int cat, int brand, String isbn) throws JSONException {
        String img = IMG + "goods" + id + ".png";
        return new JSONObject().put("goods_id", String.valueOf(id)).put("name", name)
                .put("goods_name", name).put("shop_price", price)
                .put("img", new JSONObject().put("thumb", img).put("small", img).put("url", img))
                .put("category_id", String.valueOf(cat)).put("brand_id", String.valueOf(brand)).put("isbn", isbn);
    }

    private static JSONObject category(int id, String name, JSONObject... children) throws JSONException {
        JSONArray c = new JSONArray();
        for (JSONObject child : children) c.put(child);
        return new JSONObject().put("id", id).put("name", name).put("icon", IMG + "cat" + id + ".png")
                .put("adimage", children.length > 0 ? IMG + "ad" + id + ".png" : "").put("adurl", "").put("children", c);
    }
}
