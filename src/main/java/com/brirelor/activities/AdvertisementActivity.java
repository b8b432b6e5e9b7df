/*
 * Shows a full-screen ad before the dashboard. The image URL is read from the "PlacePubScreen"
 * config and loaded at screen size with Universal Image Loader. Once loaded it becomes the
 * background of the content layout, and a countdown then opens DashboardFragmentActivity and
 * finishes this activity. A failed or cancelled load skips the wait and opens the dashboard at
 * once. onDestroy cancels the countdown.
 */
package com.brirelor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ProgressBar;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class AdvertisementActivity extends Activity {
    private ProgressBar mProgressBar;
    /**
     * This is in milliseconds and serves as both the total length and the tick interval. Only
     * onFinish does any work, so the ad stays up for 6 seconds.
     */
    private final int DELAY_TIME = 6000;
    private View mLayoutContent;

    /**
     * The timer is built with the activity but started only after the image has loaded.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(DELAY_TIME, DELAY_TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // finish removes this screen from the back stack, so Back from the dashboard does not
            // return to the ad.
            startActivity(new Intent(AdvertisementActivity.this, DashboardFragmentActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        mProgressBar = (ProgressBar) findViewById(R.id.prg_loading);
        mLayoutContent = findViewById(R.id.layout_content);

        // Images are cached on disk and in memory and subsampled by powers of two. RGB_565 uses 2
        // bytes per pixel instead of 4, which halves the memory of a full-screen bitmap.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();

        // The target size is the screen size from IApplication, so a larger image is subsampled
        // when decoded. For example, a 2160x3840 image for a 1080x1920 screen is decoded at half
        // size.
        ImageLoader.getInstance().loadImage(ConfigsDataHelper.getInstance(getApplicationContext()).getConfig("PlacePubScreen"),
                new ImageSize(IApplication.Companion.getSCREEN_WIDTH(), IApplication.Companion.getSCREEN_HEIGHT()),
                options, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // When loading fails, the app goes straight to the dashboard so the user
                        // is not stuck on an empty ad screen.
                        startActivity(new Intent(AdvertisementActivity.this, DashboardFragmentActivity.class));
                        finish();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        mProgressBar.setVisibility(View.GONE);
                        // The loaded bitmap fills the content layout as its background, replacing
                        // the progress view.
                        mLayoutContent.setBackgroundDrawable(new BitmapDrawable(loadedImage));

                        try {
                            // The countdown starts only once the image is shown, so the ad stays 6
                            // seconds however long loading took.
                            mCountDownTimer.start();
                        } catch (NullPointerException exc) {
                            exc.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled load is handled like a failure and opens the dashboard
                        // without waiting.
                        startActivity(new Intent(AdvertisementActivity.this, DashboardFragmentActivity.class));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish, so the dashboard does not open after this activity
        // is destroyed, for example when the user leaves during the countdown.
        mCountDownTimer.cancel();
        super.onDestroy();
    }
}
