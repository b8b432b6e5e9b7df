/*
 * Shows the ads of one sub-theme. It reads them from the local ads table first and fetches them
 * from the web service only when the table has none. The host must call setSubTheme before the
 * view is created, because initComponents reads the sub-theme ID; setTheme supplies the theme
 * passed to the list adapter. A fetched list is written to the table with each item's position and
 * then displayed, while the progress bar follows the request. Tapping an ad opens the detail
 * screen with the whole list and the tapped position.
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
import com.brirelor.activities.AdsItemDetailActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.AdsItemAdapter;
import com.brirelor.controls.db.main.AdsTableAdapter;
import com.brirelor.controls.ws.main.AnnonceoWSControl;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.AdsItem;
import com.brirelor.objects.SubTheme;
import com.brirelor.utils.WebServiceCommunicator;

import java.io.Serializable;
import java.util.List;

public class AdsListFragment extends BaseFragment implements WebServiceCommunicatorListener {


    private AnnonceoWSControl mWebserviceControls;
    private ListView mList;
    private View mProgressBar;
    private AdsItemAdapter mAdapter;
    private List<AdsItem> mAdsList;
    /**
     * Sub-theme whose ID keys both the stored rows and the web request.
     */
    private SubTheme mSubTheme;
    /**
     * Parent theme, used here only by the list adapter.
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
        mWebserviceControls = new AnnonceoWSControl(getActivity(), this);
        mList = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = getView().findViewById(R.id.ln_progressbar);

        // A null or empty result falls through to a network request. The list then has no adapter
        // until onConnectionDone sets one.
        mAdsList = new AdsTableAdapter(getActivity()).get(mSubTheme.getID());

        if (mAdsList == null || mAdsList.isEmpty()) {
            mWebserviceControls.getAdsList("YOUR_ANNONCEO_APP_ID", mSubTheme.getID(), "fr");
        } else {
            mAdapter = new AdsItemAdapter(getActivity(), mAdsList, mTheme);
            mList.setAdapter(mAdapter);
        }
    }

    @Override
    protected void addListener() {
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                Intent i = new Intent(getActivity(), AdsItemDetailActivity.class);
                i.putExtra("position", position);
                // The whole list is passed so the detail screen has every ad, not just the tapped
                // one. The cast requires the list object to be Serializable.
                i.putExtra("ads_list", (Serializable) mAdsList);
                i.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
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
        // On failure only the spinner is hidden and no adapter is set, so a sub-theme with no
        // stored ads shows an empty list.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConnectionDone(final BaseWSControl control, final WebServiceCommunicator.WebServiceFlag flag,
                                 final String result) {
        mProgressBar.setVisibility(View.GONE);
        // Responses with any other flag are ignored and leave the list unchanged.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ADS_LIST) {
            mAdsList = AnnonceoWSControl.pareAdsList(result);

            AdsTableAdapter adsTableAdapter = new AdsTableAdapter(getActivity());
            // Each ad is saved with its position in the response under the sub-theme ID. For
            // example, three ads are stored with indexes 0, 1 and 2.
            int index = 0;
            for (AdsItem adItem : mAdsList) {
                adsTableAdapter.add(adItem, mSubTheme.getID(), index++);
            }

            mAdapter = new AdsItemAdapter(getActivity(), mAdsList, mTheme);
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

    public void setSubTheme(SubTheme subTheme) {
        mSubTheme = subTheme;
    }

}
