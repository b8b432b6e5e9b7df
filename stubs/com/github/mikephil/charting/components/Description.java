// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart renderer): a text drawn in a chart's corner.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
