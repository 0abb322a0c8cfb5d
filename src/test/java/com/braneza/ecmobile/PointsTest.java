/*
 * Robolectric tests of the points lookup screen and its record screen against the stub server.
 * search fills in a member number and phone, then clicks search. Tests then check the started
 * B7_IntegralViewActivity and the stored member number, or the toast that was shown instead. The
 * same screen's notice texts and NormalController's ISBN-to-goods lookup are also covered.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B7_IntegralActivity;
import com.braneza.ecmobile.activity.B7_IntegralViewActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.model.NormalController;
import com.jinying.R;

public class PointsTest extends ServerCase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh activity on every call and returns without waiting. Tests that exercise local
     * validation assert straight after it returns, while server replies are waited for.
     */
    private B7_IntegralActivity search(String no, String phone) {
        B7_IntegralActivity a = Robolectric.buildActivity(B7_IntegralActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.accEdit)).setText(no);
        ((TextView) a.findViewById(R.id.nameEdit)).setText(phone);
        a.findViewById(R.id.search).performClick();
        return a;
    }

    @Test
    public void knownMemberSeesPointsRecord() {
        B7_IntegralActivity a = search("M0001", "13900000001");
        // One-element array, because the lambda can only capture effectively final locals.
        // getNextStartedActivity removes the intent from the queue, so it is kept the first time
        // it is seen.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(B7_IntegralViewActivity.class.getName(), next[0].getComponent().getClassName());
        // The member number is saved in the memberinfo preferences when a lookup succeeds.
        assertEquals("M0001", a.getSharedPreferences("memberinfo", 0).getString("memberno", ""));

        B7_IntegralViewActivity v = Robolectric.buildActivity(B7_IntegralViewActivity.class, next[0]).setup().get();
        // Both the record and the notice arrive asynchronously, so the test waits until both
        // fields are non-empty.
        waitFor(() -> text(v, R.id.nameTv).length() > 0 && text(v, R.id.integralnoti).length() > 0);
        assertEquals("张三", text(v, R.id.nameTv));
        // The number line is built as an opening parenthesis, the integral_number string, a space,
        // the member number and a closing parenthesis.
        assertEquals("(" + v.getString(R.string.integral_number) + " M0001)", text(v, R.id.numberTv));
        assertEquals("1200", text(v, R.id.shengyuTv));
        assertEquals("5200", text(v, R.id.totalTv));
        assertEquals("5000", text(v, R.id.xiaofeiTv));
        assertEquals("积分须知", text(v, R.id.integralnoti));
    }

    @Test
    public void unknownMemberOrWrongPhoneShowsServerError() {
        B7_IntegralActivity a = search("M0001", "13900000002");
        waitFor(() -> lastToast() != null);
        // The server's own message for a number/phone mismatch is shown as a toast, and no screen
        // is opened.
        assertEquals("会员号与手机号码不匹配", lastToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAndLongPhoneAreRefused() {
        // Each empty field has its own resource message, and each is checked straight after the
        // click.
        B7_IntegralActivity a = search("", "13900000001");
        assertEquals(a.getString(R.string.integral_acc_missing), lastToast());
        search("M0001", "");
        assertEquals(a.getString(R.string.add_tel), lastToast());
        // A 12-digit phone is refused before any request is sent. Nothing is started and no member
        // number is stored, so the preference read falls back to its default.
        B7_IntegralActivity b = search("M0001", "139000000011");
        assertEquals("手机号码不能超过11位", lastToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("", b.getSharedPreferences("memberinfo", 0).getString("memberno", ""));
    }

    @Test
    public void noticesShowAndTheFirstOpensItsPage() {
        B7_IntegralActivity a = Robolectric.buildActivity(B7_IntegralActivity.class).setup().get();
        waitFor(() -> text(a, R.id.integralnoti).length() > 0);
        // Advancing the main looper clock by 600 ms lets the delayed second notice line appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> text(a, R.id.integralnoti2).length() > 0);
        assertEquals("积分须知", text(a, R.id.integralnoti));
        assertEquals("每消费1元累计1积分", text(a, R.id.integralnoti2));

        // The detail row opens the first notice's page, passing its url and title as extras.
        a.findViewById(R.id.lay_detail).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://a.shop.example/yun/page/article1.html", web.getStringExtra("url"));
        assertEquals("积分须知", web.getStringExtra("title"));
    }

    @Test
    public void isbnLooksUpGoodsIdAndUnknownIsbnIsRefused() {
        // A bare Activity is enough to host NormalController.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NormalController c = new NormalController(a);
        JSONObject[] got = new JSONObject[1];
        c.addResponseListener((url, jo, status) -> got[0] = jo);
        c.getGoodId("9787000000059");
        waitFor(() -> got[0] != null);
        // A known ISBN notifies the listener and sets goods_id from the reply.
        assertEquals("5", c.goods_id);

        got[0] = null;
        NormalController u = new NormalController(a);
        u.addResponseListener((url, jo, status) -> got[0] = jo);
        u.getGoodId("0000");
        // For an unknown ISBN the listener is never called, so the test waits for the progress
        // dialog to close as the sign that the request has finished.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(got[0]);
        // goods_id stays at its initial value after a refused lookup.
        assertEquals("", u.goods_id);
    }
}
