/*
 * Holds a user id and session id that are copied to and from JSON. A single shared object is
 * handed out lazily, and any request can point at that same object through getInstance.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's uid and sid. getInstance() is the session of the app (kept equal to prefs
 * "userInfo"); requests may also hold their own copies.
 */
@Table(name = "SESSION")
public class SESSION extends Model {
    /**
     * Shared by every caller of getInstance, so fields set through one reference are seen through
     * all the others.
     */
    private static SESSION instance;

    @Column(name = "uid")
    public String uid;

    @Column(name = "sid")
    public String sid;

    public static SESSION getInstance() {
        // The first call creates the object with uid and sid both null, and later calls return
        // that same object.
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Missing keys become "" rather than null, while null input leaves the stored ids as they
        // were.
        this.uid = json.optString("uid");
        this.sid = json.optString("sid");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // A null id drops its key, so a never-filled session writes {}.
        localItemObject.put("uid", uid);
        localItemObject.put("sid", sid);
        return localItemObject;
    }
}
