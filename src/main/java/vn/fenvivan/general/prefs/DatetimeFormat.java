/*
 * Date and date-time patterns shared by formatting and parsing code.
 */
package vn.fenvivan.general.prefs;

public final class DatetimeFormat {
    public static final String APP_DATE_FORMAT = "yyyy-MM-dd";
    public static final String APP_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
