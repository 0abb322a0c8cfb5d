/*
 * Describes one tab entry: an id, a position, an icon name, two icons and two text colours. Every
 * field is copied to and from a JSON object under a key equal to its field name.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "TAB_LIST")
public class TAB_LIST extends Model{

    /**
     * The id column is declared unique in the table.
     */
    @Column(name = "TAB_LIST_id",unique = true)
    public String id;
    @Column(name = "position")
    public int position;
    @Column(name = "icon_name")
    public String icon_name;
    @Column(name = "icon")
    public String icon;
    @Column(name = "icon2")
    public String icon2;
    @Column(name = "textcolor")
    public String textcolor;
    @Column(name = "textcolor2")
    public String textcolor2;


    public void fromJson(JSONObject json) throws JSONException {

        // A null argument leaves every field unchanged. Absent string keys become empty strings,
        // not null.
        if (json != null) {
            this.id = json.optString("id");
            // optInt gives 0 when position is absent or not numeric, so a missing position cannot
            // be told apart from a real position 0.
            this.position = json.optInt("position");
            this.icon_name = json.optString("icon_name");
            this.icon = json.optString("icon");
            this.icon2 = json.optString("icon2");
            this.textcolor = json.optString("textcolor");
            this.textcolor2 = json.optString("textcolor2");
        }


    }
    public  JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("id",id);
        // position is a primitive, so it is always written. A null string field is left out,
        // because put with null removes the key.
        localItemObject.put("position",position);
        localItemObject.put("icon_name",icon_name);
        localItemObject.put("icon",icon);
        localItemObject.put("icon2",icon2);
        localItemObject.put("textcolor",textcolor);
        localItemObject.put("textcolor2",textcolor2);
        return localItemObject;
    }
}
