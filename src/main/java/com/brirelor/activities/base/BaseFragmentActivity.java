package com.brirelor.activities.base;

/**
 * Base of the screens that swap fragments in R.id.frame_main (the dashboard, the drawing and card
 * screens). It is the same base as BaseActivity, which holds the navigation bar, the page
 * switching and the alerts these screens and their fragments call.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
