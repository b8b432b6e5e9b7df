/*
 * Shows project steps in an expandable list where only one group stays open at a time. When the
 * step list is empty, it falls back to projects loaded from the project table by status and shown
 * without headers. An empty fallback list is swapped for a "no result" text. Tapping a child
 * reloads that project from the table by id, when a row is found, and pushes a detail fragment
 * into the main frame.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMProjectAdapter;
import com.brirelor.adapters.crm.CRMProjectAdapterNoHeader;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class ProjectsPageFragment extends BaseFragment {

    private ExpandableListView mListItem;

    private ArrayList<ProjectStep> mData;
    private TextView mTvNoData;
    /**
     * Index of the one group kept expanded; the expand listener reads it to collapse the previous
     * group, and setAdapter resets it to 0 so it matches the group it expands.
     */
    private int mCurrentSelectedSection;
    private BaseExpandableListAdapter mAdapter;

    /**
     * Status passed to the project table lookup, used only when mData is empty.
     */
    int status;


    /**
     * Caller must pass a non-null list, since setAdapter reads its size before anything else.
     */
    public static ProjectsPageFragment newInstance(ArrayList<ProjectStep> mData, int status) {
        ProjectsPageFragment fragment = new ProjectsPageFragment();
        fragment.mData = mData;
        fragment.status=status;
        return fragment;
    }

    @Override
    protected void initComponents() {
        mListItem = (ExpandableListView) getView().findViewById(R.id.listItem);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_no_data);

        mTvNoData.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_result", "Pas de résultat").getValue());
        setAdapter(status);
    }

    /**
     * Before initComponents has bound mListItem, only the field is replaced; initComponents later
     * builds the adapter from this newer list.
     */
    public void setData(ArrayList<ProjectStep> mData) {
        this.mData = mData;
        if (mListItem != null) {
            setAdapter(status);
        }
    }

    private void setAdapter(int status) {
        // A non-empty step list uses the header adapter; an empty one switches to the header-less
        // adapter fed by the status query.
        if (mData.size() > 0) {
            mAdapter = new CRMProjectAdapter(getActivity(), mListItem, mData);
        } else {
           mAdapter = new CRMProjectAdapterNoHeader(getActivity(), mListItem, ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByStatus(status));
        }
        mListItem.setAdapter(mAdapter);
        mCurrentSelectedSection = 0;
        // Expanding group 0 on an adapter with no groups is skipped here.
        if(mAdapter.getGroupCount()>0){
            mListItem.expandGroup(mCurrentSelectedSection);

        }
        updateView();


    }

    /**
     * Only the header-less adapter can hide the list, and only group 0's children are counted; for
     * example, a status query with 0 projects gives childCount 0, so the list goes GONE and the
     * no-data text shows, while the header adapter always keeps the list visible.
     */
    private void updateView() {

        int childCount=0;

        if(mAdapter instanceof  CRMProjectAdapterNoHeader) {
            childCount = mAdapter.getChildrenCount(0);
        }
        if (mAdapter instanceof  CRMProjectAdapterNoHeader && childCount == 0) {
            mListItem.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mListItem.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_crm_project_page, container, false);
        return view;
    }

    @Override
    protected void addListener() {
        mListItem.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Expanding group 2 while group 0 is open collapses 0 and records 2; re-expanding
                // the recorded group collapses nothing.
                if (mCurrentSelectedSection != position) {
                    mListItem.collapseGroup(mCurrentSelectedSection);
                    mCurrentSelectedSection = position;
                }
            }


        });
        mListItem.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Project project;
                if(mAdapter instanceof  CRMProjectAdapter){
                    project = ((CRMProjectAdapter)mAdapter).getItem(groupPosition,childPosition);
                }else{
                    project = ((CRMProjectAdapterNoHeader)mAdapter).getItem(groupPosition,childPosition);
                }

                // The table copy replaces the adapter's item when found; a null lookup keeps the
                // item from the list.
                Project temp = ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectById(project.getId());
                project = temp != null ?temp:project;
                ((CRMMainActivity)getActivity()).addFragment(ProjectDetailFragment.newInstance(project,false),R.id.frame_main,
                        R.anim.trans_right_to_left_in,//enter
                        R.anim.trans_right_to_left_out,//exit
                        R.anim.trans_left_to_right_in,//popEnter
                        R.anim.trans_left_to_right_out//popExit
                );
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });


    }
}
