/*
 * getLottery and the paged record fetch both finish in send, which shows a progress dialog during
 * the request. A reply whose status succeed is not 1 raises a centred toast with the server's
 * error_desc through showError. The record pages merge into lotteries: page 1 replaces it and
 * later pages append. The next page number comes from how many records are already held.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.Lottery;
import com.braneza.ecmobile.protocol.PAGINATION;
import com.braneza.ecmobile.protocol.SESSION;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shake draw and the user's prize records. A refused request shows its error_desc.
 */
public class LotteryController extends BaseModel {

	/**
	 * The page size for the records, and the divisor for the next page number.
	 */
	private static final int PAGE_COUNT = 10;

	public ArrayList<Lottery> lotteries = new ArrayList<Lottery>();

	public LotteryController(Context context) {
		super(context);
	}

	/** One draw for the stored uid ("/api/shaking"); listeners hear of every reply. */
	public void getLottery() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LotteryController.this.callback(url, jo, status);
				try {
					// A reply with a body but a failed status shows its error; a null body shows
					// nothing.
					if (jo != null && jo.optJSONObject("status").optInt("succeed") != 1) {
						showError(jo);
					}
					// Listeners are called even for a null body or a failure, so they see every
					// draw outcome.
					LotteryController.this.OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// An absent uid is sent as an empty user_id.
		String uid = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
		// Here user_id is a plain request parameter, not part of a "json" field as in the record
		// request.
		cb.url("/api/shaking").type(JSONObject.class).param("user_id", uid);
		send(cb);
	}

	/** First page of the records; it replaces lotteries. */
	public void FetechLotteryList() {
		fetch(1);
	}

	/** The page after the records already listed, appended to lotteries. */
	public void FetechLotteryListMore() {
		// 20 records at 10 per page gives 20 / 10 + 1 = 3.
		fetch(lotteries.size() / PAGE_COUNT + 1);
	}

	private void fetch(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				LotteryController.this.callback(url, jo, status);
				try {
					if (jo != null) {
						if (jo.optJSONObject("status").optInt("succeed") == 1) {
							// Cleared only on a successful first page, so a failed refresh keeps
							// the records already shown.
							if (page == 1) {
								lotteries.clear();
							}
							JSONArray data = jo.optJSONArray("data");
							// Gson maps each record's JSON fields onto Lottery by field name.
							Gson gson = new Gson();
							for (int i = 0; data != null && i < data.length(); i++) {
								lotteries.add(gson.fromJson(data.getJSONObject(i).toString(), Lottery.class));
							}
						} else {
							showError(jo);
						}
						LotteryController.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			PAGINATION pagination = new PAGINATION();
			pagination.page = page;
			pagination.count = PAGE_COUNT;
			// The body carries the session, so the records are the signed-in user's, along with
			// the page and its size.
			params.put("json", new JSONObject().put("session", SESSION.getInstance().toJson())
					.put("pagination", pagination.toJson()).toString());
		} catch (JSONException e) {
		}
		cb.url("/api/lotterylist").type(JSONObject.class).params(params);
		send(cb);
	}

	private void showError(JSONObject jo) {
		ToastView toast = new ToastView(mContext, jo.optJSONObject("status").optString("error_desc"));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void send(BeeCallback<JSONObject> cb) {
		MyProgressDialog progress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(progress.mDialog).ajax(cb);
	}
}
