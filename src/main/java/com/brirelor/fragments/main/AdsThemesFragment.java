/*
 * Shows the top-level ads themes below a header button for adding an ad. The themes come from the
 * local table or, when none are stored, from the web service. initComponents builds the header
 * with the configured text color and a translated label, adds it to the list, and sets an adapter
 * if themes are stored. Otherwise onConnectionDone saves and shows the fetched themes. The base
 * class runs addListener after initComponents. It wires a list click that opens the sub-theme
 * screen and a header click that opens the ad creation screen. The header takes list position 0,
 * so every theme click is shifted by one.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.AddAdsActivity;
import com.brirelor.activities.AdsSubThemeActivity;
import com.brirelor.adapters.main.AdsThemeAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.AdsThemeTableAdapter;
import com.brirelor.controls.ws.main.AnnonceoWSControl;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.List;

public class AdsThemesFragment extends BaseFragment implements WebServiceCommunicatorListener {


    private TranslationsDataHelper mTATranslations;
    private SessionManager mSessionManager;
    private ConfigsDataHelper mTAConfigs;
    private AnnonceoWSControl mWebserviceControls;
    private ListView mList;
    private TextView mBtnAddAnnonce;
    private AdsThemeAdapter mAdapter;
    private View mProgressBar;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    protected void initComponents() {
        mSessionManager = new SessionManager(getActivity());
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mWebserviceControls = new AnnonceoWSControl(getActivity(), this);
        mList = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = getView().findViewById(R.id.ln_progressbar);

        // The list is given as parent only for layout parameters. attachToRoot is false because
        // addHeaderView attaches the view.
        mBtnAddAnnonce = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_btn_add_ads, mList, false);
        String color = mTAConfigs.getConfig("color_text");
        // The config value is a hex color stored without the leading "#". Color.parseColor throws
        // IllegalArgumentException if the result is not a valid color.
        mBtnAddAnnonce.setTextColor(Color.parseColor("#" + color));
        mBtnAddAnnonce.setText(mTATranslations.getTranslation("add_ads", "Add Ads").getValue());
        // The header is added before any setAdapter call, which older platform versions require
        // for header views.
        mList.addHeaderView(mBtnAddAnnonce);

        List<SubTheme> themes = new AdsThemeTableAdapter(getActivity()).getThemes();
        if (themes == null || themes.isEmpty()) {
            mWebserviceControls.getThemeList("YOUR_ANNONCEO_APP_ID",
                    mSessionManager.getLanguage("fr"), "fr");
        } else {
            // Top-level themes have no parent, so the adapter gets null in that place.
            mAdapter = new AdsThemeAdapter(getActivity(), themes, null);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    protected void addListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                Intent i = new Intent(getActivity(), AdsSubThemeActivity.class);
                // position 0 is the header button
                i.putExtra("theme", mAdapter.getItem(position - 1));
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Header taps are handled by this listener instead of the list's item callback.
        mBtnAddAnnonce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent i = new Intent(getActivity(), AddAdsActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    public void onConnectionOpen(final BaseWSControl control, final WebServiceCommunicator.WebServiceFlag flag) {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(final BaseWSControl control, final WebServiceCommunicator.WebServiceFlag flag,
                                  final String error) {
        // Only the spinner is hidden on error. The header stays, with no themes under it.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionDone(final BaseWSControl control, final WebServiceCommunicator.WebServiceFlag flag,
                                 final String result) {
        mProgressBar.setVisibility(View.GONE);
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ADS_THEMS) {
            List<SubTheme> themes = AnnonceoWSControl.parseThemes(result);

            AdsThemeTableAdapter adsThemeTableAdapter = new AdsThemeTableAdapter(getActivity());
            int index = 0;
            for (SubTheme theme : themes) {
                // Themes are stored only with their position in the response, since they have no
                // parent ID.
                adsThemeTableAdapter.addTheme(theme, index++);
            }

            mAdapter = new AdsThemeAdapter(getActivity(), themes, null);
            mList.setAdapter(mAdapter);
        }
    }

    /**
     * Cancel pending web service requests
     */
    @Override
    public void onDestroy() {
        if (mWebserviceControls != null) {
            mWebserviceControls.cancel();
        }
        super.onDestroy();
    }

}
