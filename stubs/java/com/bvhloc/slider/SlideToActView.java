// Stand-in for the com.bvhloc.slider library (not published): a bar whose thumb is dragged to the
// right end to complete the action.
package com.bvhloc.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideToActView extends View {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToActView view);
    }

    public interface OnSlideToActAnimationEventListener {
        void onSlideCompleteAnimationStarted(SlideToActView view, float threshold);

        void onSlideCompleteAnimationEnded(SlideToActView view);

        void onSlideResetAnimationStarted(SlideToActView view);

        void onSlideResetAnimationEnded(SlideToActView view);
    }

    /** How far, as a fraction of the track, the thumb must travel to complete. */
    private static final float THRESHOLD = 0.8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private float position;
    private boolean dragging;
    private boolean completed;
    private OnSlideCompleteListener completeListener;
    private OnSlideToActAnimationEventListener animationListener;

    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(CharSequence text) {
        this.text = text;
        invalidate();
    }

    public CharSequence getText() {
        return text;
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        completeListener = listener;
    }

    public void setOnSlideToActAnimationEventListener(OnSlideToActAnimationEventListener listener) {
        animationListener = listener;
    }

    public void resetSlider() {
        if (animationListener != null) {
            animationListener.onSlideResetAnimationStarted(this);
        }
        completed = false;
        position = 0;
        invalidate();
        if (animationListener != null) {
            animationListener.onSlideResetAnimationEnded(this);
        }
    }

    private float thumbSize() {
        return getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || completed) {
            return false;
        }
        float track = Math.max(1, getWidth() - thumbSize());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() <= position * track + thumbSize();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    position = Math.max(0, Math.min(1, (event.getX() - thumbSize() / 2) / track));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && position >= THRESHOLD) {
                    complete();
                } else if (dragging) {
                    position = 0;
                    invalidate();
                }
                dragging = false;
                return true;
            default:
                return false;
        }
    }

    private void complete() {
        completed = true;
        position = 1;
        invalidate();
        if (animationListener != null) {
            animationListener.onSlideCompleteAnimationStarted(this, THRESHOLD);
            animationListener.onSlideCompleteAnimationEnded(this);
        }
        if (completeListener != null) {
            completeListener.onSlideComplete(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(0xFF2E7D32);
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(h / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text.toString(), getWidth() / 2f, h / 2 + h / 9, paint);
        float x = position * (getWidth() - h);
        canvas.drawCircle(x + h / 2, h / 2, h / 2 - 4, paint);
    }
}
