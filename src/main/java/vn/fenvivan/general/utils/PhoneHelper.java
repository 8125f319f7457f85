/*
 * Opens the phone dialer with a number filled in, from an activity or any other context.
 */
package vn.fenvivan.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneHelper {

    private final Context context;

    public PhoneHelper(Context context) {
        this.context = context;
    }

    /**
     * Opens the dialer with the number; the user places the call.
     */
    public void dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
