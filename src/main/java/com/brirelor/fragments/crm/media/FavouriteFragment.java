/*
 * Lists the media sequences stored as favourites in the local table and lets the user open one or
 * remove it from favourites. Removal goes to the server through RemoveMediaFromFavoriteTask, with
 * this fragment as the ApiListener. When the connection opens, a blocking loading dialog appears;
 * on success the item is dropped from the adapter and the local favourites table, and on failure
 * the host shows a network error. mSelectingItem carries the item being removed from onRemove to
 * the success callback.
 */
package com.brirelor.fragments.crm.media;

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
import com.brirelor.adapters.crm.CRMMediaFavouriteAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.media.FavouritesTableAdapter;
import com.brirelor.controls.db.crm.media.SequenceTableAdapter;
import com.brirelor.controls.ws.crm.RemoveMediaFromFavoriteTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.MediaSequence;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

public class FavouriteFragment extends BaseFragment implements ApiListener {
    private RecyclerView              mList;
    private TextView                  mTvNoData;
    CRMMediaFavouriteAdapter          mAdapter;
    LoadingDialog                     mLoadingDialog;
    /**
     * Set in onRemove and read in onConnectionSuccess; it holds only the most recent removal
     * request.
     */
    MediaSequence mSelectingItem;

    public static FavouriteFragment newInstance() {
        return new FavouriteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crm_ads_favourite, container, false);
        return view;
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_favoris", "Favoris").getValue());
        mLoadingDialog = new LoadingDialog(getActivity());
        // Made non-cancelable so the user cannot dismiss the dialog while a removal request runs.
        mLoadingDialog.setCancelable(false);

        ((CRMMainActivity) getActivity()).hideMenuButton();
        ImageView imgLogo = (ImageView) getView().findViewById(R.id.imv_logo);
        String    url     = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");
        // With no configured logo URL, the layout's image stays; otherwise logo_crm_ads is shown
        // while loading and if the load fails.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getActivity()).load(url).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imgLogo);
        }
        imgLogo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((CRMMainActivity) getActivity()).replaceFragment(new com.brirelor.fragments.crm.annonceo.HomeFragment(), R.id.frame_main);
            }
        });

        View root = getView().findViewById(R.id.layout_content);
        root.setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);

        mList = (RecyclerView) getView().findViewById(R.id.list_item);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);

        // Favourites are read once at setup. Later changes reach the list only through
        // onConnectionSuccess.
        mAdapter = new CRMMediaFavouriteAdapter(SequenceTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFavourites(), new CRMMediaFavouriteAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(MediaSequence item) {
                ((CRMMainActivity) getActivity()).addFragment(SequenceDetailFragment.newInstance(item), R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }

            @Override
            public void onRemove(MediaSequence item) {
                // Stored before the task starts, because the callbacks receive only the task and
                // its result, not the item.
                mSelectingItem = item;
                RemoveMediaFromFavoriteTask task = new RemoveMediaFromFavoriteTask(getActivity(), FavouriteFragment.this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mSelectingItem.getId());
                task.execute();
            }
        });
        mList.setAdapter(mAdapter);
        // Sets the empty-state label from the initial number of favourites.
        update();
    }

    @Override
    protected void addListener() {

    }

    /**
     * Shows tv_nodata only when the adapter has no rows.
     */
    private void update() {
        if (mAdapter.getItemCount() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        // The type check means only removal tasks change the list; any other task just closes the
        // dialog.
        if (task instanceof RemoveMediaFromFavoriteTask) {
            // The item is removed by object, so the list must hold the same instance. The item's
            // flag and the local table are then updated to match the server.
            mAdapter.getData().remove(mSelectingItem);
            mAdapter.notifyDataSetChanged();
            mSelectingItem.setFavourite(false);
            FavouritesTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mSelectingItem.getId());
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception error) {
        // On failure, the item stays both in the list and in the local table.
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }
}
