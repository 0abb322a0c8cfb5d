/*
 * Shows the user's bookings in two tabs, service bookings and shop bookings, each with its own
 * XListView, and only one of them is visible at a time. Tapping a tab marks it selected and asks
 * BookingModel for that list. OnMessageResponse then picks the list view and adapter from the
 * suffix of the request URL, and both adapters read bookingModel.bookingList. A delete response
 * redisplays the tab it came from. Umeng page tracking runs in onResume and onPause when a key is
 * set.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.adapter.E7_BookingGoodsListAdapter;
import com.braneza.ecmobile.adapter.E7_BookingListAdapter;
import com.braneza.ecmobile.model.BookingModel;
import com.jinying.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约列表
 *
 */
public class E7_BookingListActivity extends BaseActivity implements
        BusinessResponse {
    private ImageView back;
    private XListView xlistViewService;
    private XListView xlistViewShop;

    private TextView serviceTv;
    private TextView shopTv;

    /**
     * Both adapters are rebuilt on every matching response instead of being refreshed in place.
     */
    private E7_BookingListAdapter e7_BookingListAdapter;
    private E7_BookingGoodsListAdapter e7_BookingGoodsListAdapter;
    private BookingModel bookingModel;
    private View nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setC(R.layout.e7_booking_list);
        back = (ImageView) findViewById(R.id.nav_back_button);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bookingModel = new BookingModel(E7_BookingListActivity.this);
        bookingModel.addResponseListener(this);
        // The first load is the service list, which matches the tab preselected at the end of
        // onCreate.
        bookingModel.getBookingList();
        nodata = findViewById(R.id.nodata);

        xlistViewService = (XListView) this.findViewById(R.id.service_book_list);
        // Pull-to-refresh and load-more are turned off, so each list shows only what a single
        // request returns.
        xlistViewService.setPullLoadEnable(false);
        xlistViewService.setPullRefreshEnable(false);

        xlistViewShop = (XListView) this.findViewById(R.id.shop_book_list);
        xlistViewShop.setPullLoadEnable(false);
        xlistViewShop.setPullRefreshEnable(false);

        serviceTv = (TextView) this.findViewById(R.id.serviceBookTV);
        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTv.setSelected(true);
                shopTv.setSelected(false);
                bookingModel.getBookingList();
            }
        });
        shopTv = (TextView) this.findViewById(R.id.shopBookTV);
        shopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceTv.setSelected(false);
                shopTv.setSelected(true);
                bookingModel.getBookingGoodsList();
            }
        });
        serviceTv.setSelected(true);
        shopTv.setSelected(false);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Both list endpoints fill the same bookingList. Which view shows it depends only on the
        // URL that answered.
        if(url.endsWith("/api/myyuyuelist")){
            xlistViewService.setVisibility(View.VISIBLE);
            xlistViewShop.setVisibility(View.GONE);
            e7_BookingListAdapter = new E7_BookingListAdapter(E7_BookingListActivity.this, bookingModel.bookingList, bookingModel);
            xlistViewService.setAdapter(e7_BookingListAdapter);
        }else if(url.endsWith("/api/mdyuyuelist")){
            xlistViewService.setVisibility(View.GONE);
            xlistViewShop.setVisibility(View.VISIBLE);
            e7_BookingGoodsListAdapter = new E7_BookingGoodsListAdapter(E7_BookingListActivity.this, bookingModel.bookingList, bookingModel);
            xlistViewShop.setAdapter(e7_BookingGoodsListAdapter);
        }else if(url.endsWith("/api/delyuyue")){
            xlistViewService.setVisibility(View.VISIBLE);
            xlistViewShop.setVisibility(View.GONE);
            e7_BookingListAdapter = new E7_BookingListAdapter(E7_BookingListActivity.this, bookingModel.bookingList, bookingModel);
            xlistViewService.setAdapter(e7_BookingListAdapter);
        }else if(url.endsWith("/api/delmdyuyue")){
            xlistViewService.setVisibility(View.GONE);
            xlistViewShop.setVisibility(View.VISIBLE);
            e7_BookingGoodsListAdapter = new E7_BookingGoodsListAdapter(E7_BookingListActivity.this, bookingModel.bookingList, bookingModel);
            xlistViewShop.setAdapter(e7_BookingGoodsListAdapter);
        }

        // The empty-state view follows bookingList after every response, including a URL that
        // matches none of the branches above.
        if(bookingModel.bookingList.size()<=0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page tracking runs only when a Umeng key is set. onPageStart here pairs with onPageEnd
        // in onPause.
        if(EcmobileManager.getUmengKey(this)!=null) {
            MobclickAgent.onPageStart("BookingList");
            MobclickAgent.onResume(this, EcmobileManager.getUmengKey(this), "");
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(EcmobileManager.getUmengKey(this)!=null) {
            MobclickAgent.onPageEnd("BookingList");
            MobclickAgent.onPause(this);
        }
    }
}
