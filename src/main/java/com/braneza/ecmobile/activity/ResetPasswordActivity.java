/*
 * Runs the first step of a password reset by SMS. The user enters a phone number and asks SMSModel
 * for a code, then submits the code to be checked. The model sends its replies to
 * OnMessageResponse, which tells them apart by URL suffix. A successful send starts a 60-second
 * lockout on the send button. A successful check opens ResetPwdResultActivity and passes it the
 * phone number.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.SMSModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	/**
	 * Request code used when opening the new-password screen.
	 */
	protected static final int REQUEST_NEW_PASSWORD = 0;

	private AQuery aq;
	// 重置密码主页面和下一页面
	private ImageView resetpwd_back;
	private EditText et_write_phone, captchatxt;
	private Button sendmsg, btn_next;
	private SMSModel smsModel;
	/**
	 * Set each time the send button is pressed, even when the number is then rejected. The code
	 * check and the next screen reuse this value, not the field's current text.
	 */
	private String phone;
	/** The resend countdown; cancelled when the screen goes. */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setC(R.layout.acitivity_resetpassword);
		aq = new AQuery(ResetPasswordActivity.this);

		// 重置密码页

		resetpwd_back = (ImageView) findViewById(R.id.resetpwd_back);
		et_write_phone = (EditText) findViewById(R.id.et_write_phone);
		sendmsg = (Button) findViewById(R.id.sendmsg);
		captchatxt = (EditText) findViewById(R.id.captchatxt);
		btn_next = (Button) findViewById(R.id.btn_next);

		smsModel = new SMSModel(this);
		// Replies to getPwdCode and checkCode reach this activity only through this listener
		// registration.
		smsModel.addResponseListener(this);

		resetpwd_back.setOnClickListener(this);
		sendmsg.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetpwd_back:
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.sendmsg:
			phone = et_write_phone.getText().toString().trim();
			// Only a non-empty number of at least 11 characters is sent. For example, a 10-digit
			// entry shows a toast and makes no request.
			if (!"".equals(phone) && phone != null && phone.length() >= 11) {
				smsModel.getPwdCode(phone);
			} else {
				Toast.makeText(ResetPasswordActivity.this,
						"请填写正确的手机号",Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.btn_next:
			String code = captchatxt.getText().toString().trim();
			if (!"".equals(code) && code != null) {
				// Codes longer than 6 characters are refused here, but shorter non-empty codes
				// still go to the server.
				if (code.length() > 6) {
					Toast.makeText(ResetPasswordActivity.this,
							"验证码是六位的哦",Toast.LENGTH_SHORT).show();
				} else {
					smsModel.checkCode(phone,code);
				}
			} else {
				Toast.makeText(ResetPasswordActivity.this,
						"请先填写验证码", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * Greys out and disables the send button, then counts down on it. With 60000 ms and 1000 ms
	 * ticks, the label shows whole seconds left, e.g. 59500 ms shows "59秒". onFinish restores the
	 * button so a new code can be requested.
	 */
	public void updateStatus() {
		// 更改发送短信状态
		sendmsg.setEnabled(false);
		sendmsg.setBackgroundColor(Color.parseColor("#c6c5c4"));
		sendmsg.setTextColor(getResources().getColor(R.color.gray));
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				sendmsg.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				sendmsg.setText("重新获取");
				sendmsg.setEnabled(true);
				sendmsg.setBackgroundColor(Color.WHITE);
				sendmsg.setTextColor(getResources().getColor(
						R.color.orange_normal));
			}
		};
		timer.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks no longer update the button once the screen is
		// destroyed.
		if (timer != null) timer.cancel();
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both replies carry a "status" object, which is parsed into STATUS; succeed == 1 means
		// success.
		if (url.endsWith("/api/sendpwdphonecode")) {
			STATUS sta = new STATUS();
			sta.fromJson(jo.optJSONObject("status"));
			if (sta.succeed == 1) {
				// The countdown starts only after the server confirms the send, so a failed send
				// leaves the button usable.
				updateStatus();
				toast(sta.success_desc);
			} else {
				toast(sta.error_desc);
			}

		} else if (url.endsWith("/api/checkphonecode")) {
			STATUS sta = new STATUS();
			sta.fromJson(jo.optJSONObject("status"));
			if (sta.succeed == 1) {
				Intent intent = new Intent(ResetPasswordActivity.this,
						ResetPwdResultActivity.class);
				intent.putExtra("phone", phone);
				// The phone sent here is the one captured at the last send press.
				startActivityForResult(intent, REQUEST_NEW_PASSWORD);
				toast(sta.success_desc);
			} else {
				toast(sta.error_desc);
			}
		}
	}

}
