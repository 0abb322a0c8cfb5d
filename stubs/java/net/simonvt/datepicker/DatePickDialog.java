// Stand-in for the DatePickDialog birthday picker: an AlertDialog over Android's DatePicker that
// calls IgetDate.getDate on OK. Months count from 0, both the start month and the one getDate
// reports.
package net.simonvt.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

public class DatePickDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface IgetDate {
        void getDate(int year, int month, int day);
    }

    private final IgetDate callback;
    private final DatePicker picker;

    public DatePickDialog(Context context, IgetDate callback, String title, String ok, String cancel) {
        super(context);
        this.callback = callback;
        picker = new DatePicker(context);
        setTitle(title);
        setView(picker);
        setButton(BUTTON_POSITIVE, ok, this);
        setButton(BUTTON_NEGATIVE, cancel, (DialogInterface.OnClickListener) null);
    }

    public DatePickDialog(Context context, IgetDate callback, String title, String ok, String cancel,
            int year, int month, int day) {
        this(context, callback, title, ok, cancel);
        picker.updateDate(year, month, day);
    }

    public void onClick(DialogInterface dialog, int which) {
        picker.clearFocus();
        callback.getDate(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }
}
