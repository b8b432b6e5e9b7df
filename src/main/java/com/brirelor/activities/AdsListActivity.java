/*
 * Lists the ads of one sub-theme. It reads the parent "theme" and the "subTheme" from the intent
 * and titles the screen with the sub-theme. Both are handed to an AdsListFragment, which is shown
 * as the page. Every exit slides the screen out to the right.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.AdsListFragment;
import com.brirelor.objects.SubTheme;

public class AdsListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void initComponents() {
        SubTheme mTheme = (SubTheme) getIntent().getSerializableExtra("theme");
        // subTheme is required, because its title is read right below and a missing extra makes
        // that call throw. theme is only passed on to the fragment.
        SubTheme mSubTheme = (SubTheme) getIntent().getSerializableExtra("subTheme");


        setNavTitle(mSubTheme.getTitle());

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdsListFragment mFragment = new AdsListFragment();
        // Both setters run before setNewPage, so the fragment already holds both values when it is
        // attached.
        mFragment.setTheme(mTheme);
        mFragment.setSubTheme(mSubTheme);
        setNewPage(mFragment);
    }


    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including after Back through onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id imv_menu closes the screen here.
        if (v.getId() == R.id.imv_menu) {
            finish();
        }
    }
}
