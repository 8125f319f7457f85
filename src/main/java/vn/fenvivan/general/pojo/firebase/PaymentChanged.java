/*
 * Serializable pair of an old and a current payment amount, set by the constructor and changeable
 * through setters. Being Serializable, it can go into a Bundle or Intent extra, and primitive long
 * fields are never null.
 */
package vn.fenvivan.general.pojo.firebase;

import java.io.Serializable;

public class PaymentChanged implements Serializable {
    private long oldPayment;
    private long currentPayment;

    public PaymentChanged(long oldPayment, long currentPayment) {
        this.oldPayment = oldPayment;
        this.currentPayment = currentPayment;
    }

    public long getOldPayment() {
        return oldPayment;
    }

    public void setOldPayment(long oldPayment) {
        this.oldPayment = oldPayment;
    }

    public long getCurrentPayment() {
        return currentPayment;
    }

    public void setCurrentPayment(long currentPayment) {
        this.currentPayment = currentPayment;
    }
}
