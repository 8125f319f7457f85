/*
 * Attaches a watcher that, after each edit, keeps only the digits, rewrites the field with
 * NumberFormatter.formatCurrency's output when the shown text differs, and passes the parsed
 * amount to an optional MoneyCallback.
 */
package vn.fenvivan.general.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherProvider {

    public interface MoneyCallback {
        void onMoneyCallback(long money);
    }

    /**
     * Same watcher with no callback; the field is still reformatted.
     */
    public static void addMoneyWatcher(EditText editText) {
        addMoneyWatcher(editText, null);
    }

    /**
     * Groups the typed digits with commas as the user types ("150,000") and reports the amount;
     * a blank field counts as 0.
     */
    public static void addMoneyWatcher(final EditText editText, final MoneyCallback callback) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String digits = s.toString().replaceAll("[^0-9]", "");
                // E.g. '1,500x' strips to '1500', giving 1500.
                long money = digits.isEmpty() ? 0 : Long.parseLong(digits);
                String formatted = digits.isEmpty() ? "" : NumberFormatter.formatCurrency(money);
                // Equal text means the field is already formatted, which ends the cycle without
                // touching the cursor.
                if (!formatted.equals(s.toString())) {
                    // Detaching first keeps setText from calling this watcher again from inside
                    // itself.
                    editText.removeTextChangedListener(this);
                    editText.setText(formatted);
                    // Puts the cursor after the last character so typing continues at the end.
                    editText.setSelection(editText.getText().length());
                    editText.addTextChangedListener(this);
                }
                if (callback != null) {
                    callback.onMoneyCallback(money);
                }
            }
        });
    }
}
