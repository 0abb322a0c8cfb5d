/*
 * Groups two nested configuration objects of different types, position_1 and position_2, and
 * converts them to and from JSON by delegating to each child's own methods.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CONFIG_DATA")
public class CONFIG_DATA extends Model {

    @Column(name = "position_1")
    public CONFIGADD1_DATA position_1;
    @Column(name = "position_2")
    public TAB_DATA position_2;
    
    public CONFIG_DATA()
    {
    	super();
    }

    /**
     * Once json is non-null, both slots are always replaced with new children, even if a key is
     * absent, since optJSONObject then passes null down to the child.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null)
        {
        	return;
        }
        {
            CONFIGADD1_DATA d = new CONFIGADD1_DATA();
            d.fromJson(json.optJSONObject("position_1"));
            this.position_1 = d;
        }
        {
        	TAB_DATA d = new TAB_DATA();
            d.fromJson(json.optJSONObject("position_2"));
            this.position_2 = d;
        }
    }

    /**
     * Slots that are null are left out of the output.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        if(this.position_1 != null)
        {
        	data.put("position_1",this.position_1.toJson());
        }
        if(this.position_2 != null)
        {
        	data.put("position_2",this.position_2.toJson());
        }
        return data;
    }
}
