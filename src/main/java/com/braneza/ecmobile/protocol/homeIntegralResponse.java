/*
 * Reply holding a STATUS and a CONFIG_DATA payload. Both are parsed from the status and data keys
 * and written back to them, each through the nested type's own methods.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "homeIntegralResponse")
public class homeIntegralResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    @Column(name = "data")
    public CONFIG_DATA data;

    public void fromJson(JSONObject json) throws JSONException {
        // Both nested objects are rebuilt on every non-null call. An absent key gives the nested
        // fromJson a null argument.
        if (json != null) {
            STATUS status = new STATUS();
            status.fromJson(json.optJSONObject("status"));
            this.status = status;

            CONFIG_DATA data = new CONFIG_DATA();
            data.fromJson(json.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Each part is written only when set.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;

    }
}
