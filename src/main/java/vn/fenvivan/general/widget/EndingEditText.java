/*
 * Snaps every caret move or range selection back to the end of the text before the base class is
 * told of it.
 */
package vn.fenvivan.general.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An input whose cursor always stays at the end of its text.
 */
public class EndingEditText extends AppCompatEditText {

    public EndingEditText(Context context) {
        super(context);
    }

    public EndingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A null text counts as length 0.
        int end = getText() == null ? 0 : getText().length();
        if (selStart != end || selEnd != end) {
            // E.g. with 'abc' a tap at 1 becomes setSelection(3); returning keeps super from
            // hearing the rejected position.
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
