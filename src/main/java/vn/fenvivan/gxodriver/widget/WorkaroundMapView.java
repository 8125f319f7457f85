/*
 * Extends MapView with a no-argument touch callback; the inner TouchableWrapper frame layout calls
 * it on each finger-down and finger-up it dispatches, then lets normal dispatch continue.
 */
package vn.fenvivan.gxodriver.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.MapView;

public class WorkaroundMapView extends MapView {
    private OnTouchListener mListener;

    public WorkaroundMapView(Context context) {
        super(context);
    }

    public void setOnTouchListener(WorkaroundMapView.OnTouchListener mListener) {
        this.mListener = mListener;
    }

    public interface OnTouchListener {
        void onTouch();
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN and ACTION_UP as returned by getAction fire the callback, so moves,
            // cancels and secondary-pointer events pass through silently.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    mListener.onTouch();
                    break;
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
