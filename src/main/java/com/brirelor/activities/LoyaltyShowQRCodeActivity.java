/*
 * Shows the signed-in user's loyalty QR code image, full screen width, under a nav bar. The image
 * URL is built from the "urlpicture" config, the user id and the stored QR code file name, and it
 * is loaded through Universal Image Loader. The view starts at a fixed three-by-two placeholder
 * size and is resized to the real aspect ratio once the bitmap arrives. With no stored QR code,
 * the image view is hidden.
 */
package com.brirelor.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.utils.ConfigsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class LoyaltyShowQRCodeActivity extends BaseActivity {

    private ImageView mImvQRCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_loyalty_show_qrcode;
    }

    @Override
    protected void initComponents() {
        setNavTitle(mTATranslations.getTranslation("menu_loyalty", "Loyalty program").getValue());
        setNavTitle(mSessionManager.getUserName());
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mImvQRCode = findViewById(R.id.imv);
        // A null or empty QR code name hides the view, so no request is made with a URL missing
        // its file name.
        if (mSessionManager.getUserQRCode() != null && mSessionManager.getUserQRCode().length() > 0) {
            // The path has the form <urlpicture>/upload/user/<userId>/<qrCodeFile>.
            String image = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/user/" + mSessionManager.getUserID() + "/" + mSessionManager.getUserQRCode();
            // The placeholder height is two thirds of the width. For example, a 1080-pixel screen
            // gives 1080 by 720. LinearLayout.LayoutParams assumes the image sits directly inside
            // a LinearLayout.
            mImvQRCode.setLayoutParams(new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(), IApplication.Companion.getSCREEN_WIDTH() * 2 / 3));
            // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory
            // compared with ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.bg_img_default).showImageOnFail(R.drawable.bg_img_default).showImageForEmptyUri(R.drawable.bg_img_default).displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance().displayImage(image, mImvQRCode, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The height keeps the bitmap's aspect ratio at full screen width. Multiplying
                    // before dividing keeps integer precision: a 600 by 300 image on a 1080-pixel
                    // screen gives 1080 * 300 / 600 = 540.
                    int height = IApplication.Companion.getSCREEN_WIDTH() * loadedImage.getHeight() / loadedImage.getWidth();
                    mImvQRCode.setLayoutParams(new LinearLayout.LayoutParams(IApplication.Companion.getSCREEN_WIDTH(), height));
                    mImvQRCode.requestLayout();
                    // The bitmap is set by hand here because this listener replaces the resize
                    // that would otherwise happen. The loader has already displayed the same
                    // image.
                    mImvQRCode.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            mImvQRCode.setVisibility(View.VISIBLE);
        } else {
            mImvQRCode.setVisibility(View.GONE);
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void addListener() {

    }
}
