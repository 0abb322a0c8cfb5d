/*
 * Maps a JSON object to a list of CONFIGADD1_LIST entries and back, with each entry reading and
 * writing its own fields. fromJson and toJson mirror each other, so a parsed object writes out as
 * {"list":[...]} with the same entries in the same order.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home icons (position_1 of CONFIG_DATA): the CONFIGADD1_LIST entries in the object's "list" array.
 */
@Table(name = "CONFIGADD1_DATA")
public class CONFIGADD1_DATA extends Model {

    public ArrayList<CONFIGADD1_LIST> list = new ArrayList<CONFIGADD1_LIST>();

    /**
     * Null input changes nothing; otherwise the entries are replaced by those of "list".
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // The old list is replaced, not cleared, so a list handed out earlier stays unchanged. A
        // missing or non-array "list" leaves the new list empty.
        this.list = new ArrayList<CONFIGADD1_LIST>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CONFIGADD1_LIST item = new CONFIGADD1_LIST();
                // A non-object element comes back as null, yet its item is still added, so the
                // list length equals the array length.
                item.fromJson(array.optJSONObject(i));
                this.list.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray array = new JSONArray();
        for (CONFIGADD1_LIST item : list) {
            array.put(item.toJson());
        }
        // The key is always written, as [] when the list is empty.
        localItemObject.put("list", array);
        return localItemObject;
    }
}
