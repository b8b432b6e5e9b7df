/*
 * Shows gallery categories from the local table, fetches them from the server only when the table
 * is empty, and opens GalleryActivity for a tapped category. reload reads the table and either
 * binds it or calls getCategories with the "articleid" config value and "fr". onConnectionDone
 * replaces the whole table with the parsed categories and binds them. reload relies on the table
 * adapter, web-service control and views that initComponents sets up.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.GalleryActivity;
import com.brirelor.adapters.main.GalleryCategoryAdapter;
import com.brirelor.controls.db.main.GalleryCategoriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.PicturesWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.GalleryCategory;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.List;

public class GalleryCategoryFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, WebServiceCommunicatorListener {
    private TextView mTvNodata;
    private ListView mLstView;
    private View mProgressBar;
    private ConfigsDataHelper mTAConfigs;
    private TranslationsDataHelper mTATranslations;
    /**
     * Value of the "articleid" config, sent as the id in the category request.
     */
    private String funSpotId;
    private PicturesWSControl mWSPictures;
    private List<GalleryCategory> mItems;
    private GalleryCategoriesTableAdapter mTableApdapter;

    /**
     * Adapter currently bound to the list. onItemClick reads the tapped category from it, so it
     * must be the one shown.
     */
    private GalleryCategoryAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }



    /**
     * Cached categories take precedence. The server is asked only when the table is null or empty,
     * and its answer is handled in onConnectionDone.
     */
    public void reload() {
        mItems = mTableApdapter.getAll();
        if (mItems != null && mItems.size() > 0) {
            mAdapter = new GalleryCategoryAdapter(getActivity(), mItems);
            mTvNodata.setVisibility(View.GONE);
            mLstView.setVisibility(View.VISIBLE);
            mLstView.setAdapter(mAdapter);
        } else {
            // Get List of Categories
            mWSPictures.getCategories(funSpotId, "fr");
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {
        Intent i = new Intent(getActivity(), GalleryActivity.class);
        // The tapped category object is passed to GalleryActivity as the "category" extra.
        i.putExtra("category", mAdapter.getItem(position));
        getActivity().startActivity(i);
    }

    @Override
    protected void initComponents() {

        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mWSPictures = new PicturesWSControl(getActivity(), this);
        mTableApdapter = new GalleryCategoriesTableAdapter(getActivity());
        funSpotId = mTAConfigs.getConfig("articleid");
        mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
        mLstView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mProgressBar = getView().findViewById(R.id.ln_progressbar);

    }

    @Override
    protected void addListener() {
        mLstView.setOnItemClickListener(this);
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTvNodata.setText(mTATranslations.getTranslation("no_item",
                mTvNodata.getText().toString()).getValue());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag wsFlag) {
        // The no-data text is hidden while the request runs, and the progress bar is shown
        // instead.
        mTvNodata.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionError(BaseWSControl wsControl,
                                  WebServiceCommunicator.WebServiceFlag wsFlag, String errorMsg) {
        mTvNodata.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Gère les retours WS
     */
    @Override
    public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag wsFlag,
                                 String result) {
        // The progress bar is hidden for any completed call, but only category replies are
        // processed.
        mProgressBar.setVisibility(View.GONE);
        if (wsFlag == WebServiceCommunicator.WebServiceFlag.GET_GALLERY_CATS) {

            mItems = mWSPictures.parseCategories(result);
            // The table is cleared and refilled so it mirrors the parsed list. An empty reply
            // leaves the table empty, so the next reload asks the server again.
            mTableApdapter.clear();
            for (GalleryCategory item : mItems) {
                mTableApdapter.add(item);
            }
            mAdapter = new GalleryCategoryAdapter(getActivity(), mItems);
            mLstView.setAdapter(mAdapter);
            // The no-data text is shown only for an empty result; otherwise it stays hidden, as
            // onConnectionOpen set it.
            if (mAdapter.getCount() == 0)
                mTvNodata.setVisibility(View.VISIBLE);
        }
    }
}
