/*
 * Looks up a member's points by member number and phone, then opens B7_IntegralViewActivity to
 * show them. Two notices are fetched through NormalController, type 1 at once and type 2 after 600
 * ms; both replies come back as /api/article and are read from the controller's single
 * integralNoti field, so OnMessageResponse sorts them by type. The member number is kept in the
 * memberinfo preferences and prefilled on the next visit.
 */
package com.braneza.ecmobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.IntegralModel;
import com.braneza.ecmobile.model.NormalController;
import com.braneza.ecmobile.protocol.IntegralNoti;
import com.jinying.R;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class B7_IntegralActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
	
	private IntegralModel integralModel;
	private TextView cat_title_tv;  //标题
	private ImageView nav_back_button;   //返回按钮
	private TextView search; //搜索
	private AutoCompleteTextView accEdit; //会员名【卡号】
	private String acc; 
	private String phone;
	private AutoCompleteTextView phoneEdit;
	private IntegralNoti integralNoti;
	/**
	 * Keeps the type 1 notice, whose link the detail row opens; integralNoti is overwritten by
	 * every notice reply.
	 */
	private IntegralNoti integralNoti1;
	private SharedPreferences pref; 
	private NormalController nornal;
	/**
	 * Created on the main thread; used only to delay the second notice request.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCA(R.layout.b7_integral_activity);
        pref = getSharedPreferences("memberinfo", Context.MODE_PRIVATE);
        nornal = new NormalController(this);
        nornal.addResponseListener(this);
        nornal.getIntegralNoti(1);
        
        // The second request is sent 600 ms after the first; each reply is read from
        // nornal.integralNoti as it arrives.
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				nornal.getIntegralNoti(2);
			}
		}, 600);
        
		nav_back_button = (ImageView) findViewById(R.id.nav_back_button);
		nav_back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		integralModel = new IntegralModel(this);
		integralModel.addResponseListener(this);
		
		accEdit = (AutoCompleteTextView) findViewById(R.id.accEdit);
		phoneEdit = (AutoCompleteTextView) findViewById(R.id.nameEdit);
		
		// Empty string when no member number has been saved yet.
		String memberNo = pref.getString("memberno", "");
		
		accEdit.setText(memberNo);
		accEdit.setSelection(accEdit.getText().length());
		search = (TextView) findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				acc = accEdit.getText().toString();
				phone = phoneEdit.getText().toString();
				
				if ("".equals(acc)) { // 会员号为空
					ToastView toast = new ToastView(B7_IntegralActivity.this, getString(R.string.integral_acc_missing));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					accEdit.requestFocus();
				}else if ("".equals(phone)) { // 手机号为空
					ToastView toast = new ToastView(B7_IntegralActivity.this, getString(R.string.add_tel));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					phoneEdit.requestFocus();
				}else if (phone.length() > 11) {
					ToastView toast = new ToastView(B7_IntegralActivity.this, "手机号码不能超过11位");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					phoneEdit.requestFocus();
				}else {
					// Saved before the request is sent, so it is kept whatever the lookup returns.
					pref.edit().putString("memberno", acc).commit();
					integralModel.getSearchList(acc,phone);
				}
			}
		});
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// The search reply is not read here; acc and phone are passed on, and
		// B7_IntegralViewActivity queries again and shows the result.
		if (url.endsWith("/api/getjifen")) {
			Intent intent = new Intent(this, B7_IntegralViewActivity.class);
			intent.putExtra("name", getString(R.string.home_header_top_tv1));
			intent.putExtra("accStr", acc);
			intent.putExtra("phoneStr", phone);
			startActivity(intent);
		}else if (url.endsWith("/api/article")) {
			integralNoti = nornal.integralNoti;
			if ("1".equals(integralNoti.getType())) {
				integralNoti1 = nornal.integralNoti;
				aq.id(R.id.integralnoti).text(Html.fromHtml("<u>" + integralNoti1.getTitle() + "</u>"));
				// The detail row gets its click handler only once a type 1 notice has arrived, so
				// onClick finds integralNoti1 set.
				aq.id(R.id.lay_detail).clicked(this);
			}else if ("2".equals(integralNoti.getType())) {
				// The type 2 notice is shown as plain text with no link.
				aq.id(R.id.integralnoti2).text(integralNoti.getTitle());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_detail:
			Intent intent = new Intent(this, BannerWebActivity.class);
			intent.putExtra("url", integralNoti1.getLinkurl());
			intent.putExtra("title", integralNoti1.getTitle());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
