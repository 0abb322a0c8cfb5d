/*
 * Each request builds its body as JSON, and send posts it as the "json" form field behind a
 * progress dialog. The paged searches go through fetchPage, which fixes the page size and merges
 * each page into simplegoodsList. The first-page methods store the uid or filter that their "more"
 * methods reuse, so fetchShackSearch or fetchPreSearch must run before the matching "more" call.
 * Both searches share one list, so starting either replaces what the other listed. fetchGoods
 * fills goods and shopList; collectCreate only passes its reply on.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.searchRequest;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods lists and one goods. simplegoodsList holds the goods as the server sends them, one
 * JSONObject each (goods_id, name, shop_price, img{thumb, small, url}). Listeners hear of every
 * reply that has a body, success or not.
 */
public class GoodsListModel extends BaseModel {

	/**
	 * The page size sent with every pagination, and the divisor that turns the list length into
	 * the next page number.
	 */
	private static final int PAGE_COUNT = 8;

	public ArrayList simplegoodsList = new ArrayList();

	/** The goods of fetchGoods and the stores that have it. */
	public JSONObject goods;
	public ArrayList<NEARSHOP> shopList = new ArrayList<NEARSHOP>();

	private FILTER filter;

	public GoodsListModel(Context context) {
		super(context);
	}

	/**
	 * Set by fetchShackSearch and reused by fetchShackSearchMore.
	 */
	private String shackUid;

	/** First page of the user's shake goods ("/api/shaking"); it replaces simplegoodsList. */
	public void fetchShackSearch(String uid) {
		shackUid = uid;
		shackSearch(1);
	}

	/** The page after the shake goods already listed, appended to simplegoodsList. */
	public void fetchShackSearchMore() {
		// The next page follows from how many goods are held: 16 goods at 8 per page gives 16 / 8
		// + 1 = 3.
		shackSearch(simplegoodsList.size() / PAGE_COUNT + 1);
	}

	private void shackSearch(int page) {
		searchRequest request = new searchRequest();
		request.user_id = shackUid;
		fetchPage("/api/shaking", request, page);
	}

	/** First page of the goods matching filter ("/search"); it replaces simplegoodsList. */
	public void fetchPreSearch(FILTER filter) {
		this.filter = filter;
		search(1);
	}

	/** The page after the goods already listed, appended to simplegoodsList. */
	public void fetchPreSearchMore() {
		search(simplegoodsList.size() / PAGE_COUNT + 1);
	}

	private void search(int page) {
		searchRequest request = new searchRequest();
		request.filter = filter;
		fetchPage("/search", request, page);
	}

	/**
	 * A page of goods into simplegoodsList, page 1 replacing it. A reply with paginated.ifchoujiang 1
	 * is a lottery turn, not goods: the list stays as it is.
	 */
	private void fetchPage(String url, searchRequest request, final int page) {
		request.pagination = new PAGINATION();
		request.pagination.page = page;
		request.pagination.count = PAGE_COUNT;
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodsListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						JSONArray data = jo.optJSONArray("data");
						JSONObject paginated = jo.optJSONObject("paginated");
						// Goods are taken only when "data" is an array and the reply is not a
						// lottery turn; a missing "paginated" counts as goods.
						if (data != null && (paginated == null || paginated.optInt("ifchoujiang") != 1)) {
							// Page 1 clears the list only once its goods are in hand, so a first
							// page without data leaves the old list.
							if (page == 1) {
								simplegoodsList.clear();
							}
							for (int i = 0; i < data.length(); i++) {
								simplegoodsList.add(data.getJSONObject(i));
							}
						}
						// Called for any reply with a body, including lottery turns and failures,
						// so listeners see those too.
						GoodsListModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		try {
			send(cb, url, request.toJson());
		} catch (JSONException e) {
		}
	}

	/**
	 * One goods with its stores ("/goods"). With the user's position (latitude as map_x, longitude as
	 * map_y, as the nearby-stores request sends them) the stores come nearest first with their distance.
	 */
	public void fetchGoods(String goodsId, Double latitude, Double longitude) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodsListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						goods = jo.optJSONObject("data");
						// Cleared on every reply with a body, so a reply without "data" or "shops"
						// keeps no stores from an earlier goods.
						shopList.clear();
						JSONArray shops = goods == null ? null : goods.optJSONArray("shops");
						for (int i = 0; shops != null && i < shops.length(); i++) {
							NEARSHOP shop = new NEARSHOP();
							shop.fromJson(shops.getJSONObject(i));
							shopList.add(shop);
						}
						GoodsListModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject json = new JSONObject();
		try {
			json.put("goods_id", goodsId);
			// Without a latitude no position is sent at all; with one, both coordinates go as
			// strings.
			if (latitude != null) {
				json.put("map_x", Double.toString(latitude)).put("map_y", Double.toString(longitude));
			}
		} catch (JSONException e) {
		}
		send(cb, "/goods", json);
	}

	/** Adds the goods to the signed-in user's collection ("/user/collect/create"). */
	public void collectCreate(String goodsId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GoodsListModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						GoodsListModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject json = new JSONObject();
		try {
			// The session identifies the user whose collection grows.
			json.put("session", SESSION.getInstance().toJson()).put("goods_id", goodsId);
		} catch (JSONException e) {
		}
		send(cb, "/user/collect/create", json);
	}

	/**
	 * Every request here goes out as a single form field, "json", holding the serialized body.
	 */
	private void send(BeeCallback<JSONObject> cb, String url, JSONObject json) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", json.toString());
		cb.url(url).type(JSONObject.class).params(params);
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
