/*
 * RadioButton that draws its android:button drawable itself, centred in the view and shrunk only
 * when it is too large, instead of the usual left-aligned button graphic.
 */
package vn.fenvivan.gxodriver.widget.segmented;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import vn.fenvivan.gxodriver.R;

public class CenteredRadioImageButton extends RadioButton {
    Drawable image;

    public CenteredRadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CompoundButton, 0, 0);
        // The image given as android:button is drawn centred by onDraw.
        image = a.getDrawable(R.styleable.CompoundButton_android_button);

        // The transparent button drawable stops the framework from drawing the image a second
        // time.
        setButtonDrawable(android.R.color.transparent);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (image != null) {
            final int[] state = getDrawableState();
            // Copying the view's drawable state lets a selector image show its checked or pressed
            // variant.
            image.setState(state);

            final int drawableHeight = image.getIntrinsicHeight();
            final int drawableWidth = image.getIntrinsicWidth();
            final int width = getWidth();
            final int height = getHeight();

            float scale = 1f;

            // Scaling keeps the aspect ratio and never enlarges: a 96x48 image in a 48x48 view
            // gets min(0.5, 1.0) = 0.5 and is drawn 48x24.
            if (drawableWidth > width || drawableHeight > height) {
                scale = Math.min((float) width / drawableWidth,
                        (float) height / drawableHeight);
            }

            float newDrawableWidth = drawableWidth * scale;
            // Adding 0.5 before the int cast rounds the offset; for that 48x24 image, left is 0
            // and top is 12.
            int leftOffset = (int) ((width - newDrawableWidth) * .5f + .5f);
            int topOffset = (int) ((height - drawableHeight * scale) * .5f + .5f);
            image.setBounds(leftOffset, topOffset,
                    (int) (leftOffset + newDrawableWidth), (int) (topOffset
                            + drawableHeight * scale));

            image.draw(canvas);
        }
    }
}
