/*
 * Parses a booking-list reply into a STATUS and a list of BOOKING entries, and writes it back in
 * the same shape. Each BOOKING reads and writes its own fields. Callers read status.succeed to
 * tell success from failure before using data.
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
 * Reply of /api/myyuyuelist and /api/mdyuyuelist: status and the BOOKING list in "data".
 */
@Table(name = "bookinglistResponse")
public class bookinglistResponse extends Model {
    /**
     * Null only on an object that was never filled, because every fromJson call with non-null
     * input sets it.
     */
    @Column(name = "status")
    public STATUS status;

    public ArrayList<BOOKING> data = new ArrayList<BOOKING>();

    /**
     * After non-null input, status is a new STATUS and data holds exactly the entries of the
     * "data" array (empty when the key is missing).
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Built even when "status" is missing. STATUS.fromJson then gets null and leaves succeed
        // at 0, so such a reply reads as a failure.
        STATUS status = new STATUS();
        status.fromJson(json.optJSONObject("status"));
        this.status = status;
        // A fresh list replaces the old one, so a re-parse never keeps entries from an earlier
        // reply.
        this.data = new ArrayList<BOOKING>();
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                BOOKING item = new BOOKING();
                // A non-object element yields null here and still adds an entry, so data.size()
                // always equals the array length.
                item.fromJson(array.optJSONObject(i));
                this.data.add(item);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // The "status" key is skipped only while status is still null, meaning fromJson never ran.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        JSONArray array = new JSONArray();
        for (BOOKING item : data) {
            array.put(item.toJson());
        }
        // "data" is always written, as [] when the list is empty.
        localItemObject.put("data", array);
        return localItemObject;
    }
}
