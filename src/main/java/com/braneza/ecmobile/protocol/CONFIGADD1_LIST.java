/*
 * Holds one icon entry (id, icon_name, position, icon) and mirrors it to and from JSON. Unlike the
 * other classes here it extends nothing, so only its own two methods act on it.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CONFIGADD1_LIST")
public class CONFIGADD1_LIST {

    public CONFIGADD1_LIST()
    {}

    @Column(name = "CONFIGADD1_LIST_id",unique = true)
    public String id;

    @Column(name = "icon_name")
    public String icon_name;

    @Column(name = "position")
    public int position;

    @Column(name = "icon")
    public String icon;

    /**
     * Null input leaves the object as it was. A missing position reads as 0, and missing text keys
     * read as empty strings.
     */
    public void fromJson(JSONObject data) throws JSONException {
        if(data == null)
        {
            return;
        }
        this.id = data.optString("id");

        this.position = data.optInt("position");

        this.icon_name = data.optString("icon_name");

        this.icon = data.optString("icon");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        data.put("id",this.id);

        data.put("icon_name",this.icon_name);

        data.put("position",this.position);

        data.put("icon",this.icon);
        return data;

    }
}
