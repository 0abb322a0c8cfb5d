/*
 * Runs the second step of a password reset: the user enters a new password twice and it is sent
 * for the phone number received from the previous screen. The submit button checks the input in a
 * fixed order and shows a centred ToastView for the first failure. Only input that passes every
 * check reaches RegisterModel.resetPwd. The back button closes the screen with the same animation
 * as the other reset screens.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.RegisterModel;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码，输入新的密码 的页面
 */
public class ResetPwdResultActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener, BusinessResponse {

	private ImageView resetpwd_back;
	private TextView register_register, lotteryinfo;
	private EditText password, passwordRepeat;

	private AQuery aq;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	private XListView lotteryrecordlist;
	private RegisterModel registerModel;

	/**
	 * phone comes from the "phone" extra of the launching intent and is sent unchanged with the
	 * new password.
	 */
	private String passwordStr, passwordRepeatStr, phone, lotteryInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setC(R.layout.activity_resetpwdresults);
		aq = new AQuery(this);
		phone=getIntent().getStringExtra("phone");
		// 录入新密码

		resetpwd_back = (ImageView) findViewById(R.id.register_back);
		password = (EditText) findViewById(R.id.register_password1);
		passwordRepeat = (EditText) findViewById(R.id.register_password2);
		register_register = (TextView) findViewById(R.id.register_register);

		resetpwd_back.setOnClickListener(this);
		register_register.setOnClickListener(this);
		
		registerModel = new RegisterModel(this);
		// Replies to resetPwd come back to this activity's OnMessageResponse.
		registerModel.addResponseListener(this);
		
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.register_register:
			// The passwords are not trimmed, so spaces count toward the length and must match in
			// both fields.
			passwordStr = password.getText().toString();
			passwordRepeatStr = passwordRepeat.getText().toString();

			String emptyMessage = getResources().getString(
					R.string.password_cannot_be_empty);
			
			String mismatchMessage = getResources().getString(
					R.string.password_not_match);

			// The checks run in order: empty, fewer than 6 characters, more than 20, then
			// mismatch. For example, "abc" fails as too short before the repeat field is looked
			// at. A 21-character password fails as too long even when both fields match.
			if ("".equals(passwordStr)) {
				ToastView toast = new ToastView(ResetPwdResultActivity.this,
						emptyMessage);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else if (passwordStr.length() < 6) {
				ToastView toast = new ToastView(ResetPwdResultActivity.this,
						getResources().getString(R.string.password_too_short));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (passwordStr.length() > 20) {
				ToastView toast = new ToastView(ResetPwdResultActivity.this,
						getResources().getString(R.string.password_too_long));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else if (!passwordStr.equals(passwordRepeatStr)) {
				ToastView toast = new ToastView(ResetPwdResultActivity.this,
						mismatchMessage);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// 提交新密码
				registerModel.resetPwd(phone, passwordStr);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Empty handler: RegisterModel itself shows the resetPwd result and closes this screen on success.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
	}

	/**
	 * Required by XListView.IXListViewListener; this screen does nothing on refresh or load-more.
	 */
	@Override
	public void onRefresh(int id) {
	}

	@Override
	public void onLoadMore(int id) {
	}
}
