/*
 * The single callback that models use to hand a finished request's URL, parsed body and status to
 * a screen.
 */
package com.braneza.BeeFramework.model;

import com.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A screen that hears the replies of the models it registered with.
 */
public interface BusinessResponse {
    void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
