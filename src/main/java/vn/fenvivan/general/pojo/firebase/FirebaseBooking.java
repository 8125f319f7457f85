/*
 * Mutable bean with a getter and setter for each of four fields: two Long timing values and two
 * strings kept as opaque text. The implicit no-argument constructor and per-field setters let
 * mappers fill it by property. Because the Long fields are boxed, an unset value stays null rather
 * than zero.
 */
package vn.fenvivan.general.pojo.firebase;

public class FirebaseBooking {
    private Long bookingTime;
    private Long driverCountdown;
    private String driverReceiveData;
    private String userReceiveData;

    public Long getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(Long bookingTime) {
        this.bookingTime = bookingTime;
    }

    public Long getDriverCountdown() {
        return driverCountdown;
    }

    public void setDriverCountdown(Long driverCountdown) {
        this.driverCountdown = driverCountdown;
    }

    public String getDriverReceiveData() {
        return driverReceiveData;
    }

    public void setDriverReceiveData(String driverReceiveData) {
        this.driverReceiveData = driverReceiveData;
    }

    public String getUserReceiveData() {
        return userReceiveData;
    }

    public void setUserReceiveData(String userReceiveData) {
        this.userReceiveData = userReceiveData;
    }
}
