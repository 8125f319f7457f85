package vn.fenvivan.general.utils;

import android.view.MotionEvent;
import android.view.View;

public class TouchEffect {

    /**
     * Dims the view while it is pressed. The touch is not consumed, so clicks still arrive.
     */
    public static void addAlpha(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }
}
