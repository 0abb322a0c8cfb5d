/*
 * Reads a reply holding a status object and a "data" array into a STATUS and a list of NEARSHOP
 * entries, and writes the same shape back. fromJson replaces both fields on every non-null call,
 * so values from an earlier parse are never mixed in. toJson writes "status" only when one is set,
 * but always writes "data", as an empty array when the list has no entries.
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
 * Reply of /api/fujin: status and the NEARSHOP list in "data".
 */
@Table(name = "nearshopListResponse")
public class nearshopListResponse extends Model {
    @Column(name = "status")
    public STATUS status;

    public ArrayList<NEARSHOP> data = new ArrayList<NEARSHOP>();

    /**
     * After non-null input, status is a new STATUS and data holds exactly the entries of the
     * "data" array (empty when the key is missing).
     */
    public void fromJson(JSONObject json) throws JSONException {
        // Null input returns early and leaves both fields as they were.
        if (json == null) {
            return;
        }
        // A STATUS is made even when the "status" key is missing; optJSONObject then hands it
        // null.
        STATUS status = new STATUS();
        status.fromJson(json.optJSONObject("status"));
        this.status = status;
        this.data = new ArrayList<NEARSHOP>();
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                NEARSHOP item = new NEARSHOP();
                // optJSONObject returns null for an entry that is not an object, and that null is
                // passed on to NEARSHOP.fromJson.
                item.fromJson(array.optJSONObject(i));
                this.data.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        JSONArray array = new JSONArray();
        for (NEARSHOP item : data) {
            array.put(item.toJson());
        }
        localItemObject.put("data", array);
        return localItemObject;
    }
}
