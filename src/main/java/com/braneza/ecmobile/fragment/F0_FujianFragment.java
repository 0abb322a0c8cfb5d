/*
 * Inflates the nearby tab and wires its two rows through the shared entry helper, so each tap
 * opens its screen with the row's text as the "name" extra.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.activity.B7_AccelerometerShakeActivity;
import com.braneza.ecmobile.activity.B7_NearShopActivity;
import com.jinying.R;

/**
 * Nearby tab: nearby shops and the shake draw.
 */
public class F0_FujianFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f0_fujian, container, false);
		B0_IndexFragment.entry(this, view, R.id.fujian_near_shop, B7_NearShopActivity.class);
		B0_IndexFragment.entry(this, view, R.id.fujian_shake, B7_AccelerometerShakeActivity.class);
		return view;
	}
}
