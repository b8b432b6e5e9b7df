/*
 * Shows CRM project steps grouped by three status codes, with one ViewPager page per status and
 * arrow buttons and a title that track the current page. onResume triggers loadData, which reads
 * each status's steps and their projects off the UI thread, then builds or refreshes the pager.
 * The page listener and the arrows keep mCurrentStatusPos, the title, the arrow visibility and the
 * activity's indicator in step. The adapter's page count, mStatuses and the three fixed indexes
 * used on mData must all stay the same length.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.ProjectStep;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectsFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mPager;
    private ViewPagerAdapter mAdapter;
    private ImageView mBtnBackStep, mBtnNextStep;
    /**
     * One step list per entry of mStatuses, in the same order. It stays null until the first load
     * finishes.
     */
    private ArrayList<ArrayList<ProjectStep>> mData;
    private int mCurrentSelectedSection;
    /**
     * Status codes shown by pages 0, 1 and 2. A page's code feeds both the database query and the
     * translation key for its title.
     */
    private int mStatuses[] = new int[]{0, 1, 4};
    private TextView mTvStatusTitle;
    /**
     * Index of the shown page, shared by the pager listener, the arrow clicks, onResume and
     * loadData. It is kept across reloads, so a refresh returns to the same page.
     */
    private int mCurrentStatusPos = 0;
    private View mViewDialogLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_projects, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_project_title", "Deals").getValue());
        mTvStatusTitle = (TextView) getView().findViewById(R.id.tv_status_title);
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mBtnBackStep = (ImageView) getView().findViewById(R.id.btn_back_step);
        mBtnNextStep = (ImageView) getView().findViewById(R.id.btn_next_step);
        mViewDialogLoading = getView().findViewById(R.id.view_dialog);
    }

    @Override
    protected void addListener() {
        mBtnBackStep.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentStatusPos = position;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(mCurrentStatusPos);
                // The next arrow hides on the last page and the back arrow on the first. With
                // three pages, position 2 shows only back and position 0 shows only next.
                if (mCurrentStatusPos < mPager.getAdapter().getCount() - 1) {
                    mBtnNextStep.setVisibility(View.VISIBLE);
                } else {
                    mBtnNextStep.setVisibility(View.GONE);
                }

                if (mCurrentStatusPos > 0) {
                    mBtnBackStep.setVisibility(View.VISIBLE);
                } else {
                    mBtnBackStep.setVisibility(View.GONE);
                }

                // The title key is "projet_statut" plus the status code: page 2 gives
                // "projet_statut4", with "4" as the fallback text.
                mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("projet_statut" + mStatuses[mCurrentStatusPos], String.valueOf(mStatuses[mCurrentStatusPos])).getValue());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back_step) {
            // The adapter is null until the first load completes, so arrow taps before then do
            // nothing.
            if (mPager.getAdapter() != null) {
                mPager.setCurrentItem(mCurrentStatusPos - 1);
            }
        } else if (id == R.id.btn_next_step) {
            if (mPager.getAdapter() != null) {
                mPager.setCurrentItem(mCurrentStatusPos + 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the arrows from the saved position before the reload; loadData sets them again once
        // data arrives.
        if (mCurrentStatusPos == 0) {
            mBtnBackStep.setVisibility(View.INVISIBLE);
        } else {
            mBtnBackStep.setVisibility(View.VISIBLE);
        }

        if (mCurrentStatusPos == mStatuses.length - 1) {
            mBtnNextStep.setVisibility(View.INVISIBLE);
        } else {
            mBtnNextStep.setVisibility(View.VISIBLE);
        }

        // Reloads on every resume, so returning from another screen shows current data. The
        // activity's indicator is shown here and hidden again in onPause.
        loadData();
        ((CRMMainActivity) getActivity()).showIndicatorView(3, 0);
    }

    @Override
    public void onPause() {
        ((CRMMainActivity) getActivity()).hideIndicatorView();
        super.onPause();
    }

    @Override
    public void loadData() {
        (new AsyncTask<Void, Void, Void>() {
            private ArrayList<ArrayList<ProjectStep>> mLoaded;

            @Override
            protected void onPreExecute() {
                // The loading overlay appears and both arrows are disabled until onPostExecute
                // finishes, so the page cannot be changed mid-load.
                mViewDialogLoading.setVisibility(View.VISIBLE);
                mBtnBackStep.setEnabled(false);
                mBtnNextStep.setEnabled(false);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Each load fills its own list on the background thread; mData is replaced only on
                // the UI thread in onPostExecute, after the load is done.
                mLoaded = new ArrayList<>();
                for (int i = 0; i < mStatuses.length; i++) {
                    ArrayList<ProjectStep> projects = ProjectStepTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(mStatuses[i]);
                    for (ProjectStep project : projects) {
                        // Each step of this status gets its projects attached by step id, so the
                        // page fragments receive steps with their projects already filled in.
                        project.setProjects(ProjectTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectByProjectStepId(project.getId()));
                    }
                    mLoaded.add(projects);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                mData = mLoaded;
                // The activity check skips all UI work if the fragment was detached while loading;
                // mData is still replaced.
                if (getActivity() != null) {
                    mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("projet_statut" + mStatuses[mCurrentStatusPos], String.valueOf(mStatuses[mCurrentStatusPos])).getValue());
                    // The first load builds the adapter, whose constructor reads mData, so it must
                    // come after the assignment above. Later loads push the new lists into the
                    // existing page fragments instead.
                    if (mAdapter == null) {
                        mAdapter = new ViewPagerAdapter(ProjectsFragment.this.getChildFragmentManager());
                    } else {
                        mAdapter.getItem(0).setData(mData.get(0));
                        mAdapter.getItem(1).setData(mData.get(1));
                        mAdapter.getItem(2).setData(mData.get(2));
                    }

                    // Setting the adapter and then the saved position restores the page the user
                    // was on before the reload.
                    mPager.setAdapter(mAdapter);
                    mPager.setCurrentItem(mCurrentStatusPos);
                    mViewDialogLoading.setVisibility(View.GONE);
                    mBtnBackStep.setEnabled(true);
                    mBtnNextStep.setEnabled(true);
                    // display right arrow
                    if (mCurrentStatusPos < mPager.getAdapter().getCount() - 1) {
                        mBtnNextStep.setVisibility(View.VISIBLE);
                    } else {
                        mBtnNextStep.setVisibility(View.GONE);
                    }

                    // display left arrow
                    if (mCurrentStatusPos > 0) {
                        mBtnBackStep.setVisibility(View.VISIBLE);
                    } else {
                        mBtnBackStep.setVisibility(View.GONE);
                    }

                }
            }
        }).execute(null, null, null);
    }

    /**
     * Holds three page fragments created once from mData. getItem returns those same instances,
     * which lets loadData update the pages through setData.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        List<ProjectsPageFragment> fragments = new ArrayList<ProjectsPageFragment>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(ProjectsPageFragment.newInstance(mData.get(0), mStatuses[0]));
            fragments.add(ProjectsPageFragment.newInstance(mData.get(1), mStatuses[1]));
            fragments.add(ProjectsPageFragment.newInstance(mData.get(2), mStatuses[2]));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public ProjectsPageFragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
