/*
 * Shows one member's points for the member number and phone passed in the intent, together with a
 * linked notice. onCreate requests notice type 1 and the points search; each reply lands in
 * OnMessageResponse, which either fills the text views from the first search result or sets the
 * notice title and links the detail row to it.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.IntegralModel;
import com.braneza.ecmobile.model.NormalController;
import com.braneza.ecmobile.protocol.IntegralNoti;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class B7_IntegralViewActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	private IntegralModel integralModel;

	private TextView cat_title_tv; // 标题
	private ImageView nav_back_button; // 返回按钮
	private TextView updateTimeTv; // 时间
	private TextView nameTv; // 会员名称
	private TextView numberTv; // 会员编号
	private TextView shengyuTv; // 剩余积分
	private TextView totalTv; // 积分累计
	private TextView xiaofeiTv; // 消费累计
	private String accStr;
	private String phoneStr;
	private IntegralNoti integralNoti;
	private NormalController nornal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCA(R.layout.b7_integral_view_activity);
		nornal = new NormalController(this);
		nornal.addResponseListener(this);
		nornal.getIntegralNoti(1);

		Intent intent = getIntent();
		// The caller must supply extras; B7_IntegralActivity passes name, accStr and phoneStr.
		String name = intent.getExtras().getString("name");

		cat_title_tv = (TextView) findViewById(R.id.cat_title_tv);
		cat_title_tv.setText(name);

		accStr = getIntent().getExtras().getString("accStr");
		phoneStr = getIntent().getExtras().getString("phoneStr");

		nav_back_button = (ImageView) findViewById(R.id.nav_back_button);
		nav_back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		updateTimeTv = (TextView) findViewById(R.id.updateTimeTv);
		nameTv = (TextView) findViewById(R.id.nameTv);
		shengyuTv = (TextView) findViewById(R.id.shengyuTv);
		totalTv = (TextView) findViewById(R.id.totalTv);
		xiaofeiTv = (TextView) findViewById(R.id.xiaofeiTv);
		numberTv = (TextView) findViewById(R.id.numberTv);

		integralModel = new IntegralModel(this);
		integralModel.addResponseListener(this);

		// Repeats the lookup that B7_IntegralActivity ran, with the same number and phone.
		integralModel.getSearchList(accStr, phoneStr);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/api/getjifen")) {
			// With no results the fields keep their layout defaults; if several records come back
			// only the first is shown.
			if (integralModel.integralList.size() > 0) {
				updateTimeTv.setText(getString(R.string.integral_updatetime)
						+ integralModel.integralList.get(0).updatetime);
				nameTv.setText(integralModel.integralList.get(0).xingming);
				// The number is shown in parentheses after its label and a space.
				numberTv.setText("(" + getString(R.string.integral_number)
						+ " " + integralModel.integralList.get(0).bianhao + ")");
				shengyuTv.setText(integralModel.integralList.get(0).shengyu);
				totalTv.setText(integralModel.integralList.get(0).total);
				xiaofeiTv.setText(integralModel.integralList.get(0).xiaofei);
			}
		} else if (url.endsWith("/api/article")) {
			// No type check here, unlike B7_IntegralActivity; whatever notice the controller last
			// parsed is shown, and only type 1 is requested.
			integralNoti = nornal.integralNoti;
			aq.id(R.id.integralnoti).text(Html.fromHtml("<u>"
					+ integralNoti.getTitle() + "</u>"));
			// Click handling starts only after a notice arrives, so onClick finds integralNoti
			// set.
			aq.id(R.id.lay_detail).clicked(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_detail:
			Intent intent = new Intent(this, BannerWebActivity.class);
			intent.putExtra("url", integralNoti.getLinkurl());
			intent.putExtra("title", integralNoti.getTitle());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
