package com.brirelor.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Button background in the normal colour, switching to the highlight colour while pressed,
 * selected or focused; the rounded form draws both with rounded corners.
 */
public class IStateListDrawable extends StateListDrawable {
    /**
     * In raw pixels, not scaled by screen density.
     */
    private static final float CORNER_RADIUS = 12f;

    public IStateListDrawable(int normalColor, int highlightColor) {
        this(normalColor, highlightColor, false);
    }

    /** Colours as the configs hold them: hex without '#'. */
    public IStateListDrawable(String normalColor, String highlightColor) {
        // For example, "FF0000" becomes "#FF0000". Color.parseColor throws
        // IllegalArgumentException on text it cannot read.
        this(Color.parseColor("#" + normalColor), Color.parseColor("#" + highlightColor));
    }

    public IStateListDrawable(int normalColor, int highlightColor, boolean rounded) {
        // One highlight drawable serves both states.
        Drawable highlight = create(highlightColor, rounded);
        // A StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must stay last.
        addState(new int[]{android.R.attr.state_pressed}, highlight);
        addState(new int[]{android.R.attr.state_selected}, highlight);
        addState(new int[]{}, create(normalColor, rounded));
    }

    private static Drawable create(int color, boolean rounded) {
        if (!rounded) return new ColorDrawable(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(CORNER_RADIUS);
        return drawable;
    }
}
