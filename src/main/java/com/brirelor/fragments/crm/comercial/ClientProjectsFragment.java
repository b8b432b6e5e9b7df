/*
 * Shows projects in a pager with one page per status in mStatuses. Back and next arrows and
 * swiping both move between the pages, and a title shows the current status's translated name.
 * Each ClientProjectPage loads, on a worker thread, the project steps for its status and each
 * step's projects. It shows them as groups in an expandable list, or as a flat project list when
 * the status has no steps. The outer fragment keeps the selected page in mCurrentPage across pause
 * and resume. It hides the activity's page indicator on pause and shows it, bound to mPager, on
 * resume. Tapping a project opens ProjectDetailFragment.
 */
package com.brirelor.fragments.crm.comercial;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMProjectAdapter;
import com.brirelor.adapters.crm.CRMProjectAdapterNoHeader;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class ClientProjectsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mBtnBackStep, mBtnNextStep;
    private ViewPager mPager;
    private TextView mTvStatusTitle;

    /**
     * Pager position saved in onPause and restored in onResume. It starts at 0, the first status.
     */
    int mCurrentPage;
    /**
     * One pager page per entry, in this order. Each value becomes that page's status and forms the
     * title key "projet_statut" + value, with the bare number as the fallback text.
     */
    private int[] mStatuses = new int[]{
            101
            , 102
            , 103
    };

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_client_project_title", "Mes Project").getValue());
        mTvStatusTitle = (TextView) getView().findViewById(R.id.tv_status_title);
        mBtnBackStep = (ImageView) getView().findViewById(R.id.btn_back_step);
        mBtnNextStep = (ImageView) getView().findViewById(R.id.btn_next_step);
        mPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // fragment.
        mPager.setAdapter(new PagerAdapter(getChildFragmentManager(), mStatuses));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the page before leaving so onResume can return to it. The activity's indicator
        // is hidden while this fragment is not in front.
        mCurrentPage = mPager.getCurrentItem();
        ((CRMMainActivity) getActivity()).hideIndicatorView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the saved page, then applies the arrow rule: back is hidden on the first page
        // and next on the last. With three statuses, page 0 hides back, page 2 hides next, and
        // page 1 shows both.
        mPager.setCurrentItem(mCurrentPage);
        if (mPager.getCurrentItem() == 0) {
            mBtnBackStep.setVisibility(View.INVISIBLE);
        } else {
            mBtnBackStep.setVisibility(View.VISIBLE);
        }

        if (mPager.getCurrentItem() == mStatuses.length - 1) {
            mBtnNextStep.setVisibility(View.INVISIBLE);
        } else {
            mBtnNextStep.setVisibility(View.VISIBLE);
        }

        // The title is looked up from the current page's status. For example, page 0 uses the key
        // "projet_statut101" and falls back to "101".
        mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("projet_statut" + mStatuses[mPager.getCurrentItem()], String.valueOf(mStatuses[mPager.getCurrentItem()])).getValue());
        ((CRMMainActivity) getActivity()).showIndicatorView(mPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_client_projects, container, false);
    }

    @Override
    protected void addListener() {
        mBtnBackStep.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        // Swipes and arrow taps both arrive here, so the arrow visibility and the title are kept
        // in step with whatever page is showing.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Uses the same rule as onResume: on the first page only next is visible, on the
                // last page only back, and elsewhere both.
                if (position == 0) {
                    mBtnBackStep.setVisibility(View.INVISIBLE);
                    mBtnNextStep.setVisibility(View.VISIBLE);
                } else if (mPager.getCurrentItem() == mStatuses.length - 1) {
                    mBtnNextStep.setVisibility(View.INVISIBLE);
                    mBtnBackStep.setVisibility(View.VISIBLE);
                } else {
                    mBtnBackStep.setVisibility(View.VISIBLE);
                    mBtnNextStep.setVisibility(View.VISIBLE);
                }
                mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("projet_statut" + mStatuses[mPager.getCurrentItem()], String.valueOf(mStatuses[mPager.getCurrentItem()])).getValue());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates every page fragment up front in the constructor, one per status, in array order.
     * getItem hands back those same instances.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        ArrayList<ClientProjectPage> mFragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm, int[] pPageItems) {
            super(fm);
            for (int pageType : pPageItems) {
                mFragments.add(ClientProjectPage.newInstance(pageType));
            }
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Moves one page back or forward. The arrows are hidden on the first and last page, so the
        // visible buttons only move within the range.
        switch (v.getId()) {
            case R.id.btn_back_step:
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                break;
            case R.id.btn_next_step:
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);

                break;
        }
    }

    /**
     * A single pager page listing the projects of one status. The status comes from newInstance or
     * from the fragment arguments.
     */
    public static class ClientProjectPage extends BaseFragment {
        /**
         * Set by newInstance and re-read from the arguments in onCreateView.
         */
        int status;

        private BaseExpandableListAdapter mAdapter;
        private ExpandableListView mListItem;
        private ArrayList<ProjectStep> mData;
        private TextView mTvNoData;
        /**
         * Index of the one group kept expanded. It starts at 0 and is updated by the expand
         * listener, so setAdapter re-expands the same group after each reload.
         */
        int mCurrentSelectedSection;
        private View mViewDialogLoading;


        public static ClientProjectPage newInstance(int status) {
            ClientProjectPage mPage = new ClientProjectPage();
            // Also kept in arguments so it is restored if the system recreates the fragment.
            mPage.status = status;
            Bundle args = new Bundle();
            args.putInt("status", status);
            mPage.setArguments(args);
            return mPage;
        }

        @SuppressLint("NewApi")
        @Override
        protected void initComponents() {
            mTvNoData = (TextView) getView().findViewById(R.id.tv_no_data);
            mTvNoData.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("no_result", "Pas de résultat").getValue());
            mListItem = (ExpandableListView) getView().findViewById(R.id.listItem);
            mViewDialogLoading = getView().findViewById(R.id.progress_bar);
        }

        /**
         * Reads the steps and their projects on a worker thread, then builds the adapter and hides
         * the progress bar on the UI thread.
         */
        @Override
        public void loadData() {
            new AsyncTask<Void, Void, Void>() {


                @Override
                protected void onPreExecute() {
                    mViewDialogLoading.setVisibility(View.VISIBLE);
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    mData = new ArrayList<ProjectStep>();
                    mData = ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(status);
                    // Runs one project query per step, so N steps cost N + 1 queries in total.
                    for (ProjectStep step : mData) {
                        step.setProjects(ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByProjectStepId(step.getId()));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    setAdapter();
                    mViewDialogLoading.setVisibility(View.GONE);
                }
            }.execute(null, null, null);
        }

        private void setAdapter() {
            // When the status has steps, they become headed groups. Otherwise the page falls back
            // to a flat list of projects fetched directly by status, a query that runs here on the
            // UI thread.
            if (mData.size() > 0) {
                mAdapter = new CRMProjectAdapter(getActivity(), mListItem, mData);
            } else {
                mAdapter = new CRMProjectAdapterNoHeader(getActivity(), mListItem, ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByStatus(status));
            }

            mListItem.setAdapter(mAdapter);
            // Expands the remembered group only when the adapter has groups at all.
            if (mAdapter.getGroupCount() > 0) {
                mListItem.expandGroup(mCurrentSelectedSection);
            }

            updateView();
        }

        private void updateView() {
            // The "no result" text appears only when the flat fallback list has no projects in
            // group 0. A step list whose steps hold no projects still shows the list view.
            if (mAdapter instanceof CRMProjectAdapterNoHeader && mAdapter.getChildrenCount(0) == 0) {
                mListItem.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            } else {
                mListItem.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.GONE);
            }
        }


        @Override
        public void onResume() {
            super.onResume();
            // Reloads every time this page resumes, so the data reflects the current tables.
            loadData();
        }

        @Override
        protected void addListener() {
            mListItem.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {

                    // Keeps a single group open. Expanding a different group collapses the
                    // previous one and records the new index.
                    if (mCurrentSelectedSection != groupPosition) {
                        mListItem.collapseGroup(mCurrentSelectedSection);
                        mCurrentSelectedSection = groupPosition;
                    }
                }
            });
            mListItem.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Project mClickedProject;
                    // Asks whichever adapter type is installed for the tapped project, since the
                    // two adapter classes each declare their own getItem.
                    if (mAdapter instanceof CRMProjectAdapter) {
                        mClickedProject = ((CRMProjectAdapter) mAdapter).getItem(groupPosition, childPosition);
                    } else {
                        mClickedProject = ((CRMProjectAdapterNoHeader) mAdapter).getItem(groupPosition, childPosition);
                    }
                    // Re-reads the project by id. If that lookup returns null, the project taken
                    // from the list is used instead.
                    Project mFullProject = ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectById(mClickedProject.getId());
                    mFullProject = mFullProject != null ? mFullProject : mClickedProject;

                    ((CRMMainActivity) getActivity()).addFragment(
                            ProjectDetailFragment.newInstance(mFullProject, false),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // Restores the status from the arguments when they exist. The current field value is
            // the default if the key is missing.
            if (getArguments() != null) {
                status = getArguments().getInt("status", status);
            }
            return inflater.inflate(R.layout.fragment_crm_client_project_page, container, false);
        }
    }
}
