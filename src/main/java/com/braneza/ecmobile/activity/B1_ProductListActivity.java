/*
 * Loads the goods for a FILTER read from the launching intent, and reloads whenever
 * D2_FilterActivity returns a new filter. GoodsListModel fills simplegoodsList, which the adapter
 * shares by reference, and reports through OnMessageResponse. The screen then redraws the list,
 * shows the empty pager when nothing came back, and enables load-more only when the page says more
 * exist. Pull-to-refresh restarts the search from the filter; load-more asks the model for the
 * next page. The same listener also reports the collect button that the adapter wires to the
 * model.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.model.GoodsListModel;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.braneza.ecmobile.protocol.STATUS;
import com.external.maxwin.view.XListView;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods matching the "filter" extra (FILTER JSON), page by page. The filter button opens
 * D2_FilterActivity, whose returned filter reloads the list.
 */
public class B1_ProductListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

	private static final int REQUEST_FILTER = 1;

	private FILTER filter = new FILTER();
	/** The category the list was opened for; the filter screen keeps it fixed. */
	private String predefine_category_id;
	private GoodsListModel dataModel;
	private B1_ProductListAdapter listAdapter;
	private XListView goodlistView;
	private View null_pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setC(R.layout.b1_product_list);
		readFilter(getIntent());
		// This is copied right after reading the launch filter, before any returned filter can
		// replace it.
		predefine_category_id = filter.category_id;

		findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.goods_filter).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(B1_ProductListActivity.this, D2_FilterActivity.class);
					// The filter travels as JSON text; if it cannot be serialised, the tap does
					// nothing.
					intent.putExtra("filter", filter.toJson().toString());
					intent.putExtra("predefine_category_id", predefine_category_id);
					startActivityForResult(intent, REQUEST_FILTER);
				} catch (JSONException e) {
				}
			}
		});

		null_pager = findViewById(R.id.null_pager);
		goodlistView = (XListView) findViewById(R.id.goods_listview);
		// Load-more stays off until the first reply reports another page.
		goodlistView.setPullLoadEnable(false);
		goodlistView.setXListViewListener(this, 1);

		dataModel = new GoodsListModel(this);
		dataModel.addResponseListener(this);
		listAdapter = new B1_ProductListAdapter(this, dataModel.simplegoodsList, dataModel);
		goodlistView.setAdapter(listAdapter);
		dataModel.fetchPreSearch(filter);
	}

	private void readFilter(Intent intent) {
		// A missing intent or extra, or unparsable JSON, leaves the current filter untouched.
		// Valid JSON is read into the same filter object.
		String json = intent == null ? null : intent.getStringExtra("filter");
		try {
			if (json != null) {
				filter.fromJson(new JSONObject(json));
			}
		} catch (JSONException e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
			readFilter(data);
			dataModel.fetchPreSearch(filter);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		STATUS responseStatus = new STATUS();
		responseStatus.fromJson(jo.optJSONObject("status"));
		// Replies are told apart by URL suffix; any other URL the model forwards is ignored.
		if (url.endsWith("/search")) {
			// Both spinners stop whatever the outcome, since either gesture may have started this
			// request.
			goodlistView.stopRefresh();
			goodlistView.stopLoadMore();
			if (responseStatus.succeed == 1) {
				listAdapter.notifyDataSetChanged();
				null_pager.setVisibility(dataModel.simplegoodsList.size() == 0 ? View.VISIBLE : View.GONE);
				PAGINATED paginated = new PAGINATED();
				paginated.fromJson(jo.optJSONObject("paginated"));
				// For example, more 1 shows the load-more footer, and more 0 hides it on the last
				// page.
				goodlistView.setPullLoadEnable(paginated.more != 0);
			} else {
				toast(responseStatus.error_desc);
			}
		} else if (url.endsWith("/user/collect/create")) {
			if (responseStatus.succeed == 1) {
				toast(getString(R.string.collection_success));
			} else {
				toast(responseStatus.error_desc);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		dataModel.fetchPreSearch(filter);
	}

	@Override
	public void onLoadMore(int id) {
		dataModel.fetchPreSearchMore();
	}
}
