/*
 * Shows the details of one shop, which arrives in the "shop" extra together with the origin
 * coordinates under "latitude" and "longtitude". onCreate fills the text views from the NEARSHOP
 * fields and loads the shop picture through the shared ImageLoader. Three areas respond to taps:
 * the nav row opens Baidu's web driving directions from the origin to the shop, the bottom bar
 * opens the shop's vrlink in BannerWebActivity, and the phone row asks for confirmation before
 * calling.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class B7_NearShopDetailActivity extends BaseActivity {
	private NEARSHOP nearshop;
	private ImageView nav_back_button;
	private LinearLayout nav;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MyDialog mDialog;
	private ImageView shop_image;
	private TextView cat_title_tv;
	private TextView shop_address;
	private TextView shop_tel;
	private TextView shop_time;
	private TextView shop_floor;
	private TextView shop_distance;
	private TextView shop_bus_info;
	private TextView shop_parking;
	private LinearLayout bottomBar;
	private LinearLayout telLayout;
	/**
	 * Origin for directions, taken from the list screen. Both values are 0.0 when the list had no
	 * fix yet.
	 */
	private double latitude;
	private double longtitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setCA(R.layout.b7_nearshop_detail);

		// The "shop" extra is required, because every view below reads its fields directly.
		nearshop = (NEARSHOP) getIntent().getExtras().get("shop");
		latitude = getIntent().getExtras().getDouble("latitude");
		longtitude = getIntent().getExtras().getDouble("longtitude");

		
		cat_title_tv=(TextView)findViewById(R.id.cat_title_tv);
		cat_title_tv.setText(nearshop.shopname);
		bottomBar=(LinearLayout)findViewById(R.id.buybar);
		nav_back_button = (ImageView) this.findViewById(R.id.nav_back_button);
		nav_back_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		nav=(LinearLayout)findViewById(R.id.nav);
		nav.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 打开百度地图网页版的驾车导航
	            String url = "http://api.map.baidu.com/direction?origin=latlng:" + latitude + ","+ longtitude + "|name:我家&destination=latlng:" 
	            		+ nearshop.map_y + "," + nearshop.map_x + "|name:" + nearshop.shopname + "&mode=driving&region=山东&output=html&src=示例公司|示例应用";
	            Uri uri = Uri.parse(url);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(intent);
			}
		});
		
		shop_address=(TextView)findViewById(R.id.shop_address);
		shop_address.setText(nearshop.address);
		shop_tel=(TextView)findViewById(R.id.shop_tel);
		shop_tel.setText(nearshop.telphone);
		shop_time=(TextView)findViewById(R.id.shop_time);
		shop_time.setText(nearshop.yingye);
		shop_floor=(TextView)findViewById(R.id.shop_floor);
		shop_floor.setText(nearshop.louceng);
		shop_distance=(TextView)findViewById(R.id.shop_distance);
		shop_distance.setText(nearshop.distance);
		shop_bus_info=(TextView)findViewById(R.id.shop_bus_info);
		shop_bus_info.setText(nearshop.gongjiao);
		shop_parking=(TextView)findViewById(R.id.shop_parking);
		shop_parking.setText(nearshop.parking);
		
		// The bar is visible only for a non-empty vrlink, so its click listener can only fire when
		// there is a link to open.
		if(nearshop.vrlink.equals("")){
			bottomBar.setVisibility(View.GONE);
		}else {
			bottomBar.setVisibility(View.VISIBLE);
		}
		
		bottomBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(B7_NearShopDetailActivity.this
						, BannerWebActivity.class);
				intent.putExtra("url", nearshop.vrlink);
				intent.putExtra("title", nearshop.shopname);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
		
		
		
		telLayout=(LinearLayout)findViewById(R.id.telLayout);
		telLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty phone number makes the tap do nothing, and no dialog is shown.
				if (nearshop.telphone != null	&& !nearshop.telphone.equalsIgnoreCase("")) {
					String callPrompt = getBaseContext().getResources().getString(R.string.call_or_not);
					// Each tap replaces the dialog held in the field. The button listeners below
					// refer to the field, so they act on the latest dialog.
					mDialog = new MyDialog(B7_NearShopDetailActivity.this, callPrompt, nearshop.telphone);
					mDialog.show();
					mDialog.positive.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							// ACTION_CALL places the call directly without a dialer step, which
							// requires the CALL_PHONE permission.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + nearshop.telphone));
							startActivity(intent);
						}
					});
					mDialog.negative.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});

				}
			}
		});
		shop_image=(ImageView)findViewById(R.id.shop_image);
		// The image loads asynchronously with the app-wide display options.
		imageLoader.displayImage(nearshop.shoppic, shop_image, EcmobileApp.options);
	}
}
