// Stand-in for DateTimePickerCompat's TimePickerDialog: a support DialogFragment over Android's
// TimePickerDialog; reports the picked time to onTimeSet (view argument null).
package com.redinput.datetimepickercompat.time;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment implements android.app.TimePickerDialog.OnTimeSetListener {
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private boolean is24Hour;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hour, int minute, boolean is24Hour) {
        TimePickerDialog d = new TimePickerDialog();
        d.listener = listener;
        d.hour = hour;
        d.minute = minute;
        d.is24Hour = is24Hour;
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(getActivity(), this, hour, minute, is24Hour);
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        hour = hourOfDay;
        this.minute = minute;
        listener.onTimeSet(null, hourOfDay, minute);
    }
}
