/*
 * Shows one intranet group as a swipeable set of tabs: a home tab first, then one tab for each
 * section the group enables. The group comes from the launching intent and is kept in the public
 * static GROUP, which is saved and restored across recreation and cleared on destroy. A list of
 * PagerItem pairs (tab icon, fragment) backs the pager adapter. The sliding tab layout reports
 * three things: page selection, which retitles the nav bar; scrolling, which shows or hides the
 * edge arrows; and repeat taps, which switch the event tab between list and calendar view.
 */
package com.brirelor.activities.intranet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.intranet.GroupContactFragment;
import com.brirelor.fragments.intranet.GroupDocFragment;
import com.brirelor.fragments.intranet.GroupEventFragment;
import com.brirelor.fragments.intranet.GroupFormFragment;
import com.brirelor.fragments.intranet.GroupHomeFragment;
import com.brirelor.fragments.intranet.GroupMessageFragment;
import com.brirelor.fragments.intranet.GroupPhotoFragment;
import com.brirelor.fragments.intranet.GroupSurveyFragment;
import com.brirelor.fragments.intranet.IntranetDashboardFragment;
import com.brirelor.objects.IntranetGroup;
import com.brirelor.utils.IntranetIconsHelper;
import com.brirelor.utils.IntranetIconsHelper.IntranetIcon;
import com.brirelor.views.SlidingTabLayout;
import com.brirelor.views.SlidingTabLayout.OnSrollChangedListener;
import com.brirelor.views.SlidingTabStrip.SimpleTabColorizer;

import java.util.ArrayList;
import java.util.List;

public class GroupDashboardActivity extends BaseActivity implements SlidingTabLayout.OnTabClickListener {

    private ViewPager mViewPager;
    private List<PagerItem> mFragments;
    private ImageView mSlidingArrowForward, mSlidingArrowBack;
    /**
     * Set from the intent in initComponents, restored from saved state in onCreate, and set to
     * null in onDestroy.
     */
    public static IntranetGroup GROUP;
    /**
     * Entry for the event tab, null when the group hides events; its resId also records whether
     * the tab is in list or calendar mode.
     */
    private PagerItem mTabCalendar;
    private SlidingTabLayout mSlidingTabLayout;
    private IntranetIconsHelper mIconHelper;

    @Override
    protected int initLayout() {
        return R.layout.activity_intranet_group_dashboard;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("group", GROUP);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate, where the support library recreates saved fragments,
            // so GROUP is already set when those fragments return.
            GROUP = (IntranetGroup) savedInstanceState.getSerializable("group");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponents() {
        // Icon set chosen by the dashboard's static IntraIcon config; every tab icon below comes
        // from this helper.
        mIconHelper = IntranetIconsHelper.getInstance(IntranetDashboardFragment.CONFIGS.get("IntraIcon"));

        showNavBtnLeft(null, R.drawable.ic_group_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The intent must carry a "group" extra, because the next line dereferences it.
        GROUP = (IntranetGroup) getIntent().getSerializableExtra("group");
        setNavTitle(GROUP.getName());
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mFragments = new ArrayList<PagerItem>();

        // Home is always the first tab; the others follow in a fixed order, each only if the
        // group's flag enables it, giving one to eight tabs.
        mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_HOME), new GroupHomeFragment()));

        if (GROUP.isShowForm()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_FORM), new GroupFormFragment()));
        }

        if (GROUP.isShowMember()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_MEMBER), new GroupContactFragment()));
        }

        if (GROUP.isShowMessage()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_MESSAGE), new GroupMessageFragment()));
        }
        if (GROUP.isShowDocument()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_DOC), new GroupDocFragment()));
        }
        if (GROUP.isShowPhoto()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_PHOTO), new GroupPhotoFragment()));
        }
        if (GROUP.isShowEvent()) {
            // Also kept in mTabCalendar so that repeat taps and getItem can find the event tab; it
            // starts with the list icon.
            mFragments.add(mTabCalendar = new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_EVENT), new GroupEventFragment()));
        }

        if (GROUP.isShowSurvey()) {
            mFragments.add(new PagerItem(mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_SURVEY), new GroupSurveyFragment()));
        }

        // The list is complete before the adapter is attached, since getCount reads its size.
        mViewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager()));

        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        // Routes repeat taps on a tab to onTabTapAgain.
        mSlidingTabLayout.setOnTabTabClickListener(this);
        SimpleTabColorizer colorizer = new SimpleTabColorizer();
        colorizer.setIndicatorColors(getColorNav());
        // Dividers use the nav color at alpha 32 of 255; a nav color of 0xFF3366CC gives
        // 0x203366CC.
        colorizer.setDividerColors(Color.argb(32, Color.red(getColorNav()), Color.green(getColorNav()), Color.blue(getColorNav())));
        mSlidingTabLayout.setCustomTabColorizer(colorizer);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingArrowBack = (ImageView) findViewById(R.id.sliding_tab_back);
        mSlidingArrowForward = (ImageView) findViewById(R.id.sliding_tab_forward);

        // The strip starts scrolled to the left, so nothing is hidden on the back side yet.
        mSlidingArrowBack.setVisibility(View.INVISIBLE);

        // Fewer than five tabs are taken to fit without scrolling; from five on, the forward arrow
        // shows until the scroll listener updates it.
        if (mFragments.size() < 5) {
            mSlidingArrowForward.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void addListener() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                GroupPagerAdapter adapter = (GroupPagerAdapter) mViewPager.getAdapter();

                // getItem returns the fragment already in the list, so these checks create
                // nothing; the home tab falls through to the group name.
                if (adapter.getItem(position) instanceof GroupFormFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_form", "Form").getValue());
                } else if (adapter.getItem(position) instanceof GroupContactFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_member", "Contact").getValue());
                } else if (adapter.getItem(position) instanceof GroupMessageFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_message", "Message").getValue());
                } else if (adapter.getItem(position) instanceof GroupDocFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_doc", "Doc").getValue());
                } else if (adapter.getItem(position) instanceof GroupPhotoFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_photo", "Photo").getValue());
                } else if (adapter.getItem(position) instanceof GroupEventFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_event", "Event").getValue());
                } else if (adapter.getItem(position) instanceof GroupSurveyFragment) {
                    setNavTitle(mTATranslations.getTranslation("intra_survey", "Survey").getValue());
                } else {
                    setNavTitle(GROUP.getName());
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSlidingTabLayout.setOnScrollChangedListener(new OnSrollChangedListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Show the scroll arrows only while more tabs are hidden in that direction
                if (l <= 50) {
                    mSlidingArrowBack.setVisibility(View.INVISIBLE);
                } else {
                    mSlidingArrowBack.setVisibility(View.VISIBLE);
                }

                // Child 0's right edge minus the visible right edge (width plus scrollX) is the
                // content still out of view: with content 1200 wide, a view 720 wide and scrollX
                // 400 it is 80, so the arrow shows; at scrollX 480 it is 0, so the arrow hides.
                if (mSlidingTabLayout.getChildAt(0).getRight() - (mSlidingTabLayout.getWidth() + mSlidingTabLayout.getScrollX()) <= 50) {
                    mSlidingArrowForward.setVisibility(View.INVISIBLE);
                } else {
                    mSlidingArrowForward.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Serves fragments from mFragments, so the activity must fill the list before creating the
     * adapter.
     */
    private class GroupPagerAdapter extends FragmentPagerAdapter {

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragments.get(position).fragment;

            // Only the event tab reaches this branch, and mTabCalendar is set whenever that tab
            // exists; the fragment's mode is synced to the tab icon, list for the event icon and
            // calendar otherwise.
            if (fragment instanceof GroupEventFragment) {
                if (mTabCalendar.resId == mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_EVENT))
                    ((GroupEventFragment) mTabCalendar.fragment).setIsShowCalendar(false);
                else
                    ((GroupEventFragment) mTabCalendar.fragment).setIsShowCalendar(true);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the pager reuses restored fragments, so keep the list pointing at them.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.get(position).fragment = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the tab's icon resource id written as decimal text, in place of a label.
            return String.valueOf(mFragments.get(position).resId);
        }

    }

    /**
     * Pairs a tab icon with its fragment; both fields change after creation: the fragment in
     * instantiateItem and the event tab's icon in onTabTapAgain.
     */
    private class PagerItem {

        Fragment fragment;
        int resId;

        public PagerItem(int resId, Fragment fragment) {
            this.resId = resId;
            this.fragment = fragment;
        }
    }

    // Tapping the event tab again toggles between list and calendar view
    @Override
    public void onTabTapAgain(int index, ImageView btnTab) {
        // Taps on other tabs are ignored; when the group has no event tab, mTabCalendar is null
        // and no list entry equals it.
        if (mFragments.get(index) == mTabCalendar) {
            if (mTabCalendar.resId == mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_EVENT)) {
                mTabCalendar.resId = mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_EVENT_CALENDAR);
                ((GroupEventFragment) mTabCalendar.fragment).setIsShowCalendar(true);
            } else {
                mTabCalendar.resId = mIconHelper.getIcon(IntranetIcon.INTRANET_GROUP_EVENT);
                ((GroupEventFragment) mTabCalendar.fragment).setIsShowCalendar(false);
            }
            // Updates the tab image directly; resId now holds the new icon, which getItem reads to
            // restore the mode when the fragment is requested again.
            btnTab.setImageResource(mTabCalendar.resId);
        }
    }

    @Override
    protected void onDestroy() {
        // When state is saved, onSaveInstanceState has already stored the group by this point, so
        // a recreated activity gets it back from the bundle.
        GROUP = null;
        super.onDestroy();
    }
}
