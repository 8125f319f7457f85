/*
 * Date helpers: a calendar fixed to Viet Nam time, pattern-based formatting in a calendar's own
 * zone, and a date picker attached to a text field. addDatePicker formats its result with
 * getString. The picked day is written in the given pattern, usually one of the DatetimeFormat
 * patterns.
 */
package vn.fenvivan.general.utils;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DatetimeHelper {

    public static Calendar getVietNamCalendar() {
        // A fresh calendar set to the current moment in the Asia/Ho_Chi_Minh zone, whatever the
        // device's zone is.
        return Calendar.getInstance(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
    }

    /**
     * Formats the calendar's moment in the calendar's own time zone.
     */
    public static String getString(Calendar calendar, String pattern) {
        // Locale.US keeps the digits and month names in ASCII English on any device locale. A new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Makes the field a date picker: a tap opens the picker, and the chosen date is written in the
     * pattern.
     */
    public static void addDatePicker(final EditText editText, final String pattern, final String okText, final String cancelText) {
        // Without focus the field never opens the keyboard, and a tap goes to the click listener
        // instead.
        editText.setFocusable(false);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today in the device's default zone. It does not start
                // from the date already in the field.
                final Calendar calendar = Calendar.getInstance();
                // No date-set listener is given here, so the date is read when the positive button
                // is pressed.
                final DatePickerDialog dialog = new DatePickerDialog(editText.getContext(), null,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        DatePicker picker = dialog.getDatePicker();
                        // Only the year, month and day change; the time of day stays the current
                        // one, which shows up if the pattern includes hours.
                        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        editText.setText(getString(calendar, pattern));
                    }
                });
                // Cancel only closes the dialog, and the field keeps its text.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
                dialog.show();
            }
        });
    }
}
