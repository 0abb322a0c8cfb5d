package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.jinying.R;

/**
 * Cart tab; shows an empty cart for now.
 */
public class C0_ShoppingCartFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.c0_shoppingcart, container, false);
	}
}
