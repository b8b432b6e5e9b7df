/*
 * Shows the current CRM user's tasks on a three-page ViewPager: today (with older tasks),
 * tomorrow, and later. initComponents binds the views, sets the header from mDiffDate, and posts
 * filterData so the tasks load after the pager is laid out. filterData reads four task lists from
 * the task table on a background thread, then on the main thread either builds the adapter or
 * gives the new lists to the existing pages, and moves the pager to mDiffDate. mDiffDate is the
 * shared page index (0 to 2). Arrow clicks and swipes change it, and it drives the header label,
 * the arrow visibility and the activity's indicator.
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
import com.brirelor.adapters.crm.CRMTaskAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Task;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TasksFragment extends BaseFragment implements View.OnClickListener{

    private TextView mTvWelcome;
    private TextView mTvDate;
    private TextView mTvLoading;

    /**
     * Set only while null in initComponents, so a fragment whose view is rebuilt keeps its date
     * and page index.
     */
    private Calendar mCurrentDate;
    private ViewPager mPager;

    private ViewPagerAdapter mAdapter;
    private ArrayList<Task> mListDataFilter = new ArrayList<Task>();
    private ArrayList<Task> mListDataOldFilter = new ArrayList<Task>();
    private ArrayList<Task> mListDataTomorrowFilter = new ArrayList<Task>();
    private ArrayList<Task> mListDataNextFilter = new ArrayList<Task>();

    private View mViewDialogLoading;

    private ImageView mBtnBack;
    private ImageView mBtnNext;
    /**
     * Page index: 0 today, 1 tomorrow, 2 next. It is read by updateView, onResume and filterData,
     * and written by the arrows and by onPageSelected.
     */
    private int mDiffDate;

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_task_list", "TO DO'S").getValue());

        mTvWelcome = (TextView) getView().findViewById(R.id.tv_welcome);
        mTvDate = (TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_date);
        mTvLoading = (TextView) getView().findViewById(R.id.tv_loading);
        mPager = (ViewPager) getView().findViewById(com.sikiwis.CREPSReims.R.id.pager);
        mBtnBack = (ImageView) getView().findViewById(R.id.btn_back);
        mBtnNext = (ImageView) getView().findViewById(R.id.btn_next);
        mTvLoading.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("loading", "Loading").getValue() + "...");
        mTvWelcome.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("welcome", "Welcome").getValue() + " " + SharedPreferenceHelper.getInstance(getActivity()).getCRMUserName());

        mViewDialogLoading = getView().findViewById(R.id.view_dialog);

        if (mCurrentDate == null) {
            mCurrentDate = Calendar.getInstance();
            mCurrentDate.set(Calendar.HOUR, 0);
            mCurrentDate.set(Calendar.MINUTE, 0);
            mCurrentDate.set(Calendar.SECOND, 0);
            mCurrentDate.set(Calendar.MILLISECOND, 0);

            mDiffDate = 0;
        }
        // Runs before any data is loaded, so the header text and arrows match mDiffDate at once.
        updateView();

        //Load the tasks once the pager is laid out
        mPager.post(new Runnable() {

            @Override
            public void run() {
                // The posted runnable may run after the fragment has been detached, and the null
                // check skips loading in that case.
                if (getActivity() != null) {
                    filterData();
                }
            }
        });
        
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((CRMMainActivity)getActivity()).showIndicatorView(3, mDiffDate);
    }

    @Override
    public void onPause() {
        ((CRMMainActivity)getActivity()).hideIndicatorView();
        super.onPause();
    }

    /**
     * Loads four lists and places them on the pager. The arrows stay disabled from onPreExecute
     * until onPostExecute.
     */
    private void filterData(){
        ((CRMMainActivity)getActivity()).showIndicatorView(3, mDiffDate);

        new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mBtnBack.setEnabled(false);
                mBtnNext.setEnabled(false);
                mViewDialogLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Each call replaces the field with a new list from the table for the stored CRM
                // user id. The application instance is used rather than the activity, so this step
                // does not need the fragment to be attached.
                mListDataOldFilter = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getOlderTask(
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                mListDataFilter = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTodayTask(
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                mListDataTomorrowFilter = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getTomorrowTask(
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                mListDataNextFilter = TaskTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNewerTask(
                        SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The task may finish after the fragment is detached, and the UI update is skipped
                // then.
                if(getActivity()!=null){
                    mViewDialogLoading.setVisibility(View.GONE);
                    mBtnBack.setEnabled(true);
                    mBtnNext.setEnabled(true);
                    
                    // On the first load the adapter constructor reads the four fields. On later
                    // loads the fields point to new list objects, so each existing page is handed
                    // its new lists with the same mapping the constructor uses.
                    if(mAdapter==null) {
                        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
                    }else{
                        mAdapter.getItem(0).setData(mListDataFilter, mListDataOldFilter);
                        mAdapter.getItem(1).setData(mListDataTomorrowFilter, null);
                        mAdapter.getItem(2).setData(mListDataNextFilter, null);
                    }
                    
                    mPager.setAdapter(mAdapter);
                    // Restores the page after the adapter is set again. For example, with
                    // mDiffDate 2 the pager opens on the "Next" page.
                    mPager.setCurrentItem(mDiffDate);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Only re-enables the arrows that filterData disables while loading.
     */
    @Override
    public void loadData() {
        mBtnBack.setEnabled(true);
        mBtnNext.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_tasks, container, false);
    }

    @Override
    protected void addListener() {
        mBtnBack.setOnClickListener(this);
        mBtnNext.setOnClickListener(this);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Both swipes and arrow clicks end here, so the selected position becomes the page
                // index and the header follows it.
                mDiffDate = position;
                updateView();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The arrow changes mDiffDate and shifts mCurrentDate by one day, then moves the pager one
        // page. The page-change listener then sets mDiffDate to the page actually shown. Example:
        // on page 1, pressing next gives page 2, and updateView hides the next arrow.
        if (id == R.id.btn_back) {

                mDiffDate --;
                mCurrentDate.add(Calendar.DATE, -1);

                if (mPager.getAdapter() != null)
                    mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        } else if (id == R.id.btn_next) {
                mDiffDate ++;
                mCurrentDate.add(Calendar.DATE, 1);

                if(mPager.getAdapter()!=null)
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);

        }
    }


    /**
     * Maps the page index to the header: 0 shows "Today" with the back arrow hidden, 2 shows
     * "Next" with the next arrow hidden, and any other value shows "Tomorrow" with both arrows
     * visible. It then moves the activity's indicator to the same position.
     */
    private void updateView(){

        if (mDiffDate == 0) {
            mBtnBack.setVisibility(View.INVISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            mTvDate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_today", "Today").getValue());
        } else if (mDiffDate == 2) {
            mBtnNext.setVisibility(View.INVISIBLE);
            mBtnBack.setVisibility(View.VISIBLE);
            mTvDate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_next", "Next").getValue());
        } else {
            mTvDate.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_tomorrow", "Tomorrow").getValue());
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
        }
        ((CRMMainActivity)getActivity()).showIndicatorAtPosition(mDiffDate);
    }

    /**
     * Pager adapter holding the today, tomorrow and next task pages.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Built once in the constructor. instantiateItem may replace entries with restored
         * fragments, so getItem returns the page that is actually displayed.
         */
        List<TaskPageFragment> fragments = new ArrayList<TaskPageFragment>();

        @SuppressWarnings("deprecation")
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);

            // Page order is fixed: 0 is today plus older tasks, 1 is tomorrow, and 2 is later.
            // Pages 0 and 1 list tasks by hour, and page 2 lists them by date.
            fragments.add(TaskPageFragment.newInstance(mListDataFilter, mListDataOldFilter, CRMTaskAdapter.Type.HOUR));
            fragments.add(TaskPageFragment.newInstance(mListDataTomorrowFilter, null, CRMTaskAdapter.Type.HOUR));
            fragments.add(TaskPageFragment.newInstance(mListDataNextFilter, null, CRMTaskAdapter.Type.DATE));

        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public TaskPageFragment getItem(int position) {
            // Returns the prebuilt pages, so FragmentPagerAdapter receives the same instances that
            // filterData updates.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment already held by the fragment manager for this
            // position and calls getItem only when there is none.
            TaskPageFragment fragment = (TaskPageFragment) super.instantiateItem(container, position);
            if (fragment != fragments.get(position)) {
                // A page restored by the fragment manager is shown instead of the new one, so it
                // takes the place, the display type and the data of the new page.
                fragment.type = fragments.get(position).type;
                fragments.set(position, fragment);
                // Uses the same position-to-list mapping as the constructor and filterData.
                if (position == 0) {
                    fragment.setData(mListDataFilter, mListDataOldFilter);
                } else if (position == 1) {
                    fragment.setData(mListDataTomorrowFilter, null);
                } else {
                    fragment.setData(mListDataNextFilter, null);
                }
            }
            return fragment;
        }
     }

}
