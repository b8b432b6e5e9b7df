/*
 * Final step of the card purchase flow: shows a title and a button that opens the card list. Both
 * texts come from translations. The button takes the configured nav colors and the title takes its
 * own text color. The click listener is attached last, after styling.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.MembershipViewCardsActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;

@SuppressLint("NewApi")
public class MembershipBuyCardFinishFragment extends BaseFragment implements View.OnClickListener {

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;

    // Controls
    private Button mBtnViewCards;
    private TextView mTvTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_membership_bc_finish, container, false);
        return root;
    }

    @Override
    public void onClick(View v) {
        // The host activity is finished right after MembershipViewCardsActivity starts, so
        // pressing back from the card list does not return to this screen.
        if (v == mBtnViewCards) {
            getActivity().startActivity(new Intent(getActivity(), MembershipViewCardsActivity.class));
            getActivity().finish();
        }
    }

    @Override
    protected void initComponents() {
        mBtnViewCards = (Button) getView().findViewById(R.id.btn_view_card);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addListener() {

        // Get translations & configs instances
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());

        // Set translations
        mBtnViewCards.setText(mTATranslations.getTranslation("view_cards", mBtnViewCards.getText().toString()).getValue());
        // The "demande_validation" key is looked up with the layout's current title as its second
        // argument.
        mTvTitle.setText(mTATranslations.getTranslation("demande_validation", mTvTitle.getText().toString()).getValue());

        // Set background
        String colorBack = mTAConfigs.getConfig("color_nav", null);
        String colorActive = mTAConfigs.getConfig("color_active", null);

        // Both colors must be set for the custom background; otherwise the layout's background is
        // kept.
        if (colorBack != null && colorActive != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBtnViewCards.setBackground(new IStateListDrawable(colorBack, colorActive));
            else mBtnViewCards.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
        }

        // Set text color
        String colorText = mTAConfigs.getConfig("color_nav_text", null);
        // Button text uses color_nav_text, while the title below uses the separate color_text key,
        // so either can be missing without affecting the other.
        if (colorText != null) {
            // The value is stored without '#', so "000000" becomes "#000000"; an invalid value
            // makes Color.parseColor throw.
            int color = Color.parseColor("#" + colorText);
            mBtnViewCards.setTextColor(color);
        }

        // Set text color
        String colorTitle = mTAConfigs.getConfig("color_text", null);
        if (colorTitle != null) {
            int color = Color.parseColor("#" + colorTitle);
            mTvTitle.setTextColor(color);
        }

        mBtnViewCards.setOnClickListener(this);
    }
}
