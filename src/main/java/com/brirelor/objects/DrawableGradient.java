/*
 * Builds a rounded rectangle whose vertical gradient runs from a hex colour to that colour at half
 * alpha, with a transparency percentage.
 */
package com.brirelor.objects;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawableGradient extends GradientDrawable {

    public DrawableGradient(String colorPickerHex, int cornerRadius, int alphaPercentage){
        super(Orientation.TOP_BOTTOM, getColorArray(colorPickerHex));
        setShape(RECTANGLE);
        setGradientType(LINEAR_GRADIENT);
        setCornerRadius(cornerRadius);
        // The percentage is transparency: 0 gives 255 (opaque) and 100 gives 0. For 40, 10200/100
        // = 102, so alpha is 153.
        setAlpha(255 - ((alphaPercentage * 255) / 100));
    }

    private static int [] getColorArray(String colorPickerHex){
        int mainColor = Color.RED;
        try {
            // The hex must come without a leading #; invalid input falls back to red.
            mainColor = Color.parseColor("#" + colorPickerHex);
        }
        catch (Exception e){
            mainColor = Color.RED;
        }
        // The bottom stop keeps the RGB but fixes alpha at 128.
        int [] mColorArray = new int[]{mainColor, Color.argb(128, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))};
        return mColorArray;
    }
}
