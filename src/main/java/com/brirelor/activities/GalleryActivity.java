/*
 * Shows one gallery category. It reads the GalleryCategory from the "category" intent extra, uses
 * its title as the screen title and shows a GalleryFragment set to that category; the back button
 * closes the activity.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.GalleryFragment;
import com.brirelor.objects.GalleryCategory;

public class GalleryActivity extends BaseActivity {


    @Override
    protected void addListener() {
    }

    @Override
    protected void initComponents() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent data = getIntent();
        GalleryCategory category = (GalleryCategory) data.getSerializableExtra("category");
        setNavTitle(category.getTitle());
        GalleryFragment fragment = new GalleryFragment();
        // The category is set on the fragment before setNewPage shows it.
        fragment.setCategory(category);
        setNewPage(fragment);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_store;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
