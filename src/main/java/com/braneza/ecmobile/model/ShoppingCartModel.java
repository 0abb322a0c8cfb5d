/*
 * cartList and cartCreate both go through send, which adds the shared session to the body and
 * posts it as the "json" form field. Every successful reply rebuilds goods_list and goods_num from
 * its "data", so the reply to cartCreate also sets the cart's content. Screens reach the one
 * instance through getInstance and register as listeners on it.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.STATUS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's cart, one per running application. goods_list holds its goods as JSONObject
 * (goods_id, name, shop_price, img, goods_number); goods_num is the number of pieces in it (0 hides
 * the tab badge). Listeners hear of successful replies; a failure shows its error_desc.
 */
public class ShoppingCartModel extends BaseModel {

	private static ShoppingCartModel instance;

	/**
	 * The sum of goods_number over goods_list: items of 2 and 3 give 5.
	 */
	public int goods_num;
	public ArrayList goods_list = new ArrayList();

	private ShoppingCartModel(Context context) {
		super(context);
	}

	public static ShoppingCartModel getInstance() {
		// A new instance is made when the application context differs from the one held; listeners
		// registered on the old instance stay with it.
		if (instance == null || instance.mContext != EcmobileApp.context) {
			instance = new ShoppingCartModel(EcmobileApp.context);
		}
		return instance;
	}

	public void cartList() {
		send("/cart/list", new JSONObject());
	}

	public void cartCreate(String goodsId, int number) {
		JSONObject json = new JSONObject();
		try {
			json.put("goods_id", goodsId).put("number", number);
		} catch (JSONException e) {
		}
		send("/cart/create", json);
	}

	private void send(String url, JSONObject json) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShoppingCartModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						// Only a success replaces the cart; a failure keeps the old goods and
						// count.
						if (responseStatus.succeed == 1) {
							goods_list.clear();
							// Reset together with the list, so the count always matches the goods
							// just read.
							goods_num = 0;
							JSONArray data = jo.optJSONArray("data");
							for (int i = 0; data != null && i < data.length(); i++) {
								goods_list.add(data.getJSONObject(i));
								goods_num += data.getJSONObject(i).optInt("goods_number");
							}
							ShoppingCartModel.this.OnMessageResponse(url, jo, status);
						} else {
							ToastView toast = new ToastView(mContext, responseStatus.error_desc);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The session is put into the caller's object itself, so the json passed in gains a
			// "session" key.
			params.put("json", json.put("session", SESSION.getInstance().toJson()).toString());
		} catch (JSONException e) {
		}
		cb.url(url).type(JSONObject.class).params(params);
		// No progress dialog: the model outlives the screens and holds the application context.
		aq.ajax(cb);
	}
}
