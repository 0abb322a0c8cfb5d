/*
 * Holds two image URLs of a banner and copies them to and from JSON under the keys "thumb" and
 * "small".
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Image URLs of a banner: thumb (full quality) and small (for mobile networks).
 */
@Table(name = "PHOTO")
public class PHOTO extends Model {

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "small")
    public String small;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Missing keys become "" rather than null, while null input leaves both URLs as they were.
        this.thumb = json.optString("thumb");
        this.small = json.optString("small");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A field that is still null, such as on an object that was never filled, drops its key,
        // because put with null removes it.
        localItemObject.put("thumb", thumb);
        localItemObject.put("small", small);
        return localItemObject;
    }
}
