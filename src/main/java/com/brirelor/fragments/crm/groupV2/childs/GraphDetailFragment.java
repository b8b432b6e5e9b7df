/*
 * Shows one digital graphic either as a chart or as a two-column table of label and value rows,
 * for one selected team member. `newInstance` stores the group, the graphic and an optional team
 * member, and picks a default user id. `initComponents` binds the views and settles which user is
 * shown. It then posts work that builds a chart view chosen by the graphic's type code and clicks
 * the starting tab. `onClick` switches tabs, pages the chart and opens the column and member
 * pickers. The data tab goes through `loadColumnData`, which dispatches by type code to one of
 * four loaders. Each loader returns label/value pairs for `CRMDigitalGraphicColumnAdapter`, and
 * all of them read the shared `mSelectedUserId` and column state.
 */
package com.brirelor.fragments.crm.groupV2.childs;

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
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMDigitalGraphicColumnAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GraphicColumnTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXData2TableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicXDataTableAdapter;
import com.brirelor.controls.db.crm.digital.GraphicYDataTableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGraphic;
import com.brirelor.objects.crm.GraphicColumn;
import com.brirelor.objects.crm.GraphicColumnData;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.views.groupv2.DigitalGraphBase;
import com.brirelor.views.groupv2.DigitalGraphCombineChartView;
import com.brirelor.views.groupv2.DigitalGraphHI3ChartView;
import com.brirelor.views.groupv2.DigitalGraphPieChart2View;
import com.brirelor.views.groupv2.DigitalGraphPieChartView;
import com.brirelor.views.groupv2.DigitalGraphRadarChart2View;
import com.brirelor.views.groupv2.DigitalGraphRadarChartView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GraphDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The graphic on screen. Its type code picks both the chart class and the table loader. It is
     * dereferenced without null checks, so it must be set through `newInstance` before
     * `initComponents` runs.
     */
    private DigitalGraphic mData;
    private LoadingDialog mDialog;
    /**
     * Built in `initComponents` from the default-locale `NumberFormat` with pattern "##0.0". Every
     * table value passes through it, so 3.14159 shows as "3.1" and 1234.5 as "1234.5", with no
     * grouping separator.
     */
    DecimalFormat mFormatter;
    /**
     * The chart view built inside the posted runnable. It is null until that runnable has run, and
     * stays null for a type code that matches no branch.
     */
    private DigitalGraphBase mGraph;
    private FrameLayout mLayoutGraph;
    private TextView mTabChart;
    /**
     * The tab currently active, either `mTabChart` or `mTabData`. `showDialogChooseTeam` compares
     * it by reference to decide whether to refresh the chart or reload the table.
     */
    private TextView mSelectedTab;
    private TextView mTabData;
    private TextView mTvUserName;
    /**
     * Null means the columns are not loaded yet. `loadColumnData` fills it at most once per
     * fragment instance. For HI3 it holds freshly built `GraphicColumn` objects that carry only a
     * title.
     */
    private List<GraphicColumn> mColumns;
    /**
     * Used by HI3 only: the first column row of the graph. Its action drives the aggregation,
     * while `mSelectedColumn`'s title names the data column.
     */
    GraphicColumn mColumn;
    /**
     * The column whose values the table shows. It is set to the first entry of `mColumns` on load
     * and replaced by the column picker.
     */
    private GraphicColumn mSelectedColumn;
    private View mLayoutColumnSelection;
    private TextView mTvColumnTitle;
    private View mColumnDataView;
    private TextView mTvColumnHeader1;
    private TextView mTvColumnHeader2;
    private RecyclerView mListColumnData;
    /**
     * Members of `mGroup`, loaded both in `newInstance` and in `initComponents`. It stays null
     * when there is no group.
     */
    private List<OvourageTeam> mTeams;
    /**
     * Id of the member whose data is shown. 0 means not chosen yet, and `initComponents` then
     * falls back to the stored CRM user.
     */
    private long mSelectedUserId;
    private DigitalGroup mGroup;
    /**
     * Member passed explicitly to `newInstance`. When non-null it overrides any default user
     * choice.
     */
    private OvourageTeam mTeam;

    /**
     * Passes a null team, so the three-argument overload chooses the default member itself.
     */
    public static GraphDetailFragment newInstance(DigitalGroup group, DigitalGraphic data) {
        return newInstance(group, data, null);
    }

    /**
     * Visibility of the previous and next buttons is always recomputed from `mGraph.hasPrevious()`
     * and `mGraph.hasNext()` after the chart changes page or user.
     */
    private View mBtnPrevious;
    private View mBtnNext;
    /**
     * Root view, cached so `onCreateView` inflates only once and returns the same view when the
     * fragment's view is requested again.
     */
    View mView;

    /**
     * Assigns fields directly on the new fragment. With a group and no explicit team, it scans the
     * group's members for the id parsed from the stored CRM user id. For example, stored "42" and
     * members 17 and 42 selects 42. `Long.parseLong` throws `NumberFormatException` if the stored
     * id is not numeric.
     */
    public static GraphDetailFragment newInstance(DigitalGroup group, DigitalGraphic data,OvourageTeam team) {
        GraphDetailFragment fragment = new GraphDetailFragment();
        fragment.mData = data;
        fragment.mGroup = group;
        fragment.mTeam = team;
        if (group != null) {
            fragment.mTeams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(group.getId());
            if (team == null) {
                for (OvourageTeam user : fragment.mTeams) {
                    // The stored id is read and parsed again on each loop pass. The loop stops at
                    // the first member whose id matches.
                    if (Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId()) == user.getId()) {
                        fragment.mSelectedUserId = user.getId();
                        break;
                    }
                }
                // If the current user is not in the group, the first team member is used when the
                // group's team list is non-empty.
                if (fragment.mSelectedUserId == 0 && fragment.mTeams.size() > 0) {
                    fragment.mSelectedUserId = fragment.mTeams.get(0).getId();
                }
            }
        }
        // With no group, or a group with no members, `mSelectedUserId` stays 0, which
        // `initComponents` treats as unset.
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_graph_detail, container, false);
        }
        return mView;
    }

    /**
     * Uses `getView()` and `mView` throughout, so it needs `onCreateView` to have returned the
     * inflated layout first. It casts the host activity to `BaseActivity` and `CRMMainActivity`,
     * so any other host throws `ClassCastException`.
     */
    @Override
    protected void initComponents() {
        // The cast assumes the default locale's `NumberFormat` is a `DecimalFormat`. The decimal
        // separator therefore follows the device locale.
        mFormatter = (DecimalFormat)
                NumberFormat.getInstance();
        mFormatter.applyPattern("##0.0");
        ((BaseActivity) getActivity()).setNavTitle(mData.getName());
        ((CRMMainActivity)getActivity()).showNavBtnLeft();
        // The loading dialog cannot be dismissed by the back button or an outside tap.
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mColumnDataView = getView().findViewById(R.id.layout_column_data);
        mTabChart = (TextView) getView().findViewById(R.id.tab_chart);
        mTabData = (TextView) getView().findViewById(R.id.tab_data);

        // Tab labels come from `TranslationsDataHelper` under the keys crm_tabchart and
        // crm_tabtab, with "Chart" and "Tab" passed alongside each key.
        mTabChart.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_tabchart","Chart").getValue());
        mTabData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_tabtab","Tab").getValue());
        mBtnPrevious = getView().findViewById(R.id.btn_previous);
        mBtnNext = getView().findViewById(R.id.btn_next);
        mLayoutGraph = (FrameLayout) getView().findViewById(R.id.layout_graph);
        mTvUserName = (TextView) getView().findViewById(R.id.tv_username);
        // The team list is read again here. The username row is shown only with a group.
        // `INVISIBLE`, unlike `GONE`, keeps its space in the layout.
        if (mGroup != null) {
            mTeams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId());
            mView.findViewById(R.id.layout_username).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.layout_username).setVisibility(View.INVISIBLE);
        }
        // Settles the shown user in priority order. An explicit team member wins. Next comes the
        // id chosen in `newInstance`, whose name is looked up in `mTeams`. Last comes the stored
        // CRM user id and name. A nonzero id is only set in `newInstance` when a group exists, so
        // `mTeams` is loaded on that path.
        if (mTeam == null) {
            if (mSelectedUserId != 0) {
                for (OvourageTeam user : mTeams) {
                    if (mSelectedUserId == user.getId()) {
                        mTvUserName.setText(user.getName());
                        break;
                    }
                }
            } else {
                // Reached when there is no group and no team, or when the group had no members.
                mSelectedUserId = Long.parseLong(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                mTvUserName.setText(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
            }
        } else {
            mSelectedUserId = mTeam.getId();
            mTvUserName.setText(mTeam.getName());
        }

        mTvColumnTitle = (TextView) getView().findViewById(R.id.tv_column);
        mTvColumnHeader1 = (TextView) getView().findViewById(R.id.tv_column_header1);
        mTvColumnHeader2 = (TextView) getView().findViewById(R.id.tv_column_header2);
        mLayoutColumnSelection = getView().findViewById(R.id.layout_column);
        mListColumnData = (RecyclerView) getView().findViewById(R.id.list_column_data);
        // The table rows are laid out as a vertical list.
        mListColumnData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Posted to the layout's message queue, so the chart is built only after `initComponents`
        // has returned and the work queued before it has run.
        mLayoutGraph.post(new Runnable() {
            @Override
            public void run() {
                // Clears any earlier chart so running this again does not stack views in the
                // frame.
                mLayoutGraph.removeAllViews();
                mGraph = null;
                // COU, HI1 and HI2 share the combined chart view; HI3, CAM, SPI, RAD and CA2 each
                // get their own view. Any other code leaves `mGraph` null, so no chart is added
                // and the buttons keep their layout visibility.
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
                if (mGraph != null) {
                    // The chart fills the whole frame in both directions.
                    mLayoutGraph.addView(mGraph, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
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
                // `isGraph` wins over `isTab`. The graphic's default display is used only when
                // neither flag is set and no tab was chosen before; "TAB" selects the data tab and
                // any other value the chart tab.
                if (mData.isGraph()) {
                    mSelectedTab = mTabChart;
                } else if (mData.isTab()) {
                    mSelectedTab = mTabData;
                } else if (mSelectedTab == null) {
                    if (mData.getDefaultDisplay().equals("TAB")) {
                        mSelectedTab = mTabData;
                    } else {
                        mSelectedTab = mTabChart;
                    }
                }
                // Posted a second time so the click lands after the chart has been added.
                // `performClick` goes through `onClick`, which sets the tab colours and, for the
                // data tab, loads the table.
                mLayoutGraph.post(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedTab.performClick();
                    }
                });
            }
        });

        // The tab strip is hidden unless the graphic is both a graph and a tab, so the user can
        // switch only when both modes apply.
        if (!mData.isTab() || !mData.isGraph()) {
            getView().findViewById(R.id.layout_tab).setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // The member picker opens only for a group whose profile equals "RES", ignoring case. This
        // also guarantees `mTeams` is loaded when `showDialogChooseTeam` runs.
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

    /**
     * Dispatches on view id. The paging cases re-query `hasNext` and `hasPrevious` after moving,
     * so each button hides at its end; on the first page, for example, previous becomes invisible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_column:
                showDialogChooseColumn();
                break;
            case R.id.layout_username:
                showDialogChooseTeam();
                break;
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
            // The active tab is drawn white with black text and the other in `crm_main_color` with
            // white text. `setUser` makes the chart reflect a member picked while the data tab was
            // showing.
            case R.id.tab_chart:
                mTabData.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabData.setTextColor(Color.WHITE);
                mTabChart.setBackgroundColor(Color.WHITE);
                mTabChart.setTextColor(Color.BLACK);
                mSelectedTab = mTabChart;
                mLayoutGraph.setVisibility(View.VISIBLE);
                mColumnDataView.setVisibility(View.GONE);
                mLayoutColumnSelection.setVisibility(View.GONE);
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
            // The table has no pages, so both paging buttons are hidden. `loadColumnData` rebuilds
            // the rows for the current member each time this tab is clicked.
            case R.id.tab_data:
                mTabChart.setBackgroundColor(getResources().getColor(R.color.crm_main_color));
                mTabChart.setTextColor(Color.WHITE);
                mTabData.setBackgroundColor(Color.WHITE);
                mTabData.setTextColor(Color.BLACK);
                mSelectedTab = mTabData;
                mLayoutGraph.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.VISIBLE);
                mLayoutColumnSelection.setVisibility(View.VISIBLE);

                mBtnPrevious.setVisibility(View.INVISIBLE);
                mBtnNext.setVisibility(View.INVISIBLE);
                loadColumnData();
                break;
        }
    }

    /**
     * Lists the titles of `mColumns` and reloads the table for the chosen one. Nothing opens while
     * `mColumns` is null or empty, as it always is for CAM and SPI. HI3 keeps `mColumn`'s action
     * and passes only the chosen title; other types pass the chosen `GraphicColumn` itself.
     */
    private void showDialogChooseColumn() {
        if (mData.getType().equals("HI3")) {
            if (mColumns != null && mColumns.size() > 0) {
                String[] columns = new String[mColumns.size()];
                for (int i = 0; i < mColumns.size(); i++) {
                    columns[i] = mColumns.get(i).getTitle();
                }
                new AlertDialog.Builder(getActivity()).setItems(columns, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // `which` indexes the titles array, which was built from `mColumns` in the
                        // same order.
                        mSelectedColumn = mColumns.get(which);
                        mTvColumnTitle.setText(mSelectedColumn.getTitle());
                        mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                        List<Pair<String, String>> data = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
                    }
                }).create().show();
            }
        } else {
            if (mColumns != null && mColumns.size() > 0) {
                String[] columns = new String[mColumns.size()];
                for (int i = 0; i < mColumns.size(); i++) {
                    columns[i] = mColumns.get(i).getTitle();
                }
                new AlertDialog.Builder(getActivity()).setItems(columns, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedColumn = mColumns.get(which);
                        mTvColumnTitle.setText(mSelectedColumn.getTitle());
                        mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                        List<Pair<String, String>> data = loadDataOfColumn(mSelectedColumn);
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
                    }
                }).create().show();
            }
        }
    }

    /**
     * Reachable only through the username row, whose listener is set only when `mGroup` is
     * non-null, so `mTeams` is loaded. Picking a member changes `mSelectedUserId` and refreshes
     * whichever tab is active.
     */
    private void showDialogChooseTeam() {
        String[] teams = new String[mTeams.size()];
        for (int i = 0; i < mTeams.size(); i++) {
            teams[i] = mTeams.get(i).getName();
        }
        new AlertDialog.Builder(getActivity()).setItems(teams, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedUserId = mTeams.get(which).getId();
                mTvUserName.setText(mTeams.get(which).getName());

                // On the chart tab the chart is told the new user and the paging buttons are
                // resynced to the chart's pages for that user.
                if (mSelectedTab == mTabChart) {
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
                } else {
                    // On the data tab the cached columns and selected column are kept; only the
                    // values are recomputed for the new member.
                    mLayoutGraph.setVisibility(View.GONE);
                    mColumnDataView.setVisibility(View.VISIBLE);
                    mLayoutColumnSelection.setVisibility(View.VISIBLE);
                    loadColumnData();
                }
            }
        }).create().show();
    }

    /**
     * Fills the table according to the graphic's type code. Column-based types load the graph's
     * columns into `mColumns` once and select the first. CAM and SPI use their own loaders and
     * hide the column picker. Types with no columns, and unknown type codes, hide the table area.
     */
    private void loadColumnData() {
        if (mData.getType().equals("COU") || mData.getType().equals("HI1") || mData.getType().equals("HI2")) {
            if (mColumns == null) {
                // Loaded only on the first call, so later calls keep the column the user picked.
                mColumns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mData.getGraphId());
                if (mColumns.size() > 0) {
                    mLayoutColumnSelection.setVisibility(View.VISIBLE);
                    mColumnDataView.setVisibility(View.VISIBLE);
                    mSelectedColumn = mColumns.get(0);
                    mTvColumnTitle.setText(mSelectedColumn.getTitle());
                    mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                }
            }
            // An empty column list hides both the picker and the table instead of showing an empty
            // list.
            if (mColumns.size() == 0) {
                mLayoutColumnSelection.setVisibility(View.GONE);
                mColumnDataView.setVisibility(View.GONE);
            } else {
                List<Pair<String, String>> data = loadDataOfColumn(mSelectedColumn);
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
            }
        } else if (mData.getType().equals("CAM")) {
            // CAM rows are percentages per label with no column to choose, so the value header is
            // cleared.
            mLayoutColumnSelection.setVisibility(View.GONE);
            List<Pair<String, String>> data = loadCAMData();
            mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
            mTvColumnHeader2.setText("");
        } else if (mData.getType().equals("SPI")) {
            // SPI rows are one aggregate per label with no column to choose, so the value header
            // is cleared.
            mTvColumnHeader2.setText("");
            mLayoutColumnSelection.setVisibility(View.GONE);
            List<Pair<String, String>> data = loadSPIData();
            mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
        } else if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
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
                List<Pair<String, String>> data = loadDataOfColumn(mSelectedColumn);
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
            }
        } else if (mData.getType().equals("HI3")) {
            // HI3 loads its columns only while mColumns is null. After a successful load, later
            // calls reload the values of the current column.
            if (mColumns == null) {
                // The graph's column rows are used only to check that one exists and to take the
                // first as `mColumn`. The names offered in the picker come from `getColumnsHI3`
                // instead.
                List<GraphicColumn> columns = GraphicColumnTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mData.getGraphId());
                if (columns.size() > 0) {
                    mColumn = columns.get(0);
                    if (mColumns == null) {
                        mColumns = new ArrayList<>();
                        // Each name becomes a `GraphicColumn` carrying only a title, so its action
                        // and id stay unset; aggregation uses `mColumn`'s action instead.
                        List<String> columnNames = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getColumnsHI3(mData.getGraphId());
                        for (String columnName : columnNames) {
                            GraphicColumn column = new GraphicColumn();
                            column.setTitle(columnName);
                            mColumns.add(column);
                        }
                        if (mColumns.size() > 0) {
                            mLayoutColumnSelection.setVisibility(View.VISIBLE);
                            mColumnDataView.setVisibility(View.VISIBLE);
                            mSelectedColumn = mColumns.get(0);
                            mTvColumnTitle.setText(mSelectedColumn.getTitle());
                            mTvColumnHeader2.setText(mSelectedColumn.getTitle());
                        }
                    }
                    // If `getColumnsHI3` returns no names, the table area is hidden, but
                    // `mColumns` stays as an empty list.
                    if (mColumns.size() == 0) {
                        mLayoutColumnSelection.setVisibility(View.GONE);
                        mColumnDataView.setVisibility(View.GONE);
                    } else {
                        List<Pair<String, String>> data = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                        mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
                    }

                } else {
                    // With no column rows, `mColumns` stays null, so the next call queries the
                    // tables again.
                    mLayoutColumnSelection.setVisibility(View.GONE);
                    mColumnDataView.setVisibility(View.GONE);
                }
            } else if (mColumns.size() > 0) {
                // Already loaded: recomputes the values for the current selection and member.
                List<Pair<String, String>> data = loadDataOfColumnHI3(mColumn, mSelectedColumn.getTitle());
                mListColumnData.setAdapter(new CRMDigitalGraphicColumnAdapter(getActivity(), data));
            }
        } else {
            // Type codes outside those handled above show no table.
            mLayoutColumnSelection.setVisibility(View.GONE);
            mColumnDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds table rows for one column. It reads the graph's x rows for `mGroup`, or for the
     * graphic's own group id when there is no group. It sorts them, then walks them keeping one
     * row per date or number key, and asks `GraphicYDataTableAdapter` for a value according to the
     * column's action. NON, SUM, COU and AVG give one row per key whose value is non-null. MPE and
     * MME are appended after the loop.
     */
    private List<Pair<String, String>> loadDataOfColumn(GraphicColumn column) {
        List<Pair<String, String>> data = new ArrayList<>();
        List<GraphicColumnData> yData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());
        List<Float> numbers = new ArrayList<>();
        List<Long> days = new ArrayList<>();
        List<GraphicColumnData> orderedData = new ArrayList<>();
        // No x rows yields an empty list, and the adapter then shows no rows.
        if (yData.size() > 0) {

            // Only the first row's question type decides the sort. "DT" sorts by date, anything
            // else by value.
            if (yData.get(0).getQuestionType().equals("DT")) {
                Collections.sort(yData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                        // Compares the sign of the date difference instead of casting it to int,
                        // so large differences keep their sign.
                        return (o1.getDate() - o2.getDate()) > 0 ? 1 : ((o1.getDate() - o2.getDate()) < 0 ? -1 : 0);
                    }
                });
            } else {
                Collections.sort(yData, new Comparator<GraphicColumnData>() {
                    @Override
                    public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                        // Non-date rows are ordered by `getValue`, while the key each row
                        // contributes is `getNumber`.
                        return (o1.getValue() - o2.getValue()) > 0 ? 1 : ((o1.getValue() - o2.getValue()) == 0 ? 0 : -1);
                    }
                });
            }

            // use HashSet to distinct number
            Set<String> uniqueValue = new HashSet<>();
            for (GraphicColumnData columnData : yData) {
                if (columnData.getQuestionType().equals("DT")) {
                    if (uniqueValue.contains(String.valueOf(columnData.getDate()))) {
                        continue;
                    }
                    orderedData.add(columnData);
                    days.add(columnData.getDate());
                    uniqueValue.add(String.valueOf(columnData.getDate()));
                } else {
                    if (uniqueValue.contains(String.valueOf(columnData.getNumber()))) {
                        continue;
                    }
                    numbers.add(columnData.getNumber());
                    orderedData.add(columnData);
                    uniqueValue.add(String.valueOf(columnData.getNumber()));
                }
                // Stays null for actions other than NON, SUM, COU and AVG, including MPE and MME,
                // so no per-key row is added for them.
                Float value = null;
                // NON asks for the latest value of this column for the selected member at this
                // key.
                if (column.getAction().equals("NON")) {
                    if (columnData.getQuestionType().equals("DT")) {
                        value = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, columnData.getDate());
                    } else {
                        value = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, columnData.getNumber());
                    }
                } else if (column.getAction().equals("SUM")) {
                    // SUM filters by the selected member only for RAD and CA2; for other types the
                    // sum covers the whole group. COU and AVG below follow the same split.
                    if (columnData.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber());
                        }
                    }
                } else if (column.getAction().equals("COU")) {
                    if (columnData.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber());
                        }
                    }
                } else if (column.getAction().equals("AVG")) {
                    if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                        if (columnData.getQuestionType().equals("DT")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber(), mSelectedUserId);
                        }
                    } else {
                        if (columnData.getQuestionType().equals("DT")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getDate());
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), columnData.getNumber());
                        }
                    }
                }
                // A null result drops the key, so the table can have fewer rows than distinct
                // keys.
                if (value != null) {
                    if (columnData.getQuestionType().equals("DT")) {
                        // Dates are stored as epoch milliseconds, wrapped in a `Date` and
                        // formatted with `Configs.DATE_FORMATTER2`. Numbers go through
                        // `Configs.NUMBER_FORMATTER`.
                        data.add(new Pair<>(Configs.DATE_FORMATTER2.format(new Date(columnData.getDate())), mFormatter.format(value)));
                    } else {
                        data.add(new Pair<>(Configs.NUMBER_FORMATTER.format(columnData.getNumber()), mFormatter.format(value)));
                    }

                }
            }
            // MPE and MME append one row per data point from the second point on. Each row holds
            // `Utils.average` of all values so far, plus for MPE or minus for MME,
            // `Utils.standardDeviation` of those values times the column's `getColumnValue`. With
            // three points, rows come from points two and three only.
            if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                List<Float> allValues = new ArrayList<>();
                if (yData.get(0).getQuestionType().equals("DT")) {
                    // The date branch reads every row of this column for the group, with no member
                    // filter. It takes the graph id from the column, and sorts by date ascending
                    // before the running calculation.
                    List<GraphicColumnData> origin = GraphicYDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphGroupAndColumnId(mGroup == null ? mData.getGroupId() : mGroup.getId(), column.getGraphId(), column.getColumnId());
                    if (origin.size() > 0) {

                        Collections.sort(origin, new Comparator<GraphicColumnData>() {
                            @Override
                            public int compare(GraphicColumnData o1, GraphicColumnData o2) {
                                return (o1.getDate() > o2.getDate()) ? 1 : ((o1.getDate() < o2.getDate()) ? -1 : 0);
                            }
                        });

                        for (int i = 0; i < origin.size(); i++) {
                            GraphicColumnData columnData = origin.get(i);
                            allValues.add(columnData.getValue());
                            if (i != 0) {
                                float m = Utils.average(allValues);
                                float value;
                                if (column.getAction().equals("MPE")) {
                                    value = (float) (m + Utils.standardDeviation(allValues) * column.getColumnValue());
                                } else {
                                    value = (float) (m - Utils.standardDeviation(allValues) * column.getColumnValue());
                                }
                                data.add(new Pair<>(Configs.DATE_FORMATTER2.format(new Date(columnData.getDate())), mFormatter.format(value)));
                            }
                        }
                    }
                } else {
                    // The number branch asks only for the distinct numbers collected above and the
                    // selected member, and keeps the order the query returns.
                    List<GraphicColumnData> origin = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByNumber(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), column.getColumnId(), mSelectedUserId, numbers);
                    for (int i = 0; i < origin.size(); i++) {
                        GraphicColumnData columnData = origin.get(i);
                        allValues.add(columnData.getValue());
                        if (i != 0) {
                            float m = Utils.average(allValues);
                            float value;
                            if (column.getAction().equals("MPE")) {
                                value = (float) (m + Utils.standardDeviation(allValues) * column.getColumnValue());
                            } else {
                                value = (float) (m - Utils.standardDeviation(allValues) * column.getColumnValue());
                            }
                            data.add(new Pair<>(Configs.NUMBER_FORMATTER.format(columnData.getNumber()), mFormatter.format(value)));
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * load percentage of x label
     */
    private List<Pair<String, String>> loadCAMData() {
        List<Pair<String, String>> data = new ArrayList<>();
        List<String> xLabels = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());
        List<Pair<String, List<GraphicColumnData>>> origin = new ArrayList<>();
        for (String label : xLabels) {
            origin.add(new Pair<String, List<GraphicColumnData>>(label, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label)));
        }
        float sum = 0;
        List<Pair<String, Float>> groupedData = new ArrayList<>();
        for (Pair<String, List<GraphicColumnData>> pair : origin) {
            float labelSum = 0;
            int count = 0;
            for (GraphicColumnData columnData : pair.second) {
                // Rows of other members are ignored, so each label's total reflects only
                // `mSelectedUserId`.
                if (mSelectedUserId == columnData.getUserId()) {
                    labelSum += columnData.getValue();
                    count++;
                }
            }
            // A positive total is kept for SUM, divided by the row count for AVG, and replaced by
            // the row count for any other action.
            if (labelSum > 0 && count > 0) {
                if (mData.getAction().equals("SUM")) {
                    groupedData.add(new Pair<>(pair.first, labelSum));
                    sum += labelSum;
                } else if (mData.getAction().equals("AVG")) {
                    labelSum = labelSum / count;
                    groupedData.add(new Pair<>(pair.first, labelSum));
                    sum += labelSum;
                } else {
                    labelSum = count;
                    groupedData.add(new Pair<>(pair.first, labelSum));
                    sum += labelSum;
                }
            } else if (labelSum <= 0 && count > 0) {
                // A total of zero or less with at least one row falls back to the row count; for
                // example, values -1 and 0 give 2.
                labelSum = count;
                groupedData.add(new Pair<>(pair.first, labelSum));
                sum += labelSum;
            }
        }
        for (Pair<String, Float> pair : groupedData) {
            // Every kept entry is positive, so `sum` is positive whenever this loop runs; an empty
            // `groupedData` skips it and returns no rows.
            float percentage = pair.second * 100 / sum;
            data.add(new Pair<>(pair.first, mFormatter.format(percentage) + "%"));
        }
        return data;
    }

    /**
     * SPI Data
     */
    private List<Pair<String, String>> loadSPIData() {
        List<Pair<String, String>> data = new ArrayList<>();
        List<String> xLabels = GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getXLabel(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());
        List<Pair<String, List<GraphicColumnData>>> origin = new ArrayList<>();
        for (String label : xLabels) {
            origin.add(new Pair<String, List<GraphicColumnData>>(label, GraphicXData2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphAndGroupId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), label)));
        }
        for (Pair<String, List<GraphicColumnData>> pair : origin) {
            float sum = 0;
            int count = 0;
            for (GraphicColumnData columnData : pair.second) {
                if (mSelectedUserId == columnData.getUserId()) {
                    sum += columnData.getValue();
                    count++;
                }
            }
            if (sum > 0 && count > 0) {
                if (mData.getAction().equals("SUM")) {
                    data.add(new Pair<>(pair.first, mFormatter.format(sum)));
                } else if (mData.getAction().equals("AVG")) {
                    sum = sum / count;
                    data.add(new Pair<>(pair.first, mFormatter.format(sum)));
                } else {
                    // Actions other than SUM and AVG show the matching row count; for example,
                    // three rows show "3.0".
                    sum = count;
                    data.add(new Pair<>(pair.first, mFormatter.format(sum)));
                }
            }
        }
        return data;
    }

    // graph HI3
    private List<Pair<String, String>> loadDataOfColumnHI3(GraphicColumn column, String columnName) {
        List<Pair<String, String>> data = new ArrayList<>();
        List<GraphicColumnData> yData = GraphicXDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGraphId(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId());
        List<Float> numbers = new ArrayList<>();
        List<Long> days = new ArrayList<>();
        List<GraphicColumnData> orderedData = new ArrayList<>();
        if (yData.size() > 0) {
            // use HashSet to distinct number
            Set<String> uniqueValue = new HashSet<>();
            // Deduplicates keys exactly as `loadDataOfColumn` does: one row per distinct date or
            // number, keyed by its string form.
            for (GraphicColumnData columnData : yData) {
                if (columnData.getQuestionType().equals("DT")) {
                    if (uniqueValue.contains(String.valueOf(columnData.getDate()))) {
                        continue;
                    }
                    orderedData.add(columnData);
                    days.add(columnData.getDate());
                    uniqueValue.add(String.valueOf(columnData.getDate()));
                } else {
                    if (uniqueValue.contains(String.valueOf(columnData.getNumber()))) {
                        continue;
                    }
                    numbers.add(columnData.getNumber());
                    orderedData.add(columnData);
                    uniqueValue.add(String.valueOf(columnData.getNumber()));
                }
                // Stays null for MPE, MME and any action outside the four handled here, so those
                // add no per-key row.
                Float value = null;
                // NON reads the selected member's latest value under this column name at the
                // current key.
                if (column.getAction().equals("NON")) {
                    if (columnData.getQuestionType().equals("DT")) {
                        value = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, mSelectedUserId, columnData.getDate());
                    } else {
                        value = GraphicYDataTableAdapter.getInstance(getActivity()).getLatestValue(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, mSelectedUserId, columnData.getNumber());
                    }
                } else if (column.getAction().equals("SUM")) {
                    if (columnData.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getNumber(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getSum(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getNumber());
                        }
                    }
                } else if (column.getAction().equals("COU")) {
                    if (columnData.getQuestionType().equals("DT")) {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate());
                        }
                    } else {
                        if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getNumber(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getCount(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getNumber());
                        }
                    }
                } else if (column.getAction().equals("AVG")) {
                    if (mData.getType().equals("RAD") || mData.getType().equals("CA2")) {
                        if (columnData.getQuestionType().equals("DT")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate(), mSelectedUserId);
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate());
                        }
                    } else {
                        if (columnData.getQuestionType().equals("DT")) {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getDate());
                        } else {
                            value = GraphicYDataTableAdapter.getInstance(getActivity()).getAverage(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, columnData.getNumber());
                        }
                    }
                }

                // Null results drop the key. Dates and numbers are formatted with the same
                // formatters as in `loadDataOfColumn`.
                if (value != null) {
                    if (columnData.getQuestionType().equals("DT")) {
                        data.add(new Pair<>(Configs.DATE_FORMATTER2.format(new Date(columnData.getDate())), mFormatter.format(value)));
                    } else {
                        data.add(new Pair<>(Configs.NUMBER_FORMATTER.format(columnData.getNumber()), mFormatter.format(value)));
                    }

                }
            }
            // Same running calculation as in `loadDataOfColumn`, with rows from the second point
            // on. The date branch here queries only the distinct days collected above for the
            // selected member, instead of every row of the column.
            if (column.getAction().equals("MPE") || column.getAction().equals("MME")) {
                List<Float> allValues = new ArrayList<>();
                if (yData.get(0).getQuestionType().equals("DT")) {
                    List<GraphicColumnData> origin = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByDays(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, mSelectedUserId, days);
                    for (int i = 0; i < origin.size(); i++) {
                        GraphicColumnData columnData = origin.get(i);
                        allValues.add(columnData.getValue());
                        if (i != 0) {
                            float m = Utils.average(allValues);
                            float value;
                            if (column.getAction().equals("MPE")) {
                                value = (float) (m + Utils.standardDeviation(allValues) * column.getColumnValue());
                            } else {
                                value = (float) (m - Utils.standardDeviation(allValues) * column.getColumnValue());
                            }
                            data.add(new Pair<>(Configs.DATE_FORMATTER2.format(new Date(columnData.getDate())), mFormatter.format(value)));
                        }
                    }
                } else {
                    // The number branch passes the distinct numbers and the selected member, and
                    // keeps the returned order.
                    List<GraphicColumnData> origin = GraphicYDataTableAdapter.getInstance(getActivity()).getMMEDataByNumber(mGroup == null ? mData.getGroupId() : mGroup.getId(), mData.getGraphId(), columnName, mSelectedUserId, numbers);
                    for (int i = 0; i < origin.size(); i++) {
                        GraphicColumnData columnData = origin.get(i);
                        allValues.add(columnData.getValue());
                        if (i != 0) {
                            float m = Utils.average(allValues);
                            float value;
                            if (column.getAction().equals("MPE")) {
                                value = (float) (m + Utils.standardDeviation(allValues) * column.getColumnValue());
                            } else {
                                value = (float) (m - Utils.standardDeviation(allValues) * column.getColumnValue());
                            }
                            data.add(new Pair<>(Configs.NUMBER_FORMATTER.format(columnData.getNumber()), mFormatter.format(value)));
                        }
                    }
                }
            }
        }
        return data;
    }
}
