/*
 * Gson request body of an online driver registration, filled through setters and serialized with
 * the JSON keys given in the SerializedName annotations. fullname, birthDay and referralCode have
 * setters but no getters, so only the serializer reads them back.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterNewRequest {

    @SerializedName("fullname")
    @Expose
    private String fullname;

    @SerializedName("birthDay")
    @Expose
    private String birthDay;

    /**
     * The code does not check these strings; each is sent exactly as set, and a null one is left
     * out under Gson's default settings.
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("identityCard")
    @Expose
    private String identityCard;

    @SerializedName("bikeType")
    @Expose
    private String bikeType;

    @SerializedName("bikeNumber")
    @Expose
    private String bikeNumber;

    /**
     * provinceId is a primitive int, so it is sent as 0 when never set. The list of valid ids
     * comes from RegistrationStatusResponse's provinceArray.
     */
    @SerializedName("provinceId")
    @Expose
    private int provinceId;

    /**
     * referralCode is left unset, and so not sent, when the driver gives no code.
     */
    @SerializedName("referralCode")
    @Expose
    private String referralCode;

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getBikeType() {
        return bikeType;
    }

    public void setBikeType(String bikeType) {
        this.bikeType = bikeType;
    }

    public String getBikeNumber() {
        return bikeNumber;
    }

    public void setBikeNumber(String bikeNumber) {
        this.bikeNumber = bikeNumber;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
