/*
 * Shows shops near the device's current position. initLocation starts a Baidu location client with
 * this activity as its listener, and each fix that reaches onReceiveLocation is stored and sends a
 * new NearShopModel request with its latitude and longitude. When the reply comes back for a URL
 * ending in "/api/fujin", a fresh list adapter is built from that model's list. Pull-to-refresh
 * repeats the request with the stored fix. Tapping a row opens the detail screen with the shop
 * and, once a fix exists, its coordinates; onDestroy stops the client.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.adapter.B7_NearShopListAdapter;
import com.braneza.ecmobile.model.NearShopModel;
import com.jinying.R;

import org.json.JSONException;
import org.json.JSONObject;

public class B7_NearShopActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener,BDLocationListener {
	private TextView cat_title_tv;
	private ImageView nav_back_button;
	private XListView shoplistView;
	private B7_NearShopListAdapter b7_NearShopListAdapter;
	private NearShopModel nearShopModel;
	
    /**
     * Last fix received in onReceiveLocation; it stays null until the first one arrives, and both
     * onRefresh and the row click check it.
     */
    private BDLocation location;
    private SharedPreferences shared;
	private SharedPreferences.Editor editor;					//定义Editor编辑器

	private LocationManagerProxy aMapLocManager = null;
	private LocationClient mClient;
	private boolean isInside = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCA(R.layout.b7_near_shop);
		
		initLocation();
	
		shared = getSharedPreferences("locationtime", BaseActivity.MODE_PRIVATE);
		editor = shared.edit();

		// The starting intent must carry extras, and its "name" string becomes the screen title.
		String name=getIntent().getExtras().getString("name");
		
		cat_title_tv=(TextView)findViewById(R.id.cat_title_tv);
		cat_title_tv.setText(name);
		nav_back_button = (ImageView) this.findViewById(R.id.nav_back_button);
		nav_back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		shoplistView=(XListView) findViewById(R.id.near_shop_listview);
		// Load-more is switched off because the list is a single page, and onLoadMore does
		// nothing.
		shoplistView.setPullLoadEnable(false);
		shoplistView.setRefreshTime();
		// The id 1 comes back as the id argument of onRefresh and onLoadMore, which do not read
		// it.
		shoplistView.setXListViewListener(this, 1);

		shoplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(B7_NearShopActivity.this,
						B7_NearShopDetailActivity.class);
				// The shop comes from the list shown, which skips the pull header; a refresh's new
				// model stays empty until its reply is shown.
				intent.putExtra("shop", (Serializable) parent.getItemAtPosition(position));
				// Coordinates are attached only after a fix. The detail screen reads them with
				// getDouble, which yields 0.0 when a key is absent, and the key spelling
				// "longtitude" must match what that screen reads.
				if(location!=null){
					Double latitude = location.getLatitude();
					Double longitude = location.getLongitude();
					
					intent.putExtra("latitude", latitude);
					intent.putExtra("longtitude", longitude);
				}
				
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * Configures high-accuracy mode, coordinates in the bd09ll system and GPS use, then starts the
	 * client. Results reach onReceiveLocation because this activity was registered as the listener
	 * before start.
	 */
	private void initLocation(){
		mClient = new LocationClient(getApplicationContext());
		
		mClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setOpenGps(true);
		// 是否需要GPS信息
		mClient.setLocOption(option);
		mClient.start();
		
		// Asks for an immediate fix once the client reports that it has started.
		if (mClient != null && mClient.isStarted())
			mClient.requestLocation();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Reuses the last stored fix instead of asking for a new one. Until the first fix arrives, a
	 * refresh only ends the pull and shows the location error toast.
	 */
	public void onRefresh(int id) {
		if(location!=null)
		{
			Double latitude = location.getLatitude();
			Double longitude = location.getLongitude();
			
			nearShopModel = new NearShopModel(this);
			nearShopModel.addResponseListener(this);
			nearShopModel.getNearShopList(latitude,longitude);	
			
		}else{
			shoplistView.stopRefresh();
			ToastView toast = new ToastView(this, getString(R.string.location_error_msg));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	public void onLoadMore(int id) {

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies for the nearby-shop path update the list; replies for any other URL are
		// ignored.
		if (url.endsWith("/api/fujin")) {
			setNearShopList();
		}
	}

	/**
	 * Reads the list of whichever model the field holds when the reply arrives, which is the one
	 * from the latest request. It replaces the adapter instead of updating it, then ends the pull
	 * and stamps the refresh time.
	 */
	private void setNearShopList() {
		shoplistView.stopRefresh();
		shoplistView.setRefreshTime();
		b7_NearShopListAdapter = new B7_NearShopListAdapter(this, nearShopModel.nearshopList);
		shoplistView.setAdapter(b7_NearShopListAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener and stops the client, so no further fixes are delivered after
		// the screen is gone.
		mClient.unRegisterLocationListener(this);
		mClient.stop();
		super.onDestroy();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Every non-null fix, including a repeat of the same position, replaces the stored one and
		// sends a new request. A null fix only shows the toast and leaves the earlier fix in
		// place.
		if(location!=null)
		{
			this.location = location;
			Double longitude = location.getLongitude();
			Double latitude = location.getLatitude();
			
			nearShopModel = new NearShopModel(this);
			nearShopModel.addResponseListener(this);
			nearShopModel.getNearShopList(latitude,longitude);
			
		}else{
			ToastView toast = new ToastView(this, getString(R.string.location_error_msg));
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

}
