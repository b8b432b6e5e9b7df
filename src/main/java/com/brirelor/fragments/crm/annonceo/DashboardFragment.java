/*
 * Shows the signed-in CRM user's own ads from the local ads table, split into a published tab and
 * a closed tab, and lets the user close or delete published ads. initComponents builds the views
 * and an adapter over an empty list; addListener then wires the tabs and clicks the publish tab,
 * which calls loadData(true) to fill the adapter. Close and delete each store the tapped ad in
 * mSelectingItem and run a web task with this fragment as its listener. onConnectionSuccess then
 * updates the local table and removes that same ad from the adapter's list, so mSelectingItem must
 * still hold it when the task returns.
 */
package com.brirelor.fragments.crm.annonceo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.brirelor.adapters.crm.CRMAdsAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.ws.crm.CloseAdsTask;
import com.brirelor.controls.ws.crm.RemoveAdsTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Ads;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardFragment extends BaseFragment implements ApiListener, View.OnClickListener {

    private TextView mTvNoData;
    private RecyclerView mList;
    private TextView mTabPublish;
    private TextView mTabClose;
    /**
     * Starts over an empty list; loadData swaps its rows each time a tab is clicked.
     */
    CRMAdsAdapter mAdapter;
    /**
     * Ad targeted by the latest close or remove action; the success callback reads this field, so
     * a newer action started before the reply changes which ad gets updated.
     */
    Ads mSelectingItem;
    /**
     * Non-cancelable spinner shown by onConnectionOpen and dismissed by either the success or the
     * error callback.
     */
    LoadingDialog mLoadingDialog;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_crm_ads_dashboard, container, false);

        return view;
    }

    @Override
    protected void initComponents() {

        ((CRMMainActivity) getActivity()).hideMenuButton();

        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_dashboard", "Mon tableau de bord").getValue());

        ImageView imvLogo = (ImageView) getView().findViewById(R.id.imv_logo);

        // When the configured logo URL is empty the layout's own image stays; otherwise Picasso
        // shows the bundled CRM logo while loading and again if loading fails.
        String logoUrl = CRMConfigsHelper.getInstance(getActivity()).getData("CRMLogo");

        if (!TextUtils.isEmpty(logoUrl))
            Picasso.with(getActivity()).load(logoUrl).placeholder(R.drawable.logo_crm_ads).error(R.drawable.logo_crm_ads).into(imvLogo);

        // Tapping the logo replaces the current screen in the main frame with a fresh
        // HomeFragment.
        imvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((CRMMainActivity) getActivity()).replaceFragment(new HomeFragment(), R.id.frame_main);
            }
        });

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        getView().findViewById(R.id.layout_content).setBackgroundColor(((BaseActivity) getActivity()).getColorNav());

        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);

        mTabPublish = (TextView) getView().findViewById(R.id.tab_publish);
        mTabClose = (TextView) getView().findViewById(R.id.tab_close);

        mList = (RecyclerView) getView().findViewById(R.id.list_item);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(layoutManager);

        // The empty starting list means nothing is shown until addListener selects a tab and
        // loadData fills it.
        mAdapter = new CRMAdsAdapter(getActivity(), new ArrayList<Ads>(), new CRMAdsAdapter.IOnItemClicklistener() {
            // Adds the detail fragment for the tapped ad into the main frame with slide
            // animations, instead of replacing this fragment.
            @Override
            public void onView(Ads object) {
                ((CRMMainActivity) getActivity()).addFragment(AdsDetailFragment.newInstance(object), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }

            @Override
            public void onItemClick(Ads object) {

            }

            // Deletion asks for confirmation first; only the Yes button starts RemoveAdsTask, and
            // Cancel just closes the dialog with no request.
            @Override
            public void onRemove(Ads item) {
                mSelectingItem = item;
                // confirm remove
                new AlertDialog.Builder(getActivity())
                        .setMessage(TranslationsDataHelper.getInstance(getActivity()).getTranslation("confirm_delete_adds", "confirm_delete_adds").getValue())
                        .setPositiveButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("yes", "Yes").getValue(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                (new RemoveAdsTask(getActivity(), DashboardFragment.this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mSelectingItem.getId())).execute();
                            }
                        })
                        .setNegativeButton(TranslationsDataHelper.getInstance(getActivity()).getTranslation("cancel", "Cancel").getValue(), null)
                        .create().show();
            }

            // Closing runs CloseAdsTask at once, with no confirmation dialog.
            @Override
            public void onClose(Ads item) {
                mSelectingItem = item;
                (new CloseAdsTask(getActivity(), DashboardFragment.this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mSelectingItem.getId())).execute();
            }
        });

        mList.setAdapter(mAdapter);

        ((TextView) getView().findViewById(R.id.tv_header)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("my_dashboard", "Mon tableau de bord").getValue());
        // The tab labels pass their current layout text as the second argument of getTranslation,
        // the role the literal strings play for the header.
        mTabPublish.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("adds_published", mTabPublish.getText().toString()).getValue());
        mTabClose.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("adds_closed", mTabClose.getText().toString()).getValue());
    }

    /**
     * Shows the no-data label exactly when the adapter holds zero items, hides it otherwise.
     */
    private void update() {
        if (mAdapter.getItemCount() == 0) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else
            mTvNoData.setVisibility(View.GONE);
    }


    /**
     * Relies on initComponents having already assigned both tab views; the final click triggers
     * the publish branch of onClick and so the first data load.
     */
    @Override
    protected void addListener() {

        mTabPublish.setOnClickListener(this);
        mTabClose.setOnClickListener(this);

        // default select publish
        mTabPublish.performClick();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    /**
     * Chooses the branch by the task's class; both branches act on mSelectingItem and mutate the
     * adapter's list directly, so they call notifyDataSetChanged afterwards.
     */
    @Override
    public void onConnectionSuccess(BaseTask task, Object response) {
        mLoadingDialog.dismiss();

        if (task instanceof CloseAdsTask) {
            // move item to close list
            mSelectingItem.setActived(false);
            // The ad, now marked inactive, is handed to the table's add and taken off the list on
            // screen, which is the published tab because only that tab shows item actions.
            AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(mSelectingItem);
            mAdapter.getData().remove(mSelectingItem);
            mAdapter.notifyDataSetChanged();
        } else if (task instanceof RemoveAdsTask) {
            // delete item locally and drop it from the list
            AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mSelectingItem.getId());
            // The remove branch deletes the row by id in the local table, then drops the same
            // object from the visible list.
            mAdapter.getData().remove(mSelectingItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A failure of either task only hides the spinner and shows the activity's network error; the
     * list and the local table stay unchanged.
     */
    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) getActivity()).showNetworkError();
    }

    /**
     * The chosen tab gets white text on the accent background and the other tab dark text on
     * white, then the list reloads for that state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_close:
                mTabPublish.setTextColor(0xFF5A4E54);
                mTabPublish.setBackgroundColor(0xFFFFFFFF);

                mTabClose.setTextColor(0xFFFFFFFF);
                mTabClose.setBackgroundColor(0xFFEC775C);

                loadData(false);

                // Item actions are hidden on the closed tab and shown on the published tab.
                mAdapter.setShowAction(false);
                break;

            case R.id.tab_publish:
                mTabClose.setTextColor(0xFF5A4E54);
                mTabClose.setBackgroundColor(0xFFFFFFFF);

                mTabPublish.setTextColor(0xFFFFFFFF);
                mTabPublish.setBackgroundColor(0xFFEC775C);

                loadData(true);

                mAdapter.setShowAction(true);
                break;
        }
    }

    /**
     * Replaces the adapter's data with the current user's ads from the local table, filtered by
     * the published flag, then refreshes the empty label; no network call is made here.
     */
    private void loadData(boolean published) {
        mAdapter.replaceData(AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), published));
        update();
    }
}
