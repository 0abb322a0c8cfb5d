/*
 * Builds the home tab: four text entries that each open a screen, and a ViewPager banner with one
 * page per player held by a HomeModel. onCreateView fetches the players when the model has none.
 * The model's reply comes back through OnMessageResponse, which fills the banner; a model that
 * already holds players fills it at once. Banner pages come from a FragmentStatePagerAdapter on
 * the activity's fragment manager and are recorded in pages, so onDestroyView can take them out
 * when this fragment is removed. The static entry helper is shared with the profile and nearby
 * tabs.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.activity.B7_BookingActivity;
import com.braneza.ecmobile.activity.B7_IntegralActivity;
import com.braneza.ecmobile.activity.B7_QianDaoActivity;
import com.braneza.ecmobile.activity.B7_ShackProductListActivity;
import com.braneza.ecmobile.model.HomeModel;
import com.jinying.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Home tab: the banner of the server's players, then one entry per home screen.
 */
public class B0_IndexFragment extends BaseFragment {
	/**
	 * Kept when this fragment's view is rebuilt, so its players survive a tab switch and need no
	 * new request.
	 */
	private HomeModel homeModel;
	private ViewPager banner;
	/** Banner pages live in the activity's fragment manager (support r7 has no child fragments). */
	private ArrayList<Fragment> pages = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.b0_index, container, false);
		entry(this, view, R.id.index_booking, B7_BookingActivity.class);
		entry(this, view, R.id.index_integral, B7_IntegralActivity.class);
		entry(this, view, R.id.index_qiandao, B7_QianDaoActivity.class);
		entry(this, view, R.id.index_shake_products, B7_ShackProductListActivity.class);
		banner = (ViewPager) view.findViewById(R.id.index_banner);
		if (homeModel == null) {
			homeModel = new HomeModel(getActivity());
			homeModel.addResponseListener(this);
		}
		// An empty list means nothing has been fetched yet or the last reply failed; either way a
		// new request goes out.
		if (homeModel.playersList.isEmpty()) {
			homeModel.fetchPlayers();
		} else {
			showBanner();
		}
		return view;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		// A reply can arrive after the view is gone, and without a view there is no banner to
		// fill.
		if (getView() != null) {
			showBanner();
		}
	}

	private void showBanner() {
		banner.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Every page the adapter asks for is recorded, including a page built again after
				// being swiped away and back.
				Fragment page = new ImageSlidePageFragment(homeModel.playersList.get(position));
				pages.add(page);
				return page;
			}

			@Override
			public int getCount() {
				return homeModel.playersList.size();
			}
		});
	}

	/**
	 * On a tab switch the pages go with the banner (which saves no state), so a new view of this tab
	 * builds fresh ones. When the activity goes, its fragment manager takes them: nothing is committed.
	 */
	@Override
	public void onDestroyView() {
		if (isRemoving()) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			for (Fragment page : pages) {
				// Pages the adapter has already dropped are no longer added, and are skipped.
				if (page.isAdded()) {
					transaction.remove(page);
				}
			}
			transaction.commitAllowingStateLoss();
		}
		// Cleared in every case, so the next view's adapter starts recording from nothing.
		pages.clear();
		super.onDestroyView();
	}

	/**
	 * A tap on the TextView id starts target with the entry's text as the "name" extra (its title).
	 */
	static TextView entry(final Fragment fragment, View view, int id, final Class<?> target) {
		final TextView entry = (TextView) view.findViewById(id);
		// Calling this again for the same id replaces the earlier listener, which the profile tab
		// does on each resume.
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
