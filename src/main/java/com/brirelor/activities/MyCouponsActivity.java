/*
 * Shows a coupon list handed over by the launching intent: the "title" extra becomes the nav title
 * and the "items" extra is passed to a CouponsFragment, which is placed as the page.
 */
package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.CouponsFragment;

import java.util.ArrayList;

public class MyCouponsActivity extends BaseActivity {

    @Override
    protected void initComponents() {
        // Back logo
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyCouponsActivity.this.onBackPressed();
                    }
                });
        // Title
        setNavTitle(getIntent().getStringExtra("title"));
        // Replace new page
        CouponsFragment couponpagefragment = new CouponsFragment();
        // The serializable extra is cast unchecked to a raw ArrayList; its element type is decided
        // by whoever builds the intent.
        couponpagefragment.setCoupons((ArrayList) getIntent().getSerializableExtra("items"));

        if (couponpagefragment != null) {
            this.setNewPage(couponpagefragment);
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_store;
    }

}
