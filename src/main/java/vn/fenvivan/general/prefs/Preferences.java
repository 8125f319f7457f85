/*
 * Holds one preference key whose name and value are identical text.
 */
package vn.fenvivan.general.prefs;

public final class Preferences {
    public static final String LANGUAGE = "LANGUAGE";
}
