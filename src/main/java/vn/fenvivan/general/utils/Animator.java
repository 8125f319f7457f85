/*
 * Builds linear alpha animations that fade from fully opaque to a target alpha and back again;
 * blinking goes all the way to transparent, while the default fade stops at 0.2.
 */
package vn.fenvivan.general.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class Animator {

    public static Animation blinkAnimation() {
        return blinkAnimation(0);
    }

    public static Animation blinkAnimation(int count) {
        return fadeAnimation(count, 0f);
    }

    public static Animation fadeAnimation() {
        return fadeAnimation(0, 0.2f);
    }

    public static Animation fadeAnimation(int count, float fromAlpha) {
        Animation fade = new AlphaAnimation(1.0f, fromAlpha);
        fade.setDuration(300);

        fade.setStartOffset(200);

        fade.setInterpolator(new LinearInterpolator());

        // A count of 0 repeats forever; any other count is the number of passes after the first,
        // and REVERSE mode runs each of those passes the other way.
        if (count == 0) {
            fade.setRepeatCount(Animation.INFINITE);
        } else {
            fade.setRepeatCount(count);
        }

        fade.setRepeatMode(Animation.REVERSE);
        return fade;
    }
}
