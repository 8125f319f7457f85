/*
 * Shows the soft keyboard for one field, or hides it for whatever the activity has focused.
 */
package vn.fenvivan.general.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SystemHelper {

    public static void showKeyboard(Context context, EditText editText) {
        // The field is focused first, so the keyboard targets it. SHOW_IMPLICIT is a soft request
        // that the system may ignore.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to take the window token from, so other contexts
        // leave the keyboard as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token, so the keyboard stays as it is.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
