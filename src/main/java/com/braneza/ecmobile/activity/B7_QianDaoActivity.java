/*
 * Shows the check-in layout in a window without a title bar. Its fields are declared but never set
 * up, and its click and server-reply callbacks take no action.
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
import com.jinying.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class B7_QianDaoActivity extends BaseActivity implements BusinessResponse,View.OnClickListener{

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
		// Android accepts window features only before the content is added, so this request comes
		// ahead of the layout call.
		requestWindowFeature ( Window.FEATURE_NO_TITLE);
		setCA(R.layout.activity_b7_qiandao);
	}

	/**
	 * Registered as a click handler by the interface, but no view is bound to it and it ignores
	 * every click.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
	}

}
