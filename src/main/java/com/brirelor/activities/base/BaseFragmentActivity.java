package com.brirelor.activities.base;

import android.widget.ListView;

import com.brirelor.adapters.main.NavigationMenuAdapter;

/**
 * Base of the screens that swap fragments in R.id.frame_main (the dashboard, the drawing and card
 * screens). It is the same base as BaseActivity, which holds the navigation bar, the page
 * switching and the alerts these screens and their fragments call.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * The navigation menu adapter and list are left for subclasses to create and bind, since
     * nothing here sets them.
     */
    protected NavigationMenuAdapter mNMAdapter;
    protected ListView mLvMenu;
}
