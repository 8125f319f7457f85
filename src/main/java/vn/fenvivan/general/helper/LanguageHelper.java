/*
 * Applies the saved language to the context through LocaleConfiguration, first storing a default
 * code when none has been saved so later launches reuse it.
 */
package vn.fenvivan.general.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import vn.fenvivan.general.prefs.Preferences;
import vn.fenvivan.general.utils.LocaleConfiguration;

public class LanguageHelper {

    public static void config(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String languageCode = prefs.getString(Preferences.LANGUAGE, "");

        // in case first launch
        if(languageCode.isEmpty()){
            // The one-argument Locale constructor treats the whole string as the language and
            // lowercases it, so toString gives en_us rather than en_US.
            languageCode = new Locale("en_US").toString();
            // save the language code
            prefs.edit().putString(Preferences.LANGUAGE, languageCode).apply();
        }

        LocaleConfiguration.update(context, languageCode);
    }


}
