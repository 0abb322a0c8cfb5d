/*
 * Starts a location client in onCreate and fetches the goods only from onReceiveLocation, so the
 * detail request waits for the client's first callback. A null location still triggers the fetch,
 * with null coordinates. The reply fills the name, price, picture and store list from
 * GoodsListModel's goods and shopList. Add-to-cart goes through the shared ShoppingCartModel
 * singleton, and both models report to this screen's OnMessageResponse.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.adapter.B2_ShopListAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One goods ("good_id" extra): name, price, picture, the stores that have it (book there or open
 * the store), and "add to cart". The goods is fetched once the device position (or its failure)
 * arrives, so the stores come with their distances when it is known.
 */
public class B2_ProductDetailActivity extends BaseActivity implements BusinessResponse, BDLocationListener {

	private String goodsId;
	private GoodsListModel dataModel;
	private ShoppingCartModel cartModel;
	/** The device position, null until a fix arrives. */
	private Double latitude, longitude;
	private LocationClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setC(R.layout.b2_product_detail);
		goodsId = getIntent().getStringExtra("good_id");

		findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.goods_add_cart).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty stored "uid" counts as signed out, as on the other cart buttons.
				if (getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "").equals("")) {
					startActivity(new Intent(B2_ProductDetailActivity.this, A0_SigninActivity.class));
					toast(getString(R.string.no_login));
				} else {
					// Adds one unit of this goods. Its reply arrives in OnMessageResponse under
					// /cart/create.
					cartModel.cartCreate(goodsId, 1);
				}
			}
		});

		cartModel = ShoppingCartModel.getInstance();
		cartModel.addResponseListener(this);
		dataModel = new GoodsListModel(this);
		dataModel.addResponseListener(this);
		client = new LocationClient(getApplicationContext());
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		// The coordinate type and GPS use are set before start; the client then reports through
		// onReceiveLocation.
		option.setCoorType("bd09ll");
		option.setOpenGps(true);
		client.setLocOption(option);
		client.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// When a callback comes with no location, any earlier fix is kept.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
		// The fetch runs on every callback the client makes, using the latest known position or
		// nulls.
		dataModel.fetchGoods(goodsId, latitude, longitude);
	}

	@Override
	protected void onDestroy() {
		// The cart model is a singleton that outlives this screen, so without this it would keep
		// calling into a destroyed activity.
		cartModel.removeResponseListener(this);
		client.unRegisterLocationListener(this);
		// Stopping the client ends location callbacks, and with them further fetches.
		client.stop();
		super.onDestroy();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are matched by URL suffix, since both models report here.
		if (url.endsWith("/goods")) {
			STATUS responseStatus = new STATUS();
			responseStatus.fromJson(jo.optJSONObject("status"));
			if (responseStatus.succeed == 1) {
				((TextView) findViewById(R.id.goods_name)).setText(dataModel.goods.optString("name"));
				((TextView) findViewById(R.id.goods_price)).setText("¥" + dataModel.goods.optString("shop_price"));
				JSONObject img = dataModel.goods.optJSONObject("img");
				ImageLoader.getInstance().displayImage(img == null ? null : img.optString("url"),
						(ImageView) findViewById(R.id.goods_image), EcmobileApp.options);
				// Goods that no store carries get no adapter, so the store list stays empty.
				((ListView) findViewById(R.id.shop_list)).setAdapter(dataModel.shopList.isEmpty() ? null
						: new B2_ShopListAdapter(this, dataModel.shopList, dataModel.goods.optInt("goods_id"), latitude, longitude));
			} else {
				toast(responseStatus.error_desc);
			}
		} else if (url.endsWith("/cart/create")) {
			// The cart reply is toasted as a success without its status being read.
			toast(getString(R.string.goods_add_cart_success));
		}
	}
}
