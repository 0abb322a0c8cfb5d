/*
 * Runs the first step of sign-up by SMS. The user enters a phone number, requests a code through
 * SMSModel, and then submits the code together with agreement to the shopping terms.
 * OnMessageResponse tells the server replies apart by URL suffix. A confirmed send starts a
 * 60-second lockout on the send button. A confirmed check opens A1_SignupActivity for a result,
 * and onActivityResult closes this screen with RESULT_OK once sign-up returns data. The terms link
 * opens the agreement page in BannerWebActivity.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

public class SMSCaptchaActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {

    /**
     * Matched in onActivityResult to recognise the return from A1_SignupActivity.
     */
    private static final int REQUEST_SIGN_UP = 1;
    private AQuery aq;
    // 加入短信验证后的注册页面
    private EditText et_write_phone, captchatxt;
    private Button sendmsg, btn_next;
    private SMSModel smsModel;
    /**
     * Captured when the send button is pressed and reused for the code check and the sign-up
     * screen.
     */
    private String phone;
    /** The resend countdown; cancelled when the screen goes. */
    private CountDownTimer timer;
    private CheckBox agree;
    private ImageView quikregister_back;
    private TextView terms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setC(R.layout.acitivity_captcha);
        aq = new AQuery(SMSCaptchaActivity.this);
        // 快速注册页面
        et_write_phone = (EditText) findViewById(R.id.et_write_phone);
        sendmsg = (Button) findViewById(R.id.sendmsg);
        captchatxt = (EditText) findViewById(R.id.captchatxt);
        btn_next = (Button) findViewById(R.id.btn_next);
        agree = (CheckBox) findViewById(R.id.agree);
        quikregister_back = (ImageView) findViewById(R.id.quikregister_back);
        terms = (TextView) findViewById(R.id.terms);

        smsModel = new SMSModel(this);
        smsModel.addResponseListener(this);

        terms.setOnClickListener(this);
        sendmsg.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        quikregister_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.quikregister_back:
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            break;
        case R.id.sendmsg:
            phone = et_write_phone.getText().toString().trim();
            // The same 11-character minimum as the reset flow; shorter or empty input only shows a
            // toast.
            if (!"".equals(phone) && phone != null && phone.length() >= 11) {
                smsModel.getCode(phone);
            } else {
                Toast.makeText(SMSCaptchaActivity.this, "请填写正确的手机号",
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.btn_next:
            String code = captchatxt.getText().toString().trim();
            // The checks run in order: empty code, longer than 6 characters, then the agreement
            // checkbox. For example, a 6-digit code with the box unchecked shows the agreement
            // toast and makes no request.
            if (!"".equals(code) && code != null) {
                if (code.length() > 6) {
                    Toast.makeText(SMSCaptchaActivity.this, "验证码是六位的哦",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!agree.isChecked()) {
                        Toast.makeText(aq.getContext(), "您没有同意示例商城购物协议",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        smsModel.checkCode(phone, code);
                    }
                }
            } else {
                Toast.makeText(SMSCaptchaActivity.this, "请先填写验证码",
                        Toast.LENGTH_SHORT).show();
            }

            break;

        case R.id.terms:
            Intent intent = new Intent(SMSCaptchaActivity.this, BannerWebActivity.class);
            // The page address and title travel as the "url" and "title" extras.
            intent.putExtra("url", "http://a.shop.example/yun/xieyi.html");
            intent.putExtra("title", "购物协议");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Disables and greys the send button, then shows the seconds left every 1000 ms for 60000 ms,
     * e.g. 30000 ms shows "30秒". When the time runs out, the button becomes enabled again and its
     * label reads "重新获取".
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
        // Cancels the countdown so it does not keep updating the button after the screen is
        // destroyed.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return from sign-up that carries a non-null Intent closes this screen; the result
        // code itself is not checked. If the user leaves sign-up without data, this screen stays
        // open.
        if (requestCode == REQUEST_SIGN_UP) {
            if (data != null) {

                Intent intent = new Intent();
                // The caller receives RESULT_OK with an empty Intent and no extras.
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Sending uses "/api/sendphonecode", while checking shares "/api/checkphonecode" with the
        // reset flow; succeed == 1 in the parsed "status" object means success.
        if (url.endsWith("/api/sendphonecode")) {
            STATUS sta = new STATUS();
            sta.fromJson(jo.optJSONObject("status"));
            if (sta.succeed == 1) {
                // The countdown starts only once the server confirms the send, so a failed request
                // leaves the button enabled for another try.
                updateStatus();
                toast(sta.success_desc);
            } else {
                toast(sta.error_desc);
            }

        } else if (url.endsWith("/api/checkphonecode")) {
            STATUS sta = new STATUS();
            sta.fromJson(jo.optJSONObject("status"));
            if (sta.succeed == 1) {
                Intent intent = new Intent(SMSCaptchaActivity.this,
                        A1_SignupActivity.class);
                intent.putExtra("phone", phone);
                // Started for a result so that onActivityResult can close this screen when sign-up
                // completes.
                startActivityForResult(intent, REQUEST_SIGN_UP);
                toast(sta.success_desc);
            } else {
                toast(sta.error_desc);
            }
        }
    }
}
