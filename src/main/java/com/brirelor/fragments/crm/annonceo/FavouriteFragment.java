/*
 * Lists the user's favourite ads from the local ads table and lets the user drop one from
 * favourites through a web task. initComponents builds the adapter straight from getFavouriteAds
 * and shows the no-data label if that list is empty. A remove tap stores the ad in mSelectingItem
 * and starts RemoveAdsFromFavoriteTask with this fragment as listener. On success the ad is taken
 * out of the shown list and removed from the local favourites by id; on error only the network
 * error is shown.
 */
package com.brirelor.fragments.crm.annonceo;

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
import com.brirelor.adapters.crm.CRMAdsFavouriteAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.ws.crm.RemoveAdsFromFavoriteTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ads;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class FavouriteFragment extends BaseFragment implements ApiListener {

    private TextView mTvNoData;
    private RecyclerView mList;
    CRMAdsFavouriteAdapter mAdapter;
    /**
     * Ad passed to the latest remove tap, read back when the task reports success.
     */
    Ads mSelectingItem;
    LoadingDialog mLoadingDialog;

    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_ads_favourite, container, false);

        return view;
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_favoris", "Favoris").getValue());

        // Created before any task can start, since onConnectionOpen shows it.
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);
        ((CRMMainActivity) getActivity()).hideMenuButton();

        ImageView imvLogo = (ImageView) getView().findViewById(R.id.imv_logo);

        String logoUrl = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");

        if (!TextUtils.isEmpty(logoUrl))
            Picasso.with(getActivity()).load(logoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imvLogo);

        // Tapping the logo replaces this screen with a new HomeFragment, as on the dashboard.
        imvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
            }
        });

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);

        mList = (RecyclerView) getView().findViewById(R.id.list_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(layoutManager);

        // Data is read once here, so afterwards the list changes only through successful removals.
        mAdapter = new CRMAdsFavouriteAdapter(getActivity(), AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFavouriteAds(), new CRMAdsFavouriteAdapter.IOnItemClicklistener() {
            // A row tap adds the ad's detail fragment into the main frame with slide animations.
            @Override
            public void onItemClick(Ads object) {
                ((CRMMainActivity) getActivity()).addFragment(AdsDetailFragment.newInstance(object), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }

            // Removal starts at once, with no confirmation dialog.
            @Override
            public void onRemove(Ads item) {
                mSelectingItem = item;
                (new RemoveAdsFromFavoriteTask(getActivity(), FavouriteFragment.this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mSelectingItem.getId())).execute();
            }
        });

        mList.setAdapter(mAdapter);

        // Sets the empty label for the initial data.
        update();
    }

    private void update() {
        if (mAdapter.getItemCount() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else
            mTvNoData.setVisibility(View.GONE);
    }

    /**
     * Nothing to wire here; every click goes through the adapter's listener.
     */
    @Override
    protected void addListener() {

    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object response) {
        mLoadingDialog.dismiss();

        // The shown list is changed first, then the local table by the ad's id; both rely on
        // mSelectingItem.
        if (task instanceof RemoveAdsFromFavoriteTask) {
            mAdapter.getData().remove(mSelectingItem);
            mAdapter.notifyDataSetChanged();

            mSelectingItem.setFavorite(true);
            AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).removeFromFavorite(mSelectingItem.getId());
        }
    }

    /**
     * Any failure only hides the spinner and shows the network error; the ad stays listed and
     * stays in the local favourites.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

}
