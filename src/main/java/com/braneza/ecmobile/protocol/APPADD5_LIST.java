/*
 * Holds one advertisement entry in ActiveAndroid table APPADD5_LIST, filled from server JSON.
 * fromJson and toJson share the same ten keys, so an entry written back after reading has the same
 * keys, with the exception of String fields that are still null, which toJson leaves out.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "APPADD5_LIST")
public class APPADD5_LIST extends Model {
    /**
     * The server id is saved in column APPADD5_LIST_id, marked unique, so saving a second row with
     * the same id conflicts.
     */
    @Column(name = "APPADD5_LIST_id", unique = true)
    public String id;
    @Column(name = "type")
    public int type; //广告类型
    @Column(name = "position")
    public int position;
    @Column(name = "thumb")
    public String thumb; //图片路径
    @Column(name = "linkurl")
    public String linkurl; //URL
    @Column(name = "updatetime")
    public String updatetime; //更新时间
    @Column(name = "goods_id")
    public String goods_id; //商品ID
    @Column(name = "shop_price")
    public String shop_price; //商品价格
    @Column(name = "cat_id")
    public String cat_id; //商品所属分类ID
    @Column(name = "keywords")
    public String keywords; //商品所拥有的关键词

    public void fromJson(JSONObject json) throws JSONException {
        // Null input ends the method early; every field keeps its value.
        if (json == null) {
            return;
        }
        id = json.optString("id");
        // Through optInt, a missing or non-numeric type or position reads as 0, which looks the
        // same as a real 0.
        type = json.optInt("type");
        position = json.optInt("position");
        thumb = json.optString("thumb");
        updatetime = json.optString("updatetime");
        linkurl = json.optString("linkurl");

        goods_id = json.optString("goods_id");
        // Kept as a string, so a price such as "9.90" is stored exactly as sent.
        shop_price= json.optString("shop_price");
        cat_id = json.optString("cat_id");
        keywords = json.optString("keywords");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Int fields become JSON numbers; a null String field produces no key, as put with null
        // removes it.
        localItemObject.put("id", id);
        localItemObject.put("type", type);
        localItemObject.put("position", position);
        localItemObject.put("thumb", thumb);
        localItemObject.put("updatetime", updatetime);
        localItemObject.put("linkurl", linkurl);

        localItemObject.put("goods_id", goods_id);
        localItemObject.put("shop_price",shop_price);
        localItemObject.put("cat_id", cat_id);
        localItemObject.put("keywords", keywords);

        return localItemObject;
    }
}
