/*
 * Shows the practical info of the ads section: an info panel with description, contact email and
 * app version, and a FAQ list from the local FAQ table, switched by two tabs. initComponents fills
 * every text and builds the FAQ adapter once. addListener wires the tabs, clicks the info tab to
 * set the starting state and makes the contact email tappable. onClick reads the home background
 * color from config on every tap to paint the active tab, and a tap on the contact address opens
 * an email chooser.
 */
package com.brirelor.fragments.crm.annonceo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMAdsFAQAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ads.AdsFAQTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTabInfo;
    private TextView mTabFAQ;

    private View mLayoutInfo;

    private RecyclerView mList;

    LoadingDialog mLoadingDialog;

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_ads_info, container, false);

        return view;
    }

    @Override
    protected void initComponents() {

        ((CRMMainActivity) getActivity()).hideMenuButton();

        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("info_pratiq", "Infos Pratiques").getValue());

        // Same logo handling as the other screens: configured URL with bundled fallback, and a tap
        // goes back to a new HomeFragment.
        ImageView imvLogo = (ImageView) getView().findViewById(R.id.imv_logo);

        String logoUrl = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");

        if (!TextUtils.isEmpty(logoUrl))
            Picasso.with(getActivity()).load(logoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imvLogo);

        imvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
            }
        });

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mLayoutInfo = getView().findViewById(R.id.layout_info);
        mTabInfo = (TextView) getView().findViewById(R.id.tab_info);
        mTabFAQ = (TextView) getView().findViewById(R.id.tab_faq);

        mList = (RecyclerView) getView().findViewById(R.id.list_faq);

        // Vertical, non-reversed list; the FAQ rows come from the local table once and are not
        // refreshed while the screen is open.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(layoutManager);

        mList.setAdapter(new CRMAdsFAQAdapter(getActivity(), AdsFAQTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll()));

        ((TextView) getView().findViewById(R.id.tv_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("info_pratiq", "Infos Pratiques").getValue());

        // Tab labels pass their current layout text as the second argument of getTranslation.
        mTabInfo.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("infos", mTabInfo.getText().toString()).getValue());
        mTabFAQ.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("FAQ", mTabFAQ.getText().toString()).getValue());

        ((TextView) getView().findViewById(R.id.tv_intro_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ads_intro", "Infos").getValue());
        ((TextView) getView().findViewById(R.id.tv_intro)).setText(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getDescription());

        ((TextView) getView().findViewById(R.id.tv_contact_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ads_contact", "Contact").getValue());
        ((TextView) getView().findViewById(R.id.tv_contact)).setText(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getEmailContact());

        ((TextView) getView().findViewById(R.id.tv_version_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("app_version", "app_version").getValue());
        ((TextView) getView().findViewById(R.id.tv_version)).setText("V24.14");

        // The stored config is a hex color without the leading '#', which is prepended before
        // parsing; a stored 336699 becomes #336699. parseColor throws IllegalArgumentException for
        // a value it cannot read.
        String hexNav = ConfigsDataHelper.getInstance(getContext()).getConfig("color_text");
        int colorNav = Color.parseColor("#" + hexNav);
        ((TextView) getView().findViewById(R.id.tv_header)).setTextColor(colorNav);
    }


    @Override
    protected void addListener() {

        // The programmatic click on the info tab sets the starting state: info panel visible, FAQ
        // list gone.
        mTabInfo.setOnClickListener(this);
        mTabFAQ.setOnClickListener(this);
        mTabInfo.performClick();

        // The contact address itself is the tap target that starts the email intent.
        getView().findViewById(R.id.tv_contact).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Read and parsed on every tap, contact taps included, so the active tab follows the
        // current config.
        String hexBGHome = ConfigsDataHelper.getInstance(getContext()).getConfig("color_bg_home");
        int colorHome = Color.parseColor("#" + hexBGHome);

        switch (view.getId()) {
            // The tab branches only flip colors and visibility; no data is reloaded.
            case R.id.tab_info:
                mTabFAQ.setTextColor(0xFF5A4E54);
                mTabFAQ.setBackgroundColor(0xFFFFFFFF);

                mTabInfo.setTextColor(0xFFFFFFFF);
                mTabInfo.setBackgroundColor(colorHome);

                mLayoutInfo.setVisibility(View.VISIBLE);
                mList.setVisibility(View.GONE);
                break;

            case R.id.tab_faq:
                mTabInfo.setTextColor(0xFF5A4E54);
                mTabInfo.setBackgroundColor(0xFFFFFFFF);

                mTabFAQ.setTextColor(0xFFFFFFFF);
                mTabFAQ.setBackgroundColor(colorHome);

                mLayoutInfo.setVisibility(View.GONE);
                mList.setVisibility(View.VISIBLE);
                break;

            // Builds a mailto URI from the configured contact address and shows a chooser titled
            // with that address; any exception while doing so is caught and the tap does nothing.
            case R.id.tv_contact:
                try {
                    String mailUrl = CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getEmailContact();
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto", mailUrl, null));
                    getActivity().startActivity(Intent.createChooser(emailIntent, "Email to " + mailUrl));
                } catch (Exception ex) {
                }
                break;
        }
    }
}
