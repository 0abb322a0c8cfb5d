/*
 * Holds the page number and page size of a list request and copies both to and from JSON under the
 * same key names.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page asked for by a list request: page number (from 1) and items per page.
 */
@Table(name = "PAGINATION")
public class PAGINATION extends Model {

    @Column(name = "page")
    public int page;

    @Column(name = "count")
    public int count;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Missing keys give 0 through optInt, so {"page":2} reads as page 2 with a count of 0.
        this.page = json.optInt("page");
        this.count = json.optInt("count");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Both ints are always written, zeros included, so input such as {"page":1,"count":10}
        // writes back unchanged.
        localItemObject.put("page", page);
        localItemObject.put("count", count);
        return localItemObject;
    }
}
