/*
 * Runs the booking screens against the stub server's Bookings lists. PLAIN collects ordinary
 * bookings and STORE collects bookings tied to a product and a shop. Tests open the kind grid, the
 * booking form and the "my bookings" list, drive dialogs and clicks as a user would, and check
 * toasts, visible text and what the stub stored. Helpers fill the form, pick date and time through
 * the real picker dialogs, seed bookings straight into the stub, and read ListView rows while
 * leaving out header and footer views.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B7_BookingActivity;
import com.braneza.ecmobile.activity.B7_BookingViewActivity;
import com.braneza.ecmobile.activity.E7_BookingListActivity;
import com.braneza.ecmobile.model.NearShopModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.jinying.R;

import stubserver.Accounts.Account;
import stubserver.Bookings;

public class BookingTest extends ServerCase {

    @Test
    public void chooseKindOpensSigninThenTheForm() {
        B7_BookingActivity a = Robolectric.buildActivity(B7_BookingActivity.class, new Intent().putExtra("name", "在线预约")).setup().get();
        GridView grid = a.findViewById(R.id.bookingGrid);
        // Runs pending main-looper work so the grid lays out its children before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("门店预约", text(grid.getChildAt(0), R.id.booking_title));
        assertEquals(R.drawable.booking_shop, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.booking_img)).getDrawable()).getCreatedFromResId());
        // Signed out, choosing a kind sends the user to sign in instead of to the form.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(A0_SigninActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        signIn();
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(B7_BookingViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("服务预约", next.getStringExtra("bookingName"));
        // Item 1 of the grid maps to booking type 2.
        assertEquals(2, next.getIntExtra("bookingType", 0));
    }

    @Test
    public void bookServiceForTomorrow() throws Exception {
        Account user = signIn();
        // Type 2 with no productId makes an ordinary booking, stored in PLAIN.
        B7_BookingViewActivity a = form(new Intent().putExtra("bookingName", "服务预约").putExtra("bookingType", 2).putExtra("shop_id", 0));
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DAY_OF_MONTH, 1);
        pick(a, t, 10, 30);
        // The stub stores day/month/year; Calendar.MONTH counts from 0, so March gives 3 after the
        // +1, and for 5 March 2099 this gives "5/3/2099".
        String day = t.get(Calendar.DAY_OF_MONTH) + "/" + (t.get(Calendar.MONTH) + 1) + "/" + t.get(Calendar.YEAR);
        assertEquals(t.get(Calendar.YEAR) + "年" + (t.get(Calendar.MONTH) + 1) + "月" + t.get(Calendar.DAY_OF_MONTH) + "日10时30分", text(a, R.id.date_edit));
        ((TextView) a.findViewById(R.id.name_edit)).setText("张三");
        a.findViewById(R.id.book_save).performClick();
        waitFor(a::isFinishing);
        assertEquals("预约成功", lastToast());
        JSONObject b = Bookings.PLAIN.get(0);
        assertEquals(user.uid, b.getString("user_id"));
        // The phone was prefilled from the user's own record, so it matches the account.
        assertEquals(user.mobile_phone, b.getString("phone"));
        assertEquals(2, b.getInt("type"));
        assertEquals(day + " 10:30", b.getString("yuyuetime"));
    }

    @Test
    public void bookProductAtStore() throws Exception {
        signIn();
        // A productId makes this a store booking; the stub fills in the shop name and goods name
        // from shop_id 1 and product 2.
        B7_BookingViewActivity a = form(new Intent().putExtra("bookingName", "门店体验预约").putExtra("productId", 2).putExtra("shop_id", 1));
        ((TextView) a.findViewById(R.id.name_edit)).setText("张三");
        a.findViewById(R.id.book_save).performClick();
        waitFor(a::isFinishing);
        JSONObject b = Bookings.STORE.get(0);
        assertEquals("南京路店", b.getString("shopname"));
        assertEquals("休闲男士夹克", b.getString("goods_name"));
        assertTrue(Bookings.PLAIN.isEmpty());
    }

    @Test
    public void formChecksRefuseAndSendNothing() {
        signIn();
        B7_BookingViewActivity a = form(new Intent().putExtra("bookingName", "服务预约").putExtra("shop_id", 0));
        // Each check stops the save, in order: name, then phone present, then a phone of 11
        // digits.
        save(a, "", "13912345678");
        assertEquals("请输入姓名", lastToast());
        save(a, "张三", "");
        assertEquals("请输入手机号", lastToast());
        // "1391234567" has 10 digits.
        save(a, "张三", "1391234567");
        assertEquals("手机号长度不正确", lastToast());

        String opened = text(a, R.id.date_edit);
        Calendar past = Calendar.getInstance();
        // 1 January of this year at 0:00 has already passed.
        past.set(Calendar.DAY_OF_YEAR, 1);
        pick(a, past, 0, 0);
        assertEquals("预约时间必须晚于当前时间", lastToast());
        // A refused time leaves the field as it was when the form opened.
        assertEquals(opened, text(a, R.id.date_edit));
        assertFalse(a.isFinishing());
        assertTrue(Bookings.PLAIN.isEmpty());
        // 1 January of next year is in the future, so the picker works again after a refusal.
        past.add(Calendar.YEAR, 1); // picking again after a refusal
        pick(a, past, 0, 0);
        assertEquals(past.get(Calendar.YEAR) + "年1月1日0时0分", text(a, R.id.date_edit));
    }

    @Test
    public void bookingWithStaleSessionIsRefused() {
        signIn();
        // A sid the stub does not know makes every request from the form fail.
        SESSION.getInstance().sid = "stale";
        B7_BookingViewActivity a = Robolectric.buildActivity(B7_BookingViewActivity.class, new Intent().putExtra("bookingName", "服务预约")).setup().get();
        // The waits count toasts instead of matching text, since the lookup refusal and the save
        // refusal may show the same text.
        waitFor(() -> ShadowToast.shownToastCount() == 1); // the phone lookup is refused as well
        save(a, "张三", "13912345678");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请先登录", lastToast());
        assertFalse(a.isFinishing());
        assertTrue(Bookings.PLAIN.isEmpty());
    }

    @Test
    public void myBookingsShowEachKindInItsTab() throws Exception {
        Account user = signIn();
        // Times use day/month/year: 2099 is in the future and 2001 in the past, which sets the
        // ticket image.
        seed(Bookings.PLAIN, user.uid, 1, 2, "5/3/2099 9:7", "");
        seed(Bookings.PLAIN, user.uid, 2, 1, "5/3/2001 9:7", "");
        // This booking belongs to uid "1" and must not show for the signed-in user.
        seed(Bookings.PLAIN, "1", 3, 2, "5/3/2099 9:7", "");
        seed(Bookings.STORE, user.uid, 4, 0, "5/3/2099 9:7", "南京路店");
        E7_BookingListActivity a = Robolectric.buildActivity(E7_BookingListActivity.class).setup().get();
        ListView service = a.findViewById(R.id.service_book_list), shop = a.findViewById(R.id.shop_book_list);
        // Two rows: the user's two PLAIN bookings; the other user's booking and the STORE one stay
        // out of this list.
        waitFor(() -> rows(service) == 2);
        assertEquals("(服务预约)", text(row(service, 0), R.id.booking_type));
        assertEquals("2099年3月5日9时7分", text(row(service, 0), R.id.booking_time));
        assertEquals(R.drawable.ticket_new, tag(row(service, 0)));
        assertEquals("(门店预约)", text(row(service, 1), R.id.booking_type));
        // The 2001 booking has passed, so it gets the expired ticket image.
        assertEquals(R.drawable.ticket_expired, tag(row(service, 1)));

        a.findViewById(R.id.shopBookTV).performClick();
        waitFor(() -> shop.getVisibility() == View.VISIBLE && rows(shop) == 1);
        // The tabs switch which list is visible; only one shows at a time.
        assertEquals(View.GONE, service.getVisibility());
        assertEquals("南京路店", text(row(shop, 0), R.id.booking_shop_name));
        assertEquals("智能手机", text(row(shop, 0), R.id.booking_goods_name));
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void deleteRemovesBookingOnServerAndFromList() throws Exception {
        Account user = signIn();
        seed(Bookings.PLAIN, user.uid, 1, 2, "5/3/2099 9:7", "");
        seed(Bookings.STORE, user.uid, 2, 0, "5/3/2099 9:7", "南京路店");
        E7_BookingListActivity a = Robolectric.buildActivity(E7_BookingListActivity.class).setup().get();
        ListView service = a.findViewById(R.id.service_book_list), shop = a.findViewById(R.id.shop_book_list);
        View nodata = a.findViewById(R.id.nodata);
        waitFor(() -> rows(service) == 1);
        row(service, 0).findViewById(R.id.delete).performClick();
        // With the only service booking gone, the empty note shows.
        waitFor(() -> "删除成功".equals(lastToast()) && nodata.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(service));
        assertTrue(Bookings.PLAIN.isEmpty());

        a.findViewById(R.id.shopBookTV).performClick();
        // The empty note follows the shown tab, so it hides again on a tab that has rows.
        waitFor(() -> rows(shop) == 1 && nodata.getVisibility() == View.GONE);
        row(shop, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> Bookings.STORE.isEmpty() && nodata.getVisibility() == View.VISIBLE);
        assertEquals(0, rows(shop));
    }

    @Test
    public void nearShopModelBookSendsTheBooking() throws Exception {
        signIn();
        NearShopModel model = new NearShopModel(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> heard = new ArrayList<>();
        model.addResponseListener((url, jo, status) -> heard.add(url));
        // Calls the model directly with a time already in the server's day/month/year format.
        model.book("张三", "13912345678", "6/3/2099 10:0", "", 1);
        waitFor(() -> !heard.isEmpty());
        assertTrue(heard.get(0).endsWith("/api/yuyuepost"));
        // The time string is stored as it was passed.
        assertEquals("6/3/2099 10:0", Bookings.PLAIN.get(0).getString("yuyuetime"));
    }

    /** The booking form of a signed-in user, once the phone is prefilled from /api/userinfo. */
    private B7_BookingViewActivity form(Intent intent) {
        B7_BookingViewActivity a = Robolectric.buildActivity(B7_BookingViewActivity.class, intent).setup().get();
        // The form is usable only once this prefill has arrived; saving earlier would race the
        // lookup.
        waitFor(() -> "13800138000".equals(text(a, R.id.telNum_edit)));
        return a;
    }

    private void save(Activity a, String name, String tel) {
        ((TextView) a.findViewById(R.id.name_edit)).setText(name);
        ((TextView) a.findViewById(R.id.telNum_edit)).setText(tel);
        a.findViewById(R.id.book_save).performClick();
    }

    /** Picks day and time as a user does: the date field opens the date picker, then the time picker follows. */
    private void pick(Activity a, Calendar day, int hour, int minute) {
        a.findViewById(R.id.date_edit).performClick();
        // Each idle lets the last click take effect before the newest dialog is read: OK on the
        // date dialog is what opens the time dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seed(List<JSONObject> to, String uid, int id, int type, String time, String shop) throws Exception {
        // goods_name is filled only for bookings with a shop, so STORE rows show a product and
        // PLAIN rows an empty name.
        to.add(new JSONObject().put("id", id).put("type", type).put("user_id", uid).put("name", "张三").put("phone", "13912345678")
                .put("yuyuetime", time).put("remark", "").put("shopname", shop).put("goods_name", shop.isEmpty() ? "" : "智能手机"));
    }

    private static int rows(ListView l) {
        // Returns -1 while no adapter is set, so waits for a count of 0 are not met before the
        // list loads.
        return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static View row(ListView l, int i) {
        // getChildAt counts only laid-out children, so i has to be a row that is on screen.
        return l.getChildAt(l.getHeaderViewsCount() + i);
    }

    private static int tag(View row) {
        // Reads which drawable resource the row's tag image was made from.
        return shadowOf(((ImageView) row.findViewById(R.id.tag_img)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
