/*
 * Uploads a user's head image to /api/newheadimg, either as a string or as a File, together with
 * the user id. Both methods show a non-cancelable uploading dialog and share one reply rule: the
 * base callback runs for every reply, but OnMessageResponse fires only when status.succeed equals
 * 1. Listeners are therefore never told about uploads the server refused.
 */
package com.braneza.ecmobile.model;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.ecmobile.protocol.IntegralNoti;
import com.jinying.ysnows.util.Encoder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpLoadIMGController extends BaseModel {

    public IntegralNoti integralNoti = null;

    public UpLoadIMGController(Context context) {
        super(context);
    }

    /**
     * The image string passes through Encoder.getEnocodeStr before it is sent; image and user_id
     * go out as separate form fields, not one json value.
     */
    public void uploadImage(String image, String user_id) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    UpLoadIMGController.this.callback(url, jo, status);
                    if (jo != null) {
                        // A reply such as {"status":{"succeed":1}} reaches OnMessageResponse;
                        // succeed 0, or a missing succeed read as 0 by optInt, stops here.
                        if (jo.optJSONObject("status").optInt("succeed") == 1){
                            UpLoadIMGController.this.OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("image", Encoder.getEnocodeStr(image));
        params.put("user_id", user_id);
        cb.url("/api/newheadimg").type(JSONObject.class).params(params);
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在上传....");
        // With cancel turned off, the back key cannot dismiss the dialog while the upload runs.
        dialog.setCancelable(false);
        aq.progress(dialog).ajax(cb);
    }

    /**
     * Puts the File object itself into the params; AQuery sends a File parameter as a multipart
     * upload rather than as a plain form field.
     */
    public void uploadImageFile(File file, String user_id) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    UpLoadIMGController.this.callback(url, jo, status);
                    if (jo != null) {
                        // The same succeed == 1 gate as uploadImage, so both paths notify
                        // listeners alike.
                        if (jo.optJSONObject("status").optInt("succeed") == 1){
                            UpLoadIMGController.this.OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("image", file);
        params.put("user_id", user_id);
        cb.url("/api/newheadimg").type(JSONObject.class).params(params);
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在上传....");
        dialog.setCancelable(false);
        aq.progress(dialog).ajax(cb);
    }

}
