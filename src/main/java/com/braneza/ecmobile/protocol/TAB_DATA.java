/*
 * Maps a JSON object to a list of TAB_LIST entries and back, with each entry reading and writing
 * its own fields. fromJson and toJson mirror each other, so a parsed object writes out as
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
 * Tab-bar entries (position_2 of CONFIG_DATA): the TAB_LIST entries in the object's "list" array.
 */
@Table(name = "TAB_DATA")
public class TAB_DATA extends Model {

    public ArrayList<TAB_LIST> list = new ArrayList<TAB_LIST>();

    /**
     * Null input changes nothing; otherwise the entries are replaced by those of "list".
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // The old list is replaced, not cleared, so a list handed out earlier keeps its entries. A
        // missing or non-array "list" gives an empty list.
        this.list = new ArrayList<TAB_LIST>();
        JSONArray array = json.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                TAB_LIST item = new TAB_LIST();
                // A non-object element comes back as null, yet the item is still added, so entry
                // positions match the array.
                item.fromJson(array.optJSONObject(i));
                this.list.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray array = new JSONArray();
        for (TAB_LIST item : list) {
            array.put(item.toJson());
        }
        // Always written, as [] when there are no entries.
        localItemObject.put("list", array);
        return localItemObject;
    }
}
