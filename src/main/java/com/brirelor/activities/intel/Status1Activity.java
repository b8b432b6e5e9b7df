/*
 * Walks a user through a set of intel questions, with a horizontal step list and a ViewPager
 * holding one fragment per question. The fragment class depends on the access status, from 1 to 4.
 * The question list and the access result are loaded before super.onCreate, from saved state if
 * present, else from the launching intent. A 20-second refresh loop asks the server for updates
 * while the status is 1 or 4, rebuilding the adapters when the reply calls for it. The loop
 * re-posts itself after each reply and stops when the activity is destroyed or the status becomes
 * 2 or 3.
 */
package com.brirelor.activities.intel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.intel.StepAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.intel.AccessTask;
import com.brirelor.controls.ws.intel.GetDataStatus2Task;
import com.brirelor.controls.ws.intel.IntelExterneQuestionQuestionVerif;
import com.brirelor.controls.ws.intel.IntelExterneVerif;
import com.brirelor.fragments.crmintel.BaseIntelResponsesFragment;
import com.brirelor.fragments.crmintel.Status1Fragment;
import com.brirelor.fragments.crmintel.Status2Fragment;
import com.brirelor.fragments.crmintel.Status3Fragment;
import com.brirelor.fragments.crmintel.Status4Fragment;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class Status1Activity extends BaseActivity implements View.OnClickListener, ApiListener {

    /**
     * This list is shared by the step adapter and every pager fragment. It is replaced when
     * status-2 questions arrive.
     */
    ArrayList<IntelQuestion> mData;
    AccessTask.AccessResult mAccessResult;
    ViewPager mPager;

    View mLayoutContent;
    TextView mTvMessage;
    RecyclerView mListQuestion;

    PagerAdapter mPagerAdapter;
    StepAdapter mStepAdapter;
    /**
     * Set in onDestroy so that task callbacks arriving later neither touch views nor schedule
     * another refresh.
     */
    boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the intent, so an access result or question list replaced by a
        // refresh survives recreation instead of reverting to the launch values.
        if (savedInstanceState != null) {
            mData = (ArrayList<IntelQuestion>) savedInstanceState.getSerializable("data");
            mAccessResult = (AccessTask.AccessResult) savedInstanceState.getSerializable("access_result");
        } else {
            mData = (ArrayList<IntelQuestion>) getIntent().getSerializableExtra("data");
            mAccessResult = (AccessTask.AccessResult) getIntent().getSerializableExtra("access_result");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("data", mData);
        outState.putSerializable("access_result", mAccessResult);

        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // This drops a refresh that is still queued; the mDestroyed flag covers tasks already in
        // flight.
        mHandler.removeCallbacks(mRefreshRunnable);
    }

    @Override
    protected void initComponents() {

        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // mAccessResult must be non-null here, so the launching intent has to carry
        // "access_result".
        setNavTitle(mAccessResult.getTitle());
        mLayoutContent = findViewById(R.id.layout_content);
        mTvMessage = findViewById(R.id.tv_message);
        mListQuestion = findViewById(R.id.list_question);
        mPager = findViewById(R.id.pager);

        mListQuestion.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        mStepAdapter = new StepAdapter(this, mData, new StepAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(IntelQuestion question, int position) {
                // Tapping a step moves the pager, and onPageSelected moves the step highlight
                // back, keeping the two in sync either way.
                mPager.setCurrentItem(position);
            }
        });

        mListQuestion.setAdapter(mStepAdapter);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The first server check happens one delay after the screen is built, not immediately.
        mHandler.postDelayed(mRefreshRunnable, DELAY_TIME);
    }

    public void showResult() {
        // Translations come from the application instance rather than the activity. Below, the
        // question content is hidden and replaced by the "already responded" message.
        mTvMessage.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance())
                .getTranslation("crm_intel_response_end", "You already responded").getValue());

        mTvMessage.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mStepAdapter.setSelectedItemPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {

    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        // The guard stops results that arrive after finish or destruction from rebuilding adapters
        // on a dead screen or restarting the loop.
        if (!isFinishing() && !mDestroyed) {
            if (task instanceof IntelExterneQuestionQuestionVerif) {
                int status = (int) result;
                // Only a status of 1 rebuilds the pager and returns to the first question; other
                // values leave the current pages and position alone.
                if (status == 1) {
                    mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mPagerAdapter);
                    mPager.setCurrentItem(0);
                }
            } else if (task instanceof IntelExterneVerif) {
                // The reply becomes the new access result, which PagerAdapter and the refresh loop
                // read from now on. A status of 2 triggers a fetch of that status's questions
                // using the access code.
                mAccessResult = (AccessTask.AccessResult) result;

                if (mAccessResult.getStatus() == 2) {
                    new GetDataStatus2Task(this, this, mAccessResult.getCode()).execute();
                }


            } else if (task instanceof GetDataStatus2Task) {
                // Both adapters are rebuilt from the new questions. PagerAdapter now reads status
                // 2 from mAccessResult, so it creates Status2Fragment pages.
                GetDataStatus2Task.Result r = (GetDataStatus2Task.Result) result;
                mData = r.getQuestions();
                mStepAdapter = new StepAdapter(this, mData, new StepAdapter.IOnItemClicklistener() {
                    @Override
                    public void onItemClick(IntelQuestion question, int position) {
                        mPager.setCurrentItem(position);
                    }
                });
                mListQuestion.setAdapter(mStepAdapter);

                mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
                mPager.setAdapter(mPagerAdapter);
            }
            // Every successful reply re-arms the loop, though the runnable itself starts no task
            // unless the status is 1 or 4.
            mHandler.postDelayed(mRefreshRunnable, DELAY_TIME);
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // Failures are retried after the same delay. Only mDestroyed is checked here, not
        // isFinishing.
        if (!mDestroyed) {
            mHandler.postDelayed(mRefreshRunnable, DELAY_TIME);
        }
    }

    /**
     * All fragments are created up front in the constructor from the current mData and
     * mAccessResult. A status outside 1 to 4 produces no pages, so getCount returns 0.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        List<BaseIntelResponsesFragment> fragments = new ArrayList<>();
        /**
         * The status is captured once, so the item IDs stay fixed even if mAccessResult is
         * replaced later.
         */
        final int mStatus = mAccessResult.getStatus();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            for (IntelQuestion question : mData) {
                if (mAccessResult.getStatus() == 1) {
                    fragments.add(Status1Fragment.newInstance(mAccessResult, question, mData));
                } else if (mAccessResult.getStatus() == 2) {
                    fragments.add(Status2Fragment.newInstance(mAccessResult, question, mData));
                } else if (mAccessResult.getStatus() == 3) {
                    fragments.add(Status3Fragment.newInstance(mAccessResult, question, mData));
                } else if (mAccessResult.getStatus() == 4) {
                    fragments.add(Status4Fragment.Companion.newInstance(mAccessResult, question, mData));
                }
            }
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The status goes in the high 32 bits and the position in the low bits; status 2 at
            // position 3 gives 8589934595. FragmentPagerAdapter finds fragments it already added
            // by this ID. A new adapter with a changed status therefore gets fresh fragments,
            // while the same status reuses the existing ones at each position.
            return ((long) mStatus << 32) | position;
        }

        @Override
        public BaseIntelResponsesFragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Delay between refreshes in milliseconds, i.e. 20 seconds.
     */
    public final int DELAY_TIME = 20000;

    /**
     * The Handler is created with the activity, so it posts to the main thread's looper.
     */
    Handler mHandler = new Handler();
    // Periodically asks the server whether the current status has changed
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            Status1Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only statuses 4 and 1 start a task. For 2 or 3 nothing runs, no callback
                    // fires and nothing re-posts, so the loop ends there.
                    if (mAccessResult.getStatus() == 4) {
                        // Status 4 asks whether access has changed; a reply with status 2 leads to
                        // the question fetch in onConnectionSuccess.
                        new IntelExterneVerif(Status1Activity.this, Status1Activity.this, mAccessResult).execute();
                    } else if (mAccessResult.getStatus() == 1) {
                        // Status 1 sends the current questions for verification; a reply of 1
                        // makes onConnectionSuccess rebuild the pages.
                        new IntelExterneQuestionQuestionVerif(Status1Activity.this, Status1Activity.this, mAccessResult, mData).execute();
                    }
                }
            });
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_crmintel_status1;
    }
}
