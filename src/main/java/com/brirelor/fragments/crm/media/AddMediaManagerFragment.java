/*
 * Shows two choices for adding media, coloured from remote config values and labelled from the
 * translation store, and opens the chosen form over the current screen. initComponents binds and
 * styles the views and turns on the host's background image, and onDestroyView turns it off again.
 * addListener wires the two labels to their forms, so it relies on the fields that initComponents
 * sets. Every cast assumes the host activity is CRMMainActivity.
 */
package com.brirelor.fragments.crm.media;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * The two RelativeLayouts are only coloured here; clicks are handled on the two TextViews.
 */
public class AddMediaManagerFragment extends BaseFragment {   private RelativeLayout mRlAdd;
    private RelativeLayout mRlSearch;
    private TextView mTvInExistingSequence;
    private TextView mTvCreateSequence;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_media_manager, container, false);
    }

    @Override
    protected void initComponents() {
        // Config values are stored without the leading hash, so "FF8800" becomes "#FF8800".
        // Color.parseColor throws IllegalArgumentException when the resulting string is not a
        // valid colour.
        int bgColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(getContext()).getConfig("color_bg_home"));
        int textColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(getContext()).getConfig("color_nav_text"));
        mRlAdd = (RelativeLayout) getView().findViewById(R.id.btn_add);
        mRlSearch = (RelativeLayout) getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search);
        mTvInExistingSequence = (TextView) getView().findViewById(R.id.mTvInExistingSequence);
        mTvCreateSequence = (TextView) getView().findViewById(R.id.mTvCreateSequence);
        mRlAdd.setBackgroundColor(bgColor);
        mRlSearch.setBackgroundColor(bgColor);
        mTvInExistingSequence.setTextColor(textColor);
        mTvCreateSequence.setTextColor(textColor);
        // When the translation key is absent, each label falls back to the default text given in
        // the call.
        mTvInExistingSequence.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("in_media_sequence", "Déposer une annonce").getValue());
        mTvCreateSequence.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("create_media_sequence", "Déposer une annonce").getValue());
        ((CRMMainActivity) getContext()).showBackgroundImage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the title update when the fragment is not attached, because both the translation
        // lookup and the cast need the activity.
        if (getContext() != null) {
            ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_media", "Déposer une annonce").getValue());
        }
    }

    /**
     * Undoes the showBackgroundImage(true) from initComponents, so the image does not stay on
     * behind the next screen.
     */
    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).showBackgroundImage(false);
        super.onDestroyView();
    }

    @Override
    protected void addListener() {
        // Adds AddMediaFragment over frame_main through addFragmentBackStack with slide
        // animations, passing null as its argument, and then calls showNavBtnLeft on the host.
        mTvInExistingSequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CRMMainActivity) getActivity()).addFragmentBackStack(AddMediaFragment.Companion.newInstance(null),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
                ((CRMMainActivity) getActivity()).showNavBtnLeft();
            }
        });

        // Uses the same transition and nav-button call as the other label, but opens
        // SequenceFormFragment, again with a null argument.
        mTvCreateSequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CRMMainActivity) getActivity()).addFragmentBackStack(SequenceFormFragment.Companion.newInstance(null),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
                ((CRMMainActivity) getActivity()).showNavBtnLeft();
            }
        });
    }}
