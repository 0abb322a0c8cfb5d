/*
 * Stands in the reply model for an "order_num" object. It reads nothing from it, and toJson always
 * returns a new empty object.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's "order_num" object. No screen reads it, so it keeps no fields and writes an empty
 * object.
 */
@Table(name = "ORDER_NUM")
public class ORDER_NUM extends Model {

    /**
     * Nothing is read, so null or any content is accepted without error and leaves no state.
     */
    public void fromJson(JSONObject json) throws JSONException {
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
