/*
 * Booking request body pairing a BOOKING and a SESSION, each converted by its own fromJson and
 * toJson under the keys booking and session.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户预定表请求
 */
@Table(name = "bookingaddRequest")
public class bookingaddRequest extends Model {

    @Column(name = "booking")
    public BOOKING booking;

    @Column(name = "session")
    public SESSION session;

    public void fromJson(JSONObject json) throws JSONException{
        // With non-null input both fields are always replaced by new objects. A missing key makes
        // optJSONObject hand null to the nested fromJson.
        if (json != null){
            BOOKING booking = new BOOKING();
            booking.fromJson(json.optJSONObject("booking"));
            this.booking = booking;
            SESSION session = new SESSION();
            session.fromJson(json.optJSONObject("session"));
            this.session = session;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Null fields are omitted, so a request with neither field set serializes to an empty
        // object.
        if (booking != null) {
            localItemObject.put("booking", booking.toJson());
        }
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        return localItemObject ;
    }
}
