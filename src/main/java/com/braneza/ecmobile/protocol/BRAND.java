/*
 * Holds a brand's id and name and copies them to and from JSON under the same key names.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BRAND")
public class BRAND extends Model {

    @Column(name = "brand_id")
    public String brand_id;

    @Column(name = "brand_name")
    public String brand_name;

    /**
     * Missing keys become "" rather than null, while null input leaves both fields as they were.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.brand_id = json.optString("brand_id");
        this.brand_name = json.optString("brand_name");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null field drops its key, because JSONObject.put with a null value removes the key.
        localItemObject.put("brand_id", brand_id);
        localItemObject.put("brand_name", brand_name);
        return localItemObject;
    }
}
