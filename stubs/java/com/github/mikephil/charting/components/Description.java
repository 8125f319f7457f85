// Stand-in for MPAndroidChart (not served in a version that fits the calls): a plain view that keeps its data.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
