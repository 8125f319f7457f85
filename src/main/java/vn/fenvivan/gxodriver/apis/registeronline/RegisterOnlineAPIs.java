/*
 * Holds the web endpoint URLs of the online rider registration steps as plain string constants,
 * all on one host under the register-online path. The class has no methods, so callers read the
 * fields directly.
 */
package vn.fenvivan.gxodriver.apis.registeronline;

public class RegisterOnlineAPIs {

    public static final String RO_QUERY_REGISTRATION_STATUS = "https://www.rider-service.example/api/rider/register-online/query-registration-status";
    public static final String RO_REQUEST_CODE_TO_VERIFY_PHONE = "https://www.rider-service.example/api/rider/register-online/requestCode";
    public static final String RO_VERIFY_PHONE = "https://www.rider-service.example/api/rider/register-online/verify-phone";
    public static final String RO_GET_TERMS = "https://www.rider-service.example/api/rider/register-online/terms";
    public static final String RO_GET_IMAGES = "https://www.rider-service.example/api/rider/register-online/images";
    public static final String RO_COMPLETE_REGISTER = "https://www.rider-service.example/api/rider/register-online/complete";
    /**
     * The path segment here is changeImage, and the paths mix camelCase and hyphenated words, so
     * they must be copied exactly.
     */
    public static final String RO_UPLOAD_IMAGE = "https://www.rider-service.example/api/rider/register-online/changeImage";
    public static final String RO_REGISTER_NEW = "https://www.rider-service.example/api/rider/register-online/registerNew";
}
