/*
 * Shows the sub-themes of one theme. It reads "theme" from the intent, uses its title in the nav
 * bar and passes it to an AdsSubThemesFragment shown as the page. It uses the same
 * activity_event_detail layout as the ads list screen, and every exit slides out to the right.
 */
package com.brirelor.activities;

import android.os.Bundle;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.main.AdsSubThemesFragment;
import com.brirelor.objects.SubTheme;

public class AdsSubThemeActivity extends BaseActivity implements View.OnClickListener {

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
        // The extra must be present, because getTitle on the next line throws when it is null.
        SubTheme mTheme = (SubTheme) getIntent().getSerializableExtra("theme");

        setNavTitle(mTheme.getTitle());

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdsSubThemesFragment mFragment = new AdsSubThemesFragment();
        // The theme is set before setNewPage so the fragment has it when it is attached.
        mFragment.setTheme(mTheme);
        setNewPage(mFragment);
    }

    @Override
    public void finish() {
        super.finish();
        // This applies to every finish, including the one after Back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imv_menu) {
            finish();
        }
    }
}
