/*
 * Sends three profile requests and handles their replies. The three public calls each build a
 * userinfoRequest with a different part filled: nothing for the fetch, userinfo for the save and
 * pwdinfo for the password change. Each request then goes through send, which attaches the shared
 * SESSION, packs the request into one form parameter and posts it with a wait dialog. Every reply
 * comes back through a single callback. For /api/userinfo only, that callback checks the status
 * and rebuilds userInfo before telling listeners. userInfo therefore keeps its last successful
 * value until a later fetch succeeds.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.UserInfo;
import com.braneza.ecmobile.protocol.userinfoRequest;
import com.jinying.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile: fetches it, saves changed fields and changes the password.
 */
public class UserInfoModel extends BaseModel {

	/**
	 * Null until the first successful /api/userinfo reply, then replaced as a whole object and
	 * never changed field by field.
	 */
	public UserInfo userInfo;

	public UserInfoModel(Context context) {
		super(context);
	}

	/**
	 * Listeners hear of /api/userinfo only on success, once userInfo is filled.
	 */
	public void getUserInfoForChange() {
		send("/api/userinfo", new userinfoRequest());
	}

	/**
	 * userinfo holds the changed fields only, e.g. {"sex":1}. Listeners hear of every reply.
	 */
	public void saveUserInfo(JSONObject userinfo) {
		userinfoRequest request = new userinfoRequest();
		request.userinfo = userinfo;
		send("/api/editinfo", request);
	}

	/**
	 * Listeners hear of every non-null reply here, failed ones included, because only
	 * /api/userinfo is checked for succeed.
	 */
	public void changePwd(JSONObject pwdinfo) {
		userinfoRequest request = new userinfoRequest();
		request.pwdinfo = pwdinfo;
		send("/api/editoldpwd", request);
	}

	private void send(String api, userinfoRequest request) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before the null check, so it sees empty and failed
				// replies as well.
				UserInfoModel.this.callback(url, jo, status);
				// A null body stops here, so neither userInfo nor the listeners change.
				if (jo == null) {
					return;
				}
				try {
					// Testing only the end of the url keeps the match true whether or not a base
					// address precedes the path.
					if (url.endsWith("/api/userinfo")) {
						// A missing succeed also reads as 0 through optInt, so it shows error_desc
						// and returns before listeners are told.
						if (jo.optJSONObject("status").optInt("succeed") != 1) {
							new ToastView(mContext, jo.optJSONObject("status").optString("error_desc")).show();
							return;
						}
						JSONObject data = jo.optJSONObject("data");
						// The fields are built in a local object and assigned only at the end, so
						// readers never see a half-filled userInfo. Missing keys become "".
						UserInfo info = new UserInfo();
						info.user_id = data.optString("user_id");
						info.user_name = data.optString("user_name");
						info.mobile_phone = data.optString("mobile_phone");
						info.headimg = data.optString("headimg");
						info.email = data.optString("email");
						info.sex = data.optString("sex");
						info.birthday = data.optString("birthday");
						userInfo = info;
					}
					UserInfoModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Setting the session at send time picks up a login that happened after the request object
		// was built.
		request.session = SESSION.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The whole request travels as one JSON string under the single form key "json".
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
		}
		cb.url(api).type(JSONObject.class).params(params);
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The dialog is handed to the query, which shows it while the call is running.
		aq.progress(progress.mDialog).ajax(cb);
	}
}
