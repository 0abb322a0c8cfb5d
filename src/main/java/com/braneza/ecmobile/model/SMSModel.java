/*
 * Sends three phone-code requests to the server: ask for a code, ask for a password-reset code,
 * and check a code the user typed. Each method wraps its arguments as {"param":{...}} in the
 * shared jsonRequest field, posts that text as the single form value "json", and shows a progress
 * dialog while the call is pending. Every reply takes one path: the base callback first, then
 * OnMessageResponse with the reply's url, which is what tells the three endpoints' replies apart.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.jinying.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSModel extends BaseModel {

    /**
     * Rebuilt by every request method just before it is serialized, so it holds only the body of
     * the most recent call.
     */
    private JSONObject jsonRequest;

    public SMSModel(Context context) {
        super(context);
    }

    /**
     * Posts to /api/sendphonecode; for phoneNum "123" the server receives
     * json={"param":{"phone":"123"}}.
     */
    public void getCode(String phoneNum) {
        // The base callback runs first (it reports a missing reply), then OnMessageResponse for
        // every reply that came, refusals included. A JSONException thrown by a listener is only
        // logged.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                SMSModel.this.callback(url, jo, status);
                try {
                    if (jo != null) SMSModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The body has to be built before the params map below, because that map reads
        // jsonRequest.toString().
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("phone", phoneNum);
            jsonRequest = new JSONObject();
            jsonRequest.put("param", jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        // One form field named json carries the whole serialized body, not a separate phone field.
        params.put("json", jsonRequest.toString());
        cb.url("/api/sendphonecode").type(JSONObject.class).params(params);
        // The text comes from the hold_on string resource; aq.progress shows the dialog for this
        // request and dismisses it when the request finishes.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Same flow and body shape as getCode, but sent to /api/sendpwdphonecode, so replies reach
     * OnMessageResponse under that url.
     */
    public void getPwdCode(String phoneNum) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // As in getCode, the base callback runs before the response hook, and the hook
                // runs only for a non-null reply.
                SMSModel.this.callback(url, jo, status);
                try {
                    if (jo != null) SMSModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("phone", phoneNum);
            jsonRequest = new JSONObject();
            jsonRequest.put("param", jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", jsonRequest.toString());
        cb.url("/api/sendpwdphonecode").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Sends both values in one body; phone "123" and code "4567" give
     * json={"param":{"phone":"123","code":"4567"}}. Whether the code matched is decided by whoever
     * handles OnMessageResponse.
     */
    public void checkCode(String phoneNum, String code) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                SMSModel.this.callback(url, jo, status);
                try {
                    if (jo != null) SMSModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("phone", phoneNum);
            jsonParam.put("code", code);
            jsonRequest = new JSONObject();
            jsonRequest.put("param", jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", jsonRequest.toString());
        // Only the path and the extra code key differ from the two send methods.
        cb.url("/api/checkphonecode").type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

}
