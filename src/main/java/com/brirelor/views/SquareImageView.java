/*
 * An ImageView whose height is set to the width it measures, so an image fills a square box sized
 * by its available width.
 */
package com.brirelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec){
        super.onMeasure(widthSpec, heightSpec);

        // The width comes from the normal measure pass, and the height constraint passed in is
        // ignored.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
