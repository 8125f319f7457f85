/*
 * Holds one JSON value as a String; equality checks against it are exact.
 */
package vn.fenvivan.general.prefs;

public class JsonValues {
    public static final String USER_IS_NOT_EXIST = "User is not exist";
}
