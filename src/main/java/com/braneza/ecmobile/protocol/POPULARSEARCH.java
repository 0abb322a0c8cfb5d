/*
 * Holds one popular search entry, an id and a keyword, and converts it to and from a JSON object
 * with keys id and keyword. The same fields are also mapped to table columns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "POPULARSEARCH")
public class POPULARSEARCH extends Model {

    @Column(name = "search_id")
    public String id;

    @Column(name = "keyword")
    public String keyword;



    /**
     * A null argument leaves both fields as they were. A missing key gives an empty string from
     * optString, not null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json != null) {
            this.id = json.optString("id");
            this.keyword = json.optString("keyword");
        }
    }

    /**
     * A null field is left out of the result, because put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("id", id);
        localItemObject.put("keyword", keyword);
        return localItemObject;
    }


}
