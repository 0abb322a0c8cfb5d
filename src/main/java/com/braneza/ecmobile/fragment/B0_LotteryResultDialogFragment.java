/*
 * Shows a fixed win notice as an AlertDialog with one button; title and message come from string
 * resources, so the dialog names no prize itself.
 */
package com.braneza.ecmobile.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jinying.R;

/**
 * Tells the user a shake won a prize; the prize is listed in the lottery records.
 */
public class B0_LotteryResultDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A null listener leaves the OK button with its default action of dismissing the dialog.
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.lottery_win_title)
				.setMessage(R.string.lottery_win_message).setPositiveButton(R.string.lottery_ok, null).create();
	}
}
