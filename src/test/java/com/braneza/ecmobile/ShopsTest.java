/*
 * Tests the nearby-stores flow. The list screen gets a location, loads stores from StubServer and
 * shows them nearest first. Tapping a row starts the detail screen, which offers a call,
 * directions and an optional VR page. Setting the system property stub.latitude to "none" makes
 * location fail, and @After clears it. The helpers skip the pull header at adapter position 0.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.baidu.location.LocationClient;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.activity.B7_NearShopActivity;
import com.braneza.ecmobile.activity.B7_NearShopDetailActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.adapter.B2_ShopListAdapter;
import com.braneza.ecmobile.adapter.B7_NearShopListAdapter;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.jinying.R;

public class ShopsTest extends ServerCase {

    @After
    public void clearLocation() {
        // Cleared after every test so the failed-location setting cannot leak into the next one.
        System.clearProperty("stub.latitude");
    }

    private B7_NearShopActivity openList() {
        Intent i = new Intent().putExtra("name", "附近门店");
        B7_NearShopActivity a = Robolectric.buildActivity(B7_NearShopActivity.class, i).setup().get();
        // A null adapter means the stores have not loaded yet. The failure test shows it stays
        // null when location fails.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.near_shop_listview);
    }

    /** Text of view id in list row pos (0 = the first store, after the pull header). */
    private static String row(Activity a, int pos, int id) {
        ListAdapter ad = list(a).getAdapter();
        View v = ad.getView(pos + 1, null, list(a));
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pull(Activity a) {
        list(a).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down at y 10 and up at y 400 at the same time: a downward drag long enough to trigger a
        // refresh.
        list(a).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoresNearestFirstAndPullAsksAgain() {
        B7_NearShopActivity a = openList();
        assertEquals("附近门店", text(a, R.id.cat_title_tv));
        assertEquals(5, list(a).getAdapter().getCount()); // header + 3 stores + footer
        // The order follows distance: 0.2km first, then 1.0km, then the third store.
        assertEquals("人民广场店", row(a, 0, R.id.shop_name));
        assertEquals("0.2km", row(a, 0, R.id.shop_distance));
        assertEquals("南京路店", row(a, 1, R.id.shop_name));
        assertEquals("1.0km", row(a, 1, R.id.shop_distance));
        assertEquals("徐家汇店", row(a, 2, R.id.shop_name));
        assertEquals("徐汇区肇嘉浜路300号", row(a, 2, R.id.shop_address));

        // A pull builds a new adapter, so comparing against the old instance shows when the
        // refresh has landed.
        ListAdapter before = list(a).getAdapter();
        pull(a);
        // The click is made while the refresh is still pending, and still passes the first store
        // as the serializable "shop" extra.
        list(a).performItemClick(null, 1, 1);
        assertEquals("人民广场店", ((NEARSHOP) shadowOf(a).getNextStartedActivity().getSerializableExtra("shop")).shopname);
        waitFor(() -> list(a).getAdapter() != before);
        // After the refresh the order is unchanged.
        assertEquals("人民广场店", row(a, 0, R.id.shop_name));
    }

    @Test
    public void emptyStoreListsShowNoRows() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(a);
        list.setAdapter(new B7_NearShopListAdapter(a, new ArrayList<NEARSHOP>()));
        // Both store adapters accept an empty list. The second replaces the first, and the list
        // reports 0 items.
        list.setAdapter(new B2_ShopListAdapter(a, new ArrayList<NEARSHOP>(), 5, null, null));
        assertEquals(0, list.getCount());
    }

    @Test
    public void failedLocationShowsMessageAlsoOnPull() {
        System.setProperty("stub.latitude", "none");
        ActivityController<B7_NearShopActivity> c = Robolectric.buildActivity(B7_NearShopActivity.class, new Intent().putExtra("name", "附近门店")).setup();
        B7_NearShopActivity a = c.get();
        waitFor(() -> lastToast() != null);
        assertEquals(a.getString(R.string.location_error_msg), lastToast());
        pull(a);
        // A pull asks for location again and fails again, giving a second toast while the adapter
        // stays null.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(list(a).getAdapter());
        c.destroy();
        // Destroying the screen must leave the location client stopped.
        assertFalse(((LocationClient) ReflectionHelpers.getField(a, "mClient")).isStarted());
    }

    @Test
    public void storeDetailCallsDirectsAndShowsVr() {
        B7_NearShopActivity a = openList();
        list(a).performItemClick(null, 1, 1);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(B7_NearShopDetailActivity.class.getName(), open.getComponent().getClassName());
        // The latitude extra becomes the directions origin (31.2304 in the nav URL below), while
        // the store's own position is the destination.
        assertEquals(31.2304, open.getDoubleExtra("latitude", 0), 1e-9);

        B7_NearShopDetailActivity d = Robolectric.buildActivity(B7_NearShopDetailActivity.class, open).setup().get();
        assertEquals("人民广场店", text(d, R.id.cat_title_tv));
        assertEquals("黄浦区西藏中路200号", text(d, R.id.shop_address));
        assertEquals("021-63502222", text(d, R.id.shop_tel));
        assertEquals("10:00-22:00", text(d, R.id.shop_time));
        assertEquals("地铁1号线人民广场站", text(d, R.id.shop_bus_info));
        assertEquals("无停车位", text(d, R.id.shop_parking));

        d.findViewById(R.id.telLayout).performClick();
        // The phone row asks for confirmation in a MyDialog. Negative starts nothing, and positive
        // starts the call.
        MyDialog ask = (MyDialog) ShadowDialog.getLatestDialog();
        ask.negative.performClick();
        assertNull(shadowOf(d).getNextStartedActivity());
        d.findViewById(R.id.telLayout).performClick();
        ((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        // The call uses a direct CALL action with a tel: URI built from the number shown.
        assertEquals("android.intent.action.CALL", call.getAction());
        assertEquals("tel:021-63502222", call.getDataString());

        d.findViewById(R.id.nav).performClick();
        Intent nav = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        assertTrue(nav.getDataString().contains("origin=latlng:31.2304,121.4737|name:我家&destination=latlng:31.232,121.4737"));

        // The first store has a VR page, so the bar shows and opens it in BannerWebActivity.
        assertEquals(View.VISIBLE, d.findViewById(R.id.buybar).getVisibility());
        d.findViewById(R.id.buybar).performClick();
        Intent vr = shadowOf(d).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), vr.getComponent().getClassName());
        assertEquals("http://a.shop.example/yun/vr/2.html", vr.getStringExtra("url"));
    }

    @Test
    public void storeWithoutVrHidesTheVrBar() {
        B7_NearShopActivity a = openList();
        // Position 2 is the second store, which has no VR page, so its bar is hidden.
        list(a).performItemClick(null, 2, 2);
        B7_NearShopDetailActivity d = Robolectric.buildActivity(B7_NearShopDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("南京路店", text(d, R.id.cat_title_tv));
        assertEquals(View.GONE, d.findViewById(R.id.buybar).getVisibility());
    }
}
