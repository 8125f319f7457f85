/*
 * Holds nine string fields for an online registration: an avatar plus front and back values for
 * identity, registration certificate, number plate and driver licence. It can be passed either as
 * a Serializable or as a Parcelable, and the Parcel constructor and writeToParcel must handle the
 * fields in the same order.
 */
package vn.fenvivan.gxodriver.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegisterOnlineImagesModel implements Serializable, Parcelable {
    private String avatar;

    private String identityFront;
    private String identityBack;

    private String registrationCertFront;
    private String registrationCertBack;

    private String numberPlateFront;
    private String numberPlateBack;

    private String driverLicenseFront;
    private String driverLicenseBack;


    /**
     * Leaves every field null; the parcel methods carry nulls through because writeString and
     * readString accept them.
     */
    public RegisterOnlineImagesModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field in only one of the two shifts every later value into the wrong field.
     */
    protected RegisterOnlineImagesModel(Parcel in) {
        avatar = in.readString();
        identityFront = in.readString();
        identityBack = in.readString();
        registrationCertFront = in.readString();
        registrationCertBack = in.readString();
        numberPlateFront = in.readString();
        numberPlateBack = in.readString();
        driverLicenseFront = in.readString();
        driverLicenseBack = in.readString();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single instances and arrays when reading
     * a parcel.
     */
    public static final Creator<RegisterOnlineImagesModel> CREATOR = new Creator<RegisterOnlineImagesModel>() {
        @Override
        public RegisterOnlineImagesModel createFromParcel(Parcel in) {
            return new RegisterOnlineImagesModel(in);
        }

        @Override
        public RegisterOnlineImagesModel[] newArray(int size) {
            return new RegisterOnlineImagesModel[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentityFront() {
        return identityFront;
    }

    public void setIdentityFront(String identityFront) {
        this.identityFront = identityFront;
    }

    public String getIdentityBack() {
        return identityBack;
    }

    public void setIdentityBack(String identityBack) {
        this.identityBack = identityBack;
    }

    public String getRegistrationCertFront() {
        return registrationCertFront;
    }

    public void setRegistrationCertFront(String registrationCertFront) {
        this.registrationCertFront = registrationCertFront;
    }

    public String getRegistrationCertBack() {
        return registrationCertBack;
    }

    public void setRegistrationCertBack(String registrationCertBack) {
        this.registrationCertBack = registrationCertBack;
    }

    public String getNumberPlateFront() {
        return numberPlateFront;
    }

    public void setNumberPlateFront(String numberPlateFront) {
        this.numberPlateFront = numberPlateFront;
    }

    public String getNumberPlateBack() {
        return numberPlateBack;
    }

    public void setNumberPlateBack(String numberPlateBack) {
        this.numberPlateBack = numberPlateBack;
    }

    public String getDriverLicenseFront() {
        return driverLicenseFront;
    }

    public void setDriverLicenseFront(String driverLicenseFront) {
        this.driverLicenseFront = driverLicenseFront;
    }

    public String getDriverLicenseBack() {
        return driverLicenseBack;
    }

    public void setDriverLicenseBack(String driverLicenseBack) {
        this.driverLicenseBack = driverLicenseBack;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored; the avatar goes first, then identity, registration
        // certificate, number plate and driver licence, front before back in each pair.
        parcel.writeString(avatar);
        parcel.writeString(identityFront);
        parcel.writeString(identityBack);
        parcel.writeString(registrationCertFront);
        parcel.writeString(registrationCertBack);
        parcel.writeString(numberPlateFront);
        parcel.writeString(numberPlateBack);
        parcel.writeString(driverLicenseFront);
        parcel.writeString(driverLicenseBack);
    }
}
