/*
 * Shows the graphics stored locally for one digital group in a two-column grid, with a synchronize
 * panel that can appear whenever data loads. While the panel is up, taps on the grid are ignored
 * until the user either starts a download or dismisses the panel. newInstance puts the group and
 * team into fields, initComponents builds the grid from the local graphic table and wires the
 * panel, and loadData decides whether to show the panel. Opening a graphic sets a flag that makes
 * the next loadData skip the panel once. A successful download task reports a timestamp, which is
 * stored on the group as its last synchronization date.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGroupGraphAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter;
import com.brirelor.controls.ws.crm.LoadGraphicDataTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GraphsFragment extends BaseFragment implements ApiListener {
    private RecyclerView mList;
    View mView;
    OvourageTeam mTeam;
    DigitalGroup mGroup;
    Button btnSynchronize;
    Button btnCancel;
    View mSynchronizeView;
    GridSpacingItemDecoration mGridSpacingItemDecoration;
    /**
     * Set when a graphic is opened and cleared by the next loadData, so only that one call skips
     * the synchronize panel.
     */
    private boolean skipShowSynchronize;

    /**
     * Group and team go only into fields, not into an arguments bundle, so they are not restored
     * if the system recreates the fragment.
     */
    public static GraphsFragment newInstance(DigitalGroup _group, OvourageTeam _team) {
        GraphsFragment fragment = new GraphsFragment();
        fragment.mTeam = _team;
        fragment.mGroup = _group;
        return fragment;
    }
    DigitalGraphic mLoadingGraphic;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is cached and returned on later calls, so a fragment that comes
        // back from the back stack reuses the same view and widgets.
        if(mView == null)
            mView = inflater.inflate(R.layout.fragment_graphs, container, false);
        return mView;
    }

    @Override
    protected void initComponents() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mList = (RecyclerView) getView().findViewById(R.id.list);
        mSynchronizeView = getView().findViewById(R.id.layout_dialog_synchronize);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // Parks the panel shifted right by the screen width less 60 pixels, so a strip stays
        // visible at the edge; on a 1080-pixel screen the shift is 1020.
        mSynchronizeView.setTranslationX(widthScreen - 60);
        mSynchronizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel toggles it: from the parked offset it animates to a centered
                // offset, otherwise back to the edge. For example, a 1080-pixel screen and a
                // 600-pixel panel give startPos (1080 - 600) / 2 = 240.
                final int widthDialog = mSynchronizeView.getMeasuredWidth();
                final int startPos = (widthScreen - widthDialog) / 2;
                // The parked test compares exact offsets, so a tap during an animation counts as
                // not parked and sends the panel back to the edge.
                if(mSynchronizeView.getTranslationX() == widthScreen - 60) {
                    mSynchronizeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mSynchronizeView.animate().setDuration(300).translationX(startPos).start();
                        }
                    });
                } else {
                    mSynchronizeView.post(new Runnable() {
                        @Override
                        public void run() {
                            mSynchronizeView.animate().setDuration(300).translationX(widthScreen - 60).start();
                        }
                    });

                }
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        layoutManager.setAutoMeasureEnabled(true);
        mList.setLayoutManager(layoutManager);

        int spacingInPixels = (getResources().getDimensionPixelSize(R.dimen.grid_graphs_item));
        // Guarded so that repeated initComponents calls on this fragment do not stack a second
        // spacing decoration onto the same list.
        if(mGridSpacingItemDecoration == null) {
            mList.addItemDecoration(mGridSpacingItemDecoration =  new GridSpacingItemDecoration(2 , spacingInPixels, spacingInPixels * 2,  false, true));
        }

        CRMDigitalGroupGraphAdapter adapter = new CRMDigitalGroupGraphAdapter(getActivity(), new ArrayList<DigitalGraphic>(), new CRMDigitalGroupGraphAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(DigitalGraphic item) {
                // showSynchronizeDialog disables the list, so taps do nothing until one of the
                // panel buttons enables it again.
                if(mList.isEnabled()) {
                    viewGraphDetail(item);
                    skipShowSynchronize = true;
                }
            }
        });
        // Grid content comes only from the local table rows for this group's id, and it replaces
        // the empty list passed to the constructor.
        adapter.replaceData(GraphicTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId()));
        mList.setAdapter(adapter);

        String synchronizeTitle = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_last_synchro", "Synchronization").getValue();
        ((TextView) getView().findViewById(R.id.tv_sync_title)).setText(synchronizeTitle);

        btnSynchronize = (Button) getView().findViewById(R.id.btn_synchronize);
        btnSynchronize.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_synchro","crm_synchro").getValue());
        btnSynchronize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task gets this fragment as its listener, so its result arrives in
                // onConnectionSuccess. The panel is hidden without waiting for the download, and
                // the grid is not reloaded here.
                LoadGraphicDataTask task = new LoadGraphicDataTask(getActivity(), GraphsFragment.this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), mGroup.getId());
                task.execute();
                mList.setEnabled(true);
                mSynchronizeView.setVisibility(View.GONE);
            }
        });

        btnCancel = (Button) getView().findViewById(R.id.btn_cancel);
        btnCancel.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_later","crm_later").getValue());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only hides the panel and enables the list again. No download starts
                // and the stored date stays the same.
                mList.setEnabled(true);
                mSynchronizeView.setVisibility(View.GONE);
            }
        });
    }

    private void viewGraphDetail(DigitalGraphic item){
        ((CRMMainActivity) getActivity()).addFragment(GraphDetailFragment.newInstance(mGroup, item, mTeam),
                R.id.frame_main,
                R.anim.trans_right_to_left_in,
                R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in,
                R.anim.trans_left_to_right_out);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void loadData() {
        super.loadData();

        // The flag covers a single call: after one skip it is reset, so the following load shows
        // the panel again.
        if(!skipShowSynchronize) {
            showSynchronizeDialog();
        } else {
            skipShowSynchronize = false;
        }
    }

    /**
     * Shows the panel and disables grid taps. The text depends on whether a stored synchronization
     * date is greater than zero. Cancel is offered only when such a date exists, so for a group
     * with no date the panel offers only the synchronize button.
     */
    public void showSynchronizeDialog() {
        mSynchronizeView.setVisibility(View.VISIBLE);
        mList.setEnabled(false);

        if(mGroup.getGraphicSynchronizeDate() > 0){
            Date date = new Date(mGroup.getGraphicSynchronizeDate());

            String message = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_last_synchro_date", "Synchronization date").getValue();
            String dateStr = Configs.DATE_FORMATTER.format(date);
            String hourStr = new SimpleDateFormat("HH:mm").format(date);

            // The translated template carries [DATE] and [HOUR] placeholders. They are replaced by
            // the formatted day and a 24-hour time such as 14:05.
            message = message.replace("[DATE]", dateStr);
            message = message.replace("[HOUR]", hourStr);

            ((TextView) getView().findViewById(R.id.tv_sync_content)).setText(message + "");
            btnCancel.setVisibility(View.VISIBLE);
        }else{
            ((TextView) getView().findViewById(R.id.tv_sync_content)).setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_synchro_message", "Synchronization date").getValue());
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object response) {
        // The response is cast straight to long, so the task must deliver a Long timestamp. The
        // grid and the panel text are not refreshed here.
        long date = (long) response;
        mGroup.setGraphicSynchronizeDate(date);
    }

    @Override
    public void onConnectionError(BaseTask task, Exception exception) {
        ((BaseActivity)getActivity()).showNetworkError();
    }
    private LoadingDialog mDialog;
}
