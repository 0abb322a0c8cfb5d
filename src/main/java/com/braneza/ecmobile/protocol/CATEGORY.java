/*
 * Reads a category and all its nested children from JSON, and writes the tree back, both
 * recursively. A tree of any depth keeps its shape through fromJson and toJson. The text fields
 * map to keys of the same names, except id, which is stored in the column "CATEGORY_id".
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A node of the category tree. children is never null.
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {

    @Column(name = "CATEGORY_id")
    public String id;

    @Column(name = "name")
    public String name;

    @Column(name = "icon")
    public String icon;

    @Column(name = "adimage")
    public String adimage;

    @Column(name = "adurl")
    public String adurl;

    /**
     * Not marked as a column, so the table mapping leaves it out and children exist only in memory
     * and JSON.
     */
    public ArrayList<CATEGORY> children = new ArrayList<CATEGORY>();

    /**
     * Missing text keys become ""; the children are parsed recursively from the "children" array
     * and replace the old ones.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = json.optString("id");
        this.name = json.optString("name");
        this.icon = json.optString("icon");
        this.adimage = json.optString("adimage");
        this.adurl = json.optString("adurl");
        // A new list replaces the old children, so a re-parse never mixes old and new nodes.
        this.children = new ArrayList<CATEGORY>();
        JSONArray array = json.optJSONArray("children");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                CATEGORY child = new CATEGORY();
                // The recursion follows the nesting of the input. A top category holding
                // subcategories that have their own children yields three levels of CATEGORY
                // objects.
                child.fromJson(array.optJSONObject(i));
                this.children.add(child);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Null text fields drop their keys here. Unlike fromJson, this method does not turn them
        // into "".
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("icon", icon);
        localItemObject.put("adimage", adimage);
        localItemObject.put("adurl", adurl);
        JSONArray array = new JSONArray();
        for (CATEGORY child : children) {
            array.put(child.toJson());
        }
        // "children" is always written, as [] for a leaf, so each node in the output has the key.
        localItemObject.put("children", array);
        return localItemObject;
    }
}
