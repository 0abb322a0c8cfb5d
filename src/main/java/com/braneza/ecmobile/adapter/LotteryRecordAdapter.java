package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Lottery;

import java.util.List;

public class LotteryRecordAdapter extends BaseAdapter {
	private Context context;
	public List<Lottery> lotteries;

	public LotteryRecordAdapter(Context context, List<Lottery> lotteries) {
		this.context = context;
		this.lotteries = lotteries;
	}

	@Override
	public int getCount() {
		return lotteries.size();
	}

	@Override
	public Object getItem(int position) {
		return lotteries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView != null ? (TextView) convertView : new TextView(context);
		row.setText(lotteries.get(position).prizename);
		return row;
	}
}
