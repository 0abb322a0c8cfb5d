/*
 * Builds the profile tab from entry rows that each open a screen. onResume reads the stored uid
 * and uses it two ways: to show or hide the sign-in row, and to point the user-info row at sign-in
 * or at settings. The rows therefore follow the sign-in state each time the tab comes back.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B7_LotteryRecordActivity;
import com.braneza.ecmobile.activity.B7_RedWalletRecordActivity;
import com.braneza.ecmobile.activity.E7_BookingListActivity;
import com.braneza.ecmobile.activity.F0_UserInfoSettingsActivity;
import com.braneza.ecmobile.activity.G4_FeedbackActivity;
import com.jinying.R;

/**
 * Profile tab. The sign-in entry shows only while signed out (empty "uid" in "userInfo").
 */
public class E0_ProfileFragment extends BaseFragment {

	private TextView signin;

	public static E0_ProfileFragment newInstance() {
		return new E0_ProfileFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.e0_profile, container, false);
		// The sign-in row is kept so onResume can hide or show it.
		signin = B0_IndexFragment.entry(this, view, R.id.profile_signin, A0_SigninActivity.class);
		B0_IndexFragment.entry(this, view, R.id.profile_booking_list, E7_BookingListActivity.class);
		B0_IndexFragment.entry(this, view, R.id.profile_lottery_record, B7_LotteryRecordActivity.class);
		B0_IndexFragment.entry(this, view, R.id.profile_red_wallet, B7_RedWalletRecordActivity.class);
		B0_IndexFragment.entry(this, view, R.id.profile_feedback, G4_FeedbackActivity.class);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the entry goes away after signing in elsewhere, and 个人资料
		// asks a signed-out user to sign in first.
		String uid = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("uid", "");
		signin.setVisibility("".equals(uid) ? View.VISIBLE : View.GONE);
		// Binding again replaces the listener set on the previous resume; getView() is the view
		// from onCreateView, which exists by the time onResume runs.
		B0_IndexFragment.entry(this, getView(), R.id.profile_user_info,
				"".equals(uid) ? A0_SigninActivity.class : F0_UserInfoSettingsActivity.class);
	}
}
