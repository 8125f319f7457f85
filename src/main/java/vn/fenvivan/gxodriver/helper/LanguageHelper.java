/*
 * Applies the stored app language to the context, first saving a default built from a Locale of
 * "en_GB" when the preference is missing (read as empty), so later calls reuse the stored value.
 */
package vn.fenvivan.gxodriver.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import vn.fenvivan.general.prefs.Preferences;
import vn.fenvivan.general.utils.LocaleConfiguration;

public class LanguageHelper {

    public static void config(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String language = pref.getString(Preferences.LANGUAGE, "");
        if (language.isEmpty()) {
            language = new Locale("en_GB").toString();
            pref.edit().putString(Preferences.LANGUAGE, language).apply();
        }
        LocaleConfiguration.update(context, language);
    }
}
