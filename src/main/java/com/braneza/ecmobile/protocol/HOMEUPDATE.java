/*
 * Holds an id, a location, a version string and an integer version code, stored in a table and
 * exchanged as JSON.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "HOMEUPDATE")
public class HOMEUPDATE extends Model {

    public HOMEUPDATE()
    {
    	super();
    }
    
    @Column(name = "HOMEUPDATE_id",unique=true)
    public String id;

    /**
     * Read from the JSON key "location" but stored in the column app_location. The version field
     * likewise maps to app_version.
     */
    @Column(name = "app_location")
    public String location;

    @Column(name = "app_version")
    public String version;

    @Column(name = "versioncode")
    public int versioncode;

    /**
     * Null input is ignored. A missing or non-numeric versioncode reads as 0, and missing text
     * keys read as empty strings.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null)
        {
        	return;
        }
        this.id = json.optString("id");
        
        this.location = json.optString("location");

        this.version = json.optString("version");

        this.versioncode = json.optInt("versioncode");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("id",this.id);
        data.put("location",this.location);
        data.put("version",this.version);
        data.put("versioncode",this.versioncode);
        return data;
    }
}
