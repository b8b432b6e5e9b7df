/*
 * Shows one CRM graphic for a group, either as a chart or as a table of per-X-value rows, for a
 * selected team member. newInstance fixes the group, graphic, optional team and starting user, and
 * stores them in the arguments so initComponents can restore them. initComponents queues building
 * the chart view for the graphic's type code and then a click on the starting tab, which routes
 * through onClick. The chart tab hands the user to the chart view. The data tab calls
 * loadColumnData, which picks a loader for the type code and puts label/value string pairs in a
 * RecyclerView. The team and column pickers change mSelectedUserId or mSelectedColumn and reload
 * the visible side.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMDigitalGraphicColumnAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.DigitalGraphBase;
import com.brirelor.views.DigitalGraphCombineChartView;
import com.brirelor.views.DigitalGraphHI3ChartView;
import com.brirelor.views.DigitalGraphPieChart2View;
import com.brirelor.views.DigitalGraphPieChartView;
import com.brirelor.views.DigitalGraphRadarChart2View;
import com.brirelor.views.DigitalGraphRadarChartView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Itself is the click listener for the tabs, paging buttons, username row and column selector, and
 * onClick tells them apart by view id.
 */
public class GraphDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once and reused, so a second onCreateView returns the same view with its selected
     * tab and loaded data still in place.
     */
    View mView;

    /**
     * May be null. Every query then uses the graphic's own group id instead, the username row is
     * made invisible, and mTeams is never loaded.
     */
    private DigitalGroup mGroup;

    /**
     * The graphic being shown. Its type code decides the chart view and the table loader, and its
     * isGraph/isTab/default display decide the starting tab.
     */
    private DigitalGraphic mData;

    private LoadingDialog mDialog;

    private TextView mTvUserName;

    private TextView mTabChart;
    private TextView mTabData;

    private FrameLayout mLayoutGraph;

    private View mBtnPrevious;
    private View mBtnNext;

    private RecyclerView mListColumnData;

    private TextView mTvColumnTitle;

    private View mLayoutColumnSelection;

    private TextView mTvColumnHeader1;
    private TextView mTvColumnHeader2;

    /**
     * Team members of mGroup, read from the local table. It is only filled when mGroup is
     * non-null, which is also the only case in which the team picker can be opened.
     */
    private List<OvourageTeam> mTeams;

    /**
     * Chart view built for the graphic's type. It stays null for a type code not matched in
     * initComponents, and the null checks around it then leave the paging buttons unchanged.
     */
    private DigitalGraphBase mGraph;

    /**
     * Team passed to newInstance. When set, it overrides any stored user id, and its id and name
     * are shown.
     */
    private OvourageTeam mTeam;

    private View mColumnDataView;

    /**
     * Tab that is active or about to be activated. A non-null value survives view reuse, so a
     * graphic that is neither graph-only nor tab-only reopens on the last tab instead of its
     * default.
     */
    private TextView mSelectedTab;

    /**
     * Id of the user whose values are shown. 0 means no user has been chosen yet, and
     * initComponents then falls back to the logged-in CRM user.
     */
    private long mSelectedUserId;

    /**
     * Choices for the column picker, loaded lazily by loadColumnData and kept for the fragment's
     * life. For HI3 these are title-only columns built from Y data column names rather than stored
     * column rows.
     */
    private List<GraphicColumn> mColumns;

    /**
     * HI3 only: the first stored column of the graphic. It supplies the action and column value
     * for every HI3 row, while the picked title is passed as the label.
     */
    GraphicColumn mColumn;
    /**
     * Column whose values fill the table. loadColumnData sets it to the first entry of mColumns,
     * and the column picker replaces it.
     */
    private GraphicColumn mSelectedColumn;

    /**
     * Locale-default number format with pattern "##0.0", so values always show one fraction digit.
     * For example, 5 becomes "5.0" and 12.34 becomes "12.3" when the locale's decimal mark is a
     * point.
     */
    DecimalFormat mFormatter;

    /**
     * Convenience overload with no fixed team, so the starting user is worked out from the stored
     * CRM user and the group's teams.
     */
    public static GraphDetailFragment newInstance(DigitalGroup group, DigitalGraphic data) {
        return newInstance(group, data, null);
    }

    /**
     * Fields are set directly on the instance and also put in the arguments, from which they are
     * restored if the system recreates the fragment.
     */
    public static GraphDetailFragment newInstance(DigitalGroup group, DigitalGraphic data, OvourageTeam team) {
        // Fields are set directly on the new instance so initComponents can skip reading the
        // arguments when this instance is the one shown.
        GraphDetailFragment fragment = new GraphDetailFragment();
        fragment.mData = data;
        fragment.mGroup = group;
        fragment.mTeam = team;

        // The starting user is only worked out when there is a group and no team was passed.
        // Otherwise mSelectedUserId stays 0 here and initComponents resolves it.
        if (group != null) {
            fragment.mTeams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(group.getId());

            // Prefers the logged-in CRM user when that id matches a team member. For example,
            // stored id "42" with teams 7 and 42 picks 42. Long.parseLong throws
            // NumberFormatException if the stored id is not a number.
            if (fragment.mTeam == null) {
                for (OvourageTeam team1 : fragment.mTeams) {
                    if (Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) == team1.getId()) {
                        fragment.mSelectedUserId = team1.getId();
                        break;
                    }
                }
                // With no matching team member, falls back to the first team. With an empty team
                // list, the id stays 0.
                if (fragment.mSelectedUserId == 0 && !fragment.mTeams.isEmpty()) {
                    fragment.mSelectedUserId = fragment.mTeams.get(0).getId();
                }
            }
        }

        // The same values go into the arguments, including the resolved user id, so a fragment
        // rebuilt by the system (with its fields reset) gets the same graphic and user back.
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("graph", data);
        args.putSerializable("team", team);
        args.putLong("user", fragment.mSelectedUserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is
     * optional, and non-graphical fragments can return null (which is the
     * default implementation). This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p/>
     * If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call. Later calls return the cached view,
        // keeping the references that initComponents looked up.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_graph_detail, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        // The cast relies on NumberFormat.getInstance returning a DecimalFormat, which holds for
        // the default number format.
        mFormatter = (DecimalFormat) NumberFormat.getInstance();
        mFormatter.applyPattern("##0.0");
        // A null mData means the fields set by newInstance were lost, as when the system recreates
        // the fragment, so everything is read back from the arguments, including the user id
        // resolved earlier.
        if (mData == null) {
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
            mData = (DigitalGraphic) getArguments().getSerializable("graph");
            mTeam = (OvourageTeam) getArguments().getSerializable("team");
            mSelectedUserId = getArguments().getLong("user");
        }
        ((BaseActivity) getActivity()).setNavTitle(mData.getName());
        // The loading dialog is made non-cancelable so the back key cannot dismiss it while it is
        // showing.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mColumnDataView = getView().findViewById(R.id.layout_column_data);

        mTabChart = (TextView) getView().findViewById(R.id.tab_chart);
        mTabData = (TextView) getView().findViewById(R.id.tab_data);

        mTabChart.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_tabchart", "Chart").getValue());
        mTabData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_tabtab", "Tab").getValue());

        mBtnPrevious = getView().findViewById(R.id.btn_previous);
        mBtnNext = getView().findViewById(R.id.btn_next);

        mLayoutGraph = (FrameLayout) getView().findViewById(R.id.layout_graph);

        mTvUserName = (TextView) getView().findViewById(R.id.tv_username);

        // The team list is read again here because a fragment restored from arguments has no
        // mTeams. INVISIBLE rather than GONE keeps the row's space in the layout when there is no
        // group.
        if (mGroup != null) {
            mTeams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId());
            mView.findViewById(R.id.layout_username).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.layout_username).setVisibility(View.INVISIBLE);
        }

        // Decides which user to show and labels the username row. A passed team always wins. A
        // non-zero id from newInstance is looked up in mTeams for its name. A zero id falls back
        // to the stored CRM user id and name.
        if (mTeam == null) {
            if (mSelectedUserId != 0) {
                for (OvourageTeam team : mTeams) {
                    if (mSelectedUserId == team.getId()) {
                        mTvUserName.setText(team.getName());
                        break;
                    }
                }
            } else {
                // Reached when no team member was chosen, for example when there is no group. The
                // stored CRM user and name are then shown unchanged.
                mSelectedUserId = Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                mTvUserName.setText(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
            }
        } else {
            // A fixed team replaces whatever id came from the arguments, so the chart and table
            // always follow this team.
            mSelectedUserId = mTeam.getId();
            mTvUserName.setText(mTeam.getName());
        }

        mTvColumnTitle = (TextView) getView().findViewById(R.id.tv_column);

        mTvColumnHeader1 = (TextView) getView().findViewById(R.id.tv_column_header1);
        mTvColumnHeader2 = (TextView) getView().findViewById(R.id.tv_column_header2);

        mLayoutColumnSelection = getView().findViewById(R.id.layout_column);

        mListColumnData = (RecyclerView) getView().findViewById(R.id.list_column_data);
        mListColumnData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Building the chart is queued on the UI thread, so it runs after this method returns and
        // after addListener has had a chance to register the tab listeners that the queued
        // performClick depends on.
        mLayoutGraph.post(new Runnable() {

            @Override
            public void run() {
                // Clears any chart left from an earlier run on the reused view before adding a new
                // one, so repeated initialisation never stacks two charts.
                mLayoutGraph.removeAllViews();

                mGraph = null;

                // Maps the graphic's type code to a chart view. COU, HI1 and HI2 share the
                // combined chart, HI3, CAM, SPI, RAD and CA2 each get their own, and any other
                // code leaves mGraph null.
                if (mData.getType().equals("COU")) {
                    mGraph = new DigitalGraphCombineChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("HI1")) {
                    mGraph = new DigitalGraphCombineChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("HI2")) {
                    mGraph = new DigitalGraphCombineChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("HI3")) {
                    mGraph = new DigitalGraphHI3ChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("CAM")) {
                    mGraph = new DigitalGraphPieChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("SPI")) {
                    mGraph = new DigitalGraphRadarChartView(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("RAD")) {
                    mGraph = new DigitalGraphRadarChart2View(getActivity(), mGroup, mData, mSelectedUserId);

                } else if (mData.getType().equals("CA2")) {
                    mGraph = new DigitalGraphPieChart2View(getActivity(), mGroup, mData, mSelectedUserId);
                }
                // The chart fills the whole graph frame.
                if (mGraph != null) {
                    mLayoutGraph.addView(mGraph, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                // The paging buttons follow the chart's own page state. They are INVISIBLE rather
                // than GONE, so the header keeps its width when a button has no page to go to.
                if (mGraph != null) {
                    if (mGraph.hasNext()) {
                        mBtnNext.setVisibility(View.VISIBLE);
                    } else {
                        mBtnNext.setVisibility(View.INVISIBLE);
                    }
                    if (mGraph.hasPrevious()) {
                        mBtnPrevious.setVisibility(View.VISIBLE);
                    } else {
                        mBtnPrevious.setVisibility(View.INVISIBLE);
                    }
                }

                // Picks the starting tab. A graphic flagged as graph starts on the chart, even if
                // it is also flagged as tab. One flagged only as tab starts on the data. For one
                // with neither flag, an existing selection is kept, or else a default display of
                // "TAB" picks data and anything else picks the chart.
                if (mData.isGraph()) {
                    mSelectedTab = mTabChart;
                } else if (mData.isTab()) {
                    mSelectedTab = mTabData;
                } else {
                    if (mSelectedTab == null) {
                        if (mData.getDefaultDisplay().equals("TAB")) {
                            mSelectedTab = mTabData;
                        } else {
                            mSelectedTab = mTabChart;
                        }
                    }
                }
                // The click is queued once more so it runs after the chart view added above is in
                // place. It goes through onClick to set the tab colours, visibility and data.
                mLayoutGraph.post(new Runnable() {

                    @Override
                    public void run() {
                        mSelectedTab.performClick();
                    }
                });
            }
        });

        // The tab bar is removed unless the graphic is flagged as both tab and graph, so a
        // single-mode graphic never offers a switch.
        if (!mData.isTab() || !mData.isGraph()) {
            getView().findViewById(R.id.layout_tab).setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // The username row only opens the team picker for groups whose profile equals "RES",
        // ignoring case. Other groups show the name without letting the user change it.
        if (mGroup != null && mGroup.getProfile().equalsIgnoreCase("RES")) {
            getView().findViewById(R.id.layout_username).setOnClickListener(this);
        }
        getView().findViewById(R.id.btn_previous).setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);
        mTabChart.setOnClickListener(this);
        mTabData.setOnClickListener(this);
        mLayoutColumnSelection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch is keyed on the clicked view's id. The two tab branches also run when
        // initComponents calls performClick.
        switch (v.getId()) {
            case R.id.layout_username:
                showDialogChooseTeam();

                break;

            // After moving a page, both buttons are re-evaluated, since one step can both enable
            // the other direction and exhaust this one.
            case R.id.btn_previous:
                if (mGraph != null) {
                    mGraph.showPreviousPage();

                    if (mGraph.hasNext()) {
                        mBtnNext.setVisibility(View.VISIBLE);
                    } else {
                        mBtnNext.setVisibility(View.INVISIBLE);
                    }
                    if (mGraph.hasPrevious()) {
                        mBtnPrevious.setVisibility(View.VISIBLE);
                    } else {
                        mBtnPrevious.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // Same button refresh as the previous branch, after moving forward one page.
            case R.id.btn_next:
                mGraph.showNextPage();

                if (mGraph.hasNext()) {
                    mBtnNext.setVisibility(View.VISIBLE);
                } else {
                    mBtnNext.setVisibility(View.INVISIBLE);
                }
                if (mGraph.hasPrevious()) {
                    mBtnPrevious.setVisibility(View.VISIBLE);
                } else {
                    mBtnPrevious.setVisibility(View.INVISIBLE);
                }

                break;
            // The active tab is drawn white with black text, and the other tab takes the CRM main
            // colour with white text. The data tab branch mirrors this.
            case R.id.tab_chart:
                mTabData.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabData.setTextColor(Color.WHITE);
                mTabChart.setBackgroundColor(Color.WHITE);
                mTabChart.setTextColor(Color.BLACK);

                mSelectedTab = mTabChart;

                mLayoutGraph.setVisibility(View.VISIBLE);
                mColumnDataView.setVisibility(View.GONE);
                mLayoutColumnSelection.setVisibility(View.GONE);

                // setUser hands the chosen user to the chart view, so a user picked while the data
                // tab was open is applied when switching back. The paging buttons are then
                // refreshed from the chart's state.
                if (mGraph != null) {
                    mGraph.setUser(mSelectedUserId);

                    if (mGraph.hasNext()) {
                        mBtnNext.setVisibility(View.VISIBLE);
                    } else {
                        mBtnNext.setVisibility(View.INVISIBLE);
                    }
                    if (mGraph.hasPrevious()) {
                        mBtnPrevious.setVisibility(View.VISIBLE);
                    } else {
                        mBtnPrevious.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // The data tab hides the chart and shows the column selector and the row list.
            case R.id.tab_data:

                mTabChart.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabChart.setTextColor(Color.WHITE);
                mTabData.setBackgroundColor(Color.WHITE);
                mTabData.setTextColor(Color.BLACK);

                mSelectedTab = mTabData;

                mLayoutGraph.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.VISIBLE);
                mLayoutColumnSelection.setVisibility(View.VISIBLE);

                // Paging does not apply to the table, so both buttons are hidden while data is
                // shown.
                mBtnPrevious.setVisibility(View.INVISIBLE);
                mBtnNext.setVisibility(View.INVISIBLE);

                // Rows are rebuilt on every switch to this tab, so the table always reflects the
                // current user and column. Only the column list itself is cached.
                loadColumnData();

                break;
            case R.id.layout_column:
                showDialogChooseColumn();
                break;
        }
    }

    /**
     * Opens a picker over mColumns titles and rebuilds the table for the picked column. With
     * mColumns null or empty, as before the data tab has loaded it, nothing opens.
     */
    private void showDialogChooseColumn() {
        // HI3 entries carry only a title, so the rows are computed from the first stored column
        // (mColumn) with the picked title as the Y label.
        if (mData.getType().equals("HI3")) {

            if (mColumns != null && mColumns.size() > 0) {
                String[] items = new String[mColumns.size()];

                for (int i = 0; i < mColumns.size(); i++) {
                    items[i] = mColumns.get(i).getTitle();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedColumn = mColumns.get(which);
                        mTvColumnTitle.setText(mSelectedColumn.getTitle());
                        mTvColumnHeader2.setText(mSelectedColumn.getTitle());

                        // The picked title is also written to the column header, so the header and
                        // the rows always match.
                        List<Pair<String, String>> data_left = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
                    }
                });

                AlertDialog d = builder.create();
                d.show();
            }
        } else {
            // For the other types, each entry is a real stored column and is passed whole to
            // loadDataOfColumn.
            if (mColumns != null && mColumns.size() > 0) {
                String[] items = new String[mColumns.size()];

                for (int i = 0; i < mColumns.size(); i++) {
                    items[i] = mColumns.get(i).getTitle();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedColumn = mColumns.get(which);
                        mTvColumnTitle.setText(mSelectedColumn.getTitle());
                        mTvColumnHeader2.setText(mSelectedColumn.getTitle());

                        List<Pair<String, String>> data_left = loadDataOfColumn(mSelectedColumn);
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
                    }
                });

                AlertDialog d = builder.create();
                d.show();
            }

        }
    }

    /**
     * Lists every team member by name. Picking one changes mSelectedUserId and refreshes whichever
     * tab is showing. mTeams is only non-null when there is a group, which addListener also
     * requires before wiring this up.
     */
    private void showDialogChooseTeam() {
        String[] items = new String[mTeams.size()];

        for (int i = 0; i < mTeams.size(); i++) {
            items[i] = mTeams.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list index maps straight to mTeams, because the items array was built in the
                // same order.
                mSelectedUserId = mTeams.get(which).getId();
                mTvUserName.setText(mTeams.get(which).getName());

                //graph
                if (mSelectedTab == mTabChart) {

                    // Chart side: the chart is reloaded for the new user and the paging buttons
                    // are re-evaluated, since a different user can have a different number of
                    // pages.
                    mLayoutGraph.setVisibility(View.VISIBLE);
                    mColumnDataView.setVisibility(View.GONE);
                    mLayoutColumnSelection.setVisibility(View.GONE);

                    if (mGraph != null) {
                        mGraph.setUser(mSelectedUserId);
                    }

                    if (mGraph != null) {
                        mGraph.setUser(mSelectedUserId);
                        if (mGraph.hasNext()) {
                            mBtnNext.setVisibility(View.VISIBLE);
                        } else {
                            mBtnNext.setVisibility(View.INVISIBLE);
                        }
                        if (mGraph.hasPrevious()) {
                            mBtnPrevious.setVisibility(View.VISIBLE);
                        } else {
                            mBtnPrevious.setVisibility(View.INVISIBLE);
                        }
                    }
                    //tab
                } else {

                    // Data side: the rows are rebuilt for the new user while the cached column
                    // list and selection are kept.
                    mLayoutGraph.setVisibility(View.GONE);
                    mColumnDataView.setVisibility(View.VISIBLE);
                    mLayoutColumnSelection.setVisibility(View.VISIBLE);
                    loadColumnData();
                }
            }
        });

        AlertDialog d = builder.create();
        d.show();
    }

    /**
     * Fills the data table according to the graphic's type code. Column-based types load their
     * column list once, select its first entry and show the selector. CAM and SPI compute label
     * rows directly and hide the selector. Unknown types hide both the selector and the table.
     */
    private void loadColumnData() {
        // COU, HI1 and HI2 share the stored-column path with RAD and CA2. Only loadDataOfColumn
        // treats them differently, filtering sums, counts and averages by user for RAD and CA2.
        if (mData.getType().equals("COU") || mData.getType().equals("HI1") || mData.getType().equals("HI2")) {
            // The column list is read only the first time. Later calls reuse mColumns and keep the
            // user's current column choice.
            if (mColumns == null) {
                mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mData.getGraphId());

                // The first column is selected by default, and its title goes to both the selector
                // and the second header.
                if (mColumns.size() > 0) {
                    mLayoutColumnSelection.setVisibility(View.VISIBLE);
                    mColumnDataView.setVisibility(View.VISIBLE);
                    mSelectedColumn = mColumns.get(0);
                    mTvColumnTitle.setText(mSelectedColumn.getTitle());
                    mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                }
            }

            // With no columns, the table and selector are hidden. mSelectedColumn is only read
            // when at least one column exists.
            if (mColumns.size() == 0) {
                mLayoutColumnSelection.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.GONE);
            } else {
                List<Pair<String, String>> data_left = loadDataOfColumn(mSelectedColumn);
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
            }

        } else if (mData.getType().equals("CAM")) {
            // CAM has no columns to choose from. It shows one share per X label, and the second
            // header is blanked because the value column has no title.
            mLayoutColumnSelection.setVisibility(View.GONE);
            List<Pair<String, String>> data_left = loadCAMData();
            mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
            mTvColumnHeader2.setText("");

        } else if (mData.getType().equals("SPI")) {
            // SPI also has no column choice. Its rows are per-label totals, averages or counts for
            // the selected user.
            mTvColumnHeader2.setText("");
            mLayoutColumnSelection.setVisibility(View.GONE);
            List<Pair<String, String>> data = loadSPIData();
            mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
        } else if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
            // Same lazy column load and first-column default as for COU/HI1/HI2.
            if (mColumns == null) {
                mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mData.getGraphId());

                if (mColumns.size() > 0) {
                    mLayoutColumnSelection.setVisibility(View.VISIBLE);
                    mColumnDataView.setVisibility(View.VISIBLE);
                    mSelectedColumn = mColumns.get(0);
                    mTvColumnTitle.setText(mSelectedColumn.getTitle());
                    mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                }
            }
            if (mColumns.size() == 0) {
                mLayoutColumnSelection.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.GONE);
            } else {
                List<Pair<String, String>> data_left = loadDataOfColumn(mSelectedColumn);
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
            }
        } else if (mData.getType().equals("HI3")) {
            // HI3 is only set up while mColumns is still null. The stored columns are queried each
            // time, and mColumns stays null when there are none, so a later call tries again.
            if (mColumns == null) {
                List<GraphicColumn> columns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mData.getGraphId());
                if (columns.size() > 0) {
                    // The first stored column becomes mColumn. Its action and column value drive
                    // all HI3 rows whichever title is picked.
                    mColumn = columns.get(0);

                    // The picker choices are title-only columns, one for each Y data column name
                    // returned for this graphic.
                    if (mColumns == null) {
                        mColumns = new ArrayList<>();
                        // The list order from getColumnsHI3 becomes the picker order, and its
                        // first title is selected by default.
                        List<String> colList = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getColumnsHI3(mData.getGraphId());
                        for (String string : colList) {
                            GraphicColumn c = new GraphicColumn();
                            c.setTitle(string);

                            mColumns.add(c);
                        }

                        if (mColumns.size() > 0) {
                            mLayoutColumnSelection.setVisibility(View.VISIBLE);
                            mColumnDataView.setVisibility(View.VISIBLE);
                            mSelectedColumn = mColumns.get(0);
                            mTvColumnTitle.setText(mSelectedColumn.getTitle());
                            mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                        }
                    }
                    // With stored columns but no Y column names, the table is hidden. The empty
                    // mColumns list then sends later calls to the hide branch below.
                    if (mColumns.size() == 0) {
                        mLayoutColumnSelection.setVisibility(View.GONE);
                        mColumnDataView.setVisibility(View.GONE);
                    } else {
                        List<Pair<String, String>> data_left = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
                    }
                } else {
                    // No stored column exists, so the table is hidden and mColumns stays null.
                    mLayoutColumnSelection.setVisibility(View.GONE);
                    mColumnDataView.setVisibility(View.GONE);
                }
            } else if (mColumns.size() > 0) {
                // Cached HI3 columns: the table is rebuilt for the current label, keeping the
                // user's chosen title.
                List<Pair<String, String>> data_left = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data_left));
            } else {
                mLayoutColumnSelection.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.GONE);
            }

        } else {
            // Any type code not matched above has no table, so both the selector and the table are
            // hidden.
            mLayoutColumnSelection.setVisibility(View.GONE);
            mColumnDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row per distinct X value, labelled as a date or a number, with the column's
     * aggregate for that X. MPE and MME columns instead yield rolling rows computed over the Y
     * values. Returns an empty list when the graphic has no X data.
     */
    private List<Pair<String, String>> loadDataOfColumn(GraphicColumn column) {
        List<Pair<String, String>> data = new ArrayList<>();

        // The group id comes from mGroup when present and otherwise from the graphic itself. Every
        // query below uses the same choice.
        List<GraphicColumnData> rawData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());

        List<Float> numberData = new ArrayList<>();
        List<Long> dateData = new ArrayList<>();

        List<GraphicColumnData> filterData = new ArrayList<>();
        // With no X rows, nothing is sorted or computed, so even the MPE/MME block is skipped and
        // the list comes back empty.
        if (rawData.size() > 0) {
            // Only the first row's question type decides the sort key: dates when it is "DT",
            // values otherwise. The rows then appear in ascending order.
            if (rawData.get(0).getQuestionType().equals("DT")) {
                Collections.sort(rawData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                        // Only the sign of the long difference is returned, so the difference is
                        // never narrowed to an int.
                        return lhs.getDate() - rhs.getDate() > 0 ? 1 : (lhs.getDate() - rhs.getDate() < 0 ? -1 : 0);
                    }
                });
            } else {
                Collections.sort(rawData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                        // Ascending by value: positive means greater, and an exact tie gives 0.
                        return lhs.getValue() - rhs.getValue() > 0 ? 1 : (lhs.getValue() - rhs.getValue() == 0 ? 0 : -1);
                    }
                });
            }

            // Keeps only the first row for each date, or for each number, compared by string form.
            // For example, sorted dates d1, d1, d2 yield rows for d1 and d2 only, and the
            // duplicate skips the aggregate below.
            Set<String> dataCheck = new HashSet<>();
            for (GraphicColumnData d : rawData) {
                if (d.getQuestionType().equals("DT")) {
                    // Distinct dates are also collected in dateData. This method only fills it;
                    // loadDataOfColumnHI3 passes its own copy to getMMEDataByDays.
                    if (!dataCheck.contains(d.getDate() + "")) {
                        filterData.add(d);
                        dateData.add(d.getDate());
                        dataCheck.add(d.getDate() + "");
                    } else {
                        continue;
                    }
                } else {
                    // Distinct numbers are collected in numberData, which later limits the MME
                    // query for numeric X values.
                    if (!dataCheck.contains(d.getNumber() + "")) {
                        numberData.add(d.getNumber());
                        filterData.add(d);
                        dataCheck.add(d.getNumber() + "");
                    } else {
                        continue;
                    }
                }

                // Null means no value was computed. That is the case for MPE and MME, which match
                // none of the actions below, so for them this loop adds no rows.
                Float retVal = null;

                // NON takes the latest value for the selected user at this X. It is the only
                // action that is always filtered by user.
                if (column.getAction().equals("NON")) {
                    if (d.getQuestionType().equals("DT")) {
                        retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, d.getDate());
                    } else {
                        retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, d.getNumber());
                    }
                } else if (column.getAction().equals("SUM")) {
                    // SUM is limited to the selected user only for RAD and CA2. For the other
                    // types the sum covers every user.
                    if (d.getQuestionType().equals("DT")) {
                        // The RAD/CA2 overloads take the user id as a trailing argument, after the
                        // X value.
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber());
                        }
                    }
                } else if (column.getAction().equals("COU")) {
                    if (d.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber());
                        }
                    }
                } else if (column.getAction().equals("AVG")) {
                    // AVG follows the same per-user rule as SUM and COU, with the type check made
                    // before the X kind.
                    if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                        if (d.getQuestionType().equals("DT")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber(), mSelectedUserId);
                        }
                    } else {
                        if (d.getQuestionType().equals("DT")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getDate());
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), d.getNumber());
                        }
                    }
                }

                // Rows are added only when a value came back, so an X with no result leaves no gap
                // row. Dates are formatted with DATE_FORMATTER2 and numbers with NUMBER_FORMATTER.
                if (retVal != null) {
                    if (d.getQuestionType().equals("DT")) {
                        data.add(new Pair<String, String>(Configs.DATE_FORMATTER2.format(new Date(d.getDate())), mFormatter.format(retVal)));
                    } else {
                        data.add(new Pair<String, String>(Configs.NUMBER_FORMATTER.format(d.getNumber()), mFormatter.format(retVal)));
                    }
                }

            }

            // MPE and MME add rolling rows: for each Y value after the first, the average of all
            // values so far, plus (MPE) or minus (MME) their standard deviation times the column
            // value.
            if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                List l = new ArrayList();

                if (rawData.get(0).getQuestionType().equals("DT")) {
                    // For date X data, every Y row of this column in the group is read and sorted
                    // by date. This query is not limited to the selected user.
                    List<GraphicColumnData> rawData2 = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null ? mData.getGroupId() : mGroup.getId(), column.getGraphId(), column.getColumnId());
                    if (rawData2.size() > 0) {
                        // The comparator orders by date with direct comparisons, so the running
                        // window grows in date order.
                        Collections.sort(rawData2, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData lhs, GraphicColumnData rhs) {
                                return lhs.getDate() > rhs.getDate() ? 1 : (lhs.getDate() < rhs.getDate() ? -1 : 0);
                            }
                        });

                        // Each pass adds one value to the running list l before computing, so row
                        // i covers values 0..i.
                        for (int i = 0; i < rawData2.size(); i++) {
                            GraphicColumnData d = rawData2.get(i);

                            l.add(d.getValue());

                            // The first value alone yields no row. For example, values 10, 20, 30
                            // give two rows: the average 15 for the second date and 20 for the
                            // third, each adjusted by the deviation term.
                            if (i == 0) {
                                continue;
                            }

                            // The cast bounds the double result to float before it is formatted
                            // with one decimal.
                            float avg = Utils.average(l);
                            float retVal = column.getAction().equals("MPE") ? (float) (avg + Utils.standardDeviation(l) * column.getColumnValue()) : (float) (avg - Utils.standardDeviation(l) * column.getColumnValue());

                            data.add(new Pair<String, String>(Configs.DATE_FORMATTER2.format(new Date(d.getDate())), mFormatter.format(retVal)));
                        }
                    }
                } else {

                    // For numeric X data, the Y rows come from getMMEDataByNumber, limited to the
                    // selected user and the distinct numbers gathered above. They are used in the
                    // order returned.
                    List<GraphicColumnData> rawData2 = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByNumber(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, numberData);

                    for (int i = 0; i < rawData2.size(); i++) {
                        GraphicColumnData d = rawData2.get(i);

                        l.add(d.getValue());

                        if (i == 0) {
                            continue;
                        }

                        float avg = Utils.average(l);
                        float retVal = column.getAction().equals("MPE") ? (float) (avg + Utils.standardDeviation(l) * column.getColumnValue()) : (float) (avg - Utils.standardDeviation(l) * column.getColumnValue());

                        data.add(new Pair<String, String>(Configs.NUMBER_FORMATTER.format(d.getNumber()), mFormatter.format(retVal)));

                    }
                }
            }
        }

        // Rows are in X sort order. For MPE/MME they are in the order of the rolling source rows.
        return data;
    }

    /**
     * Turns per-label values for the selected user into percentage shares of their total. For
     * example, labels with values 3 and 1 become "75.0%" and "25.0%".
     */
    private List<Pair<String, String>> loadCAMData() {
        List<Pair<String, String>> mData_pairs = new ArrayList<>();

        // The X labels come from the second X data table, and each label's raw rows are fetched in
        // turn.
        List<String> labels = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());

        List<Pair<String, List<GraphicColumnData>>> dataSet = new ArrayList<>();
        for (String str : labels) {
            dataSet.add(new Pair<String, List<GraphicColumnData>>(str, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), str)));
        }
        List<Pair<String, Float>> datas = new ArrayList<>();
        float total = 0;
        // Per label, the selected user's values are summed and counted, and rows of other users
        // are ignored.
        for (Pair<String, List<GraphicColumnData>> pair : dataSet) {
            float valueTmp = 0;
            int userCount = 0;
            float data = 0;
            for (GraphicColumnData c : pair.second) {
                // The user id is compared with the long field directly, so a zero mSelectedUserId
                // matches only rows with user id 0.
                if (mSelectedUserId == c.getUserId()) {
                    valueTmp += c.getValue();
                    userCount++;
                }
            }

            // A positive sum uses the graphic's action: SUM takes the sum, AVG the sum divided by
            // the count, and anything else the count. For example, values 2 and 4 give 6, 3 or 2.
            if (valueTmp > 0 && userCount > 0) {
                if (mData.getAction().equals("SUM")) {
                    data = valueTmp;
                } else if (mData.getAction().equals("AVG")) {
                    data = (valueTmp / userCount);
                } else {
                    data = userCount;
                }

                datas.add(new Pair<String, Float>(pair.first, data));
                total += data;
            } else if (valueTmp <= 0 && userCount > 0) {

                // When the user's values sum to zero or less but rows exist, the row count is used
                // instead, so such a label still gets a share. Labels without any rows for the
                // user are left out.
                datas.add(new Pair<String, Float>(pair.first, (float) userCount));
                total += userCount;
            }
        }

        // Each share is the value times 100 over the total. If nothing was kept the loop does not
        // run, so the division is never reached.
        for (Pair<String, Float> pair : datas) {
            mData_pairs.add(new Pair<String, String>(pair.first, mFormatter.format(pair.second * 100 / total) + "%"));
        }

        return mData_pairs;
    }

    /**
     * Like loadCAMData but without shares. Each label with a positive sum for the selected user
     * shows its sum, its average or its count, according to the graphic's action.
     */
    private List<Pair<String, String>> loadSPIData() {
        List<Pair<String, String>> mData_pairs = new ArrayList<>();

        List<String> labels = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());

        List<Pair<String, List<GraphicColumnData>>> dataSet = new ArrayList<Pair<String, List<GraphicColumnData>>>();
        for (String str : labels) {
            dataSet.add(new Pair<String, List<GraphicColumnData>>(str, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), str)));
        }
        // Labels where the user has no rows, or whose values sum to zero or less, produce no row.
        for (Pair<String, List<GraphicColumnData>> pair : dataSet) {
            float valueTmp = 0;
            int userCount = 0;
            for (GraphicColumnData c : pair.second) {
                if (mSelectedUserId == c.getUserId()) {
                    valueTmp += c.getValue();
                    userCount++;
                }
            }
            // For example, user values 2 and 4 under one label give "6.0" for SUM, "3.0" for AVG
            // and "2.0" for any other action.
            if (valueTmp > 0 && userCount > 0) {
                if (mData.getAction().equals("SUM")) {
                    mData_pairs.add(new Pair<String, String>(pair.first, mFormatter.format(valueTmp)));
                } else if (mData.getAction().equals("AVG")) {
                    mData_pairs.add(new Pair<String, String>(pair.first, mFormatter.format(valueTmp / (float) userCount)));
                } else {
                    mData_pairs.add(new Pair<String, String>(pair.first, mFormatter.format(userCount)));
                }
            }
        }

        return mData_pairs;
    }

    /**
     * HI3 version of loadDataOfColumn. It takes the action and column value from the first stored
     * column and selects Y data by the picked title (label) instead of a column id. The X rows are
     * not sorted, so rows follow the order returned by the X table query.
     */
    private List<Pair<String, String>> loadDataOfColumnHI3(GraphicColumn column, String label) {
        List<Pair<String, String>> data = new ArrayList<>();

        // Same group id fallback as the other loaders.
        List<GraphicColumnData> rawData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());

        List<Float> numberData = new ArrayList<>();
        List<Long> dateData = new ArrayList<>();

        List<GraphicColumnData> filterData = new ArrayList<>();
        // Deduplication and the per-X aggregates work as in loadDataOfColumn, keyed by the string
        // form of the date or number.
        if (rawData.size() > 0) {
            Set<String> dataCheck = new HashSet<>();
            for (GraphicColumnData d : rawData) {
                if (d.getQuestionType().equals("DT")) {
                    if (!dataCheck.contains(d.getDate() + "")) {
                        filterData.add(d);
                        dateData.add(d.getDate());
                        dataCheck.add(d.getDate() + "");
                    } else {
                        continue;
                    }
                } else {
                    if (!dataCheck.contains(d.getNumber() + "")) {
                        numberData.add(d.getNumber());
                        filterData.add(d);
                        dataCheck.add(d.getNumber() + "");
                    } else {
                        continue;
                    }
                }

                Float retVal = null;

                // Every Y query here passes label where loadDataOfColumn passes a column id, so
                // the picked title selects which Y values are aggregated.
                if (column.getAction().equals("NON")) {
                    if (d.getQuestionType().equals("DT")) {
                        retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, mSelectedUserId, d.getDate());
                    } else {
                        retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, mSelectedUserId, d.getNumber());
                    }
                } else if (column.getAction().equals("SUM")) {
                    if (d.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getNumber(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getNumber());
                        }
                    }
                } else if (column.getAction().equals("COU")) {
                    if (d.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getNumber(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getNumber());
                        }
                    }
                } else if (column.getAction().equals("AVG")) {
                    if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                        if (d.getQuestionType().equals("DT")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate(), mSelectedUserId);
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate());
                        }
                    } else {
                        if (d.getQuestionType().equals("DT")) {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getDate());
                        } else {
                            retVal = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, d.getNumber());
                        }
                    }
                }

                if (retVal != null) {
                    if (d.getQuestionType().equals("DT")) {
                        data.add(new Pair<String, String>(Configs.DATE_FORMATTER2.format(new Date(d.getDate())), mFormatter.format(retVal)));
                    } else {
                        data.add(new Pair<String, String>(Configs.NUMBER_FORMATTER.format(d.getNumber()), mFormatter.format(retVal)));
                    }
                }

            }

            // Rolling MPE/MME rows as in loadDataOfColumn, but both branches query by label and
            // the selected user.
            if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                List l = new ArrayList();

                if (rawData.get(0).getQuestionType().equals("DT")) {
                    // For date X data, the Y rows are limited to the distinct dates collected in
                    // dateData.
                    List<GraphicColumnData> rawData2 = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByDays(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, mSelectedUserId, dateData);

                    for (int i = 0; i < rawData2.size(); i++) {
                        GraphicColumnData d = rawData2.get(i);

                        l.add(d.getValue());

                        if (i == 0) {
                            continue;
                        }

                        float avg = Utils.average(l);
                        float retVal = column.getAction().equals("MPE") ? (float) (avg + Utils.standardDeviation(l) * column.getColumnValue()) : (float) (avg - Utils.standardDeviation(l) * column.getColumnValue());

                        data.add(new Pair<String, String>(Configs.DATE_FORMATTER2.format(new Date(d.getDate())), mFormatter.format(retVal)));

                    }
                } else {

                    // For numeric X data, the Y rows are limited to the distinct numbers in
                    // numberData, and the rows are labelled with NUMBER_FORMATTER.
                    List<GraphicColumnData> rawData2 = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByNumber(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label, mSelectedUserId, numberData);

                    for (int i = 0; i < rawData2.size(); i++) {
                        GraphicColumnData d = rawData2.get(i);

                        l.add(d.getValue());

                        if (i == 0) {
                            continue;
                        }

                        float avg = Utils.average(l);
                        float retVal = column.getAction().equals("MPE") ? (float) (avg + Utils.standardDeviation(l) * column.getColumnValue()) : (float) (avg - Utils.standardDeviation(l) * column.getColumnValue());

                        data.add(new Pair<String, String>(Configs.NUMBER_FORMATTER.format(d.getNumber()), mFormatter.format(retVal)));

                    }
                }
            }
        }

        return data;
    }
}
