/*
 * searchCategory posts an empty form to "/category". On a successful reply it rebuilds
 * categoryArrayList from the reply's "data" before calling OnMessageResponse. Unlike
 * AdvanceSearchModel, it adds no "all" entry.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.STATUS;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the category tree into categoryArrayList.
 */
public class SearchModel extends BaseModel {

	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();

	public SearchModel(Context context) {
		super(context);
	}

	/**
	 * Listeners hear of a successful reply only, after the list has been replaced by its "data".
	 */
	public void searchCategory() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first on every reply.
				SearchModel.this.callback(url, jo, status);
				try {
					if (jo != null) {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							categoryArrayList.clear();
							JSONArray data = jo.optJSONArray("data");
							// A success without "data" leaves the list empty and still tells the
							// listeners.
							for (int i = 0; data != null && i < data.length(); i++) {
								CATEGORY category = new CATEGORY();
								category.fromJson(data.getJSONObject(i));
								categoryArrayList.add(category);
							}
							SearchModel.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The request has no fields; the empty form still makes it a POST.
		cb.url("/category").type(JSONObject.class).params(new HashMap<String, String>());
		// Shown by AQuery while the request runs.
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
