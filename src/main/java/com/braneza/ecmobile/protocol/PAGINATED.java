/*
 * Holds the single "more" flag of a list reply and copies it to and from JSON under the same key.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state of a list reply; more 0 = no further page.
 */
@Table(name = "PAGINATED")
public class PAGINATED extends Model {

    @Column(name = "more")
    public int more;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // A missing or non-numeric "more" gives 0 through optInt, which reads as no further page.
        this.more = json.optInt("more");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Being an int, the value is always written, so output such as {"more":0} never lacks the
        // key.
        localItemObject.put("more", more);
        return localItemObject;
    }
}
