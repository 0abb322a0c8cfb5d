/*
 * Nearby-store request carrying one NEARSHOP object under the nearshop key, converted through the
 * methods of NEARSHOP.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此协议是附近门店请求;
 */
@Table(name = "nearshopListRequest")
public class nearshopListRequest extends Model {

    @Column(name = "nearshop")
    public NEARSHOP nearshop;

    public void fromJson(JSONObject json) throws JSONException {

        // Null input is ignored. Otherwise a new NEARSHOP always replaces the field, built from
        // null if the key is absent.
        if (json != null) {

            NEARSHOP nearshop = new NEARSHOP();
            nearshop.fromJson(json.optJSONObject("nearshop"));
            this.nearshop = nearshop;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();


        // Omitted when nearshop is unset.
        if (nearshop != null) {
            localItemObject.put("nearshop", nearshop.toJson());
        }

        return localItemObject;
    }
}
