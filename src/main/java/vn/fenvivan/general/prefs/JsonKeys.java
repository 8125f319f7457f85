/*
 * Holds four JSON field names as String constants, with no behaviour.
 */
package vn.fenvivan.general.prefs;

public class JsonKeys {
    public static final String ERROR = "error";
    public static final String CHECK = "check";
    public static final String ERROR_CODE = "errorCode";
    public static final String DATA = "data";
}
