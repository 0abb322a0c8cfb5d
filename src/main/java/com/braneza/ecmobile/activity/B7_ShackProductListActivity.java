/*
 * Shows the products a shake search returns for the signed-in user in a pull-to-refresh list, and
 * opens the lottery result screen when the server's reply says a draw took place. onCreate wires
 * the views, registers this activity as GoodsListModel's response listener and asks for the first
 * page with the stored uid. Every model reply comes back through OnMessageResponse, which checks
 * the status first; for the shake endpoint it then stops the list's indicators, calls setContent
 * and turns load-more on or off from paginated.more. onRefresh and onLoadMore set isSetAdapter
 * before fetching, so setContent knows whether to rebuild the adapter or only append rows. The
 * cart badge is redrawn from ShoppingCartModel on create, after each list update and on resume.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.adapter.GoodListLargeListActivityAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.jinying.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class B7_ShackProductListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    public String predefine_category_id;

    private ImageView backImageButton;
    private ImageView shopping_cart;
    private TextView good_list_shopping_cart_num;
    private LinearLayout good_list_shopping_cart_num_bg;

    private GoodListLargeListActivityAdapter largeListActivityAdapter;
    private B1_ProductListAdapter listAdapter;
    /**
     * Compared with largeListActivityAdapter in setContent to choose which adapter a refresh puts
     * back on the list.
     */
    private BeeBaseAdapter currentAdapter;

    /**
     * Holds simplegoodsList, which the adapters display, and sends every reply to
     * OnMessageResponse once this activity is added as a listener.
     */
    private GoodsListModel dataModel;


    private XListView goodlistView;
    private ImageView bg;
    private View null_pager;

    /**
     * The "userInfo" preferences; an empty "uid" means no user is signed in.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    /**
     * True on the first load and after a pull-to-refresh, false after load-more. When it is true,
     * setContent attaches an adapter again; when it is false, setContent only gives the existing
     * adapter the current list and notifies it.
     */
    private boolean isSetAdapter = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCA(R.layout.b7_shack_product_list);

        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        backImageButton = (ImageView) findViewById(R.id.nav_back_button);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        shopping_cart = (ImageView) findViewById(R.id.good_list_shopping_cart);
        shopping_cart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With no uid, the tap opens sign-in with a slide-up animation and a centred toast
                // instead of the cart.
                if (shared.getString("uid", "").equals("")) {
                    Intent intent = new Intent(B7_ShackProductListActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    String nol = getBaseContext().getResources().getString(
                            R.string.no_login);
                    ToastView toast = new ToastView(B7_ShackProductListActivity.this, nol);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Intent intent = new Intent(B7_ShackProductListActivity.this, C0_ShoppingCartActivity.class);
                    startActivity(intent);
                }

            }
        });


        good_list_shopping_cart_num = (TextView) findViewById(R.id.good_list_shopping_cart_num);
        good_list_shopping_cart_num_bg = (LinearLayout) findViewById(R.id.good_list_shopping_cart_num_bg);

        // The badge is hidden at zero; otherwise goods_num is shown as text, so a count of 3 shows
        // "3".
        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            if (ShoppingCartModel.getInstance() != null) {
                good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num+"");
            }
        }

        bg = (ImageView) findViewById(R.id.goodslist_bg);
        null_pager = findViewById(R.id.null_pager);
        goodlistView = (XListView) findViewById(R.id.goods_listview);
        // Load-more stays on until a shake reply reports more == 0.
        goodlistView.setPullLoadEnable(true);
        goodlistView.setRefreshTime();
        // The id 1 is passed back to onRefresh and onLoadMore, which do not read it.
        goodlistView.setXListViewListener(this, 1);


        dataModel = new GoodsListModel(this);
        dataModel.addResponseListener(this);

        // Built over the same simplegoodsList the model fills, so it sees the model's rows.
        // setContent attaches it only when currentAdapter is this adapter.
        largeListActivityAdapter = new GoodListLargeListActivityAdapter(this, dataModel.simplegoodsList, dataModel);
        String uid = shared.getString("uid", "");
        // Requests the first page; the reply is handled in OnMessageResponse, which then calls
        // setContent.
        dataModel.fetchShackSearch(uid);
    }
    /**
     * Called after every shake reply. If no listAdapter exists yet, an empty result shows
     * null_pager and leaves the list without an adapter, so the next reply tries again; a
     * non-empty result creates listAdapter. Once listAdapter exists, later replies either attach
     * an adapter again (refresh) or update the current one (load-more).
     */
    public void setContent() {
        if (listAdapter == null) {
            if (dataModel.simplegoodsList.size() == 0) {
                bg.setVisibility(View.GONE);
                null_pager.setVisibility(View.VISIBLE);
            } else {
                bg.setVisibility(View.GONE);
                null_pager.setVisibility(View.GONE);
                listAdapter = new B1_ProductListAdapter(this, dataModel.simplegoodsList, dataModel);
                goodlistView.setAdapter(listAdapter);
            }
        } else {
            if (isSetAdapter) {
                if (currentAdapter == largeListActivityAdapter) {
                    goodlistView.setAdapter(largeListActivityAdapter);

                } else {
                    // On refresh a new adapter is built over the model's list, which now holds the
                    // first page again.
                    listAdapter = new B1_ProductListAdapter(this, dataModel.simplegoodsList, dataModel);
                    goodlistView.setAdapter(listAdapter);
                }
            } else {
                // Reassigns dataList before notifying, so the adapter follows the model even if
                // simplegoodsList now refers to a different list object.
                listAdapter.dataList = dataModel.simplegoodsList;
                listAdapter.notifyDataSetChanged();
            }
        }

        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            if (ShoppingCartModel.getInstance() != null) {
                good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num+"");
            }
        }
    }

    /**
     * First reads the reply's status. On failure with error code 206 it opens sign-in and closes
     * this screen. On success with paginated.ifchoujiang == 1 it hands the first data item's
     * "info" to the lottery result screen and closes. Any exception here, such as a missing key,
     * is caught so the URL handling below still runs.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        try{
            int succeed = jo.getJSONObject("status").getInt("succeed");
            if (succeed == 0) {
                int errorCode = jo.getJSONObject("status").getInt("error_code");
                if (errorCode == 206) {  //当用户未登录时
                    Intent intent = new Intent(this, A0_SigninActivity.class);
                    startActivity(intent);
                    String nol = getResources().getString(
                            R.string.no_login);
                    ToastView toast = new ToastView(this, nol);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                }
            } else {
                // getInt throws when "paginated" or "ifchoujiang" is absent; the catch below then
                // skips the lottery step.
                int ifchoujiang = jo.getJSONObject("paginated").getInt("ifchoujiang");
                if (ifchoujiang == 1) {
                    String lotteryResult = jo.optJSONArray("data").optJSONObject(0).optString("info");
                    Intent intent = new Intent(this, B7_ShakeLotteryDrawResultActivity.class);
                    intent.putExtra("lotteryResult",lotteryResult);
                    startActivity(intent);
                    finish();
                }
            }

        }catch (Exception e){

        }


        // Matched by suffix, so the host and query prefix of the request URL do not matter. Both
        // indicators are stopped because either a refresh or a load-more may have sent this
        // request.
        if (url.endsWith("/api/shaking")) {
            goodlistView.stopRefresh();
            goodlistView.stopLoadMore();
            goodlistView.setRefreshTime();

            setContent();

            // more == 0 means the server has no further page, so pull-to-load is turned off until
            // a reply reports more again.
            PAGINATED paginated = new PAGINATED();
            paginated.fromJson(jo.optJSONObject("paginated"));
            if (paginated.more == 0) {
                goodlistView.setPullLoadEnable(false);
            } else {
                goodlistView.setPullLoadEnable(true);
            }
        }else if (url.endsWith("/user/collect/create")) {
            ToastView toast = new ToastView(this, R.string.collection_success);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * The back key finishes with the same slide animation as the nav back button and returns false
     * instead of passing the key on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRefresh(int id) {
        // Starts again from the first page with the current uid; isSetAdapter true makes
        // setContent attach an adapter again.
        isSetAdapter = true;

        String uid = shared.getString("uid", "");
        dataModel.fetchShackSearch(uid);
    }

    @Override
    public void onLoadMore(int id) {
        // isSetAdapter false makes setContent keep the adapter and only notify it of the longer
        // list.
        isSetAdapter = false;
        dataModel.fetchShackSearchMore();
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Analytics run only when a key is configured; the page name matches the onPageEnd call in
        // onPause.
        if(EcmobileManager.getUmengKey(this) != null)
        {
            MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
            //友盟统计页面初始化
            MobclickAgent.onPageStart("ShackPage");
        }


        // Redrawn on each resume because the cart count may have changed in another screen.
        if (ShoppingCartModel.getInstance().goods_num == 0) {
            good_list_shopping_cart_num_bg.setVisibility(View.GONE);
        } else {
            good_list_shopping_cart_num_bg.setVisibility(View.VISIBLE);
            good_list_shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num+"");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        if (EcmobileManager.getUmengKey(this) != null) {
            //友盟统计 页面结束
            MobclickAgent.onPageEnd("ShackPage");
            MobclickAgent.onPause(this);
        }
    }

}
