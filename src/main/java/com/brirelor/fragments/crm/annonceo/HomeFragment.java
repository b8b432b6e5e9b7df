/*
 * Landing screen of the ads section: sets a translated title and button texts, shows the
 * configured logo, and turns on the activity's background image while this view exists. The add
 * button appears only for users whose ads profile level is above 1. Add stacks AddAdsFragment over
 * this screen with slide animations, while search replaces this screen with a new SearchFragment.
 */
package com.brirelor.fragments.crm.annonceo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_ads_home, container, false);

        return view;
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("home", "Accueil").getValue());
        ((CRMMainActivity) getActivity()).showMenuButton();

        ((TextView) getView().findViewById(R.id.tv_btn_add)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_ads", "Déposer une annonce").getValue());
        ((TextView) getView().findViewById(R.id.tv_btn_search)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("search_adds", "Rechercher une annonce").getValue());

        ImageView imvLogo = (ImageView) getView().findViewById(R.id.imv_logo);

        String logoUrl = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");

        // No placeholder is set here, so the layout's image stays until Picasso delivers the logo
        // or its error drawable.
        if (!TextUtils.isEmpty(logoUrl))
            Picasso.with(getActivity()).load(logoUrl).error(R.drawable.logo_crm_ads).into(imvLogo);

        ((CRMMainActivity) getActivity()).showBackgroundImage(true);

        // A profile level of 2 or more shows the add button; 1 or less makes it INVISIBLE, which
        // hides it but keeps its space in the layout.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireAnnonceProfile() > 1) {
            getView().findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns off the background image switched on in initComponents before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).showBackgroundImage(false);

        super.onDestroyView();
    }

    @Override
    protected void addListener() {

        // The add button gets the listener even when hidden; INVISIBLE views do not receive taps.
        getView().findViewById(R.id.btn_add).setOnClickListener(this);
        getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).setOnClickListener(this);

    }

    /**
     * Add stacks the ad form over this screen with slide animations; search swaps this screen out
     * without animation.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                ((CRMMainActivity) getActivity()).addFragment(AddAdsFragment.newInstance(null), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case com.sikiwis.CREPSReims.R.id.btn_search:
                ((CRMMainActivity) getActivity()).replaceFragment(new SearchFragment(), R.id.frame_main);
                break;
        }
    }
}
