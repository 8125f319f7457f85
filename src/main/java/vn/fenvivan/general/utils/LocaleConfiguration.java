/*
 * Switches the app's language from a stored code at runtime, for both the default Locale and the
 * resource configurations.
 */
package vn.fenvivan.general.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleConfiguration {

    /**
     * Applies a language stored as "en_US" or "en_GB", in any case, to the screen and the app.
     */
    public static void update(Context context, String code) {
        // "en_US" splits into language en and country US. A code without an underscore, such as
        // "vi", gives a language-only Locale. Case is normalized, so "EN_us" works too.
        String[] parts = code.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0].toLowerCase(Locale.US), parts[1].toUpperCase(Locale.US))
                : new Locale(parts[0].toLowerCase(Locale.US));
        // Also changes the default for formatting code that uses Locale.getDefault().
        Locale.setDefault(locale);
        // Both the given context and the application context are updated, because they can hold
        // separate Resources, and strings loaded through either should follow the new language.
        for (Resources resources : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            // The update is made on a copy and applied through updateConfiguration.
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
