/*
 * Back closes the screen. The search button builds a FILTER whose keywords are the trimmed input,
 * and passes it as a JSON string in the "filter" extra.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.activity.B1_ProductListActivity;
import com.braneza.ecmobile.protocol.FILTER;
import com.jinying.R;

import org.json.JSONException;

/**
 * Started with an Intent (BannerWebActivity, F0_ListFragment), so it is an Activity despite its name:
 * the search screen. A keyword opens B1_ProductListActivity with a FILTER holding it.
 */
public class D0_CategoryFragment extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setC(R.layout.d0_search);
		final EditText input = (EditText) findViewById(R.id.search_input);
		findViewById(R.id.nav_back_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FILTER filter = new FILTER();
				// Trimmed, so "  tea " searches "tea"; an empty input still opens the list with an
				// empty keyword.
				filter.keywords = input.getText().toString().trim();
				try {
					Intent intent = new Intent(D0_CategoryFragment.this, B1_ProductListActivity.class);
					// The FILTER goes into the Intent as its serialized JSON text, not as an
					// object.
					intent.putExtra("filter", filter.toJson().toString());
					startActivity(intent);
				} catch (JSONException e) {
				}
			}
		});
	}
}
