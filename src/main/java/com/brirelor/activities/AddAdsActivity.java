/*
 * Hosts the screen for posting an ad. initLayout supplies activity_store, and initComponents sets
 * the title, adds a back button and shows an AddAnnonceFragment as the page. Every exit slides the
 * screen out to the right.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.AddAnnonceFragment;

public class AddAdsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_store;
    }

    @Override
    protected void initComponents() {
        // The title is read from the "TabAnnonce" config, with the "menu_annonce" translation
        // (default text "menu_annonce") passed as the second argument.
        setNavTitle(mTAConfigs.getConfig("TabAnnonce",
                mTATranslations.getTranslation("menu_annonce", "menu_annonce").getValue()));
        // The back button image comes from the "PlaceBackLogo" config, with ic_back passed
        // alongside. Tapping it goes through onBackPressed, so the finish override below still
        // runs.
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setNewPage(new AddAnnonceFragment());
    }

    @Override
    public void finish() {
        super.finish();
        // This runs on every finish, including the one that follows Back, so closing always slides
        // left-in and right-out.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        // Only the view with id imv_menu closes the screen. Any other view routed here does
        // nothing.
        if (v.getId() == R.id.imv_menu) {
            finish();
        }
    }
}
