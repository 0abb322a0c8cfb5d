/*
 * Booking reply wrapping one STATUS object, read from and written to the status key by delegating
 * to STATUS.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户预定返回
 */
@Table(name = "bookingaddResponse")
public class bookingaddResponse extends Model{
    @Column(name = "status")
    public STATUS status;

    public void fromJson(JSONObject json) throws JSONException {
        // Non-null input always installs a new STATUS, even if the status key is missing.
        if (json != null) {
            STATUS status = new STATUS();
            status.fromJson(json.optJSONObject("status"));
            this.status = status;
        }
    }

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();

        // With no status set, toJson returns an empty object.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        return localItemObject;
    }
}
