package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.BOOKING;

import java.util.List;

/**
 * One grid cell per booking kind: its picture above its title.
 */
public class B7_BookingAdapter extends BaseAdapter {
	private Context context;
	private List<BOOKING> bookings;

	public B7_BookingAdapter(Context context, List<BOOKING> bookings) {
		this.context = context;
		this.bookings = bookings;
	}

	@Override
	public int getCount() {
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
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		BOOKING booking = bookings.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(booking.bookingTitle);
		cell.setCompoundDrawablesWithIntrinsicBounds(null, booking.imgId, null, null);
		return cell;
	}
}
