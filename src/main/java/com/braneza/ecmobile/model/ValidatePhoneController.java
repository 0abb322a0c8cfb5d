/*
 * Asks the server whether a phone number may be used, once during account registration and once
 * when a signed-in user changes number. Unlike the other models here, both callbacks skip the base
 * callback and only pass a non-null reply to OnMessageResponse, so an empty reply causes no
 * notification from this class.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.SESSION;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidatePhoneController extends BaseModel {

    public ValidatePhoneController(Context context) {
        super(context);
    }

    /**
     * Written by editCheckPhoneNumber right before it is serialized; it holds the session JSON and
     * the phone.
     */
    private JSONObject param;

    /**
     * 注册账户时校验手机号
     */
    public void CheckPhoneNumber(String phone) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo != null)
                    try {
                        ValidatePhoneController.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        };
        // Registration sends phone as a plain form field and includes no session.
        cb.url("/api/checkphone").type(JSONObject.class).param("phone", phone);
        MyProgressDialog dialog = new MyProgressDialog(mContext, "正在加载....");
        aq.progress(dialog.mDialog).ajax(cb);
    }

    /**
     * 修改手机号时,检验手机号
     */
    public void editCheckPhoneNumber(String phone) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                if (jo != null)
                    try {
                        ValidatePhoneController.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        };

        try {
            SESSION ss = SESSION.getInstance();
            param = new JSONObject();
            // Session data is read from the SESSION singleton when the method runs, so the request
            // carries whatever login state is current then.
            param.put("session", ss.toJson());
            param.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This endpoint gets a single json field, e.g. {"session":{...},"phone":"123"}, without
        // the param wrapper the SMS requests use.
        cb.url("/api/editcheckphone").type(JSONObject.class).param("json", param.toString());
        MyProgressDialog dialog = new MyProgressDialog(mContext, "正在加载....");
        aq.progress(dialog.mDialog).ajax(cb);
    }
}
