/*
 * Booking menu screen: a grid of two booking kinds, shop and service, built locally. Tapping an
 * entry requires a stored uid and otherwise opens sign-in. When a uid is present, it opens the
 * booking view with the entry's title and type and a shop_id of 0.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.adapter.B7_BookingAdapter;
import com.braneza.ecmobile.protocol.BOOKING;
import com.jinying.R;

import java.util.ArrayList;
import java.util.List;

public class B7_BookingActivity extends BaseActivity {
    private B7_BookingAdapter b7_BookingAdapter;
    private List<BOOKING> bookingList = new ArrayList<>();
    private GridView bookingGrid;
    private TextView cat_title_tv;
    private ImageView nav_back_button;
    private SharedPreferences shared;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCA(R.layout.b7_booking_activity);
        String name = getIntent().getExtras().getString("name");

        this.shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // This value is replaced on every tap, so signing in after this screen opened still
        // counts.
        this.uid = this.shared.getString("uid", "");

        this.cat_title_tv = (TextView) findViewById(R.id.cat_title_tv);
        this.cat_title_tv.setText(name);

        this.nav_back_button = (ImageView) findViewById(R.id.nav_back_button);
        this.nav_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list is filled before the adapter is built, so the grid shows both entries on its
        // first layout.
        loadList();
        this.b7_BookingAdapter = new B7_BookingAdapter(this, this.bookingList);
        this.bookingGrid = (GridView) findViewById(R.id.bookingGrid);
        this.bookingGrid.setAdapter(this.b7_BookingAdapter);
        this.bookingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rereads the uid, because the user may have signed in or out since onCreate.
                uid = shared.getString("uid", "");
                if (uid.equals("")) {
                    Intent intent = new Intent(B7_BookingActivity.this, A0_SigninActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    return;
                }
                Intent intent = new Intent(B7_BookingActivity.this, B7_BookingViewActivity.class);
                // The position indexes bookingList, the same list the adapter shows.
                intent.putExtra("bookingName", bookingList.get(position).bookingTitle);
                intent.putExtra("bookingType", bookingList.get(position).bookingType);
                // A shop_id of 0 is passed because no particular shop is chosen from this menu.
                intent.putExtra("shop_id", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });
    }

    /**
     * Adds the shop entry (type 1) and the service entry (type 2) in grid order; each call appends
     * both again.
     */
    private void loadList() {

        BOOKING myBookShop = new BOOKING();
        myBookShop.bookingType = 1;
        myBookShop.bookingTitle = getString(R.string.booking_shop);
        myBookShop.imgId = getResources().getDrawable(R.drawable.booking_shop);
        this.bookingList.add(myBookShop);

        BOOKING myBookService = new BOOKING();
        myBookService.bookingType = 2;
        myBookService.bookingTitle = getString(R.string.booking_service);
        myBookService.imgId = getResources().getDrawable(R.drawable.booking_service);
        this.bookingList.add(myBookService);
    }
}
