package com.braneza.ecmobile.fragment;

import android.support.v4.app.DialogFragment;

public class B0_LotteryResultDialogFragment extends DialogFragment {
}
