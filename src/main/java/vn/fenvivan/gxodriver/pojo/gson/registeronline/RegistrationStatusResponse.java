/*
 * Gson reply describing how far a driver's online registration has got. The top level holds only
 * error and data. DataBean holds the status string, the session token, the avatar, four document
 * images, each with a front and back side, and the list of provinces. Provinces implement
 * Parcelable, so a chosen province can be passed in an Android Intent or Bundle as well as parsed
 * from JSON.
 */
package vn.fenvivan.gxodriver.pojo.gson.registeronline;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegistrationStatusResponse {

    /**
     * When error is missing from the JSON it reads as false.
     */
    @SerializedName("error")
    @Expose
    private boolean error;

    /**
     * data stays null when the reply has no data object; callers must check it before reading the
     * status.
     */
    @SerializedName("data")
    @Expose
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * registrationStatus: "active", "wait", "none" or "new"; the images and provinces come with it.
     */
    public static class DataBean {

        /**
         * This is a plain string compared against the values listed on DataBean; no enum enforces
         * them.
         */
        @SerializedName("registrationStatus")
        @Expose
        private String registrationStatus;

        @SerializedName("token")
        @Expose
        private String token;

        @SerializedName("avatar")
        @Expose
        private String avatar;

        /**
         * Each of these four documents uses ImageBean, and any of them is null when the reply
         * leaves it out.
         */
        @SerializedName("identityCard")
        @Expose
        private ImageBean identityCard;

        @SerializedName("registrationCertificate")
        @Expose
        private ImageBean registrationCertificate;

        @SerializedName("numberPlate")
        @Expose
        private ImageBean numberPlate;

        @SerializedName("driverLicense")
        @Expose
        private ImageBean driverLicense;

        /**
         * Parsed directly into ProvinceArray objects; the list is null, not empty, when the key is
         * absent.
         */
        @SerializedName("provinceArray")
        @Expose
        private List<ProvinceArray> provinceArray;

        public String getRegistrationStatus() {
            return registrationStatus;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public ImageBean getIdentityCard() {
            return identityCard;
        }

        public void setIdentityCard(ImageBean identityCard) {
            this.identityCard = identityCard;
        }

        public ImageBean getRegistrationCertificate() {
            return registrationCertificate;
        }

        public ImageBean getNumberPlate() {
            return numberPlate;
        }

        public ImageBean getDriverLicense() {
            return driverLicense;
        }

        public List<ProvinceArray> getProvinceArray() {
            return provinceArray;
        }

        /**
         * The two sides of one document image as strings; either side may be null when it was not
         * sent.
         */
        public static class ImageBean {

            @SerializedName("front")
            @Expose
            private String front;

            @SerializedName("back")
            @Expose
            private String back;

            public String getFront() {
                return front;
            }

            public void setFront(String front) {
                this.front = front;
            }

            public String getBack() {
                return back;
            }

            public void setBack(String back) {
                this.back = back;
            }
        }

        /**
         * A province entry that can be read from JSON by Gson and also written to an Android
         * Parcel.
         */
        public static class ProvinceArray implements Parcelable {

            @SerializedName("provinceId")
            @Expose
            private int provinceId;

            @SerializedName("provinceName")
            @Expose
            private String provinceName;

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

        /**
         * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
         * this explicit one keeps empty construction possible for Gson and other callers.
         */
        public ProvinceArray() {
        }
        
        /**
         * Reads the fields in the same order writeToParcel writes them, int then string; changing
         * the order in only one of the two corrupts every province that is unparceled.
         */
        protected ProvinceArray(Parcel in) {
            provinceId = in.readInt();
            provinceName = in.readString();
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(provinceId);
            dest.writeString(provinceName);
        }
        
        /**
         * 0 because the object holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
        
        /**
         * Android looks up this static CREATOR field by name to rebuild ProvinceArray objects and
         * arrays from a Parcel; without it, unparceling fails at runtime.
         */
        public static final Creator<ProvinceArray> CREATOR = new Creator<ProvinceArray>() {
            @Override
            public ProvinceArray createFromParcel(Parcel in) {
                return new ProvinceArray(in);
            }
        
            @Override
            public ProvinceArray[] newArray(int size) {
                return new ProvinceArray[size];
            }
        };

        }
    }
}
