package com.brirelor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Seek bar that reports its progress with fromUser true while the user drags, then once with
 * fromUser false when the finger lifts or after setProgress(progress, max) placed it.
 */
public class IntelSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, int max, boolean fromUser);
    }

    private OnProgressChangedListener mListener;
    // Picasso keeps targets weakly: these fields keep them alive until the picture arrives.
    private Target mThumbTarget;
    private Target mTrackTarget;

    public IntelSeekBar(Context context) {
        super(context);
        init();
    }

    public IntelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntelSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set once here. Another setOnSeekBarChangeListener call would replace it and stop all
        // reports.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made in code do not report here. setProgress(progress, max) reports
                // through its posted call.
                if (fromUser) report(true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A report comes on every lift, even when the progress did not change.
                report(false);
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mListener = listener;
    }

    /** The report comes after the caller's current work, as a drag's final report would. */
    public void setProgress(int progress, int max) {
        // Max goes first so progress is not clamped to the old max. With max 100, setting 150
        // before max 200 would leave 100.
        setMax(max);
        setProgress(progress);
        // Runs on the UI thread after the current message. It reads progress then, so a change
        // made in between is what gets reported.
        post(new Runnable() {
            @Override
            public void run() {
                report(false);
            }
        });
    }

    private void report(boolean fromUser) {
        if (mListener != null) mListener.onProgressChanged(getProgress(), getMax(), fromUser);
    }

    /** Shows the picture at url as the thumb, at the bar's height or 32dp. */
    void loadThumb(String url) {
        if (TextUtils.isEmpty(url)) return;
        // Replacing the field drops the hold on any earlier target, so a picture still loading for
        // it may never be applied.
        mThumbTarget = new PictureTarget(true);
        Picasso.with(getContext()).load(url).into(mThumbTarget);
    }

    /** Shows the picture at url as the track behind the thumb. */
    void loadTrack(String url) {
        if (TextUtils.isEmpty(url)) return;
        mTrackTarget = new PictureTarget(false);
        Picasso.with(getContext()).load(url).into(mTrackTarget);
    }

    private class PictureTarget implements Target {
        private final boolean mThumb;

        PictureTarget(boolean thumb) {
            mThumb = thumb;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (mThumb) {
                // Height is 0 before layout, so 32dp is used instead, which is 64 px at density 2.
                int size = getHeight() > 0 ? getHeight() : (int) (32 * getResources().getDisplayMetrics().density);
                // Keeps the picture's aspect ratio. A size of 64 and a 200x100 picture give a
                // width of 128.
                int width = bitmap.getHeight() > 0 ? size * bitmap.getWidth() / bitmap.getHeight() : size;
                // Bitmap.createScaledBitmap throws on a width of 0, which a very narrow picture
                // can give.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), size, true);
                setThumb(new BitmapDrawable(getResources(), scaled));
                // An offset of half the width lets the thumb extend half its width past each end
                // of the track.
                setThumbOffset(width / 2);
            } else {
                // Drawn at the bitmap's own size. It replaces the whole track, including colours
                // set by IQSeekBar.setColor.
                setProgressDrawable(new BitmapDrawable(getResources(), bitmap));
            }
            // The new thumb or track can change the measured size, not only the pixels.
            requestLayout();
            invalidate();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
