/*
 * Lists image type names as constants; the string values differ from the field names, so matching
 * uses the value.
 */
package vn.fenvivan.gxodriver.apis.registeronline;

public class UploadImageType {

    public static final String TYPE_AVATAR = "avatar";
    public static final String TYPE_CMND = "identityCard";
    public static final String TYPE_RIDER_LICENSE = "driverLicense";
    public static final String TYPE_NUMBER_PLATE = "numberPlate";
    public static final String TYPE_REGISTRATION_CERT = "registrationCertificate";
}
