/*
 * Lists registration status values as lowercase string constants to compare against.
 */
package vn.fenvivan.gxodriver.apis.registeronline;

public class RegistrationStatus {

    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_NONE = "none";
    public static final String STATUS_WAIT = "wait";
    public static final String STATUS_NEW = "new";
}
