/*
 * Pages through a list of ads one at a time. The list comes from the "ads_list" extra and the
 * first page from "position". The title comes from the "title" extra if present, otherwise from
 * the "menu_annonce" translation with "Mes Ads" as default text. Leaving through Back or onBack
 * plays the platform's slide animations.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.AdsItemDetailPagerAdapter;

import java.util.List;

public class AdsItemDetailActivity extends BaseActivity {
    private ViewPager mViewPager;
    private AdsItemDetailPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_viewpager;
    }

    @Override
    protected void initComponents() {
        String mTitle = getIntent().getStringExtra("title");

        if (mTitle == null) {
            // Used when the caller sends no title.
            mTitle = mTATranslations.getTranslation("menu_annonce", "Mes Ads").getValue();
        }

        setNavTitle(mTitle);

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.vpg);

        // This is the index in ads_list of the ad shown first, and it defaults to 0. For example,
        // position 4 with ten ads opens the fifth ad.
        int position = getIntent().getIntExtra("position", 0);
        // The extra is read as a raw List because getSerializableExtra returns a plain
        // Serializable, so the adapter gets it without a type check.
        mAdapter = new AdsItemDetailPagerAdapter(this, (List) getIntent().getSerializableExtra("ads_list"));
        mViewPager.setAdapter(mAdapter);
        // This comes after setAdapter because the pager has no pages to move to before an adapter
        // is set.
        mViewPager.setCurrentItem(position);
    }

    /**
     * Takes a View so it can serve as a click handler. It closes with the same slide as Back.
     */
    public void onBack(View v) {
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
