// Stand-in for the shop's API server: its goods catalogue (category tree), kept in memory.
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Goods {
    static final String IMG = "http://api.shop.example/yun/img/";
    static JSONArray categories;

    static void register(Map<String, Endpoint> m) throws JSONException {
        categories = new JSONArray()
                .put(category(1, "服装", category(11, "男装"), category(12, "女装"), category(13, "童装")))
                .put(category(2, "数码", category(21, "手机"), category(22, "电脑"), category(23, "相机")))
                .put(category(3, "食品", category(31, "零食"), category(32, "饮料")))
                .put(category(4, "图书"));
        m.put("/category", r -> StubServer.ok(categories));
    }

    private static JSONObject category(int id, String name, JSONObject... children) throws JSONException {
        JSONArray c = new JSONArray();
        for (JSONObject child : children) c.put(child);
        return new JSONObject().put("id", id).put("name", name).put("icon", IMG + "cat" + id + ".png")
                .put("adimage", "").put("adurl", "").put("children", c);
    }
}
