// Stand-in for the shop's API server: the home banner (/api/banner, players whose images it serves)
// and the web pages banners link to (/yun/page/NAME.html), whose links end in goods_id:N or action:yaoyiyao.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pages {
    static final String PAGE = "http://a.shop.example/yun/page/";

    static void register(Map<String, Endpoint> m) throws JSONException {
        JSONArray players = new JSONArray().put(player(1, "新品上市", PAGE + "new.html")).put(player(2, "会员日", ""))
                .put(player(3, "摇一摇有礼", PAGE + "shake.html"));
        m.put("/api/banner", r -> StubServer.ok(players));
    }

    private static JSONObject player(int id, String title, String link) throws JSONException {
        String img = "http://api.shop.example/yun/img/banner" + id;
        return new JSONObject().put("title", title).put("linkurl", link)
                .put("photo", new JSONObject().put("thumb", img + ".png").put("small", img + "_s.png"));
    }

    /** The page NAME (path after /yun/page/). */
    static byte[] page(String name) {
        StringBuilder body = new StringBuilder();
        if (name.equals("new.html")) {
            for (String id : new String[] {"5", "6", "7"}) {
                JSONObject g = Goods.find(id);
                if (g != null) body.append(link(PAGE + "goods_id:" + id, g.optString("name")));
            }
            body.append(link(PAGE + "shake.html", "摇一摇有礼"));
        } else if (name.equals("shake.html")) {
            body.append("<p>每天摇一摇，好礼送不停。</p>").append(link(PAGE + "action:yaoyiyao", "去摇一摇"));
        } else if (name.matches("article[12]\\.html")) {
            JSONObject a = Points.ARTICLES.get(name.charAt(7) - '1');
            body.append("<h3>").append(a.optString("title")).append("</h3><p>积分可在门店抵扣消费。</p>");
        } else {
            body.append("<p>页面不存在</p>");
        }
        return ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + href + "\">" + text + "</a></p>";
    }
}
