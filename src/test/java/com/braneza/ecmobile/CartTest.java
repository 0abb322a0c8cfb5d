/*
 * Runs the shopping cart against the stub server: adding goods from the product page, then reading
 * the badge count and cart rows on the main screen's cart tab, the cart activity and the shake
 * list. It reuses GoodsTest's open, next and text helpers and reads
 * ShoppingCartModel.getInstance().goods_num as the shared count.
 */
package com.braneza.ecmobile;

import static com.braneza.ecmobile.GoodsTest.next;
import static com.braneza.ecmobile.GoodsTest.open;
import static com.braneza.ecmobile.GoodsTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B7_ShackProductListActivity;
import com.braneza.ecmobile.activity.C0_ShoppingCartActivity;
import com.braneza.ecmobile.activity.EcmobileMainActivity;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.jinying.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CartTest extends ServerCase {

    private B2_ProductDetailActivity product(String id) {
        return open(new Intent(RuntimeEnvironment.getApplication(), B2_ProductDetailActivity.class).putExtra("good_id", id));
    }

    private static String cartRow(View root, int i) {
        ListView l = (ListView) root.findViewById(R.id.cart_list);
        // A fresh row view is built from the adapter, so the row can be read without the list
        // being laid out.
        View row = l.getAdapter().getView(i, null, l);
        return ((TextView) row.findViewById(R.id.goods_name)).getText() + " " + ((TextView) row.findViewById(R.id.goods_price)).getText();
    }

    @Test
    public void addedGoodsShowInBadgesAndCart() {
        signIn();
        EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        B2_ProductDetailActivity detail = product("5");
        detail.findViewById(R.id.goods_add_cart).performClick();
        // Waiting after each click lets the first add's reply land before the second add, so the
        // count reads 1 and then 2.
        waitFor(() -> ShoppingCartModel.getInstance().goods_num == 1);
        detail.findViewById(R.id.goods_add_cart).performClick();
        waitFor(() -> ShoppingCartModel.getInstance().goods_num == 2);
        assertEquals("已加入购物车", lastToast());

        main.findViewById(R.id.toolbar_tabthree_layout).performClick();
        waitFor(() -> "2".equals(text(main, R.id.shopping_cart_num)));
        assertEquals("智能手机 ¥1999.00 ×2", cartRow(main.getWindow().getDecorView(), 0));

        C0_ShoppingCartActivity cart = Robolectric.buildActivity(C0_ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.findViewById(R.id.cart_empty).getVisibility() == View.GONE);
        assertEquals("智能手机 ¥1999.00 ×2", cartRow(cart.getWindow().getDecorView(), 0));
        B7_ShackProductListActivity shake = Robolectric.buildActivity(B7_ShackProductListActivity.class).setup().get();
        // Checked right after setup with no wait, so the count must already be shown while the
        // activity is created.
        assertEquals("2", text(shake, R.id.good_list_shopping_cart_num));
    }

    @Test
    public void cartNeedsAUser() {
        B2_ProductDetailActivity detail = product("5");
        detail.findViewById(R.id.goods_add_cart).performClick();
        // Signed out, adding to the cart opens sign-in instead of sending a request.
        next(detail, A0_SigninActivity.class);
        assertEquals("您还没有登录,请先登录", lastToast());

        C0_ShoppingCartActivity cart = Robolectric.buildActivity(C0_ShoppingCartActivity.class).setup().get();
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
        // Nothing was added, so the shared count stays 0.
        assertEquals(0, ShoppingCartModel.getInstance().goods_num);
    }
}
