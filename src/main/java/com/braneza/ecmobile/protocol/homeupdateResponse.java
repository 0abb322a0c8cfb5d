/*
 * Update reply holding a STATUS and a HOMEUPDATE payload, converted to and from the status and
 * data keys through the nested types.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  此协议是更新协议
 */
@Table(name = "homeupdateResponse")
public class homeupdateResponse extends Model {
    @Column(name = "status")
    public STATUS status;
    /**
     * Not annotated as a column. It starts as a new HOMEUPDATE, so data is non-null even before
     * fromJson runs.
     */
    public HOMEUPDATE data = new HOMEUPDATE() ;

    public void fromJson(JSONObject json) throws JSONException {

        if(json != null) {
            STATUS status = new STATUS();
            status.fromJson(json.optJSONObject("status"));
            this.status = status;

            HOMEUPDATE data = new HOMEUPDATE();
            data.fromJson(json.optJSONObject("data"));
            this.data = data;                                    ///! 注释： 调用从子类fromJson过来的结构直接赋值
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        if (status != null) {
            localItemObject.put("status", status.toJson());
        }
        // Because data is initialised, this check fails only if the field is set to null from
        // outside. toJson therefore normally includes data.
        if (data != null) {
            localItemObject.put("data", data.toJson());
        }

        return localItemObject;
    }
}
