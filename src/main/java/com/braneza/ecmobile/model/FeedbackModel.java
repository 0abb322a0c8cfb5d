/*
 * Sends feedback text and a phone_email contact to /api/feedback and reports the server's verdict
 * as a centred toast. saveFeedback builds the request, serializes it as the single "json" form
 * parameter and runs it through aq with a progress dialog. The reply is then parsed in the
 * callback.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.FEEDBACK;
import com.braneza.ecmobile.protocol.feedbackRequest;
import com.braneza.ecmobile.protocol.feedbackResponse;
import com.jinying.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackModel extends BaseModel {
	
	private Context context;
	
	public FeedbackModel(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * No SESSION is attached, unlike the booking calls, so the request holds only the FEEDBACK
	 * object.
	 */
	public void saveFeedback(String content, String phone_email) {
        feedbackRequest request = new feedbackRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FeedbackModel.this.callback(url, jo, status);
                try {
                	feedbackResponse response = new feedbackResponse();
        			response.fromJson(jo);
        			// Both branches call OnMessageResponse after the toast. Listeners are
        			// therefore told of failures too and must read status.succeed to tell the two
        			// apart.
        			if (response.status.succeed == 1) {
        				ToastView toast = new ToastView(context, response.status.success_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        				FeedbackModel.this.OnMessageResponse(url, jo, status);
        			}
        			else{
        				ToastView toast = new ToastView(context, response.status.error_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        				FeedbackModel.this.OnMessageResponse(url, jo, status);
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		FEEDBACK feedback = new FEEDBACK();
		feedback.content = content;
		feedback.phone_email = phone_email;
		request.feedback = feedback;

		Map<String, String> params = new HashMap<String,String>();
        try {
            // If toJson throws, the map stays empty and the request is still sent.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/feedback").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
	}
	
}
