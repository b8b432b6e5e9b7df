/*
 * Shows a single image, named by the "url" intent extra, in a zoomable TouchImageView under a nav
 * bar titled from the "title" extra. The image is fetched through the shared Universal Image
 * Loader singleton. A default drawable is shown while loading, on failure, and when no URL was
 * passed. Closing the screen plays a slide transition.
 */
package com.brirelor.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageViewActivity extends BaseActivity {

    private TouchImageView mImgDisplay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_image_view;
    }

    @Override
    protected void initComponents() {
        setNavTitle(getIntent().getStringExtra("title"));
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mImgDisplay = findViewById(R.id.imv);
        String url = getIntent().getStringExtra("url");
        // A null or zero-length URL skips the loader entirely and puts the placeholder in place
        // directly.
        if (url != null && url.length() > 0) {
            // Caching in memory and on disc lets a reopened URL skip the download. Power-of-two
            // subsampling keeps large images from using too much memory, and honouring EXIF
            // orientation makes rotated photos display upright.
            ImageLoader.getInstance().displayImage(url, mImgDisplay, new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .showImageOnLoading(R.drawable.bg_img_default)
                    .showImageOnFail(R.drawable.bg_img_default)
                    .showImageForEmptyUri(R.drawable.bg_img_default)
                    .displayer(new SimpleBitmapDisplayer())
                    .considerExifParams(true)
                    .build());
        } else {
            mImgDisplay.setImageResource(R.drawable.bg_img_default);
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish(). It sets the slide animation for every exit that goes
        // through finish, including the back button's listener above.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
