/*
 * Tests the web screens and the home banner. Banner pages built from the server's PLAYER entries
 * open their link in BannerWebActivity. The WebViewClient of BannerWebActivity and ChatWebActivity
 * routes a tapped link by its last path segment: goods_id:N opens product detail, action:yaoyiyao
 * opens the shake screen, and anything else loads in place, or opens a new discover page in
 * ChatWebActivity. The helpers open screens with url and title extras, tap links through the
 * shadow WebView's client and take the next started intent.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B7_AccelerometerShakeActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.activity.ChatWebActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.fragment.D0_CategoryFragment;
import com.braneza.ecmobile.fragment.ImageSlidePageFragment;
import com.braneza.ecmobile.protocol.PLAYER;
import com.jinying.R;

public class WebTest extends ServerCase {
    /**
     * The base of the page URLs the tests open and tap.
     */
    private static final String PAGE = "http://a.shop.example/yun/page/";

    @Test
    public void homeBannerShowsServerPagesAndOpensLinkedOne() {
        Activity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.index_banner);
        // The adapter holds 3 pages, but the pager keeps only the current page and its neighbour
        // attached, so 2 children means layout is done.
        waitFor(() -> banner.getAdapter() != null && banner.getChildCount() == 2);
        assertEquals(3, banner.getAdapter().getCount());
        View page = page(banner, "新品上市");
        // The image loads asynchronously, and the click is tested only after it arrives.
        waitFor(() -> ((ImageView) page.findViewById(R.id.slideImg)).getDrawable() != null);

        page.performClick();
        Intent web = next(main);
        assertEquals(BannerWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PAGE + "new.html", web.getStringExtra("url"));
        assertEquals("新品上市", web.getStringExtra("title"));

        page(banner, "会员日").performClick();
        // Clicking the 会员日 page starts nothing.
        assertNull(next(main));
    }

    @Test
    public void bannerPageRebuiltByTheSystemKeepsItsLink() throws Exception {
        PLAYER player = new PLAYER();
        player.fromJson(new JSONObject("{\"title\":\"新品上市\",\"linkurl\":\"" + PAGE + "new.html\"}"));
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ImageSlidePageFragment(player), "page").commit();
        // After recreate the fragment is rebuilt by the system rather than through the PLAYER
        // constructor, yet its click must still open the player's link.
        c.recreate();
        View page = c.get().getSupportFragmentManager().findFragmentByTag("page").getView().findViewById(R.id.slideImg);
        ((View) page.getParent()).performClick();
        assertEquals(PAGE + "new.html", next(c.get()).getStringExtra("url"));
    }

    @Test
    public void webPageLoadsUrlAndOpensProductShakeOrPage() {
        BannerWebActivity web = open(BannerWebActivity.class, PAGE + "new.html", "新品上市");
        assertEquals("新品上市", ((TextView) web.findViewById(R.id.top_view_text)).getText().toString());
        assertEquals(PAGE + "new.html", shadowOf(webView(web)).getLastLoadedUrl());

        // Returns true, meaning the client takes the link. For goods_id:5 it starts product detail
        // with good_id 5.
        assertTrue(tap(web, PAGE + "goods_id:5"));
        Intent product = next(web);
        assertEquals(B2_ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("5", product.getStringExtra("good_id"));

        tap(web, PAGE + "action:yaoyiyao");
        Intent shake = next(web);
        assertEquals(B7_AccelerometerShakeActivity.class.getName(), shake.getComponent().getClassName());
        assertEquals("摇一摇", shake.getStringExtra("name"));
        // The shake screen is started with CLEAR_TOP, which clears activities above an existing
        // instance of it.
        assertTrue((shake.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        tap(web, PAGE + "shake.html");
        // A plain page starts nothing and is loaded in the same WebView.
        assertNull(next(web));
        assertEquals(PAGE + "shake.html", shadowOf(webView(web)).getLastLoadedUrl());
    }

    @Test
    public void linkRulesReadOnlyTheLastSegmentAndLoadEverythingElse() {
        BannerWebActivity web = open(BannerWebActivity.class, PAGE + "new.html", "新品上市");
        // Each case looks like a rule but is not one: goods_id in a middle segment, a host with a
        // port, an unknown action, and goods_id with no id. All of them are loaded in place.
        for (String url : new String[] {PAGE + "goods_id:5/list.html", "http://a.shop.example:8080", PAGE + "action:draw",
                PAGE + "goods_id:"}) {
            assertTrue(tap(web, url));
            assertNull(url, next(web));
            assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
        }
    }

    @Test
    public void pageMenuGoesHomeToFirstTabOrToSearch() {
        ActivityController<EcmobileMainActivity> main = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
        main.get().findViewById(R.id.toolbar_tabfive_layout).performClick();
        // Switching to the fifth tab removes the home banner, so the test can see the home button
        // bring the first tab back.
        waitFor(() -> main.get().findViewById(R.id.index_banner) == null);
        BannerWebActivity web = open(BannerWebActivity.class, PAGE + "new.html", "新品上市");

        menu(web).findViewById(R.id.home_layou).performClick();
        Intent home = next(web);
        assertEquals(EcmobileMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        // The home intent brings the running main screen to the front, and after pause and resume
        // it is back on the first tab with the banner.
        main.pause().resume();
        waitFor(() -> main.get().findViewById(R.id.index_banner) != null);

        menu(web).findViewById(R.id.search_layout).performClick();
        // Search starts D0_CategoryFragment by component name, as an activity intent.
        assertEquals(D0_CategoryFragment.class.getName(), next(web).getComponent().getClassName());
    }

    @Test
    public void shareShowsOnlyWithACompleteKeySetAndHandsPageToChooser() {
        BannerWebActivity web = open(BannerWebActivity.class, PAGE + "new.html", "新品上市");
        assertEquals(View.GONE, menu(web).findViewById(R.id.share_layout).getVisibility());
        // Edits the app's manifest meta-data in place. The share entry's visibility is read each
        // time the menu opens, so the next menu() call reflects the change.
        Bundle meta = shadowOf(web.getPackageManager()).getInternalMutablePackageInfo(web.getPackageName()).applicationInfo.metaData;
        meta.putString("weixin_app_id", "wx-app");
        // An app id alone is not enough, and the key is needed too.
        assertEquals(View.GONE, menu(web).findViewById(R.id.share_layout).getVisibility());

        meta.putString("weixin_app_key", "wx-key");
        View share = menu(web).findViewById(R.id.share_layout);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = next(web);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(web.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the share_blog string, a newline, then the page URL.
        assertEquals(web.getString(R.string.share_blog) + "\n" + PAGE + "new.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void discoverPageOpensOtherLinksAsNewDiscoverPage() {
        ChatWebActivity chat = open(ChatWebActivity.class, PAGE + "new.html", "发现");
        assertEquals(PAGE + "new.html", shadowOf(webView(chat)).getLastLoadedUrl());
        // The discover page hides the menu button.
        assertEquals(View.GONE, chat.findViewById(R.id.top_view_menu_layout).getVisibility());

        tap(chat, PAGE + "goods_id:6");
        assertEquals("6", next(chat).getStringExtra("good_id"));
        tap(chat, PAGE + "action:yaoyiyao");
        assertEquals(B7_AccelerometerShakeActivity.class.getName(), next(chat).getComponent().getClassName());
        // Unlike BannerWebActivity, other links open a new ChatWebActivity with the url and the
        // same 发现 title, and the current page keeps its URL.
        for (String url : new String[] {PAGE + "shake.html", PAGE + "action:draw"}) {
            tap(chat, url);
            Intent page = next(chat);
            assertEquals(ChatWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(url, page.getStringExtra("url"));
            assertEquals("发现", page.getStringExtra("title"));
        }
        assertEquals(PAGE + "new.html", shadowOf(webView(chat)).getLastLoadedUrl());
    }

    private static <T extends Activity> T open(Class<T> screen, String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static WebView webView(Activity a) {
        return (WebView) a.findViewById(R.id.pay_web);
    }

    /** A tapped link, as the page hands it to the screen's WebViewClient. */
    private static boolean tap(Activity a, String url) {
        // Calls the client directly, so routing is tested without a real page load.
        return shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), url);
    }

    private static Intent next(Activity a) {
        // Takes the next started intent and removes it from the queue, so each call sees only
        // intents started since the last one. Returns null if there are none.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Taps the menu button and returns the popup it shows. */
    private static View menu(Activity a) {
        a.findViewById(R.id.top_view_menu_layout).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The banner page whose player has this title (the page's root view holds the player as its tag). */
    static View page(ViewPager banner, String title) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View root = (View) banner.getChildAt(i).findViewById(R.id.slideImg).getParent();
            // Matches the title inside the tag's text, for example "title":"新品上市". A page with no
            // tag gives "null" and never matches.
            if (String.valueOf(root.getTag()).contains("\"title\":\"" + title + "\"")) return root;
        }
        // Only attached pages are searched, so a detached page also ends here.
        throw new AssertionError("no banner page " + title);
    }
}
