/*
 * Robolectric tests of the profile settings screen and the editors it opens, run against the stub
 * server with a signed-in account. A test opens settings, clicks a row, builds the started
 * activity from its intent, types into fields and commits. It then checks both the refreshed
 * settings screen and the fields of the server's Account, which holds what the server stored.
 * refused types a value and waits for an error toast, and verify/save walk the two-step
 * phone-change flow.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.F0_EditUserProfile;
import com.braneza.ecmobile.activity.F0_UserInfoSettingsActivity;
import com.braneza.ecmobile.activity.F0_changePhoneNumber;
import com.braneza.ecmobile.activity.F0_changePhoneResult;
import com.braneza.ecmobile.activity.G4_FeedbackActivity;
import com.braneza.ecmobile.protocol.SESSION;
import com.jinying.R;

import stubserver.Accounts;
import stubserver.Accounts.Account;
import stubserver.Profile;

public class ProfileTest extends ServerCase {
    /**
     * The stub server's record for the signed-in user. Tests seed its fields before the screen
     * loads and read them back to see what the server stored.
     */
    private Account a;

    @Before
    public void signedIn() {
        a = signIn();
    }

    private F0_UserInfoSettingsActivity settings() {
        F0_UserInfoSettingsActivity s = Robolectric.buildActivity(F0_UserInfoSettingsActivity.class).setup().get();
        // The username field matching the account's name shows that the profile has loaded.
        waitFor(() -> text(s, R.id.username).equals(a.user_name));
        return s;
    }

    /** Clicks view id on the settings screen and opens the screen it starts. */
    private <T extends Activity> T open(Activity s, int id, Class<T> c) {
        s.findViewById(id).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static String text(Activity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    private static void type(Activity s, int id, String v) {
        ((TextView) s.findViewById(id)).setText(v);
    }

    /** Types v into field id, clicks button and checks the toast. */
    private void refused(Activity s, int id, String v, int button, String toast) {
        // The field keeps whatever is typed, so later calls build on earlier input. waitFor
        // compares against the latest toast, which is why consecutive checks need different
        // messages.
        type(s, id, v);
        s.findViewById(button).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    @Test
    public void showsTheProfile() {
        // Seeded before the settings screen loads; sex "1" is shown as the male label.
        a.email = "me@shop.cn";
        a.sex = "1";
        a.birthday = "1990-5-3";
        F0_UserInfoSettingsActivity s = settings();
        assertEquals("13800138000", text(s, R.id.phonenumber));
        assertEquals("me@shop.cn", text(s, R.id.email));
        assertEquals("男", text(s, R.id.gender));
        assertEquals("1990-5-3", text(s, R.id.birthday));
    }

    @Test
    public void editsTheUserName() {
        F0_UserInfoSettingsActivity s = settings();
        F0_EditUserProfile e = open(s, R.id.lay_username, F0_EditUserProfile.class);
        assertEquals("tester", text(e, R.id.username));
        // The editor opens pre-filled with the current name, and a successful commit closes it and
        // refreshes settings.
        type(e, R.id.username, "张三");
        e.findViewById(R.id.commit).performClick();
        waitFor(() -> text(s, R.id.username).equals("张三"));
        assertTrue(e.isFinishing());
        assertEquals("张三", a.user_name);
    }

    @Test
    public void userNameMustBeTwoCharsOfOneKindAndFree() {
        F0_EditUserProfile e = open(settings(), R.id.lay_username, F0_EditUserProfile.class);
        // Refusal order: blank, one character, mixed scripts, then a name already taken on the
        // server. The account keeps its name and the editor stays open.
        refused(e, R.id.username, " ", R.id.commit, "用户名不能为空");
        refused(e, R.id.username, "a", R.id.commit, "用户名过短");
        refused(e, R.id.username, "张3", R.id.commit, "格式不正确");
        refused(e, R.id.username, "demo", R.id.commit, "用户名已被使用");
        assertEquals("tester", a.user_name);
        assertFalse(e.isFinishing());
    }

    @Test
    public void editsTheEmailAndRefusesABadOne() {
        F0_UserInfoSettingsActivity s = settings();
        F0_EditUserProfile e = open(s, R.id.lay_email, F0_EditUserProfile.class);
        refused(e, R.id.email, "", R.id.commit, "邮箱不能为空");
        // An address without a dot in the domain part is refused.
        refused(e, R.id.email, "me@shop", R.id.commit, "邮箱格式不正确");
        assertEquals("", a.email);
        type(e, R.id.email, "me@shop.cn");
        e.findViewById(R.id.commit).performClick();
        waitFor(() -> text(s, R.id.email).equals("me@shop.cn"));
        assertTrue(e.isFinishing());
        // Changing the email must not alter the user name.
        assertEquals("tester", a.user_name);
    }

    @Test
    public void setsTheSex() {
        F0_UserInfoSettingsActivity s = settings();
        // With sex unset, the default label is shown.
        assertEquals("保密", text(s, R.id.gender));
        s.findViewById(R.id.lay_gender).performClick();
        waitFor(() -> s.getSupportFragmentManager().findFragmentByTag("sexdialog") != null);
        DialogFragment d = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("sexdialog");
        // Choosing female stores "2" on the server and dismisses the dialog.
        d.getView().findViewById(R.id.female).performClick();
        waitFor(() -> text(s, R.id.gender).equals("女"));
        assertEquals("2", a.sex);
        assertFalse(d.isAdded());
    }

    private DatePicker pickBirthday(Activity s) {
        s.findViewById(R.id.lay_birthday).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The DatePicker is the first child of the alert dialog's custom frame.
        return (DatePicker) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
    }

    @Test
    public void setsTheBirthdayButNotInTheFuture() {
        F0_UserInfoSettingsActivity s = settings();
        // DatePicker months are zero-based, so month 4 is May, stored and shown as "1990-5-3"
        // without zero padding.
        pickBirthday(s).updateDate(1990, 4, 3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(s, R.id.birthday).equals("1990-5-3"));
        assertEquals("1990-5-3", a.birthday);
        // Reopening the picker preselects the saved date.
        DatePicker p = pickBirthday(s);
        assertEquals(1990, p.getYear());
        assertEquals(4, p.getMonth());
        // January 1 of next year lies in the future, so the server refuses it and the saved
        // birthday stays unchanged.
        p.updateDate(java.time.LocalDate.now().getYear() + 1, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "修改失败".equals(lastToast()));
        assertEquals("1990-5-3", a.birthday);
    }

    @Test
    public void changesThePasswordAndSignsOut() {
        F0_UserInfoSettingsActivity s = settings();
        F0_EditUserProfile e = open(s, R.id.lay_editpwd, F0_EditUserProfile.class);
        // 123456 is the account's starting password.
        type(e, R.id.oldpwd, "123456");
        type(e, R.id.newpwd, "654321");
        type(e, R.id.newpwd1, "654321");
        e.findViewById(R.id.commit).performClick();
        waitFor(e::isFinishing);
        assertEquals("654321", a.password);
        // After a password change the stored uid is cleared, the sign-in screen is started and the
        // settings screen finishes too.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getString("uid", null));
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    @Test
    public void passwordChecksAndAWrongOldPassword() {
        F0_EditUserProfile e = open(settings(), R.id.lay_editpwd, F0_EditUserProfile.class);
        // Checks run in this order: new password length, then the two new entries matching, and
        // only then the server's check of the old password, which is wrong here.
        type(e, R.id.oldpwd, "000000");
        refused(e, R.id.newpwd, "12345", R.id.commit, "密码不能少于6位");
        refused(e, R.id.newpwd, "654321", R.id.commit, "两次输入的密码不一致");
        refused(e, R.id.newpwd1, "654321", R.id.commit, "原密码不正确");
        assertEquals("123456", a.password);
        assertFalse(e.isFinishing());
    }

    @Test
    public void uploadsTheAvatar() throws Exception {
        F0_UserInfoSettingsActivity s = settings();
        s.findViewById(R.id.lay_useravatar).performClick();
        // choosePhotoTv in the avatar dialog starts a gallery pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhotoTv).performClick();
        Intent pick = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // The picked photo is handed back in the "data" extra, as an ACTION_PICK result.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView thumb = (ImageView) s.findViewById(R.id.user_thumb);
        // The 600-pixel-wide photo must appear as a thumbnail 300 pixels wide.
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 300);
        assertEquals("上传成功", lastToast());
        // After upload the server stores an image URL under its img path.
        assertTrue(a.headimg.startsWith("http://api.shop.example/yun/img/"));
    }

    @Test
    public void avatarAsksASignedOutUserToSignInAndProfileRowsWaitForTheProfile() {
        // Clears the uid in both the preferences and the session so the screen opens signed out.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit().putString("uid", "").commit();
        SESSION.getInstance().uid = "";
        ActivityController<F0_UserInfoSettingsActivity> c = Robolectric.buildActivity(F0_UserInfoSettingsActivity.class).setup();
        F0_UserInfoSettingsActivity s = c.get();
        waitFor(() -> "请先登录".equals(lastToast()));
        // None of these rows may start a screen while signed out.
        for (int row : new int[] {R.id.lay_username, R.id.email, R.id.lay_gender, R.id.lay_birthday}) {
            s.findViewById(row).performClick();
        }
        assertNull(shadowOf(s).getNextStartedActivity());
        // Only the avatar row sends a signed-out user to the sign-in screen.
        s.findViewById(R.id.lay_useravatar).performClick();
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        c.destroy();
        // Destroying the screen must unregister it from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(s));
    }

    /** Verifies phone on the change screen and returns the result screen it opens. */
    private F0_changePhoneResult verify(F0_changePhoneNumber c, String phone) {
        type(c, R.id.et_write_phone, phone);
        c.findViewById(R.id.sendmsg).performClick();
        // Sending a code makes the stub server record it in Accounts.CODES under the phone number,
        // and the test reads it from there.
        waitFor(() -> Accounts.CODES.containsKey(phone));
        type(c, R.id.captchatxt, Accounts.CODES.get(phone));
        c.findViewById(R.id.btn_next).performClick();
        // peek waits without consuming the intent, and the following get consumes it.
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent i = shadowOf(c).getNextStartedActivity();
        assertEquals(phone, i.getStringExtra("phone"));
        return Robolectric.buildActivity(F0_changePhoneResult.class, i).setup().get();
    }

    /**
     * The result screen finishes on save. Robolectric does not pass results back on its own, so
     * its result intent is delivered to the change screen by hand.
     */
    private void save(F0_changePhoneNumber c, F0_changePhoneResult r) {
        r.findViewById(R.id.save).performClick();
        assertTrue(r.isFinishing());
        shadowOf(c).receiveResult(new Intent(c, F0_changePhoneResult.class), Activity.RESULT_OK, shadowOf(r).getResultIntent());
    }

    @Test
    public void changesThePhone() {
        F0_UserInfoSettingsActivity s = settings();
        F0_changePhoneNumber c = open(s, R.id.lay_phonenumber, F0_changePhoneNumber.class);
        // Verifying and saving the same number updates settings and the account, and closes the
        // change screen.
        save(c, verify(c, "13700000001"));
        waitFor(() -> text(s, R.id.phonenumber).equals("13700000001"));
        assertEquals("13700000001", a.mobile_phone);
        assertTrue(c.isFinishing());
    }

    @Test
    public void newPhoneMustBeWellFormedFreeAndVerified() {
        F0_changePhoneNumber c = open(settings(), R.id.lay_phonenumber, F0_changePhoneNumber.class);
        F0_changePhoneResult r = verify(c, "13700000001");
        // An empty or seven-digit number is refused before saving.
        refused(r, R.id.newphone, "", R.id.save, "手机号不能为空");
        refused(r, R.id.newphone, "1370000", R.id.save, "手机格式不对");
        type(r, R.id.newphone, "13900000000");
        // A number that is already used elsewhere is refused by the server after the result is
        // delivered.
        save(c, r);
        waitFor(() -> "该手机号已被使用".equals(lastToast()));
        // A number other than the verified 13700000001 must be verified first, so the phone stays
        // unchanged.
        type(r, R.id.newphone, "13700000002");
        save(c, r);
        waitFor(() -> "请先验证手机号".equals(lastToast()));
        assertEquals("13800138000", a.mobile_phone);
        assertFalse(c.isFinishing());
    }

    @Test
    public void sendsFeedback() {
        G4_FeedbackActivity f = Robolectric.buildActivity(G4_FeedbackActivity.class).setup().get();
        type(f, R.id.feedbackEdit, "很好用");
        // Three typed characters leave 137 in the counter.
        assertEquals("137", text(f, R.id.txtFeedbackWordLeft));
        type(f, R.id.emaiEdit, "13812345678");
        f.findViewById(R.id.submit).performClick();
        waitFor(f::isFinishing);
        assertEquals("感谢您的反馈", lastToast());
        // The stub server records each submission in Profile.FEEDBACK, under the keys content and
        // phone_email.
        assertEquals("很好用", Profile.FEEDBACK.get(0).optString("content"));
        assertEquals("13812345678", Profile.FEEDBACK.get(0).optString("phone_email"));
    }

    @Test
    public void feedbackNeedsAMobileNumberAndContent() {
        G4_FeedbackActivity f = Robolectric.buildActivity(G4_FeedbackActivity.class).setup().get();
        // A number starting with 148 is refused as a contact, and a valid contact with empty
        // content is refused next.
        refused(f, R.id.emaiEdit, "14812345678", R.id.submit, "请填写正确的联系方式");
        refused(f, R.id.emaiEdit, "13812345678", R.id.submit, "请输入反馈内容");
        type(f, R.id.feedbackEdit, "   ");
        f.findViewById(R.id.submit).performClick();
        // Whitespace-only content counts as empty. Waiting for a third toast proves a new one was
        // shown, not the earlier toast with the same text.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("请输入反馈内容", lastToast());
        assertTrue(Profile.FEEDBACK.isEmpty());
        assertFalse(f.isFinishing());
    }
}
