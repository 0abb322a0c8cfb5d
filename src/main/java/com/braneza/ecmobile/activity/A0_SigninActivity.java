/*
 * Checks the two fields locally, then sends them to RegisterModel. The screen registers as the
 * model's listener in onCreate, so every reply the model forwards lands in OnMessageResponse. A
 * status with succeed 1 closes the screen; otherwise the server's error text is toasted.
 * Registration runs through SMSCaptchaActivity for a result, and a successful sign-up closes this
 * screen as well.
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
 * Sign-in with user name or phone and password; offers registration and password reset.
 */
public class A0_SigninActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private static final int REQUEST_SIGN_UP = 1;
	private EditText name, password;
	private RegisterModel registerModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setC(R.layout.a0_signin);
		name = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		registerModel = new RegisterModel(this);
		registerModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_login:
			// The name is trimmed but the password is not, so spaces count as part of the
			// password. For example, a name of three spaces counts as empty and blocks the
			// request.
			String n = name.getText().toString().trim(), p = password.getText().toString();
			if ("".equals(n) || "".equals(p)) {
				toast(getString(R.string.signin_empty));
			} else {
				registerModel.signin(n, p);
			}
			break;
		case R.id.login_register:
			startActivityForResult(new Intent(this, SMSCaptchaActivity.class), REQUEST_SIGN_UP);
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, ResetPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SMSCaptchaActivity returns RESULT_OK once the new user is signed in.
		if (requestCode == REQUEST_SIGN_UP && resultCode == RESULT_OK) {
			// Closing here returns to whatever screen opened sign-in, just as a direct sign-in
			// does.
			finish();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS sta = new STATUS();
		sta.fromJson(jo.optJSONObject("status"));
		if (sta.succeed == 1) {
			finish();
		} else {
			toast(sta.error_desc);
		}
	}
}
