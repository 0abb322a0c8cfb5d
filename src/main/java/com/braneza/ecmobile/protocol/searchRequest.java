/*
 * Search request made of a PAGINATION, a FILTER and a user_id string. The two objects are
 * converted through their own methods under matching keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分搜索接口请求
 */
@Table(name = "searchRequest")
public class searchRequest extends Model {

    @Column(name = "pagination")
    public PAGINATION pagination;

    @Column(name = "filter")
    public FILTER filter;

    /**
     * Only written by toJson; fromJson never reads a user_id key, so the value must be assigned
     * directly.
     */
    @Column(name = "user_id")
    public String user_id;


    public void fromJson(JSONObject json) throws JSONException {
        // Null input changes nothing. Otherwise pagination and filter are always rebuilt, from
        // null when their keys are absent.
        if (json != null) {

             PAGINATION pagination = new PAGINATION();
            pagination.fromJson(json.optJSONObject("pagination"));
            this.pagination = pagination;

            FILTER filter = new FILTER();
            filter.fromJson(json.optJSONObject("filter"));
            this.filter = filter;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        if (pagination != null) {
            localItemObject.put("pagination", pagination.toJson());
        }

        if (filter != null) {
            localItemObject.put("filter", filter.toJson());
        }

        // Each of the three keys is present only when its field is non-null.
        if (user_id != null) {
            localItemObject.put("user_id", user_id);
        }


        return localItemObject;
    }
}
