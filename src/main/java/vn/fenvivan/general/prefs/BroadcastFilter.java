/*
 * Broadcast action string; its value equals the constant's name.
 */
package vn.fenvivan.general.prefs;

public class BroadcastFilter {

    public static final String NOTIFICATION_RECEIVED = "NOTIFICATION_RECEIVED";
}
