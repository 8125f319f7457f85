// Stand-in for MPAndroidChart (not served in a version that fits the calls): a plain view that keeps its data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected float axisMinimum;
    protected float axisMaximum;
    protected int labelCount = 6;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    /**
     * The count is stored unclamped and force is ignored, whereas MPAndroidChart clamps it to 2
     * through 25 and keeps the flag.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGranularity(float granularity) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setSpaceMax(float space) {
    }
}
