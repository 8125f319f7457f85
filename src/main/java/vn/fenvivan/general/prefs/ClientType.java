/*
 * Two client-type strings, equal in value to Constant's GXO_CLIENT_TYPE pair.
 */
package vn.fenvivan.general.prefs;

public final class ClientType {
    public static final String DRIVER_TYPE = "goxeom_driver";

    public static final String USER_TYPE = "goxeom_user";
}
