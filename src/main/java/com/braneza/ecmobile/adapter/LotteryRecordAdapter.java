/*
 * An adapter over the public lotteries list, which callers may change or replace before calling
 * notifyDataSetChanged. Each row shows a record's prize name and time as given, and maps its
 * status to one of two labels.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Lottery;
import com.jinying.R;

import java.util.List;

/**
 * One row per prize record: prize name, time won and whether it was taken (status "1").
 */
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
		// A recycled row is reused as is; a new row is inflated against the parent without
		// attaching to it.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.b7_lottery_record_cell, parent, false);
		// Of the three fields, only status is interpreted: "1" gives the taken label, and anything
		// else, null included, gives the new label.
		Lottery lottery = lotteries.get(position);
		((TextView) row.findViewById(R.id.lottery_prizename)).setText(lottery.prizename);
		((TextView) row.findViewById(R.id.lottery_addtime)).setText(lottery.addtime);
		((TextView) row.findViewById(R.id.lottery_status)).setText("1".equals(lottery.status) ? R.string.lottery_status_taken : R.string.lottery_status_new);
		return row;
	}
}
