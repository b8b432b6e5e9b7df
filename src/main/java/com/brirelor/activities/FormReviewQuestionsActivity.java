package com.brirelor.activities;

import android.view.View;

/**
 * A form already sent, shown read-only with its saved answers: the form screen without its save
 * and send buttons.
 */
public class FormReviewQuestionsActivity extends FormQuestionsActivity {

    @Override
    public void onLoadDone() {
        // Disabled before the parent's handling of the loaded form. The buttons are hidden only
        // after it.
        mFormQuestionsLayout.setEnabled(false);
        super.onLoadDone();
        findViewById(com.brirelor.R.id.btn_submit).setVisibility(View.GONE);
        findViewById(com.brirelor.R.id.btn_save).setVisibility(View.GONE);
    }
}
