/*
 * Lists lottery records that LotteryController fetches page by page. onCreate sets up the list
 * with pull-to-refresh on and load-more off, registers this activity for replies, requests the
 * first page and attaches an adapter over an empty list. Every reply points the adapter at the
 * controller's list and uses the reply's paging flag to switch load-more on or off and to show the
 * no-data view. Refresh asks for the first page again, and load-more asks for the next one.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

public class B7_RedWalletRecordActivity extends BaseActivity implements BusinessResponse,View.OnClickListener,XListView.IXListViewListener{

	private String lotteryInfo;
	private TextView lotteryinfo;
	private ImageView resetpwd_back;

	private LotteryController lotteryController;
	private AQuery aq;
	private List<Lottery> lotteries = new ArrayList<Lottery>();
	private XListView lotteryrecordlist;
	private LotteryRecordAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature ( Window.FEATURE_NO_TITLE);
		setCA(R.layout.activity_b7_lotteryrecord);
		aq = new AQuery(this);

		resetpwd_back = (ImageView) findViewById(R.id.resetpwd_back);
		
		lotteryrecordlist = (XListView) this.findViewById(R.id.lotteryrecordlist);
		lotteryrecordlist.setPullRefreshEnable(true);
		lotteryrecordlist.setPullLoadEnable(false);
		// The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
		lotteryrecordlist.setXListViewListener(this,0);
		resetpwd_back.setOnClickListener(this);
		
		lotteryController = new LotteryController(this);
		lotteryController.addResponseListener(this);
		lotteryController.FetechLotteryList();
		// The adapter starts on the empty local list, which each reply replaces with the
		// controller's list.
		adapter = new LotteryRecordAdapter(this, lotteries);
		lotteryrecordlist.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.resetpwd_back:
				finish();
				// Closing uses the push-up animations.
				overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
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
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Runs for every reply whatever its URL or status, and replaces the adapter's list
		// reference rather than copying items into it.
		adapter.lotteries = lotteryController.lotteries;
		adapter.notifyDataSetChanged();
		// The "more" flag comes from the reply's "paginated" object, and a value of 0 marks the
		// last page.
		PAGINATED paginated = new PAGINATED();
		paginated.fromJson(jo.optJSONObject("paginated"));
		// An empty list shows the no-data view and ends a pull or a load; the paging updates below
		// are skipped.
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
			lotteryrecordlist.setPullLoadEnable(true);
			lotteryrecordlist.stopRefresh();
			lotteryrecordlist.stopLoadMore();
			lotteryrecordlist.setRefreshTime();
		}
	}
	
	

}
