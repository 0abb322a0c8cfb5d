/*
 * Sets the main layout, then on first creation adds the tab fragment to the toolbar slot.
 * Everything else on the home screen happens inside that fragment.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.fragment.TabsFragment;
import com.jinying.R;

/**
 * The start screen: TabsFragment sits in main_toolbar and swaps the tab fragments into
 * R.id.fragment_container.
 */
public class EcmobileMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first so that main_toolbar exists when the transaction runs.
		setC(R.layout.activity_main);
		// A restored activity gets its retained TabsFragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_toolbar, new TabsFragment()).commit();
		}
	}
}
