package vn.fenvivan.general.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import asia.covisoft.general.R;

public class NumberFormatter {

    /**
     * Groups thousands with commas whatever the device's locale: 150000 gives "150,000".
     */
    public static String formatCurrency(long money) {
        return new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US)).format(money);
    }

    public static String getCurrencyString(Context context, long money) {
        return formatCurrency(money) + " " + context.getString(R.string.money_unit);
    }

    /**
     * One digit after a dot, e.g. 3.46 gives "3.5".
     */
    public static String roundOneDigitsAfterDot(double number) {
        return String.format(Locale.US, "%.1f", number);
    }
}
