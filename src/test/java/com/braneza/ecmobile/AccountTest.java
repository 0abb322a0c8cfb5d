/*
 * Runs the account screens against the stub server: sign-in, SMS-code registration, sign-up
 * checks, password reset, and the phone-check controller. Each test drives the activities through
 * clicks and typed text, waits on toasts or on finishing, and then checks the stub's Accounts
 * list, the "userInfo" preferences and the SESSION singleton. Flows that run over several screens
 * are chained by hand: the intent an activity started is used to build the next one, and results
 * are delivered back with receiveResult.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.A1_SignupActivity;
import com.braneza.ecmobile.activity.ResetPasswordActivity;
import com.braneza.ecmobile.activity.ResetPwdResultActivity;
import com.braneza.ecmobile.activity.SMSCaptchaActivity;
import com.braneza.ecmobile.model.ValidatePhoneController;
import com.braneza.ecmobile.protocol.SESSION;
import com.jinying.R;

import stubserver.Accounts;
import stubserver.Accounts.Account;

public class AccountTest extends ServerCase {
    /**
     * DEMO is the phone of the account the stub already holds; NEW is not registered at the start
     * of a test.
     */
    private static final String DEMO = "13900000000", NEW = "13700000001";

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0);
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Clicks the view and waits until the toast msg shows. */
    private void expectToast(Activity a, int id, String msg) {
        // The toast shadow is cleared first, so an identical toast shown earlier cannot satisfy
        // the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> msg.equals(lastToast()));
    }

    /**
     * Fills in the fields but does not click, so tests can try the login button or other buttons
     * themselves.
     */
    private A0_SigninActivity signin(String name, String password) {
        A0_SigninActivity a = Robolectric.buildActivity(A0_SigninActivity.class).setup().get();
        type(a, R.id.login_name, name);
        type(a, R.id.login_password, password);
        return a;
    }

    /** Sends a code to phone on a code screen and enters it. */
    private void enterCode(Activity a, String phone) {
        type(a, R.id.et_write_phone, phone);
        expectToast(a, R.id.sendmsg, "验证码已发送");
        // The code the stub issued for this phone is read from Accounts.CODES once the send toast
        // has shown.
        type(a, R.id.captchatxt, Accounts.CODES.get(phone));
    }

    @Test
    public void signInStoresTheSession() {
        A0_SigninActivity a = signin(DEMO, "123456");
        a.findViewById(R.id.login_login).performClick();
        // Login finishes the activity when it succeeds, so finishing marks the end of the round
        // trip.
        waitFor(a::isFinishing);
        Account demo = Accounts.ALL.get(0);
        assertEquals(demo.uid, prefs().getString("uid", ""));
        assertEquals(demo.sid, prefs().getString("sid", ""));
        assertEquals(demo.uid, SESSION.getInstance().uid);
    }

    @Test
    public void signInRefusesEmptyFieldAndWrongPassword() {
        A0_SigninActivity a = signin("demo", "");
        // An empty password is caught first; the wrong password is checked only after one is
        // typed.
        expectToast(a, R.id.login_login, "请输入用户名和密码");
        type(a, R.id.login_password, "654321");
        expectToast(a, R.id.login_login, "用户名或密码错误");
        assertFalse(a.isFinishing());
        // No uid stored means a failed login leaves the preferences untouched.
        assertEquals("", prefs().getString("uid", ""));
    }

    @Test
    public void registerWithSmsCode() {
        A0_SigninActivity a = signin("", "");
        a.findViewById(R.id.login_register).performClick();
        // Register starts the code screen for a result; that intent is kept so the result can be
        // sent back to it at the end.
        Intent reg = shadowOf(a).getNextStartedActivityForResult().intent;
        SMSCaptchaActivity c = Robolectric.buildActivity(SMSCaptchaActivity.class, reg).setup().get();
        c.findViewById(R.id.terms).performClick();
        assertEquals("http://a.shop.example/yun/xieyi.html", shadowOf(c).getNextStartedActivity().getStringExtra("url"));
        enterCode(c, NEW);
        // After a code is sent, the send button stays disabled until its countdown runs out.
        assertFalse(c.findViewById(R.id.sendmsg).isEnabled());
        expectToast(c, R.id.btn_next, "验证成功");
        Intent up = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(NEW, up.getStringExtra("phone"));

        A1_SignupActivity s = Robolectric.buildActivity(A1_SignupActivity.class, up).setup().get();
        type(s, R.id.register_name, "newbie");
        type(s, R.id.register_password1, "abc123");
        type(s, R.id.register_password2, "abc123");
        s.findViewById(R.id.register_register).performClick();
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // A new account is added at the end of Accounts.ALL.
        Account u = Accounts.ALL.get(Accounts.ALL.size() - 1);
        assertEquals("newbie", u.user_name);
        assertEquals(NEW, u.mobile_phone);
        assertEquals(u.uid, prefs().getString("uid", ""));
        // Results are passed back by hand: the signup result finishes the code screen, and that
        // result in turn finishes sign-in.
        shadowOf(c).receiveResult(up, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertTrue(c.isFinishing());
        shadowOf(a).receiveResult(reg, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationRefusesTakenPhoneStaleCodeAndUncheckedAgreement() {
        SMSCaptchaActivity c = Robolectric.buildActivity(SMSCaptchaActivity.class).setup().get();
        type(c, R.id.et_write_phone, DEMO);
        // DEMO is already registered, so no code is sent for it.
        expectToast(c, R.id.sendmsg, "该手机号已注册");
        enterCode(c, NEW);
        String old = Accounts.CODES.get(NEW);
        // Moves the main looper 60 seconds ahead so the countdown ends and the button comes back
        // with the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Button send = c.findViewById(R.id.sendmsg);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
        expectToast(c, R.id.sendmsg, "验证码已发送");
        // The old code is still in the field; it is refused only when the stub issued a different
        // code, so the check runs only in that case.
        if (!old.equals(Accounts.CODES.get(NEW))) expectToast(c, R.id.btn_next, "验证码错误");
        type(c, R.id.captchatxt, Accounts.CODES.get(NEW));
        ((CheckBox) c.findViewById(R.id.agree)).setChecked(false);
        expectToast(c, R.id.btn_next, "您没有同意示例商城购物协议");
        assertNull(shadowOf(c).getNextStartedActivity());
        // Only the demo account exists, so none of the refusals created an account.
        assertEquals(1, Accounts.ALL.size());
    }

    @Test
    public void signupRefusesMismatchAndUnverifiedPhone() {
        // The phone comes in as an extra without going through the code screen, so the server sees
        // it as unverified.
        A1_SignupActivity s = Robolectric.buildActivity(A1_SignupActivity.class, new Intent().putExtra("phone", NEW)).setup().get();
        type(s, R.id.register_name, "newbie");
        type(s, R.id.register_password1, "abc123");
        type(s, R.id.register_password2, "abc124");
        // The password mismatch is reported before the unverified phone.
        expectToast(s, R.id.register_register, "两次输入的密码不一致");
        type(s, R.id.register_password2, "abc123");
        expectToast(s, R.id.register_register, "请先验证手机号");
        assertFalse(s.isFinishing());
        assertEquals(1, Accounts.ALL.size());
        assertEquals("", prefs().getString("uid", ""));
    }

    @Test
    public void resetPasswordThenSignInWithTheNewOne() {
        A0_SigninActivity a = signin("demo", "123456");
        a.findViewById(R.id.login_forget).performClick();
        ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(r, R.id.et_write_phone, NEW);
        // Reset accepts only phones that are registered, the opposite of registration.
        expectToast(r, R.id.sendmsg, "该手机号未注册");
        enterCode(r, DEMO);
        expectToast(r, R.id.btn_next, "验证成功");
        Intent next = shadowOf(r).getNextStartedActivityForResult().intent;
        assertEquals(DEMO, next.getStringExtra("phone"));

        ResetPwdResultActivity p = Robolectric.buildActivity(ResetPwdResultActivity.class, next).setup().get();
        type(p, R.id.register_password1, "abc");
        // "abc" has 3 characters, below the 6-character minimum.
        expectToast(p, R.id.register_register, "密码不能少于6位");
        type(p, R.id.register_password1, "newpass1");
        type(p, R.id.register_password2, "newpass1");
        expectToast(p, R.id.register_register, "密码重置成功,请重新登录");
        assertTrue(p.isFinishing());

        // The sign-in screen still holds the old password "123456", which the reset has made
        // invalid.
        expectToast(a, R.id.login_login, "用户名或密码错误");
        type(a, R.id.login_password, "newpass1");
        a.findViewById(R.id.login_login).performClick();
        waitFor(a::isFinishing);
        assertEquals(Accounts.ALL.get(0).uid, prefs().getString("uid", ""));
    }

    @Test
    public void validatePhoneAnswersFromTheAccounts() throws Exception {
        ValidatePhoneController v = new ValidatePhoneController(Robolectric.buildActivity(A0_SigninActivity.class).setup().get());
        List<JSONObject> replies = new ArrayList<>();
        v.addResponseListener((url, jo, status) -> replies.add(jo.getJSONObject("status")));
        // Order matters: the first three calls run signed out and the last two after signIn;
        // signIn makes no controller reply, so no wait is done for it.
        Runnable[] calls = {() -> v.CheckPhoneNumber(DEMO), () -> v.CheckPhoneNumber(NEW), () -> v.editCheckPhoneNumber(NEW),
                this::signIn, () -> v.editCheckPhoneNumber(DEMO), () -> v.editCheckPhoneNumber(NEW)};
        for (Runnable call : calls) {
            int n = replies.size();
            call.run();
            // calls[3] is compared by reference, and it is the signIn entry.
            if (call != calls[3]) waitFor(() -> replies.size() > n);
        }
        StringBuilder succeed = new StringBuilder();
        for (JSONObject r : replies) succeed.append(r.getInt("succeed"));
        // One digit per reply in call order: DEMO is taken for registration (0), NEW is free (1),
        // edit-checking NEW signed out fails (0), then DEMO fails (0) and NEW passes (1) once
        // signed in.
        assertEquals("01001", succeed.toString());
        // The third reply is the signed-out edit check.
        assertEquals(206, replies.get(2).getInt("error_code"));
    }
}
