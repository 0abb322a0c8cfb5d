/*
 * Reads and writes a reply's outcome: a numeric succeed flag plus an error message and a success
 * message, each under the key of the same name. Reply classes such as bookinglistResponse build a
 * fresh STATUS from the reply's "status" object.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "status" object of every reply; succeed 1 = success.
 */
@Table(name = "STATUS")
public class STATUS extends Model {

    /**
     * Starts at 0, so a STATUS that was never filled reads as failure.
     */
    @Column(name = "succeed")
    public int succeed;

    @Column(name = "error_desc")
    public String error_desc;

    @Column(name = "success_desc")
    public String success_desc;

    /**
     * Missing keys become 0 and "". Null input leaves the object unchanged, so succeed stays 0.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value, so {"error_desc":"x"} reads as
        // succeed 0 with error_desc "x" and success_desc "".
        this.succeed = json.optInt("succeed");
        this.error_desc = json.optString("error_desc");
        this.success_desc = json.optString("success_desc");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // succeed is always written, while a null message drops its key.
        localItemObject.put("succeed", succeed);
        localItemObject.put("error_desc", error_desc);
        localItemObject.put("success_desc", success_desc);
        return localItemObject;
    }
}
