/*
 * Lets a fragment be passed to a model's addResponseListener. The default OnMessageResponse
 * ignores every reply, so a fragment hears nothing until it overrides this method.
 */
package com.braneza.BeeFramework.fragment;

import android.support.v4.app.Fragment;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the fragments; a fragment that registers with a model overrides OnMessageResponse.
 */
public class BaseFragment extends Fragment implements BusinessResponse {
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }
}
