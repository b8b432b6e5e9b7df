/*
 * Confirmation step of the card purchase: shows the scanned card's title, the user's name and a
 * localized expiry date, with validate and cancel buttons that call back into the host
 * MembershipBuyCardActivity. setCard must be called before addListener runs; with no card,
 * addListener skips all setup and sends the host back to the scan step. Every path casts
 * getActivity() to MembershipBuyCardActivity, so the fragment only works inside that host.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MembershipBuyCardActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.MCardScan;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MembershipBuyCardValidateFragment extends BaseFragment implements View.OnClickListener {

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    private SessionManager mSessionManager;

    /**
     * Set from outside through setCard; null means no card is available and triggers the return to
     * scanning.
     */
    private MCardScan card;
    /**
     * Translated "expired" label with a trailing space, placed in front of the formatted date.
     */
    private String sExpired;

    // Controls
    private Button mBtnValidate;
    private Button mBtnCancel;
    private TextView mTvTitle;
    private TextView mTvName;
    private TextView mTvExpired;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_membership_bc_validate, container, false);
        return root;
    }

    /**
     * Only stores the reference; the views are filled later in addListener.
     */
    public void setCard(MCardScan card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // The host activity performs the validation itself; cancel returns to the scan fragment.
        if (v == mBtnValidate) {
            ((MembershipBuyCardActivity)getActivity()).validateCard();
        } else if (v == mBtnCancel) {
            ((MembershipBuyCardActivity)getActivity()).showScanFragment();
        }
    }

    @Override
    protected void initComponents() {
        mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
        mBtnCancel = (Button) getView().findViewById(R.id.btn_cancel);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mTvName = (TextView) getView().findViewById(R.id.tv_name);
        mTvExpired = (TextView) getView().findViewById(R.id.tv_expire);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addListener() {

        if (card != null) {
            // Get translation instance
            mTATranslations = TranslationsDataHelper.getInstance(getActivity());
            mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
            mSessionManager = new SessionManager(getActivity());

            // The trailing space keeps the label and date apart, giving text such as "Expired "
            // followed by the date.
            sExpired = mTATranslations.getTranslation("expired", "Expired").getValue() + " ";

            // Details Translation
            mBtnValidate.setText(mTATranslations.getTranslation("validate", mBtnValidate.getText().toString()).getValue());
            mBtnCancel.setText(mTATranslations.getTranslation("cancel", mBtnCancel.getText().toString()).getValue());

            // Set background
            String colorBack = mTAConfigs.getConfig("color_nav", null);
            String colorActive = mTAConfigs.getConfig("color_active", null);

            // Both colors must be configured, or both buttons keep their layout backgrounds.
            if (colorBack != null && colorActive != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mBtnValidate.setBackground(new IStateListDrawable(colorBack, colorActive));
                    mBtnCancel.setBackground(new IStateListDrawable(colorBack, colorActive));
                }
                else {
                    mBtnValidate.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                    mBtnCancel.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
                }
            }

            // Set text color
            String colorText = mTAConfigs.getConfig("color_nav_text", null);

            if (colorText != null) {
                // The value is stored without '#', so "112233" becomes "#112233"; an invalid value
                // makes parseColor throw.
                int color = Color.parseColor("#" + colorText);
                mBtnCancel.setTextColor(color);
                mBtnValidate.setTextColor(color);
            }

            // Set Title
            mTvTitle.setText(card.getTitle());

            // Set name
            mTvName.setText(mSessionManager.getUserName());

            // Set expired
            SimpleDateFormat format;
            // getLanguage is given "fr", and its result picks both the date pattern and the Locale
            // used for month names.
            String language = mSessionManager.getLanguage("fr");
            // English puts the full month name first (MMMM/dd/yyyy); every other language puts the
            // day first (dd/MMMM/yyyy), with the month spelled in that language's Locale.
            if ("en".equals(language)) format = new SimpleDateFormat("MMMM/dd/yyyy", new Locale(language));
            else format = new SimpleDateFormat("dd/MMMM/yyyy", new Locale(language));
            // card.getDateExpired() is wrapped in a Date and formatted with the pattern chosen
            // above.
            mTvExpired.setText(sExpired + format.format(new Date(card.getDateExpired())));

            // Listeners are attached only when a card is present, so with no card the buttons
            // never react.
            mBtnCancel.setOnClickListener(this);
            mBtnValidate.setOnClickListener(this);
        } else {
            ((MembershipBuyCardActivity)getActivity()).showScanFragment();
        }
    }
}
