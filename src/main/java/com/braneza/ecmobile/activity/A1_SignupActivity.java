/*
 * Checks the form locally, then asks RegisterModel to sign up with the phone taken from the
 * launching intent. The reply reaches OnMessageResponse because the screen registers as the
 * model's listener in onCreate. Any failing status shows the server's message and leaves the form
 * open for another try.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.RegisterModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration step 2 for the verified "phone": user name and password twice. On success the new
 * user is signed in and RESULT_OK with data is returned to SMSCaptchaActivity.
 */
public class A1_SignupActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private EditText name, password, passwordRepeat;
	private RegisterModel registerModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setC(R.layout.a1_signup);
		name = (EditText) findViewById(R.id.register_name);
		password = (EditText) findViewById(R.id.register_password1);
		passwordRepeat = (EditText) findViewById(R.id.register_password2);
		findViewById(R.id.register_back).setOnClickListener(this);
		findViewById(R.id.register_register).setOnClickListener(this);
		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_back) {
			finish();
			return;
		}
		String n = name.getText().toString().trim(), p = password.getText().toString();
		// The first failing rule wins, in this order: empty name, empty password, under 6
		// characters, over 20 characters, mismatch. A result of 0 means every rule passed. For
		// example, "abc" fails as too short before the repeat is compared, while 6 and 20
		// characters both pass.
		int error = "".equals(n) ? R.string.user_name_cannot_be_empty
				: "".equals(p) ? R.string.password_cannot_be_empty
				: p.length() < 6 ? R.string.password_too_short
				: p.length() > 20 ? R.string.password_too_long
				: !p.equals(passwordRepeat.getText().toString()) ? R.string.password_not_match : 0;
		if (error != 0) {
			toast(getString(error));
		} else {
			registerModel.signup(n, p, getIntent().getStringExtra("phone"));
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = new STATUS();
		sta.fromJson(jo.optJSONObject("status"));
		if (sta.succeed == 1) {
			// The returned intent carries no extras; only the RESULT_OK code matters to the
			// caller.
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			toast(sta.error_desc);
		}
	}
}
