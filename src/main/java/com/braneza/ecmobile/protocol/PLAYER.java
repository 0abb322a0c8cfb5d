/*
 * Describes one player item: a description, a nested PHOTO, url, action, linkurl, title and an
 * integer action_id, stored as an ActiveAndroid row and exchanged as JSON. The photo is handled by
 * PHOTO's own fromJson and toJson; the other fields map one-to-one to keys of the same name.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PLAYER")
public class PLAYER extends Model {

    @Column(name = "description")
    public String description;

    @Column(name = "photo")
    public PHOTO photo;

    @Column(name = "url")
    public String url;

    @Column(name = "action")
    public String action;

    @Column(name = "linkurl")
    public String linkurl;

    @Column(name = "title")
    public String title;

    @Column(name = "action_id")
    public int action_id;

    public PLAYER()
    {
        super();
    }

    /**
     * Non-null data always replaces photo with a new PHOTO, even when the key is missing and null
     * is passed to PHOTO.fromJson. action_id defaults to 0 when absent.
     */
    public void fromJson(JSONObject data) throws JSONException {
        if(data == null)
        {
            return;
        }
        {
            this.description = data.optString("description");
        }
        {
            PHOTO d = new PHOTO();
            d.fromJson(data.optJSONObject("photo"));
            this.photo = d;
        }
        {
            this.url = data.optString("url");
        }
        {
            this.action= data.optString("action");
        }
        {
            this.linkurl= data.optString("linkurl");
        }
        {
            this.title= data.optString("title");
        }
        {
            this.action_id= data.optInt("action_id");
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        {
            data.put("description",this.description);
        }
        // Only a null photo, as on a new object never filled by fromJson, is left out of the
        // output.
        if(this.photo != null)
        {
            data.put("photo",this.photo.toJson());
        }
        {
            data.put("url",this.url);
        }
        {
            data.put("action",this.action);
        }
        {
            data.put("linkurl",this.linkurl);
        }
        {
            data.put("title",this.title);
        }
        {
            data.put("action_id",this.action_id);
        }


        return data;
    }
}
