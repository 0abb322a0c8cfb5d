/*
 * The three public calls differ only in endpoint and fields; send turns the fields into one JSON
 * body and posts it as the "json" form field. The shared reply handler stores any session, handles
 * the reset result, and then calls OnMessageResponse. Listeners therefore run after the session is
 * stored.
 */
package com.braneza.ecmobile.model;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in, sign-up and password reset. A successful sign-in or sign-up stores the reply's session
 * in prefs "userInfo" and SESSION.getInstance(); resetPwd shows its own result.
 */
public class RegisterModel extends BaseModel {

	public RegisterModel(Context context) {
		super(context);
	}

	public void signin(String name, String password) {
		send("/api/signin", "name", name, "password", password);
	}

	public void signup(String name, String password, String phone) {
		send("/api/signup", "name", name, "password", password, "phone", phone);
	}

	public void resetPwd(String phone, String newPassword) {
		send("/api/resetpwd", "phone", phone, "password", newPassword);
	}

	/**
	 * fields alternate key and value, so their count must be even.
	 */
	private void send(String api, String... fields) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegisterModel.this.callback(url, jo, status);
				// A null body returns here, so listeners are not called.
				if (jo == null) return;
				try {
					STATUS sta = new STATUS();
					sta.fromJson(jo.optJSONObject("status"));
					JSONObject data = jo.optJSONObject("data");
					// A session is stored only when the reply succeeded and its data holds one;
					// otherwise nothing is stored.
					if (sta.succeed == 1 && data != null && data.has("session")) {
						SESSION session = SESSION.getInstance();
						session.fromJson(data.optJSONObject("session"));
						// Also written to SharedPreferences so that other screens, and later runs
						// of the app, find the uid and sid.
						mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
								.putString("uid", session.uid).putString("sid", session.sid).commit();
					}
					if (url.endsWith("/api/resetpwd")) {
						ToastView toast = new ToastView(mContext, sta.succeed == 1 ? sta.success_desc : sta.error_desc);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						// Closing the screen requires that the model was built with an Activity as
						// its context.
						if (sta.succeed == 1) ((Activity) mContext).finish();
					}
					RegisterModel.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			JSONObject request = new JSONObject();
			// ("phone", "123", "password", "x") gives {"phone":"123","password":"x"}.
			for (int i = 0; i < fields.length; i += 2) request.put(fields[i], fields[i + 1]);
			params.put("json", request.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(api).type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
