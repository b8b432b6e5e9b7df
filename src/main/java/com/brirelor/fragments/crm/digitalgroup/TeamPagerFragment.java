/*
 * Shows a three-page swipe view for one team in a digital group: graphs, BlessureFragment and
 * NotifyFragment pages, built once by the inner adapter. The factory stores the group, team and
 * start position in fields and in the argument bundle. After the pager is attached, the current
 * page loads its data, and the title and page indicator in CRMMainActivity follow the user between
 * pages.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.fragments.crm.profile.BlessureFragment;
import com.brirelor.fragments.crm.profile.NotifyFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.sikiwis.CREPSReims.R;

import java.util.ArrayList;
import java.util.List;

public class TeamPagerFragment extends BaseFragment implements View.OnClickListener {

    ViewPager mPager;
    PagerAdapter mAdapter;

    DigitalGroup mGroup;

    OvourageTeam mTeam;
    int position;

    /**
     * Fields are set directly for immediate use; the bundle copies let initComponents restore them
     * when the fragment is created again without those fields.
     */
    public static TeamPagerFragment newInstance(DigitalGroup group, OvourageTeam team, int position) {
        TeamPagerFragment fragment = new TeamPagerFragment();
        fragment.mTeam = team;
        fragment.mGroup = group;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("team", team);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initComponents() {
        // A null mTeam means the fields were not set by newInstance, so all three values come from
        // the arguments, whose keys must match those used in newInstance.
        if (mTeam == null) {
            mTeam = (OvourageTeam) getArguments().getSerializable("team");
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
            position = getArguments().getInt("position");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
        mPager = (ViewPager) getView().findViewById(R.id.pager);

        // Reusing an existing adapter keeps the same three page instances when the view is built
        // again.
        if (mAdapter == null)
            mAdapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);

        // Jumps without animation; 0 opens the graphs page, 1 the BlessureFragment page and 2 the
        // NotifyFragment page.
        mPager.setCurrentItem(position, false);
        // The page listener is added only after setCurrentItem, so the first selection never
        // reaches it; this posted run loads and titles the start page after layout, and skips the
        // work if the fragment has left its activity.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
                    showAction(mAdapter.getItem(mPager.getCurrentItem()));
                }
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Once any page has been selected this stays true, so each later return to the idle
            // state reloads the page shown.
            boolean isSelectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                isSelectedPage = true;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(position);
                showAction(mAdapter.getItem(position));
                ((BaseActivity) getActivity()).hideKeyboard();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Loading waits until scrolling settles, so pages are not loaded while a drag is
                // still moving.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (isSelectedPage) {
                        mAdapter.getItem(mPager.getCurrentItem()).loadData();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((CRMMainActivity) getActivity()).showIndicatorView(mAdapter.getCount(), mPager.getCurrentItem());
    }

    /**
     * Any page that is neither GraphsFragment nor BlessureFragment, here the NotifyFragment page,
     * gets the Notify translation; each lookup passes its own default text.
     */
    private void showAction(Fragment fragment) {
        if (fragment instanceof GraphsFragment) {
            ((CRMMainActivity) getActivity()).setNavTitle(
                    TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stat").getValue());
        } else if (fragment instanceof BlessureFragment) {
            ((CRMMainActivity) getActivity()).setNavTitle(
                    TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pbl", "Security").getValue());
        } else {
            ((CRMMainActivity) getActivity()).setNavTitle(
                    TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_psg", "Notify").getValue());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((CRMMainActivity) getActivity()).hideIndicatorView();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(com.brirelor.R.layout.fragment_ovourage_pager, container, false);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The fixed list makes getItem return the same instance each time, so loadData reaches the
     * fragment the pager shows.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // The team gets the group id before the graphs and notify pages are built from it.
            mTeam.setOvourageId(mGroup.getId());
            fragments.add(GraphsFragment.newInstance(mGroup, mTeam));
            fragments.add(new BlessureFragment());
            mTeam.setOvourageId(mGroup.getId());
            fragments.add(NotifyFragment.newInstance(mTeam));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
