/*
 * Hosts the cart fragment in the activity's root content view. The fragment is added only on a
 * fresh start, since after a restore the fragment manager brings the old one back.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.fragment.C0_ShoppingCartFragment;

/**
 * The cart as a screen of its own: it shows C0_ShoppingCartFragment.
 */
public class C0_ShoppingCartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new C0_ShoppingCartFragment()).commit();
		}
	}
}
