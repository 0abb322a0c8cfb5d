/*
 * Maps one activity entry between server JSON and a row of the ActiveAndroid table ACTIVITY:
 * fromJson copies the keys into the fields, and toJson writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ACTIVITY")
public class ACTIVITY extends Model {
    /**
     * The JSON key id is stored in column activity_id, which has no unique constraint.
     */
    @Column(name = "activity_id")
    public String id;
    @Column(name = "title")
    public String title;
    @Column(name = "status")
    public String status;//活动状态
    @Column(name = "thumb")
    public String thumb;//活动图片
    @Column(name = "content")
    public String content;//活动内容
    @Column(name = "linkurl")
    public String linkurl;//活动链接
    @Column(name = "timeout")
    public int timeout;//显示的时间


    public void fromJson(JSONObject json) throws JSONException {
        // A null object returns early and leaves every field as it was.
        if (json == null) {
            return;
        }
        id = json.optString("id");
        title = json.optString("title");
        status = json.optString("status");
        thumb = json.optString("thumb");
        content = json.optString("content");
        linkurl = json.optString("linkurl");
        // optInt gives 0 when timeout is missing or not numeric; a string "5" becomes 5.
        timeout = json.optInt("timeout");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // A null String field is left out, because put with a null value removes the key.
        localItemObject.put("id", id);
        localItemObject.put("title", title);
        localItemObject.put("status", status);
        localItemObject.put("thumb", thumb);
        localItemObject.put("content", content);
        localItemObject.put("linkurl", linkurl);
        localItemObject.put("timeout", timeout);

        return localItemObject;
    }

}
