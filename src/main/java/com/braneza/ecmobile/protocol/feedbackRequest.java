/*
 * Feedback request body holding one FEEDBACK object under the feedback key, converted by
 * delegating to FEEDBACK.fromJson and FEEDBACK.toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈请求信息
 */
@Table(name = "feedbackRequest")
public class feedbackRequest extends Model {

    @Column(name = "feedback")
    public FEEDBACK feedback;


    public void fromJson(JSONObject json) throws JSONException {

        // Ignored when null. Otherwise feedback is always replaced, and a null nested object is
        // passed on when the key is absent.
        if (json != null) {
            FEEDBACK feedback = new FEEDBACK();
            feedback.fromJson(json.optJSONObject("feedback"));
            this.feedback = feedback;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Left out when feedback is unset.
        if (feedback != null) {
            localItemObject.put("feedback", feedback.toJson());
        }
        return localItemObject;
    }
}
