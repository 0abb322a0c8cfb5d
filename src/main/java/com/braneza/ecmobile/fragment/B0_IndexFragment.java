package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.activity.B7_BookingActivity;
import com.braneza.ecmobile.activity.B7_IntegralActivity;
import com.braneza.ecmobile.activity.B7_QianDaoActivity;
import com.braneza.ecmobile.activity.B7_ShackProductListActivity;
import com.jinying.R;

/**
 * Home tab: one entry per home screen.
 */
public class B0_IndexFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.b0_index, container, false);
		entry(this, view, R.id.index_booking, B7_BookingActivity.class);
		entry(this, view, R.id.index_integral, B7_IntegralActivity.class);
		entry(this, view, R.id.index_qiandao, B7_QianDaoActivity.class);
		entry(this, view, R.id.index_shake_products, B7_ShackProductListActivity.class);
		return view;
	}

	/**
	 * A tap on the TextView id starts target with the entry's text as the "name" extra (its title).
	 */
	static TextView entry(final Fragment fragment, View view, int id, final Class<?> target) {
		final TextView entry = (TextView) view.findViewById(id);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), target);
				intent.putExtra("name", entry.getText().toString());
				fragment.startActivity(intent);
			}
		});
		return entry;
	}
}
