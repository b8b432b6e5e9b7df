package com.brirelor.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Slider of the CR and PC form questions: the question's pictures stand for the thumb and the
 * track.
 */
public class CRSeekBar extends IntelSeekBar {

    public CRSeekBar(Context context) {
        super(context);
    }

    public CRSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThumbnailImage(String url) {
        loadThumb(url);
    }

    public void setBackgroundImage(String url) {
        loadTrack(url);
    }
}
