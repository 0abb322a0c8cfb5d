/*
 * Reply pairing a STATUS with an APPADD_DATA payload. fromJson builds each from the status and
 * data keys, and toJson nests their own JSON output under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页接口 typeResponse
 */
@Table(name = "hometypeResponse")
public class hometypeResponse extends Model {

    @Column(name = "status")
    public STATUS status;                           /// 对应状态js对象的解析对象

    @Column(name = "data")
    public APPADD_DATA data;

    public void fromJson(JSONObject json) throws JSONException {

        // Null input keeps the current fields. Otherwise both are replaced, even when their keys
        // are missing.
        if(json != null) {

            STATUS status = new STATUS();
            status.fromJson(json.optJSONObject("status"));  ///子解析类结构获取
            this.status = status;

            APPADD_DATA data = new APPADD_DATA();
            data.fromJson(json.optJSONObject("data"));
            this.data = data;
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        // Unset parts are skipped, so the result may lack either key.
        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }
        return localItemObject;
    }
}
