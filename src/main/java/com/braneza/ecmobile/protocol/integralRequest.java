/*
 * Integral request body combining an INTEGRAL and a SESSION, each mapped to its own key and
 * converted by its own fromJson and toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分接口请求
 */
@Table(name = "integralRequest")
public class integralRequest extends Model {

    @Column(name = "integral")
    public INTEGRAL integral;

    @Column(name = "session")
    public SESSION session;

    public void fromJson(JSONObject json) throws JSONException {
        // Non-null input replaces both fields with new objects. A missing key reaches the nested
        // fromJson as null.
        if (json != null) {

            INTEGRAL integral = new INTEGRAL();
            integral.fromJson(json.optJSONObject("integral"));
            this.integral = integral;

            SESSION session = new SESSION();
            session.fromJson(json.optJSONObject("session"));
            this.session = session;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Null parts are omitted, so the output can hold either, both or neither key.
        if (integral != null) {
            localItemObject.put("integral", integral.toJson());
        }
        if (session != null) {
            localItemObject.put("session", session.toJson());
        }
        return localItemObject;
    }
}
