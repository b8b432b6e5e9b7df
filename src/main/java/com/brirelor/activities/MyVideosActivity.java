/*
 * Shows a video list taken from the "items" extra of the launching intent in a VideosFragment,
 * with the "title" extra as nav title and a back button that behaves like the system back key.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.VideosFragment;

import java.util.ArrayList;

public class MyVideosActivity extends BaseActivity {

    @Override
    protected void initComponents() {
        // Back logo
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        // Title
        setNavTitle(this.getIntent().getStringExtra("title"));
        // Replace new page
        VideosFragment videopagefragment = new VideosFragment();
        // The extra is cast unchecked to a raw ArrayList, so its element type depends on the
        // sender.
        videopagefragment.setVideos((ArrayList) getIntent().getSerializableExtra("items"));
        if (videopagefragment != null) {
            this.setNewPage(videopagefragment);
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_store;
    }

    /**
     * Only forwards to the superclass; no result is handled in this class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
