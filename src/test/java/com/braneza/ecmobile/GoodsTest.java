/*
 * Runs category, search, list, filter and product detail screens against the stub server's Goods
 * data. Tests reach activities by taking the intent a screen started (next) and building it
 * (open), and feed filter results back to the list with receiveResult. The goods list wraps its
 * adapter with header and footer views, so the row helpers count through the wrapped adapter and
 * skip one header. The static helpers open, next and text are also used by CartTest.
 */
package com.braneza.ecmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.B1_ProductListActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B7_BookingViewActivity;
import com.braneza.ecmobile.activity.B7_NearShopDetailActivity;
import com.braneza.ecmobile.activity.D2_FilterActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.fragment.D0_CategoryFragment;
import com.jinying.R;
import com.zf.myzxing.CaptureActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Accounts.Account;
import stubserver.Goods;

public class GoodsTest extends ServerCase {

    @Test
    public void categoryChildOpensItsGoods() {
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_tabtwo_layout).performClick();
        // The category tab loads its data; the four top-level categories are the sign that it
        // arrived.
        waitFor(() -> main.findViewById(R.id.cate) != null && ((ViewGroup) main.findViewById(R.id.cate)).getChildCount() == 4);
        ((ViewGroup) main.findViewById(R.id.cate)).getChildAt(1).performClick();
        assertEquals("数码", text(main, R.id.catname));
        assertEquals(View.VISIBLE, main.findViewById(R.id.adimage).getVisibility());
        GridView grid = (GridView) main.findViewById(R.id.grid_cat);
        // The clicked category has three children in the grid.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        B1_ProductListActivity list = open(next(main, B1_ProductListActivity.class));
        waitFor(() -> rows(list) == 1);
        assertEquals("智能手机", row(list, 0, R.id.goods_name));
        main.findViewById(R.id.home_title_btn_barcode).performClick();
        // The barcode button and the search box each start an activity, checked by class name.
        next(main, CaptureActivity.class);
        main.findViewById(R.id.home_btn_search_layout).performClick();
        next(main, D0_CategoryFragment.class);
    }

    @Test
    public void categoryTabViewMadeAgainShowsTheTabsOrNoneForNoCategories() {
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        main.findViewById(R.id.toolbar_tabtwo_layout).performClick();
        waitFor(() -> main.findViewById(R.id.cate) != null && ((ViewGroup) main.findViewById(R.id.cate)).getChildCount() == 4);
        // Building a new view for the same fragment must show the categories again without another
        // request, with the first category selected.
        Fragment tab = remake(main);
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.cate)).getChildCount());
        assertEquals("服装", text(main, R.id.catname));

        // Replaces the stub's categories so the next load gets none.
        Goods.categories = new JSONArray();
        main.findViewById(R.id.toolbar_tabtwo_layout).performClick();
        // Opening the tab again puts a new fragment in the container; the wait also lets its
        // loading dialog close.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != tab
                && !ShadowDialog.getLatestDialog().isShowing());
        remake(main);
        // With no categories, the new view shows no tabs.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.cate)).getChildCount());
    }

    /** Detaches and attaches the shown tab, so the same fragment makes a new view. */
    private Fragment remake(EcmobileMainActivity main) {
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = fm.findFragmentById(R.id.fragment_container);
        fm.beginTransaction().detach(tab).commit();
        // Each commit runs later, so the view is awaited going away and coming back.
        waitFor(() -> tab.getView() == null);
        fm.beginTransaction().attach(tab).commit();
        waitFor(() -> tab.getView() != null);
        return tab;
    }

    @Test
    public void keywordSearchListsMatchesOrTheEmptyNote() {
        D0_CategoryFragment search = Robolectric.buildActivity(D0_CategoryFragment.class).setup().get();
        ((TextView) search.findViewById(R.id.search_input)).setText("男士");
        search.findViewById(R.id.search_button).performClick();
        B1_ProductListActivity list = open(next(search, B1_ProductListActivity.class));
        // Three goods match the first keyword, so the empty-result view stays hidden.
        waitFor(() -> rows(list) == 3);
        assertEquals(View.GONE, list.findViewById(R.id.null_pager).getVisibility());
        ((TextView) search.findViewById(R.id.search_input)).setText("沙发");
        search.findViewById(R.id.search_button).performClick();
        B1_ProductListActivity none = open(next(search, B1_ProductListActivity.class));
        waitFor(() -> none.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
        // The second keyword matches nothing: the empty view shows and the list has no rows.
        assertEquals(0, rows(none));
    }

    @Test
    public void listLoadsMorePagesUntilTheLast() {
        B1_ProductListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class));
        // The first page has 8 goods, and the footer loads the next page.
        waitFor(() -> rows(list) == 8);
        footer(list).performClick();
        waitFor(() -> rows(list) == 12);
        // Once the last page has arrived, the footer hides, so no further load can start.
        assertEquals(View.GONE, footer(list).getVisibility());
        assertEquals("女士羊毛衫", row(list, 11, R.id.goods_name));
    }

    @Test
    public void filterNarrowsByBrandOrCategoryAndItsAllEntriesClearThem() {
        B1_ProductListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class));
        waitFor(() -> rows(list) == 8);
        // Brand section: row 0 is marked at first; picking row 3 leaves 2 goods.
        pick(list, R.id.brand_value, 0, 3, "星辰");
        waitFor(() -> rows(list) == 2);
        assertEquals("轻薄笔记本电脑", row(list, 1, R.id.goods_name));
        // The earlier choice is still marked on reopening; the "all" entry at row 0 clears it.
        pick(list, R.id.brand_value, 3, 0, "全部品牌");
        waitFor(() -> rows(list) == 8);
        // The category filter works the same way, and picking row 2 leaves 3 goods.
        pick(list, R.id.category_value, 0, 2, "数码");
        waitFor(() -> rows(list) == 3);
        pick(list, R.id.category_value, 2, 0, "全部分类");
        waitFor(() -> rows(list) == 8);
    }

    /** Opens the list's filter, checks that row marked is the one marked in section, and picks row (named name). */
    private void pick(B1_ProductListActivity list, int section, int marked, int row, String name) {
        list.findViewById(R.id.goods_filter).performClick();
        Intent toFilter = next(list, D2_FilterActivity.class);
        D2_FilterActivity filter = open(toFilter);
        ViewGroup rows = (ViewGroup) filter.findViewById(section);
        // The filter screen loads its choices; 7 brand rows and 5 category rows mean it has
        // loaded.
        waitFor(() -> ((ViewGroup) filter.findViewById(R.id.brand_value)).getChildCount() == 7
                && ((ViewGroup) filter.findViewById(R.id.category_value)).getChildCount() == 5);
        // The category section shows because the list has no preset category.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.category_parent_layout).getVisibility());
        for (int i = 0; i < rows.getChildCount(); i++)
            assertEquals(i == marked, rows.getChildAt(i).findViewById(R.id.selectImg).getVisibility() == View.VISIBLE);
        assertEquals(name, ((TextView) rows.getChildAt(row).findViewById(R.id.lblListItem)).getText().toString());
        rows.getChildAt(row).performClick();
        // The filter's result is handed back by hand; the list then reloads with the new choice.
        shadowOf(list).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    @Test
    public void priceRangeOfAPresetCategoryCanLeaveNothing() {
        // A category preset through the "filter" extra narrows the list to one good.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class).putExtra("filter", "{\"category_id\":\"21\"}");
        B1_ProductListActivity list = open(intent);
        waitFor(() -> rows(list) == 1);
        list.findViewById(R.id.goods_filter).performClick();
        Intent toFilter = next(list, D2_FilterActivity.class);
        D2_FilterActivity filter = open(toFilter);
        // With a preset category the filter hides its category section.
        assertEquals(View.GONE, filter.findViewById(R.id.category_parent_layout).getVisibility());
        ViewGroup prices = (ViewGroup) filter.findViewById(R.id.price_value);
        waitFor(() -> prices.getChildCount() == 3);
        assertEquals("全部价格", ((TextView) prices.getChildAt(0).findViewById(R.id.lblListItem)).getText().toString());
        // The third price range holds none of that category's goods.
        prices.getChildAt(2).performClick();
        shadowOf(list).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> list.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    @Test
    public void productShowsItsStoresToBookOrVisit() {
        B2_ProductDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", "5"));
        ListView shops = (ListView) detail.findViewById(R.id.shop_list);
        waitFor(() -> shops.getAdapter() != null);
        assertEquals("智能手机", text(detail, R.id.goods_name));
        assertEquals("¥1999.00", text(detail, R.id.goods_price));
        assertEquals(2, shops.getAdapter().getCount());
        View store = shops.getAdapter().getView(1, null, shops);
        // Distances are shown in km with one decimal.
        assertEquals("1.0km", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.shop_distance)).getText().toString());
        assertEquals("5.2km", ((TextView) store.findViewById(R.id.shop_distance)).getText().toString());
        store.findViewById(R.id.book).performClick();
        Intent book = next(detail, B7_BookingViewActivity.class);
        // Booking from a store row passes both the product and that store's shop_id.
        assertEquals(5, book.getIntExtra("productId", 0));
        assertEquals(3, book.getIntExtra("shop_id", 0));
        store.performClick();
        Intent shop = next(detail, B7_NearShopDetailActivity.class);
        assertEquals(31.2304, shop.getDoubleExtra("latitude", 0), 0);
        // The coordinates go out under the key "longtitude", spelled as it stands.
        assertEquals(121.4737, shop.getDoubleExtra("longtitude", 0), 0);

        open(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", "99"));
        // An id the stub does not know ends in the not-found toast.
        waitFor(() -> "商品不存在".equals(lastToast()));
    }

    @Test
    public void goodsShowsWithoutPositionOrStores() {
        // The system property is cleared in finally, so later tests see the default again.
        System.setProperty("stub.latitude", "none");
        try {
            B2_ProductDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", "1"));
            ListView shops = (ListView) detail.findViewById(R.id.shop_list);
            waitFor(() -> shops.getAdapter() != null);
            assertEquals("纯棉男士衬衫", text(detail, R.id.goods_name));
            // With no position, the store row shows an empty distance.
            assertEquals("", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.shop_distance)).getText().toString());
        } finally {
            System.clearProperty("stub.latitude");
        }
        B2_ProductDetailActivity none = open(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", "11"));
        waitFor(() -> "男士休闲裤".equals(text(none, R.id.goods_name)));
        // A good with no stores never gets a store adapter.
        assertNull(((ListView) none.findViewById(R.id.shop_list)).getAdapter());
    }

    @Test
    public void collectNeedsAUserAndIsKept() {
        B1_ProductListActivity list = open(new Intent(RuntimeEnvironment.getApplication(), B1_ProductListActivity.class));
        waitFor(() -> rows(list) == 8);
        cell(list, 0).findViewById(R.id.goods_collect).performClick();
        // Signed out, collecting is refused; the same cell works once the user signs in.
        waitFor(() -> "请先登录".equals(lastToast()));
        Account a = signIn();
        cell(list, 0).findViewById(R.id.goods_collect).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
        // The first listed good has id "1", and the stub keeps it in this user's collection.
        assertTrue(Goods.collection(a.uid).contains("1"));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            // The activity class is read from the intent's component, so the intent has to name
            // one explicitly.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static Intent next(Activity from, Class<?> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last activity started is the expected class; the started intent is
        // taken off the queue.
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView goods(Activity a) {
        return (ListView) a.findViewById(R.id.goods_listview);
    }

    private static int rows(Activity a) {
        // The wrapped adapter's count leaves out header and footer views.
        return ((HeaderViewListAdapter) goods(a).getAdapter()).getWrappedAdapter().getCount();
    }

    private static View cell(Activity a, int i) {
        // Position 1 + i skips the single header view ahead of the goods.
        return goods(a).getAdapter().getView(1 + i, null, goods(a));
    }

    private static String row(Activity a, int i, int id) {
        return ((TextView) cell(a, i).findViewById(id)).getText().toString();
    }

    private static View footer(Activity a) {
        ListView l = goods(a);
        // The last adapter position is the footer, and the load-more view is its first child.
        return ((ViewGroup) l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l)).getChildAt(0);
    }
}
