/*
 * A plain adapter over a list of BOOKING items. Each cell shows the item's drawable above its
 * title. It reuses the view the grid passes back but looks up both child views on every call.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.BOOKING;
import com.jinying.R;

import java.util.List;

/**
 * One grid cell per booking kind: its picture above its title.
 */
public class B7_BookingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BOOKING> bookings;

	public B7_BookingAdapter(Context context, List<BOOKING> bookings) {
		this.inflater = LayoutInflater.from(context);
		this.bookings = bookings;
	}

	@Override
	public int getCount() {
		// The list is read directly on every call, so it must not be null.
		return bookings.size();
	}

	@Override
	public Object getItem(int position) {
		return bookings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against the parent without attaching keeps the cell layout's own size params
		// in the grid.
		if (convertView == null) convertView = inflater.inflate(R.layout.b7_booking_cell, parent, false);
		BOOKING booking = bookings.get(position);
		((ImageView) convertView.findViewById(R.id.booking_img)).setImageDrawable(booking.imgId);
		((TextView) convertView.findViewById(R.id.booking_title)).setText(booking.bookingTitle);
		return convertView;
	}
}
