// Stand-in for the shop's API server: member points records, points notices (articles by type) and the ISBN lookup of goods, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Points {
    static final List<JSONObject> MEMBERS = new ArrayList<>();
    static final List<JSONObject> ARTICLES = new ArrayList<>();

    static void register(Map<String, Endpoint> m) throws JSONException {
        MEMBERS.clear();
        MEMBERS.add(member(1, "M0001", "张三", "13900000001", "5200", "5000", "1200"));
        MEMBERS.add(member(2, "M0002", "李四", "13900000002", "800", "760", "800"));
        ARTICLES.clear();
        ARTICLES.add(new JSONObject().put("id", "1").put("type", "1").put("title", "积分须知").put("linkurl", Pages.PAGE + "article1.html"));
        ARTICLES.add(new JSONObject().put("id", "2").put("type", "2").put("title", "每消费1元累计1积分").put("linkurl", Pages.PAGE + "article2.html"));
        m.put("/api/getjifen", Points::getjifen);
        m.put("/api/article", Points::article);
        m.put("/api/goodsisbn", Points::goodsisbn);
    }

    private static JSONObject member(int id, String no, String name, String phone, String total, String spent, String left) throws JSONException {
        return new JSONObject().put("id", String.valueOf(id)).put("bianhao", no).put("xingming", name).put("phone", phone).put("total", total)
                .put("xiaofei", spent).put("shengyu", left).put("updatetime", "2015-06-01 10:00").put("addtime", "2014-01-01 09:00");
    }

    private static JSONObject getjifen(Request r) throws Exception {
        JSONObject q = r.json().optJSONObject("integral");
        String no = q == null ? "" : q.optString("bianhao"), phone = q == null ? "" : q.optString("phone");
        if (no.isEmpty() || phone.isEmpty()) return StubServer.error(101, "请输入会员号和手机号码");
        JSONArray data = new JSONArray();
        for (JSONObject mb : MEMBERS) if (mb.getString("bianhao").equals(no) && mb.getString("phone").equals(phone)) data.put(mb);
        return data.length() == 0 ? StubServer.error(102, "会员号与手机号码不匹配") : StubServer.ok(data);
    }

    private static JSONObject article(Request r) throws Exception {
        for (JSONObject a : ARTICLES) if (a.getString("type").equals(r.param("type"))) return StubServer.ok(new JSONArray().put(a));
        return StubServer.error(101, "没有该类型的文章");
    }

    private static JSONObject goodsisbn(Request r) throws Exception {
        String isbn = r.param("isbn");
        for (int i = 0; isbn != null && !isbn.isEmpty() && i < Goods.goods.length(); i++)
            if (isbn.equals(Goods.goods.getJSONObject(i).optString("isbn")))
                return StubServer.ok(new JSONArray().put(new JSONObject().put("goods_id", Goods.goods.getJSONObject(i).getString("goods_id"))));
        return StubServer.error(101, "没有找到该商品的信息");
    }
}
