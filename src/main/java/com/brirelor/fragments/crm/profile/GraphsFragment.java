/*
 * Displays graphics in a two-column grid, either every stored graphic or those of one team, and
 * opens a detail screen when one is tapped. The inflated view is cached and reused. Each
 * initComponents call builds a new adapter from the local database but adds the spacing decoration
 * only once.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupGraphAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.crm.digitalgroup.GraphDetailFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.views.GridSpacingItemDecoration;

import java.util.ArrayList;

public class GraphsFragment extends BaseFragment {
    /**
     * Cached root view; later onCreateView calls return it without inflating again, so the
     * RecyclerView inside is reused.
     */
    View mView;
    OvourageTeam mTeam;
    GridSpacingItemDecoration mGridSpacingItemDecoration;

    private RecyclerView mList;
    private LoadingDialog mDialog;

    public static GraphsFragment newInstance(OvourageTeam team) {

        GraphsFragment fragment = new GraphsFragment();
        fragment.mTeam = team;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_list3, container, false);

        return mView;
    }

    @Override
    protected void initComponents() {

        // The nav title shows the team's name only when a team is set.
        if (mTeam != null)
            ((BaseActivity) getActivity()).setNavTitle(mTeam.getName());

        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mList = (RecyclerView) getView().findViewById(R.id.list);

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(manager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_graphs_item);
        // Because the RecyclerView is reused with the cached view, this guard keeps repeated
        // initComponents calls from stacking a second spacing decoration and doubling the gaps.
        if (mGridSpacingItemDecoration == null) {
            mGridSpacingItemDecoration = new GridSpacingItemDecoration(2, spacing, spacing * 2, false, true);
            mList.addItemDecoration(mGridSpacingItemDecoration);
        }


        CRMDigitalGroupGraphAdapter adapter = new CRMDigitalGroupGraphAdapter(getActivity(), new ArrayList<DigitalGraphic>(), new CRMDigitalGroupGraphAdapter.IOnItemClicklistener() {
            // Opens the detail screen for the tapped graphic, with null as the first argument.
            @Override
            public void onItemClick(DigitalGraphic graphic) {

                ((CRMMainActivity) getActivity()).addFragment(GraphDetailFragment.newInstance(null, graphic),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                );
            }
        });

        // With no team every graphic is listed, otherwise only those returned for the team's
        // ovourage id.
        if (mTeam == null)
            adapter.replaceData(GraphicTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll());
        else
            adapter.replaceData(GraphicTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mTeam.getOvourageId()));

        mList.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    protected void addListener() {

    }
}
