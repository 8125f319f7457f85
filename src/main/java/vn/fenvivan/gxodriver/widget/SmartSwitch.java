/*
 * Extends SwitchCompat so code can change the checked state without notifying the checked-change
 * listener, keeping its own copy of that listener to re-attach afterwards.
 */
package vn.fenvivan.gxodriver.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SmartSwitch extends SwitchCompat {
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public SmartSwitch(Context context) {
        super(context);
    }

    public SmartSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
        onCheckedChangeListener = listener;
    }

    public void setSilentChecked(boolean state) {
        // detach only on the superclass so the stored listener survives
        super.setOnCheckedChangeListener(null);
        setChecked(state);
        // Re-attaching after setChecked lets later user toggles reach the listener again; if none
        // was ever set, null is restored.
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
