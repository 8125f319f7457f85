/*
 * Countdown timer base class adding a cancel hook that subclasses must implement.
 */
package vn.fenvivan.gxodriver.utils;

import android.os.CountDownTimer;

public abstract class CustomCountdownTimer extends CountDownTimer {

    public CustomCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Stops further ticks first, then runs onCancel.
     */
    public void cancelTimer() {
        super.cancel();
        onCancel();
    }

    public abstract void onCancel();
}
