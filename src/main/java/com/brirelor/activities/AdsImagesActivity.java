/*
 * Shows the pictures of one ad in a swipeable pager, using the AdsItem from the "ads" intent
 * extra. The images are looked up first in the local AdsImageTableAdapter by ad id. Only when none
 * are stored does AnnonceoWSControl request them. The listener callbacks then show and hide the
 * progress view, save each parsed image under the ad id and build the pager adapter. In onDestroy
 * the web-service control is cancelled and dropped.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.AdsImagePagerAdapter;
import com.brirelor.controls.db.main.AdsImageTableAdapter;
import com.brirelor.controls.ws.main.AnnonceoWSControl;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.AdsImage;
import com.brirelor.objects.AdsItem;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.AViewPager;

import java.util.List;

public class AdsImagesActivity extends BaseActivity implements WebServiceCommunicatorListener {
    /**
     * The ad being shown. It is set in initComponents and used for the title, the database lookup
     * and the ad id of saved image rows.
     */
    private AdsItem mAds;
    private AViewPager mViewPager;
    private AnnonceoWSControl mWSControl;
    private View mProgressBar;
    private AdsImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_ads_images;
    }

    @Override
    protected void initComponents() {
        mWSControl = new AnnonceoWSControl(this, this);
        // The extra must hold a serialized AdsItem. Without it mAds is null, and getTitle on the
        // next line throws.
        mAds = (AdsItem) getIntent().getSerializableExtra("ads");

        setNavTitle(mAds.getTitle());

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager = (AViewPager) findViewById(R.id.vpg);
        mProgressBar = findViewById(R.id.ln_progressbar);

        AdsImageTableAdapter adapterDB = new AdsImageTableAdapter(this);
        // The local store is checked first. For example, three stored rows fill the pager at once
        // with no network call, while zero rows trigger the request below.
        List<AdsImage> images = adapterDB.get(mAds.getId());

        if (images.size() > 0) {
            mAdapter = new AdsImagePagerAdapter(this, images, mAds, mViewPager);
            mViewPager.setAdapter(mAdapter);
        } else {
            // "fr" is passed with the request. The answer arrives in onConnectionDone, and
            // onConnectionOpen shows the progress view while it loads.
            mWSControl.getImages(mAds.getId(), "fr");
        }
    }

    /**
     * Takes a View so it can act as a click handler. It finishes with the platform's slide
     * animations.
     */
    public void onBack(View v) {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super so the slide replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running request as the screen goes away. The null check covers a destroy
        // before initComponents created the control.
        if (mWSControl != null) {
            mWSControl.cancel();
            mWSControl = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String errorMess) {
        // On error the spinner is hidden and the pager stays without pages.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String response) {
        mProgressBar.setVisibility(View.GONE);

        // Only the GET_ADS_IMAGES answer is handled. Any other flag only hides the progress view.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ADS_IMAGES) {
            try {
                // Each parsed image is stored under the ad id, so the next time this ad opens it
                // is served from the database without a request. If parsing or storing throws, the
                // catch leaves the pager unchanged.
                List<AdsImage> images = AnnonceoWSControl.parseImage(response);
                AdsImageTableAdapter adapterDB = new AdsImageTableAdapter(this);

                for (AdsImage img : images) {
                    adapterDB.add(img, mAds.getId());
                }


                mAdapter = new AdsImagePagerAdapter(this, images, mAds, mViewPager);
                mViewPager.setAdapter(mAdapter);

            } catch (Exception ex) {
            }
        }
    }
}
