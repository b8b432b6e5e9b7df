package com.brirelor.utils;

import android.graphics.Color;

/**
 * Colours of the chart series, by series index; the palette repeats after its last colour.
 */
public class DigitalGraphicColorHelper {

    private static final int[] COLORS = {
            Color.rgb(33, 150, 243), Color.rgb(244, 67, 54), Color.rgb(76, 175, 80),
            Color.rgb(255, 152, 0), Color.rgb(156, 39, 176), Color.rgb(0, 150, 136),
            Color.rgb(121, 85, 72), Color.rgb(233, 30, 99), Color.rgb(96, 125, 139),
            Color.rgb(205, 220, 57)
    };

    public static int getColor(int index) {
        return COLORS[Math.abs(index) % COLORS.length];
    }
}
