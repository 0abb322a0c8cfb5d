/*
 * Converts between a JSON object and a list of APPADD2_LIST entries, each entry handling its own
 * fields. Parsing and writing mirror each other, so a parsed object writes back as {"list":[...]}
 * in the same order.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice pop-up ads (position_2): the APPADD2_LIST entries in the object's "list" array.
 */
@Table(name = "APPADD2_DATA")
public class APPADD2_DATA extends Model {

    public ArrayList<APPADD2_LIST> list = new ArrayList<APPADD2_LIST>();

    /**
     * Null input changes nothing; otherwise the entries are replaced by those of "list".
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // A fresh list replaces the old one instead of clearing it, so a list handed out earlier
        // is left as it was. A missing "list" key gives an empty list.
        this.list = new ArrayList<APPADD2_LIST>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                APPADD2_LIST item = new APPADD2_LIST();
                // optJSONObject returns null for a non-object element, and that item is still
                // added, keeping one entry per array slot.
                item.fromJson(array.optJSONObject(i));
                this.list.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray array = new JSONArray();
        for (APPADD2_LIST item : list) {
            array.put(item.toJson());
        }
        // The key is written even for an empty list, as [].
        localItemObject.put("list", array);
        return localItemObject;
    }
}
