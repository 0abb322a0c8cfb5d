/*
 * Request with no fields: fromJson ignores its input and toJson always returns a new empty JSON
 * object, so the request carries no parameters.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此协议用于获取首页接口
 */
@Table(name = "homeIntegralRequest")
public class homeIntegralRequest extends Model {

    public void fromJson(JSONObject json) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();


        return localItemObject;
    }
}
