/*
 * Html.fromHtml calls getDrawable for each image source and at once gets back an empty
 * placeholder, while a LoadImageTask downloads the bitmap on the thread-pool executor. When the
 * download ends, onPostExecute runs on the main thread. It fills the placeholder, gives it and its
 * inner drawable the same bounds, and sets the view's text again so the new size is laid out.
 */
package com.brirelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images of an HTML text in the background and redraws the text view as each arrives,
 * scaled to the view's width.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView mTextView;

    public HtmlImageGetter(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with empty bounds, so it takes no room until its image arrives.
        UrlDrawable drawable = new UrlDrawable();
        new LoadImageTask(drawable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, source);
        return drawable;
    }

    private static class UrlDrawable extends BitmapDrawable {
        Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }

    private class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
        private final UrlDrawable mUrlDrawable;

        LoadImageTask(UrlDrawable urlDrawable) {
            mUrlDrawable = urlDrawable;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                InputStream in = new URL(params[0]).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // Any failure, such as a bad URL or a failed read, ends as null; so does a stream
                // BitmapFactory cannot decode. The placeholder then stays empty.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // maxWidth is the view's inner width. It is 0 or less before layout, and then no
            // scaling is done. Example: a 1200x800 image in 600 px of room becomes 600x400, with
            // integer division keeping the ratio.
            int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
            if (maxWidth > 0 && width > maxWidth) {
                height = height * maxWidth / width;
                width = maxWidth;
            }
            Drawable drawable = new BitmapDrawable(mTextView.getResources(), bitmap);
            drawable.setBounds(0, 0, width, height);
            mUrlDrawable.mDrawable = drawable;
            mUrlDrawable.setBounds(0, 0, width, height);
            // Setting the same text again makes the view measure its spans anew, so the
            // placeholder's new bounds take effect.
            mTextView.setText(mTextView.getText());
        }
    }
}
