/*
 * Runs a callback once after a delay and exposes isRunning. A second runnable posted with the same
 * delay clears the flag after the callback, so isRunning is still true inside the callback.
 */
package vn.fenvivan.general.controller;

import android.os.Handler;

public class CountdownHandler extends Handler {

    private Runnable callback;
    private long delay;

    public boolean isRunning;

    private Runnable runningCallback = new Runnable() {
        @Override
        public void run() {
            isRunning = false;
        }
    };

    public void startCountdown(Runnable callback, long delay) {
        this.callback = callback;
        this.delay = delay;
        isRunning = true;

        postDelayed(callback, delay);
        postDelayed(runningCallback, delay);
    }

    public void restart() {
        restart(delay);
    }

    public void restart(long delay) {
        // Cancelling first removes both pending runnables, so a restart never leaves an earlier
        // run queued.
        cancel();
        startCountdown(callback, delay);
    }

    public void cancel() {
        isRunning = false;
        removeCallbacks(callback);
        removeCallbacks(runningCallback);
    }
}
