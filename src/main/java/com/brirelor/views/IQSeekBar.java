/*
 * Styles an IntelSeekBar for IQ questions. setColor replaces the track with a rounded background
 * layer and a rounded fill layer clipped to the progress, and it tints the current thumb with the
 * fill colour. setImageUri passes the question's picture URL to loadThumb, which loads it as the
 * thumb.
 */
package com.brirelor.views;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.util.AttributeSet;

/**
 * Slider of the IQ form questions: a track in the question's colours, filled up to the thumb,
 * and the question's picture as the thumb.
 */
public class IQSeekBar extends IntelSeekBar {

    public IQSeekBar(Context context) {
        super(context);
    }

    public IQSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IQSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int backgroundColor, int fillColor) {
        // A 4dp corner radius in pixels. Both layers share it, so the fill's ends match the
        // track's.
        float radius = 4 * getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(radius);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(fillColor);
        fill.setCornerRadius(radius);
        // The ClipDrawable shows only the part of the fill allowed by the progress level, drawn
        // from the start edge. For example, progress 30 of max 100 shows the first 30 percent.
        LayerDrawable track = new LayerDrawable(new Drawable[]{background, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        // The ids mark which layer is the background and which layer the seek bar sets to the
        // progress level.
        track.setId(0, android.R.id.background);
        track.setId(1, android.R.id.progress);
        setProgressDrawable(track);
        // Tints whatever thumb is set at this moment; with no thumb, only the track changes.
        if (getThumb() != null) getThumb().setTint(fillColor);
    }

    public void setImageUri(String url) {
        loadThumb(url);
    }
}
