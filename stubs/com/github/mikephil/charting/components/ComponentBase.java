// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart renderer): settings shared by a chart's parts.
package com.github.mikephil.charting.components;

/** Sizes and offsets are in dp. */
public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private float mXOffset = 5f;
    private float mYOffset = 5f;

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    /**
     * The offsets are only stored; MPAndroidChart positions the component with them.
     */
    public void setXOffset(float offset) {
        mXOffset = offset;
    }

    public void setYOffset(float offset) {
        mYOffset = offset;
    }
}
