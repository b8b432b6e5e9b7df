/*
 * Shows the CRM home screen with one button for adding media and one for searching, coloured from
 * remote config values and labelled from translations. initComponents styles the views, sets the
 * nav title, shows the menu button and turns on the host's background image, which onDestroyView
 * turns off again. Both buttons are routed through onClick, which replaces the content of
 * frame_main with AddMediaManagerFragment or SearchFragment.
 */
package com.brirelor.fragments.crm.media;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvAdd;
    private TextView mTvSearch;
    private RelativeLayout mRlAdd;
    private RelativeLayout mRlSearch;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_ads_home, container, false);
        return view;
    }

    @Override
    protected void initComponents() {
        mRlAdd = (RelativeLayout) getView().findViewById(R.id.btn_add);
        mRlSearch = (RelativeLayout) getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search);
        mTvAdd = (TextView) getView().findViewById(R.id.tv_btn_add);
        mTvSearch = (TextView) getView().findViewById(R.id.tv_btn_search);
        // Config values are stored without the hash, so "FF8800" is parsed as "#FF8800"; an
        // invalid value makes Color.parseColor throw IllegalArgumentException.
        int bgColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(getContext()).getConfig("color_bg_home"));
        int textColor = Color.parseColor("#" + ConfigsDataHelper.getInstance(getContext()).getConfig("color_nav_text"));
        mRlAdd.setBackgroundColor(bgColor);
        mRlSearch.setBackgroundColor(bgColor);
        mTvAdd.setTextColor(textColor);
        mTvSearch.setTextColor(textColor);
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("home", "Accueil").getValue());
        ((CRMMainActivity) getActivity()).showMenuButton();
        ((TextView) getView().findViewById(R.id.tv_btn_add)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("add_media", "Déposer une annonce").getValue());
        ((TextView) getView().findViewById(R.id.tv_btn_search)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("search_media", "Rechercher une annonce").getValue());
        ImageView imgLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        String url = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        // No placeholder is set here, unlike on the dashboard and favourites screens, so
        // logo_crm_ads appears only after a failed load.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity()).load(url).error(R.drawable.logo_crm_ads).into(imgLogo);
        }
        ((CRMMainActivity) getActivity()).showBackgroundImage(true);
        // Makes the add button visible whatever its initial visibility in the layout.
        getView().findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).showBackgroundImage(false);
        super.onDestroyView();
    }

    @Override
    protected void addListener() {
        // The click listeners are set on the RelativeLayout containers, so the whole area of each
        // button responds.
        getView().findViewById(R.id.btn_add).setOnClickListener(this);
        getView().findViewById(com.sikiwis.CREPSReims.R.id.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Chooses the target screen by view id; any other id does nothing.
        int id = v.getId();
        // Unlike AddMediaManagerFragment, which calls addFragmentBackStack, this screen uses
        // replaceFragment on frame_main.
        if (id == R.id.btn_add) {
            ((CRMMainActivity) getActivity()).replaceFragment(new AddMediaManagerFragment(), R.id.frame_main);
        } else if (id == com.sikiwis.CREPSReims.R.id.btn_search) {
            ((CRMMainActivity) getActivity()).replaceFragment(new SearchFragment(), R.id.frame_main);
        }
    }
}
