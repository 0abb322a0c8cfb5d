/*
 * Carries a feedback message and a contact string as an ActiveAndroid row and converts both to and
 * from JSON under their column names.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "FEEDBACK")
public class FEEDBACK extends Model {

    @Column(name = "content")
    public String content;

   
    @Column(name = "phone_email")
    public String phone_email;
    public FEEDBACK()
    {
        super();
    }

    public void fromJson(JSONObject data) throws JSONException {
        if(data == null)
        {
            return;
        }


        {

            this.content = data.optString("content");
        }

        {

            this.phone_email = data.optString("phone_email");
        }
       
    }

    /**
     * Both keys are written unless the field is null, in which case put drops the key. After
     * fromJson the fields hold at least empty strings.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        {

            data.put("content",this.content);
        }
        {

            data.put("phone_email",this.phone_email);
        }
       
        return data;
    }
}
