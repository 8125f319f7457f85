/*
 * Holds an account's email and password; the email can be read back, while the password has only a
 * setter here.
 */
package vn.fenvivan.gxodriver.mvp.model;

/**
 * An account that logged in on this device.
 */
public class DriverAccount {
    private String accountEmail;
    private String accountPassword;

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }
}
