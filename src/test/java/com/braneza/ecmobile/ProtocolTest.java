/*
 * Checks how the protocol classes map JSON. fromJson accepts null, missing keys and empty objects
 * without failing, and leaves defaults in place. A toJson result fed back through fromJson gives
 * the same values, including nested child lists and a nested price object.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.POPULARSEARCH;
import com.braneza.ecmobile.protocol.STATUS;
import com.braneza.ecmobile.protocol.nearshopListResponse;

import org.json.JSONObject;
import org.junit.Test;

/** The JSON rules of the protocol classes. */
public class ProtocolTest {

    @Test
    public void nullInputAndMissingKeys() throws Exception {
        STATUS status = new STATUS();
        // A null object is accepted and leaves succeed at 0.
        status.fromJson(null);
        assertEquals(0, status.succeed);
        status.fromJson(new JSONObject("{\"succeed\":1}"));
        assertEquals(1, status.succeed);
        // A key absent from the object reads back as an empty string, not null.
        assertEquals("", status.error_desc);

        nearshopListResponse list = new nearshopListResponse();
        // An empty object still gives a non-null status and a non-null, empty data list.
        list.fromJson(new JSONObject("{}"));
        assertEquals(0, list.status.succeed);
        assertTrue(list.data.isEmpty());

        FILTER filter = new FILTER();
        filter.fromJson(new JSONObject("{\"category_id\":\"3\",\"price_range\":\"\"}"));
        assertEquals("", filter.brand_id);
        // An empty string where an object is expected leaves price_range null, while the missing
        // brand_id becomes an empty string.
        assertNull(filter.price_range);
    }

    @Test
    public void roundTrip() throws Exception {
        String tree = "{\"id\":\"1\",\"name\":\"数码\",\"children\":[{\"id\":\"11\",\"name\":\"手机\"}]}";
        CATEGORY category = new CATEGORY();
        category.fromJson(new JSONObject(tree));
        CATEGORY copy = new CATEGORY();
        copy.fromJson(category.toJson());
        assertEquals("手机", copy.children.get(0).name);
        // The child had no children key, yet after the round trip its list is empty rather than
        // null.
        assertTrue(copy.children.get(0).children.isEmpty());

        FILTER filter = new FILTER();
        filter.fromJson(new JSONObject("{\"brand_id\":\"2\",\"price_range\":{\"price_min\":10,\"price_max\":50}}"));
        FILTER back = new FILTER();
        back.fromJson(filter.toJson());
        assertEquals("2", back.brand_id);
        assertEquals(50, back.price_range.price_max);

        POPULARSEARCH hot = new POPULARSEARCH();
        hot.fromJson(new JSONObject("{\"id\":\"7\",\"keyword\":\"手机\"}"));
        POPULARSEARCH again = new POPULARSEARCH();
        again.fromJson(hot.toJson());
        assertEquals("手机", again.keyword);
    }
}
