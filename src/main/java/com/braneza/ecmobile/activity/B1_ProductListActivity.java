package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;

public class B1_ProductListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
