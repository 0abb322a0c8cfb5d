package com.braneza.ecmobile.fragment;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * Started with an Intent (BannerWebActivity, F0_ListFragment), so it is an Activity despite its name.
 */
public class D0_CategoryFragment extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
