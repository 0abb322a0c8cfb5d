/*
 * Changes the account's phone number in three steps: send an SMS code to the typed number, check
 * the typed code, then save the number that F0_changePhoneResult returns. Each server reply
 * arrives in OnMessageResponse, chosen by URL suffix, and starts the next step. The phone field,
 * set when the send button is tapped, carries the number into the code check and on to the result
 * screen. A successful /api/editinfo posts NotiMSG(1) so the settings screen reloads the profile,
 * and then closes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.NotiMSG;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.SMSModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.model.ValidatePhoneController;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_changePhoneNumber extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private EditText et_write_phone;
    private Button sendmsg;
    private EditText captchatxt;
    private TextView terms;
    private Button btn_next;
    private ImageView quikregister_back;
    private SMSModel smsModel;
    private String phone;
    /** The resend countdown; cancelled when the screen goes. */
    private CountDownTimer countDownTimer;
    private ValidatePhoneController validatePhoneNum;
    /**
     * Ties the result screen, started after a passed code check, to the branch in onActivityResult
     * that saves the number.
     */
    private static final int REQUEST_CHANGE_PHONE = 1;
    private UserInfoModel userInfoModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setC(R.layout.f0_changephonenumber);

        // userInfoModel performs the final save and smsModel sends and checks the code; both
        // report to OnMessageResponse here.
        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);
        // Get Reference to variables
        et_write_phone = (EditText) findViewById(R.id.et_write_phone);
        sendmsg = (Button) findViewById(R.id.sendmsg);
        captchatxt = (EditText) findViewById(R.id.captchatxt);
        btn_next = (Button) findViewById(R.id.btn_next);
        quikregister_back = (ImageView) findViewById(R.id.quikregister_back);
        smsModel = new SMSModel(this);
        smsModel.addResponseListener(this);
        sendmsg.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        quikregister_back.setOnClickListener(this);
        validatePhoneNum = new ValidatePhoneController(this);
        validatePhoneNum.addResponseListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quikregister_back:
                finish();
                overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
                break;
            case R.id.sendmsg:
                // The trimmed number is kept in phone, and the later code check reuses it even if
                // the box is edited afterwards.
                phone = et_write_phone.getText().toString().trim();
                // Only length is checked: "1381234567" (10 characters) is refused, while any
                // trimmed text of 11 or more characters is sent.
                if( !"".equals(phone) && phone != null && phone.length() >=11){
                    smsModel.getCode(phone);
                }else{
                    Toast.makeText(this,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_next:

                String code = captchatxt.getText().toString().trim();

                // Codes longer than six characters are refused. Shorter ones are sent as typed,
                // paired with the number from the last send tap.
                if( !"".equals(code) && code != null ){
                    if(code.length() > 6 ){
                        Toast.makeText(this,"验证码是六位的哦",Toast.LENGTH_SHORT).show();
                    }else{
                        smsModel.checkCode(phone, code);
                    }
                }else{
                    Toast.makeText(this,"请先填写验证码",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    public void updateStatus(){
        // The button stays disabled until the countdown ends, so no second code can be requested
        // within the minute.
        sendmsg.setEnabled(false);
        sendmsg.setBackgroundColor(Color.parseColor("#c6c5c4"));
        sendmsg.setTextColor(getResources().getColor(R.color.gray));
        // Sixty seconds with a tick each second. The label shows whole seconds by integer
        // division, so 45500 ms left reads 45秒. onFinish restores the button for a resend.
        countDownTimer = new CountDownTimer(1000 * 60, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                sendmsg.setText(millisUntilFinished / 1000 + "秒");
            }
            @Override
            public void onFinish() {
                sendmsg.setText("重新获取");
                sendmsg.setEnabled(true);
                sendmsg.setBackgroundColor(Color.WHITE);
                sendmsg.setTextColor(getResources().getColor(R.color.orange_normal));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // F0_changePhoneResult hands back the checked number; saving it closes this screen
        // through the /api/editinfo branch.
        if( requestCode == REQUEST_CHANGE_PHONE && data != null ){
            try {
                // The result code is not checked, so any return that carries data starts the save.
                userInfoModel.saveUserInfo(new JSONObject().put("mobile_phone", data.getStringExtra("phone")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        if (url.endsWith("/api/sendphonecode")) {
            STATUS sta = new STATUS();
            try {
                sta.fromJson(jo.optJSONObject("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The countdown starts only after the server confirms the send; on failure the
            // server's error text is shown and the button stays usable.
            if( sta.succeed == 1 ){
                updateStatus();
                toast(sta.success_desc);
            }else{
                toast(sta.error_desc);
            }

        }else if ( url.endsWith("/api/checkphonecode") ){
            STATUS sta = new STATUS();
            try {
                sta.fromJson(jo.optJSONObject("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if( sta.succeed == 1 ){
                Intent intent = new Intent(this, F0_changePhoneResult.class);
                intent.putExtra( "phone", phone );
                // The checked number goes to the result screen, whose answer returns in
                // onActivityResult under REQUEST_CHANGE_PHONE.
                startActivityForResult(intent, REQUEST_CHANGE_PHONE);
                toast(sta.success_desc);
            }else{
                toast(sta.error_desc);
            }
        }else if( url.endsWith("/api/editinfo")){
            if (jo.optJSONObject("status").optInt("succeed") == 1){
                Toast.makeText(this,"修改成功",1000).show();
                // NotiMSG(1) makes F0_UserInfoSettingsActivity reload the profile, so it shows the
                // new number.
                EventBus.getDefault().post(new NotiMSG(1));
                finish();
            } else {
                Toast.makeText(this,jo.optJSONObject("status").optString("error_desc"),1000).show();
            }
        }
    }

}
