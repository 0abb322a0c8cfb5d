/*
 * getAllBrand, getPriceRange and getCategory all go through fetch. It posts a "json" form field
 * holding category_id and shows a progress dialog while the request runs. The reply handler tells
 * the three lists apart by identity and rebuilds the one it was given. Only then does it call
 * OnMessageResponse, so listeners read a filled list.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.BRAND;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.PRICE_RANGE;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The filter panel's choices: brands, categories and price ranges. Each reply with a "data" list
 * refills its own list before the listeners hear of it. The brands and the categories lead with an
 * id "0" entry for all of them, which the filter screen marks while none is chosen.
 */
public class AdvanceSearchModel extends BaseModel {

	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();
	public ArrayList<PRICE_RANGE> priceRangeArrayList = new ArrayList<PRICE_RANGE>();

	public AdvanceSearchModel(Context context) {
		super(context);
	}

	/** Brands of a category; a null id asks for all brands. */
	public void getAllBrand(String categoryId) {
		fetch("/brand", categoryId, brandList);
	}

	/** Price ranges of a category, the -1/-1 "all prices" entry first. */
	public void getPriceRange(int categoryId) {
		fetch("/price_range", String.valueOf(categoryId), priceRangeArrayList);
	}

	public void getCategory() {
		fetch("/category", null, categoryArrayList);
	}

	/**
	 * The list passed in is compared by reference; any list other than brandList or
	 * categoryArrayList receives PRICE_RANGE items.
	 */
	private void fetch(String url, String categoryId, final ArrayList list) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first on every reply, whatever its body.
				AdvanceSearchModel.this.callback(url, jo, status);
				try {
					JSONArray data = jo == null ? null : jo.optJSONArray("data");
					// Without a "data" array, including when the body is null, the list keeps its
					// old content and listeners are not called.
					if (data != null) {
						list.clear();
						if (list == brandList) {
							BRAND all = new BRAND();
							all.brand_id = "0";
							all.brand_name = mContext.getString(R.string.all_brand);
							list.add(all);
						} else if (list == categoryArrayList) {
							CATEGORY all = new CATEGORY();
							all.id = "0";
							all.name = mContext.getString(R.string.all_category);
							list.add(all);
						}
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.getJSONObject(i);
							if (list == brandList) {
								BRAND brand = new BRAND();
								brand.fromJson(item);
								list.add(brand);
							} else if (list == categoryArrayList) {
								CATEGORY category = new CATEGORY();
								category.fromJson(item);
								list.add(category);
							} else {
								PRICE_RANGE range = new PRICE_RANGE();
								range.fromJson(item);
								list.add(range);
							}
						}
						AdvanceSearchModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// org.json drops a key whose value is null, so getCategory and getAllBrand(null) send
			// {}; getPriceRange(3) sends {"category_id":"3"}.
			params.put("json", new JSONObject().put("category_id", categoryId).toString());
		} catch (JSONException e) {
		}
		cb.url(url).type(JSONObject.class).params(params);
		// The dialog is handed to AQuery, which shows it while the request runs.
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
