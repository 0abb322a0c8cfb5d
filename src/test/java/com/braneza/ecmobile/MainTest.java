/*
 * Robolectric tests that drive the main tabbed activity against the stub server set up by
 * ServerCase. Each test builds EcmobileMainActivity and clicks toolbar tab layouts or home-screen
 * entries. It then checks which fragment sits in fragment_container, which tab label is
 * highlighted and which activity intent was started. The helpers shows, current and check are
 * shared by all tests, and check both clicks and asserts, so a test can chain it to walk the tabs
 * in any order. Sign-in state is applied through the base class's signIn, followed by a
 * pause/resume cycle before the screen is checked again.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B7_BookingActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.activity.F0_UserInfoSettingsActivity;
import com.braneza.ecmobile.fragment.B0_IndexFragment;
import com.braneza.ecmobile.fragment.C0_ShoppingCartFragment;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.fragment.F0_FujianFragment;
import com.braneza.ecmobile.fragment.F0_ListFragment;
import com.braneza.ecmobile.model.SearchModel;
import com.jinying.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainTest extends ServerCase {

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly
     * and which is currently shown. isShown also requires every ancestor to be visible. It returns
     * at the first hit, so a hidden copy of the text never counts but any visible one does.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        EcmobileMainActivity a = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Each of the five default tab labels must be visible before any click. The label doubles
        // as the assertion message, so a failure names the missing tab.
        for (String t : new String[] {"首页", "分类", "发现", "购物车", "我的"}) assertTrue(t, shows(root, t));
        assertTrue(current(a) instanceof B0_IndexFragment);
        assertTrue(current(a).getView().isShown());
        // The layout ids do not follow the fragment order: tab five holds F0_FujianFragment, tab
        // three the cart and tab four the profile.
        check(a, R.id.toolbar_tabtwo_layout, R.id.toolbar_tabtwo_txt, F0_ListFragment.class);
        // Waits for a category name that only appears once the list fragment has loaded data from
        // the server.
        waitFor(() -> shows(root, "数码"));
        check(a, R.id.toolbar_tabfive_layout, R.id.toolbar_tabfive_txt, F0_FujianFragment.class);
        check(a, R.id.toolbar_tabthree_layout, R.id.toolbar_tabthree_txt, C0_ShoppingCartFragment.class);
        check(a, R.id.toolbar_tabfour_layout, R.id.toolbar_tabfour_txt, E0_ProfileFragment.class);
        check(a, R.id.toolbar_tabone_layout, R.id.toolbar_tabone_txt, B0_IndexFragment.class);
        // Clicking the home tab while it is already selected must leave B0_IndexFragment shown and
        // the highlight unchanged.
        check(a, R.id.toolbar_tabone_layout, R.id.toolbar_tabone_txt, B0_IndexFragment.class);
    }

    @Test
    public void customTabTextsShowOnTheirTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Empty normal and selected images for all five tabs are created before the activity is
        // built, so they already exist when it sets up its tabs.
        File dir = app.getDir("tabimage", Context.MODE_PRIVATE);
        for (int i = 1; i <= 5; i++) {
            new File(dir, "ic_tab" + i + ".png").createNewFile();
            new File(dir, "ic_tab" + i + "_sel.png").createNewFile();
        }
        app.getSharedPreferences("tabtext", 0).edit().putString("tab3Str", "逛逛").putString("tab5Str", "会员").commit();
        EcmobileMainActivity a = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        // The custom text stored under tab3Str appears on tabfive_txt and the one under tab5Str on
        // tabfour_txt; preference keys and view ids are numbered differently.
        assertEquals("逛逛", ((TextView) a.findViewById(R.id.toolbar_tabfive_txt)).getText().toString());
        assertEquals("会员", ((TextView) a.findViewById(R.id.toolbar_tabfour_txt)).getText().toString());
        // Tab one has no custom text, so it keeps its default label.
        assertEquals("首页", ((TextView) a.findViewById(R.id.toolbar_tabone_txt)).getText().toString());
    }

    @Test
    public void entryStartsItsScreenByNameAndSignInShowsOnlySignedOut() {
        ActivityController<EcmobileMainActivity> c = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity a = c.get();
        a.findViewById(R.id.index_booking).performClick();
        Intent booking = shadowOf(a).getNextStartedActivity();
        assertEquals(B7_BookingActivity.class.getName(), booking.getComponent().getClassName());
        // The started screen receives its title through the "name" extra.
        assertEquals("在线预约", booking.getStringExtra("name"));
        a.findViewById(R.id.toolbar_tabfour_layout).performClick();
        // The sign-in button only exists once the profile fragment has been created, hence the
        // null check before isShown.
        waitFor(() -> a.findViewById(R.id.profile_signin) != null && a.findViewById(R.id.profile_signin).isShown());
        signIn();
        // After signing in, the pause/resume cycle lets the profile fragment pick up the new state
        // before the button is checked.
        c.pause().resume();
        assertFalse(a.findViewById(R.id.profile_signin).isShown());
    }

    @Test
    public void leavingOrRecreatingOnHomeCommitsNothingAndBannerRebuildsAfterTabSwitch() {
        ActivityController<EcmobileMainActivity> c = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        ViewPager banner = (ViewPager) c.get().findViewById(R.id.index_banner);
        // The banner pager must be populated with two pages before the activity is recreated.
        waitFor(() -> banner.getChildCount() == 2);
        c.recreate();
        EcmobileMainActivity a = c.get();
        // After recreate, c.get() returns a new activity instance, so the banner is looked up
        // again rather than reusing the old view.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.index_banner)).getChildCount() == 2);
        WebTest.page((ViewPager) a.findViewById(R.id.index_banner), "新品上市");
        check(a, R.id.toolbar_tabtwo_layout, R.id.toolbar_tabtwo_txt, F0_ListFragment.class);
        check(a, R.id.toolbar_tabone_layout, R.id.toolbar_tabone_txt, B0_IndexFragment.class);
        // Switching to tab two and back rebuilds the home view, so the banner pager is fetched
        // afresh and must fill up again before a page can be clicked.
        ViewPager again = (ViewPager) a.findViewById(R.id.index_banner);
        waitFor(() -> again.getChildCount() == 2);
        WebTest.page(again, "新品上市").performClick();
        assertEquals(BannerWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Tearing down while the home tab is shown must not throw; the final waitFor gives pending
        // work a chance to run inside this test.
        c.pause().stop().destroy();
        waitFor(() -> true);
    }

    @Test
    public void profileEntryAsksASignedOutUserToSignInFirst() {
        ActivityController<EcmobileMainActivity> c = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        EcmobileMainActivity a = c.get();
        check(a, R.id.toolbar_tabfour_layout, R.id.toolbar_tabfour_txt, E0_ProfileFragment.class);
        // When signed out, the user-info row must open the sign-in screen instead of the settings
        // screen.
        a.findViewById(R.id.profile_user_info).performClick();
        Intent signin = shadowOf(a).getNextStartedActivity();
        assertEquals(A0_SigninActivity.class.getName(), signin.getComponent().getClassName());
        // The sign-in activity is built from the exact intent that was started, then given the
        // demo credentials.
        A0_SigninActivity s = Robolectric.buildActivity(A0_SigninActivity.class, signin).setup().get();
        ((TextView) s.findViewById(R.id.login_name)).setText("demo");
        ((TextView) s.findViewById(R.id.login_password)).setText("123456");
        s.findViewById(R.id.login_login).performClick();
        waitFor(s::isFinishing);
        // The pause/resume cycle lets the profile fragment see the sign-in before the row is
        // clicked a second time.
        c.pause().resume();
        a.findViewById(R.id.profile_user_info).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(F0_UserInfoSettingsActivity.class.getName(), settings.getComponent().getClassName());
        Activity f = Robolectric.buildActivity(F0_UserInfoSettingsActivity.class, settings).setup().get();
        // The settings screen fills its username field once the profile has loaded from the
        // server.
        waitFor(() -> "demo".equals(((TextView) f.findViewById(R.id.username)).getText().toString()));
    }

    private Fragment current(EcmobileMainActivity a) {
        // Returns the fragment currently in the container, which is null before any fragment has
        // been added.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Clicks the tab layout, waits until a fragment of class shown occupies the container with a
     * visible view, then checks the highlight. Only txt may carry #ff7e22 and the other four
     * labels must be #888888. For example, check(a, tabtwo_layout, tabtwo_txt,
     * F0_ListFragment.class) expects tabtwo_txt orange and the rest grey.
     */
    private void check(EcmobileMainActivity a, int tab, int txt, Class<?> shown) {
        a.findViewById(tab).performClick();
        // getView is null until the new fragment has created its view, so it is checked before
        // isShown.
        waitFor(() -> shown.isInstance(current(a)) && current(a).getView() != null && current(a).getView().isShown());
        int[] txts = {R.id.toolbar_tabone_txt, R.id.toolbar_tabtwo_txt, R.id.toolbar_tabthree_txt,
                R.id.toolbar_tabfour_txt, R.id.toolbar_tabfive_txt};
        for (int id : txts)
            assertEquals(Color.parseColor(id == txt ? "#ff7e22" : "#888888"),
                    ((TextView) a.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void replyReachesEveryListenerWithRelativePath() {
        EcmobileMainActivity a = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        SearchModel model = new SearchModel(a);
        List<String> heard = new ArrayList<String>();
        // Each listener records its tag and the URL it was handed, so both the order of delivery
        // and the URL can be checked.
        BusinessResponse one = (url, jo, status) -> heard.add("one " + url);
        BusinessResponse two = (url, jo, status) -> heard.add("two " + url);
        model.addResponseListener(one);
        model.addResponseListener(two);
        // One request must notify both registered listeners.
        model.searchCategory();
        waitFor(() -> heard.size() == 2);
        // Listeners are called in registration order, and the URL joins the API base with the
        // relative path /category.
        assertEquals("one http://api.shop.example/yun/?url=/category", heard.get(0));
        assertEquals("two http://api.shop.example/yun/?url=/category", heard.get(1));
        // The reply is parsed into four categories.
        assertEquals(4, model.categoryArrayList.size());
    }
}
