// Stand-in for DateTimePickerCompat's DatePickerDialog: a support DialogFragment over Android's
// DatePickerDialog; reports the picked date (month from 0) to onDateSet, only within setYearRange.
package com.redinput.datetimepickercompat.date;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year, month, day, minYear = 1900, maxYear = 2100;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog d = new DatePickerDialog();
        d.listener = listener;
        d.year = year;
        d.month = month;
        d.day = day;
        return d;
    }

    public void setYearRange(int minYear, int maxYear) {
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog d = new android.app.DatePickerDialog(getActivity(), this, year, month, day);
        if (minYear <= maxYear) {
            d.getDatePicker().setMaxDate(new GregorianCalendar(maxYear, Calendar.DECEMBER, 31).getTimeInMillis());
            d.getDatePicker().setMinDate(new GregorianCalendar(minYear, Calendar.JANUARY, 1).getTimeInMillis());
        }
        return d;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (year < minYear || year > maxYear) return;
        this.year = year;
        this.month = month;
        this.day = day;
        listener.onDateSet(this, year, month, day);
    }
}
