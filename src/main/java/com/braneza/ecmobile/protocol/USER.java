/*
 * Holds a user's profile and account figures, with a nested ORDER_NUM, and converts them to and
 * from JSON. The figures cover counts, rank, bonus, surplus and integral values along with their
 * URLs and texts. fromJson copies each top-level key into the field of the same name and hands the
 * order_num object to ORDER_NUM.fromJson. toJson writes the same keys back, nesting
 * order_num.toJson() when that object is set. Most numbers are kept as strings; only rank_level is
 * an int.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model {

    @Column(name = "USER_id",unique = true)
    public String id;

    @Column(name = "collection_num")
    public String collection_num;

    @Column(name = "booking_count")
    public String booking_count;

    /**
     * Stored in a column but built from a nested JSON object, not from a string.
     */
    @Column(name = "order_num")                                                         /// 对应 object 结构
    public ORDER_NUM order_num;

    @Column(name = "name")
    public String name;

    @Column(name = "rank_name")
    public String rank_name;

    @Column(name = "email")
    public String email;

    @Column(name = "headimg")
    public String headimg;

    @Column(name = "bonus_count")
    public String bonus_count;

    @Column(name = "prize_count")
    public String prize_count;

    @Column(name = "bonus_url")
    public String bonus_url;

    @Column(name = "surplus_url")
    public String surplus_url;

    @Column(name = "integral_url")
    public String integral_url;

    @Column(name = "bonus_text")
    public String bonus_text;

    @Column(name = "surplus_text")
    public String surplus_text;

    @Column(name = "integral_name")
    public String integral_name;

    @Column(name = "user_rank_level")
    public String user_rank_level;

    @Column(name = "surplus_amount")
    public String surplus_amount;

    @Column(name = "integral")
    public String integral;

    /**
     * The only numeric field here; every other count and amount is a String copied as received.
     */
    @Column(name = "rank_level")
    public int rank_level;

    public void fromJson(JSONObject json) throws JSONException{
        // A null argument changes nothing. Otherwise each string key that is absent is set to an
        // empty string by optString.
        if (json != null){
            this.collection_num = json.optString("collection_num");
            this.id = json.optString("id");
            this.booking_count = json.optString("booking_count");
            // optInt returns 0 if rank_level is missing or cannot be read as a number.
            this.rank_level = json.optInt("rank_level");

            // A fresh ORDER_NUM replaces the old one on every call, even when the order_num key is
            // absent. In that case optJSONObject passes null to its fromJson.
            ORDER_NUM order_num = new ORDER_NUM();
            order_num.fromJson(json.optJSONObject("order_num"));
            this.order_num = order_num;

            this.name = json.optString("name");
            this.rank_name = json.optString("rank_name");
            this.email = json.optString("email");
            this.headimg = json.optString("headimg");
            this.bonus_count = json.optString("bonus_count");
            this.prize_count = json.optString("prize_count");
            this.bonus_url = json.optString("bonus_url");
            this.surplus_url = json.optString("surplus_url");
            this.integral_url = json.optString("integral_url");
            this.bonus_text = json.optString("bonus_text");
            this.surplus_text = json.optString("surplus_text");
            this.integral_name = json.optString("integral_name");
            this.user_rank_level = json.optString("user_rank_level");
            this.surplus_amount = json.optString("surplus_amount");
            this.integral = json.optString("integral");
        }
    }

    public  JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();


        localItemObject.put("collection_num",collection_num);
        localItemObject.put("id",id);
        // Written as an int, so rank_level is always present in the output. String fields are
        // dropped by put when null.
        localItemObject.put("rank_level",rank_level);
        localItemObject.put("booking_count",booking_count);
        // Skipped when order_num is null, which is the case before fromJson has run unless the
        // field was assigned.
        if (order_num != null) {
            localItemObject.put("order_num", order_num.toJson());
        }
        localItemObject.put("name",name);
        localItemObject.put("rank_name", rank_name);
        localItemObject.put("email", email);
        localItemObject.put("headimg", headimg);
        localItemObject.put("bonus_count", bonus_count);
        localItemObject.put("prize_count", prize_count);
        localItemObject.put("bonus_url", bonus_url);
        localItemObject.put("surplus_url", surplus_url);
        localItemObject.put("integral_url", integral_url);
        localItemObject.put("bonus_text", bonus_text);
        localItemObject.put("surplus_text", surplus_text);
        localItemObject.put("integral_name", integral_name);
        localItemObject.put("user_rank_level", user_rank_level);
        localItemObject.put("surplus_amount", surplus_amount);
        localItemObject.put("integral", integral);

        return localItemObject;
    }

}
