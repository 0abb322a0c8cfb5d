/*
 * Carries a product filter to and from JSON: brand id, category id, keywords and an optional
 * nested PRICE_RANGE, which handles its own min and max. After fromJson the three text fields are
 * never null, so toJson writes all three keys, and "price_range" appears only when a range is set.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product search filter: brand, category, keywords and price range.
 */
@Table(name = "FILTER")
public class FILTER extends Model {

    @Column(name = "brand_id")
    public String brand_id;

    @Column(name = "category_id")
    public String category_id;

    /** Words the goods name must contain (search screen). */
    @Column(name = "keywords")
    public String keywords;

    /** null = all prices. */
    @Column(name = "price_range")
    public PRICE_RANGE price_range;

    /**
     * Missing ids become "". price_range is set only when "price_range" is an object, else null.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        // Missing keywords also become "" through optString, just like the ids.
        this.brand_id = json.optString("brand_id");
        this.category_id = json.optString("category_id");
        this.keywords = json.optString("keywords");
        // Returns null both for a missing key and for a non-object value such as "price_range":"",
        // and either case ends in the else branch.
        JSONObject range = json.optJSONObject("price_range");
        if (range != null) {
            this.price_range = new PRICE_RANGE();
            this.price_range.fromJson(range);
        } else {
            // Resetting here means a refill without a range clears a range left over from an
            // earlier fill.
            this.price_range = null;
        }
    }

    /**
     * Null fields drop their keys.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Only null fields lose their keys. Fields filled by fromJson are at least "", so those
        // keys are written as empty strings.
        localItemObject.put("brand_id", brand_id);
        localItemObject.put("category_id", category_id);
        localItemObject.put("keywords", keywords);
        if (price_range != null) {
            localItemObject.put("price_range", price_range.toJson());
        }
        return localItemObject;
    }
}
