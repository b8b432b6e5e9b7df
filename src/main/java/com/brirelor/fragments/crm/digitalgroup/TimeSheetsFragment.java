/*
 * Shows one month of time sheets as a list of per-day groups, with dialogs that narrow the list by
 * team, category, group and project. The base fragment's hooks set up the views in initComponents
 * and the click handlers in addListener. loadData reads the filter lists once, keeps the chosen
 * entries in fields, and reloads every sheet from the local table on each call. The month buttons,
 * the filter dialogs and loadData all end in filterData, which regroups the cached sheets for the
 * month held in mCalendar and hands the groups to the adapter. Tapping a day opens a day fragment
 * with that day's key and the current filters.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMTimeSheetDateAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.digital.TeamTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetCatTableAdapter;
import com.brirelor.controls.db.crm.digital.TimeSheetTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TimeSheetsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Group passed to newInstance. It scopes the team list and is forwarded to the day screen.
     * When it is null, no teams are loaded and the team row stays hidden.
     */
    DigitalGroup mGroup;

    private TextView mTvMonth;
    private View mBtnNext;
    private View mBtnPrevious;
    /**
     * Month being shown. It starts at the current time and the arrow buttons move it one month at
     * a time. Only its year and month fields are read.
     */
    private Calendar mCalendar = Calendar.getInstance();

    RecyclerView mList;
    CRMTimeSheetDateAdapter mAdapter;

    private TextView mTvCategory;
    private TextView mTvTeam;
    private TextView mTvGroup;
    private TextView mTvProject;

    private List<OvourageTeam> mTeams;
    private List<ThemeCategory> mCategories;
    private List<DigitalGroup> mGroups;
    private List<Project> mProjects;
    /**
     * Every time sheet from the local table, reread on each loadData call. filterData only reads
     * this list, so changing the month or a filter does not query the database.
     */
    private List<TimeSheet> mData;

    /**
     * Current filter choices. An entry with id 0 in categories, groups or projects is the
     * synthetic "all" choice, and null also means no filter for that field. The team is the
     * exception: once one is set, it always filters.
     */
    private ThemeCategory mSelectedCategory;
    private OvourageTeam mSelectedTeam;
    private DigitalGroup mSelectedGroup;
    private Project mSelectedProject;

    /**
     * Stores the group directly on the new instance. No arguments bundle is used.
     */
    public static TimeSheetsFragment newInstance(DigitalGroup group) {
        TimeSheetsFragment fragment = new TimeSheetsFragment();
        fragment.mGroup = group;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_timesheets, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initComponents() {
        mBtnNext = getView().findViewById(R.id.btn_next);
        mBtnPrevious = getView().findViewById(R.id.btn_previous);
        mTvMonth = (TextView) getView().findViewById(R.id.tv_month);

        mTvCategory = (TextView) getView().findViewById(R.id.tv_cat_name);
        mTvTeam = (TextView) getView().findViewById(R.id.tv_user_name);
        mTvGroup = (TextView) getView().findViewById(R.id.tv_group_name);
        mTvProject = (TextView) getView().findViewById(R.id.tv_project_name);

        mList = (RecyclerView) getView().findViewById(R.id.list_timesheet);
        LinearLayoutManager mng = new LinearLayoutManager(getActivity());
        mng.setAutoMeasureEnabled(true);
        mList.setLayoutManager(mng);
        // The adapter starts empty, and filterData later supplies pairs of a day key in
        // milliseconds and that day's sheets. A tap opens TimeSheetDayFragment with the tapped
        // day's key, the group, and the selected project, category and group filters. The team
        // choice is not passed.
        mAdapter = new CRMTimeSheetDateAdapter(new ArrayList<Pair<Long, ArrayList<TimeSheet>>>(), new CRMTimeSheetDateAdapter.IOnItemClickListener() {
            @Override
            public void onItemClick(List<Pair<Long, ArrayList<TimeSheet>>> items, Pair<Long, ArrayList<TimeSheet>> selectedItem, int position) {
                ((CRMMainActivity) getActivity()).addFragment(TimeSheetDayFragment.newInstance(mGroup, selectedItem.first
                        , mSelectedProject, mSelectedCategory, mSelectedGroup), R.id.frame_main
                        , R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out
                        , R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        mList.setAdapter(mAdapter);
        // Fills the month label before any data is loaded.
        setTime();
    }

    @Override
    protected void addListener() {
        mBtnNext.setOnClickListener(this);
        mBtnPrevious.setOnClickListener(this);
        // Each filter row opens its chooser dialog through onClick. loadData may hide a row, and
        // then its dialog cannot be reached.
        getView().findViewById(R.id.layout_cat).setOnClickListener(this);
        getView().findViewById(R.id.layout_username).setOnClickListener(this);
        getView().findViewById(R.id.layout_projects).setOnClickListener(this);
        getView().findViewById(R.id.layout_groups).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Skipped before the view exists, since every branch touches views.
        if (getView() != null) {
            // Filter lists are loaded only while null, so later calls keep the cached lists and
            // the user's choices. The first team becomes the default choice.
            if (mTeams == null && mGroup != null) {
                mTeams = TeamTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByGroupId(mGroup.getId());
                if (mSelectedTeam == null && mTeams.size() > 0) {
                    mSelectedTeam = mTeams.get(0);
                }
            }

            // The team row is shown only when there is both a group and a chosen team.
            if (mSelectedTeam != null && mGroup != null) {
                getView().findViewById(R.id.layout_username).setVisibility(View.VISIBLE);
                mTvTeam.setText(mSelectedTeam.getName());
            } else {
                getView().findViewById(R.id.layout_username).setVisibility(View.GONE);
            }

            // Category choices are the table rows with a synthetic entry of id 0 put first. That
            // entry starts selected, and filterData treats id 0 as every category.
            if (mCategories == null) {
                mCategories = TimeSheetCatTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
                ThemeCategory themeAll = new ThemeCategory();
                themeAll.setID(0);
                themeAll.setTitle(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all_category", "all_category").getValue());
                mCategories.add(0, themeAll);
                if (mCategories.size() > 0 && mSelectedCategory == null) {
                    mSelectedCategory = mCategories.get(0);
                }
            }
            // More than one entry means at least one real category besides the synthetic one.
            // Otherwise the row is hidden.
            if (mCategories.size() > 1) {
                getView().findViewById(R.id.layout_cat).setVisibility(View.VISIBLE);
                mTvCategory.setText(mSelectedCategory.getTitle());
            } else {
                getView().findViewById(R.id.layout_cat).setVisibility(View.GONE);
            }

            // Same pattern as categories: a synthetic entry with id 0 comes first, starts selected
            // and accepts every group.
            if (mGroups == null) {
                mGroups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
                DigitalGroup groupAll = new DigitalGroup();
                groupAll.setId(0);
                groupAll.setName(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all_group", "all_group").getValue());
                mGroups.add(0, groupAll);
                if (mGroups.size() > 0 && mSelectedGroup == null) {
                    mSelectedGroup = mGroups.get(0);
                }
            }
            if (mGroups.size() > 1) {
                getView().findViewById(R.id.layout_groups).setVisibility(View.VISIBLE);
                mTvGroup.setText(mSelectedGroup.getName());
            } else {
                getView().findViewById(R.id.layout_groups).setVisibility(View.GONE);
            }

            // The project list starts with only the synthetic entry. GetProjectDataTask fetches
            // the real projects and appends them later.
            if (mProjects == null) {
                mProjects = new ArrayList<>();
                Project projectAll = new Project();
                projectAll.setId(0);
                projectAll.setName(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("all_project", "Toutes les project").getValue());
                mProjects.add(0, projectAll);
                // Projects are offered only when the commercial config flag is set. Otherwise the
                // row is hidden and mSelectedProject stays null, so filterData does not filter by
                // project.
                if (CRMConfigsHelper.getInstance(getActivity()).isCRMAnnuaireIsCommercial()) {
                    if (mProjects.size() > 0 && mSelectedProject == null) {
                        mSelectedProject = mProjects.get(0);
                    }
                    new GetProjectDataTask().execute();
                } else {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
                }

            } else {
                // On later calls the list already holds the fetched projects, so visibility
                // follows its size without fetching again.
                if (mProjects.size() > 1) {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
                }
            }

            if (mSelectedProject != null) {
                mTvProject.setText(mSelectedProject.getName());
            }

            // Unlike the filter lists, the sheets are reread every time, then grouped for the
            // current month and filters.
            mData = TimeSheetTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            filterData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Calendar.add carries over years, so moving forward from December gives January
                // of the next year. The label and the groups are rebuilt from the cached sheets
                // without reloading.
                mCalendar.add(Calendar.MONTH, 1);
                setTime();
                filterData();
                break;
            case R.id.btn_previous:
                mCalendar.add(Calendar.MONTH, -1);
                setTime();
                filterData();
                break;
            case R.id.layout_cat:
                showDialogChooseCategory();
                break;
            case R.id.layout_groups:
                showDialogChooseGroup();
                break;
            case R.id.layout_projects:
                showDialogChooseProject();
                break;
            case R.id.layout_username:
                showDialogChooseTeam();
                break;
        }
    }

    /**
     * Dialog rows are added in list order, so the clicked index maps straight to mCategories.
     * Picking one updates the label and regroups the sheets.
     */
    private void showDialogChooseCategory() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mCategories.size(); i++) {
            arrayAdapter.add(mCategories.get(i).getTitle());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedCategory = mCategories.get(which);
                mTvCategory.setText(mSelectedCategory.getTitle());
                dialog.dismiss();
                filterData();
            }
        });
        builderSingle.show();
    }

    /**
     * Same pattern for teams. This list has no "all" entry, so whichever team is chosen always
     * filters.
     */
    private void showDialogChooseTeam() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mTeams.size(); i++) {
            arrayAdapter.add(mTeams.get(i).getName());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedTeam = mTeams.get(which);
                mTvTeam.setText(mSelectedTeam.getName());
                dialog.dismiss();
                filterData();
            }
        });
        builderSingle.show();
    }

    /**
     * Same pattern as categories, indexing mGroups.
     */
    private void showDialogChooseGroup() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mGroups.size(); i++) {
            arrayAdapter.add(mGroups.get(i).getName());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedGroup = mGroups.get(which);
                mTvGroup.setText(mSelectedGroup.getName());
                dialog.dismiss();
                filterData();
            }
        });
        builderSingle.show();
    }

    /**
     * Same pattern, indexing mProjects, which holds the projects appended by GetProjectDataTask
     * once that task has finished.
     */
    private void showDialogChooseProject() {
        ((BaseActivity) getActivity()).hideKeyboard();
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        for (int i = 0; i < mProjects.size(); i++) {
            arrayAdapter.add(mProjects.get(i).getName());
        }

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedProject = mProjects.get(which);
                mTvProject.setText(mSelectedProject.getName());
                dialog.dismiss();
                filterData();
            }
        });
        builderSingle.show();
    }

    /**
     * Reads all projects off the main thread. onPostExecute runs on the main thread and appends
     * them after the synthetic entry, which keeps that entry at index 0.
     */
    private class GetProjectDataTask extends AsyncTask<Void, Void, List<Project>> {

        @Override
        protected List<Project> doInBackground(Void... params) {
            return ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
        }

        @Override
        protected void onPostExecute(List<Project> item) {
            super.onPostExecute(item);
            mProjects.addAll(item);
            // The view may be gone by the time the query finishes, so widgets are touched only
            // while it still exists. The list itself is updated either way.
            if (getView() != null) {
                if (mProjects.size() > 1) {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.VISIBLE);
                    mTvProject.setText(mSelectedProject.getName());
                } else {
                    getView().findViewById(R.id.layout_projects).setVisibility(View.GONE);
                }
            }
        }
    }

    private void setTime() {
        // Formats the month name and year in French, then uppercases it. March is shown as MARS
        // followed by the year.
        DateFormat df = new SimpleDateFormat("MMMM yyyy", Locale.FRENCH);
        String dateText = df.format(mCalendar.getTime());
        mTvMonth.setText(dateText.toUpperCase(Locale.FRENCH));
    }

    // Groups the sheets of the shown month that match the selected filters into consecutive per-day buckets.
    private void filterData() {
        // The list of finished groups, in order of first appearance, plus the group currently
        // being filled.
        List<Pair<Long, ArrayList<TimeSheet>>> tempItems = new ArrayList<>();
        Pair<Long, ArrayList<TimeSheet>> tempItem = null;
        Calendar calData = Calendar.getInstance();
        Calendar calItemData = Calendar.getInstance();
        // Groups are built from consecutive matching sheets. One day's sheets share a group only
        // when they sit next to each other in mData; a matching sheet from another day in between
        // closes the group and starts a new one.
        for (TimeSheet iterator : mData) {
            // Drops the millisecond part (for example 1500 becomes 1000), then clears the hour,
            // minute and second fields. The result is the group key passed to the adapter and the
            // day screen.
            calData.setTimeInMillis((iterator.getProjectDate() / 1000l) * 1000l);
            calData.set(Calendar.HOUR, 0);
            calData.set(Calendar.MINUTE, 0);
            calData.set(Calendar.SECOND, 0);
            // First test: same year and month as mCalendar, the chosen team's id equal to the
            // sheet's user id, and a project id that is 0 or equal to the sheet's. A null choice
            // skips its part of the test.
            if (calData.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR) && calData.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH)
                    && (mSelectedTeam == null || mSelectedTeam.getId() == iterator.getUserId())
                    && (mSelectedProject == null || mSelectedProject.getId() == 0 || mSelectedProject.getId() == iterator.getProjectId())) {
                // Then category and group, where a null choice or id 0 accepts any sheet.
                if ((mSelectedCategory == null || mSelectedCategory.getID() == 0 || mSelectedCategory.getID() == iterator.getCatId())
                        && (mSelectedGroup == null || mSelectedGroup.getId() == 0 || mSelectedGroup.getId() == iterator.getGroupId())) {
                    if (tempItem == null) {
                        tempItem = new Pair<>(calData.getTimeInMillis(), new ArrayList<TimeSheet>());
                        tempItem.second.add(iterator);
                    } else {
                        // Compares the day, month and year of the group key with the sheet's date.
                        // The key's time of day plays no part.
                        calItemData.setTimeInMillis(tempItem.first);
                        if (calItemData.get(Calendar.DAY_OF_MONTH) == calData.get(Calendar.DAY_OF_MONTH) && calItemData.get(Calendar.MONTH) == calData.get(Calendar.MONTH) &&
                                calItemData.get(Calendar.YEAR) == calData.get(Calendar.YEAR)) {
                            tempItem.second.add(iterator);
                        } else {
                            tempItems.add(tempItem);
                            tempItem = new Pair<>(calData.getTimeInMillis(), new ArrayList<TimeSheet>());
                            tempItem.second.add(iterator);
                        }
                    }
                }
            }
        }
        // Closes the last open group. With no matching sheets, the adapter gets an empty list.
        if (tempItem != null) {
            tempItems.add(tempItem);
        }
        mAdapter.setData(tempItems);
    }
}
