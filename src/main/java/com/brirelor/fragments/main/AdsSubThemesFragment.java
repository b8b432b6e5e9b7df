/*
 * Shows the sub-themes of one ads theme. It reads them from the local table first and asks the web
 * service only when none are stored. setTheme must be called before the view is created; with no
 * theme, nothing is loaded and no adapter is set. A fetched list is saved under the theme's ID
 * with each item's position, then displayed, and the progress bar follows the request. Tapping a
 * sub-theme opens the ads list screen with both the theme and the chosen sub-theme.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.AdsListActivity;
import com.brirelor.adapters.main.AdsThemeAdapter;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.AdsSubThemesTableAdapter;
import com.brirelor.controls.ws.main.AnnonceoWSControl;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.List;

public class AdsSubThemesFragment extends BaseFragment implements WebServiceCommunicatorListener {


    private SessionManager mSessionManager;
    private AnnonceoWSControl mWebserviceControls;
    private ListView mList;
    private AdsThemeAdapter mAdapter;
    private View mProgressBar;
    /**
     * Parent theme. Its ID keys the stored sub-themes and the request, and the theme itself is
     * handed to the adapter and to the next screen.
     */
    private SubTheme mTheme;

    public void setTheme(SubTheme theme) {
        mTheme = theme;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }

    @Override
    protected void initComponents() {
        mSessionManager = new SessionManager(getActivity());
        mWebserviceControls = new AnnonceoWSControl(getActivity(), this);
        mList = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = getView().findViewById(R.id.ln_progressbar);

        if (mTheme != null) {
            List<SubTheme> subThemes = new AdsSubThemesTableAdapter(getActivity()).getSubThemes(mTheme.getID());
            if (subThemes == null || subThemes.isEmpty()) {
                // The language argument comes from the session, with "fr" as the default when none
                // is saved.
                mWebserviceControls.getSubThemeList("YOUR_ANNONCEO_APP_ID", mTheme.getID(),
                        mSessionManager.getLanguage("fr"), "fr");
            } else {
                mAdapter = new AdsThemeAdapter(getActivity(), subThemes, mTheme);
                mList.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void addListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                Intent i = new Intent(getActivity(), AdsListActivity.class);
                i.putExtra("theme", mTheme);
                // This list has no header, so the click position maps directly onto the adapter.
                i.putExtra("subTheme", mAdapter.getItem(position));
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
        // On error the spinner is hidden and the list stays without an adapter.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionDone(final BaseWSControl control, final WebServiceCommunicator.WebServiceFlag flag,
                                 final String result) {
        mProgressBar.setVisibility(View.GONE);
        // Only the sub-theme response is handled; responses with other flags leave the list
        // unchanged.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ADS_SUBTHEMES) {
            List<SubTheme> subThemes = AnnonceoWSControl.parseSubThemes(result);

            AdsSubThemesTableAdapter adsSubThemesTableAdapter = new AdsSubThemesTableAdapter(getActivity());
            // Each sub-theme is stored with the parent theme ID and its position in the response.
            // For example, the third one gets index 2.
            int index = 0;
            for (SubTheme subTheme : subThemes) {
                adsSubThemesTableAdapter.addSubTheme(subTheme, mTheme.getID(), index++);
            }

            mAdapter = new AdsThemeAdapter(getActivity(), subThemes, mTheme);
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
        // Pending requests are cancelled first, then the base class runs its own teardown.
        super.onDestroy();
    }

}
