/*
 * Holds the message sent to another user about a booking: the recipient's id plus a Data block
 * with the booking id, its status, a message type and the driver's details. Callers fill it
 * through the setters, usually via getData() and getData().getDriver(), since both nested objects
 * are created with their holder. Every driver field is a String, including rating and the
 * coordinates, so numbers have to be converted to text before they are set.
 */
package vn.fenvivan.general.pojo.gson;

public class UserReceiveData {

    /**
     * Has a setter but no getter, so the object reads it only through the field itself.
     */
    private String sendToUserId;

    /**
     * Created up front so getData() is not null, unless setData is passed null.
     */
    private Data data = new Data();

    public void setSendToUserId(String sendToUserId) {
        this.sendToUserId = sendToUserId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * What the driver tells the customer's side: the booking id, its new status and, on accept, the driver.
     */
    public static class Data {

        private String id;

        private String status;

        /**
         * Has a setter but no getter, like sendToUserId.
         */
        private String messageType;

        /**
         * Created up front so getDriver() can be filled at once; Data has no setter for it, so it
         * always stays this instance.
         */
        private Driver driver = new Driver();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public Driver getDriver() {
            return driver;
        }

        /**
         * Only meaningful when the status is an accept; otherwise it stays an empty Driver with
         * all fields null.
         */
        public static class Driver {

            private String driverId;

            private String fullName;

            private String email;

            private String phoneNumber;

            /**
             * Kept as text, so a caller must format the number, for example with one digit after
             * the dot.
             */
            private String rating;

            private String avatarImage;

            private String bikeModel;

            /**
             * bikeModel and bikeLicense have setters but no getters.
             */
            private String bikeLicense;

            /**
             * Both coordinates are Strings, so a LatLng's doubles must be turned into text before
             * setting.
             */
            private String latitude;

            private String longitude;

            public String getDriverId() {
                return driverId;
            }

            public void setDriverId(String driverId) {
                this.driverId = driverId;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public void setPhoneNumber(String phoneNumber) {
                this.phoneNumber = phoneNumber;
            }

            public String getRating() {
                return rating;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public String getAvatarImage() {
                return avatarImage;
            }

            public void setAvatarImage(String avatarImage) {
                this.avatarImage = avatarImage;
            }

            public void setBikeModel(String bikeModel) {
                this.bikeModel = bikeModel;
            }

            public void setBikeLicense(String bikeLicense) {
                this.bikeLicense = bikeLicense;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }
        }
    }
}
