/*
 * Lets the user edit a phone number and return it to the caller. onCreate reads the incoming
 * "phone" extra, prefills the edit field and routes both back and save clicks to onClick. Save
 * trims the input and checks it as empty, then shorter than 11, then longer than 20, before it
 * calls setResult and finish. Back finishes without setting any result.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.jinying.R;

import org.json.JSONObject;

/**
 * Screen for editing a phone number passed in through the "phone" extra; save checks the entered
 * length, reports problems by toast and hands a valid number back as the "phone" result extra.
 */
public class F0_changePhoneResult extends BaseActivity implements OnClickListener, BusinessResponse {
    private ImageView back;
    private String phone;
    private EditText newphone;
    private TextView save;
    /**
     * Kept from onCreate so onClick can load the too-long message string.
     */
    Resources resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setC(R.layout.f0_changephoneresult);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        resource = getBaseContext().getResources();
        back = (ImageView) findViewById(R.id.register_back);
        save = (TextView) findViewById(R.id.save);
        newphone = (EditText) findViewById(R.id.newphone);
        newphone.setText(phone);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.save:
                // Trimming comes before the length checks so surrounding spaces don't count; for
                // example, " 12345678901 " becomes 11 characters and passes.
                phone = newphone.getText().toString().trim();
                if ("".equals(phone)) {
                    ToastView toast = new ToastView(this, "手机号不能为空");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (phone.length() < 11) {
                    ToastView toast = new ToastView(this, "手机格式不对");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (phone.length() > 20) {
                    ToastView toast = new ToastView(this, resource.getString(R.string.username_too_long));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // This is the only path that hands data back, as the trimmed number under
                    // "phone" with RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtra("phone", phone));
                    finish();
                }
                break;
            default:
                break;
        }

    }

    public void CloseKeyBoard() {
        // 关闭软键盘
        save.clearFocus();
        // The window token is taken from save, so the call needs save attached to the window.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(save.getWindowToken(), 0);
    }

}
