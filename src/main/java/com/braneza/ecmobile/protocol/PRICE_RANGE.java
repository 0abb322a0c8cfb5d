/*
 * Holds a minimum and maximum price and copies them to and from JSON under the same key names.
 * FILTER nests it as its price_range.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A price range of the filter; -1/-1 is the "all prices" entry.
 */
@Table(name = "PRICE_RANGE")
public class PRICE_RANGE extends Model {

    @Column(name = "price_min")
    public int price_min;

    @Column(name = "price_max")
    public int price_max;

    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // optInt also converts numeric strings, so "100" reads as 100. A missing key reads as 0,
        // so an empty object gives 0/0 rather than the -1/-1 entry.
        this.price_min = json.optInt("price_min");
        this.price_max = json.optInt("price_max");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Both ints are always written, so -1/-1 round-trips as {"price_min":-1,"price_max":-1}.
        localItemObject.put("price_min", price_min);
        localItemObject.put("price_max", price_max);
        return localItemObject;
    }
}
