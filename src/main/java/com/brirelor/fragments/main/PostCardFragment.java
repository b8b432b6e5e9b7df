package com.brirelor.fragments.main;

import android.text.TextUtils;

import com.brirelor.R;

/**
 * A postcard: a picture from the gallery and a message, sent through the user's mail or sharing
 * application.
 */
public class PostCardFragment extends MailFormFragment {
    @Override
    protected void initComponents() {
        super.initComponents();
        // A postcard uses only the description field and the picture.
        hide(R.id.spn_theme, R.id.spn_subtheme, R.id.edt_title, R.id.edt_price, R.id.edt_phone);
        mEdtDescription.setHint(mTATranslations.getTranslation("postcard_message", "Your message").getValue());
    }

    @Override
    protected String subject() {
        return mTATranslations.getTranslation("menu_postcard", "Postcard").getValue();
    }

    @Override
    protected String body() {
        return mEdtDescription.getText().toString();
    }

    @Override
    protected boolean isComplete() {
        // A picture and a message are both required. A message of only spaces does not count.
        return mPicture != null && !TextUtils.isEmpty(body().trim());
    }
}
