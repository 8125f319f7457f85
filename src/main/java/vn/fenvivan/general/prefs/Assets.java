/*
 * MP3 file names kept as string constants. Three pairs differ only by an eng_ prefix, and one name
 * stands alone. Renaming a sound file means changing its matching string here.
 */
package vn.fenvivan.general.prefs;

public class Assets {

    public static final String GO_NOTIFICATION_MP3 = "gxo_notification.mp3";
    public static final String ENG_GO_NOTIFICATION_MP3 = "eng_gxo_notification.mp3";

    public static final String ENG_GO_CANCEL_NOTIFICATION_MP3 = "eng_gxo_cancel_notification.mp3";
    public static final String GO_CANCEL_NOTIFICATION_MP3 = "gxo_cancel_notification.mp3";

    public static final String USER_GXO_NOTIFICATION_MP3 = "user_gxo_new_notification.mp3";
    public static final String ENG_USER_GXO_NOTIFICATION_MP3 = "eng_user_gxo_new_notification.mp3";

    public static final String DEMOSTRATIVE_NOTIFICATION = "demonstrative_notification.mp3";
}
