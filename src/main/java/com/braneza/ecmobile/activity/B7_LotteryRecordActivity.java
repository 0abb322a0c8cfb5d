/*
 * Lists lottery records from LotteryController in a pull-to-refresh XListView. Pull-to-refresh and
 * load-more both call the controller, and every reply replaces the adapter's list with the
 * controller's, then uses the paginated more flag to decide whether loading more is allowed. An
 * empty list shows the no-data view instead.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.adapter.LotteryRecordAdapter;
import com.braneza.ecmobile.model.LotteryController;
import com.braneza.ecmobile.protocol.Lottery;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.jinying.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B7_LotteryRecordActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener, XListView.IXListViewListener {

	private ImageView resetpwd_back;
	/**
	 * Its own AQuery on this activity, made after setCA and used for the no-data view.
	 */
	private AQuery aq;
	private String lotteryInfo;
	private TextView lotteryinfo;
	private LotteryController lotteryController;
	private XListView lotteryrecordlist;
	private LotteryRecordAdapter adapter;
	private List<Lottery> lotteries = new ArrayList<Lottery>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setCA(R.layout.activity_b7_lotteryrecord);
		aq = new AQuery(this);

		resetpwd_back = (ImageView) findViewById(R.id.resetpwd_back);
		lotteryrecordlist = (XListView) findViewById(R.id.lotteryrecordlist);
		lotteryrecordlist.setPullRefreshEnable(true);
		// Loading more stays off until a reply reports further pages.
		lotteryrecordlist.setPullLoadEnable(false);
		// onRefresh and onLoadMore ignore their id argument.
		lotteryrecordlist.setXListViewListener(this, 0);
		resetpwd_back.setOnClickListener(this);

		lotteryController = new LotteryController(this);
		lotteryController.addResponseListener(this);
		lotteryController.FetechLotteryList();

		adapter = new LotteryRecordAdapter(this, lotteries);
		// The adapter starts with the empty local list; OnMessageResponse swaps in the
		// controller's list.
		lotteryrecordlist.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.resetpwd_back:
			this.finish();
			// Called after finish so the exit uses the push-up animations.
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		lotteryController.FetechLotteryList();
	}

	@Override
	public void onLoadMore(int id) {
		lotteryController.FetechLotteryListMore();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The reply's url is not checked, so refresh and load-more replies are handled alike; the
		// adapter shows whatever list the controller now holds.
		adapter.lotteries = lotteryController.lotteries;
		adapter.notifyDataSetChanged();
		PAGINATED paginated = new PAGINATED();
		paginated.fromJson(jo.optJSONObject("paginated"));

		// An empty list shows only the no-data view and ends a pull or a load, so the list can be
		// pulled again.
		if (adapter.lotteries.size() == 0) {
			lotteryrecordlist.stopRefresh();
			lotteryrecordlist.stopLoadMore();
			aq.id(R.id.nodata).visibility(View.VISIBLE);
		} else if (paginated.more == 0) {
			aq.id(R.id.nodata).visibility(View.GONE);
			lotteryrecordlist.setPullLoadEnable(false);
			lotteryrecordlist.stopRefresh();
			lotteryrecordlist.stopLoadMore();
			lotteryrecordlist.setRefreshTime();
		} else {
			aq.id(R.id.nodata).visibility(View.GONE);
			// More pages remain, so pull-to-load is switched on.
			lotteryrecordlist.setPullLoadEnable(true);
			lotteryrecordlist.stopRefresh();
			lotteryrecordlist.stopLoadMore();
			lotteryrecordlist.setRefreshTime();
		}
	}
}
