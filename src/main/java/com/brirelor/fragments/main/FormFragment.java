/*
 * Hosts two form pages in a ViewPager, the new-form page at position 0 and the saved-forms page at
 * position 1, under two tab labels whose colors follow the selected page. A badge shows how many
 * forms are saved locally; it is refreshed in onResume and whenever a broadcast with the
 * REMOVED_LOCAL_FORM action arrives. The receiver is registered in initComponents and unregistered
 * in onDestroyView, so those two calls must stay paired. Activity and permission results are
 * passed on to the fragment of the page currently shown.
 */
package com.brirelor.fragments.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.db.main.FormsSaveTableAdapter;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends BaseFragment {

    private ViewPager mPager ;
    private TextView mTabMyForm ,mTabNewForm, mTvMyFormNotificationCount;
    private int mSelectedBackgroundColor, mSelectedTextColor, mNormalBackgroundColor ,mNormalTextColor;
    private ConfigsDataHelper mTAConfigs ;
    private TranslationsDataHelper mTATranslation;

    /**
     * Created along with the fragment; it only updates the saved-form badge.
     */
    private BroadcastReceiver mBroadcastRemovedForm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNumber();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(false);
    }

    @Override
    protected void initComponents() {
        // Registered against the activity, so it must be unregistered in onDestroyView or it stays
        // attached to the activity.
        getActivity().registerReceiver(mBroadcastRemovedForm, new IntentFilter("com.example.formsapp.REMOVED_LOCAL_FORM"));

        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTATranslation = TranslationsDataHelper.getInstance(getActivity());

        mTvMyFormNotificationCount = (TextView) getView().findViewById(R.id.tv_myform_notification_count);

        mPager = (ViewPager) getView().findViewById(R.id.viewpager);

        mTabMyForm = (TextView) getView().findViewById(R.id.tab_my_form);
        mTabMyForm.setText(mTATranslation.getTranslation("my_form", "My Form").getValue());

        mTabNewForm = (TextView) getView().findViewById(R.id.tab_new_form);
        mTabNewForm.setText(mTATranslation.getTranslation("new_form", "New Form").getValue());

        // Config colors are stored as hex without the leading '#', for example "323232" becomes
        // "#323232"; Color.parseColor throws IllegalArgumentException on a value it cannot read.
        mSelectedBackgroundColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav", "323232"));
        mSelectedTextColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text", "ffffff"));

        // Both text colors come from the same color_nav_text key, so the tabs differ only in
        // background color.
        mNormalTextColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text", "ffffff"));
        mNormalBackgroundColor = Color.parseColor("#" + mTAConfigs.getConfig("color_active", "d4d4d4"));

        mPager.setAdapter(new FormPagerAdapter(getChildFragmentManager()));
        // Colors the tabs for page 0, the page the pager starts on.
        changeTab(0);
    }

    /**
     * Position 0 is the new-form page: the new-form tab gets the color_nav background and the
     * my-form tab gets the color_active background; any other position swaps them.
     */
    private void changeTab(int position) {
        if (position == 0) {

            mTabMyForm.setTextColor(mNormalTextColor);
            ((View)mTabMyForm.getParent()).setBackgroundColor(mNormalBackgroundColor);

            mTabNewForm.setTextColor(mSelectedTextColor);
            ((View)mTabNewForm.getParent()).setBackgroundColor(mSelectedBackgroundColor);
        } else {
            mTabMyForm.setTextColor(mSelectedTextColor);
            ((View)mTabMyForm.getParent()).setBackgroundColor(mSelectedBackgroundColor);

            mTabNewForm.setTextColor(mNormalTextColor);
            ((View)mTabNewForm.getParent()).setBackgroundColor(mNormalBackgroundColor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateNumber();
    }

    public void updateNumber() {
        // Counts the saved forms; zero hides the badge, and any other count, such as 3, shows the
        // number as text.
        int number = new FormsSaveTableAdapter(getActivity()).getSavedFormCount();
        if (number == 0) {
            mTvMyFormNotificationCount.setVisibility(View.GONE);
        } else {
            mTvMyFormNotificationCount.setVisibility(View.VISIBLE);
            mTvMyFormNotificationCount.setText(String.valueOf(number));
        }
    }

    @Override
    protected void addListener() {
        // Swipes and tab clicks both end in onPageSelected, so tab colors stay in step with the
        // page either way.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        ((View)mTabMyForm.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The my-form tab opens page 1, which holds FormMyFormFragment.
                mPager.setCurrentItem(1);
            }
        });
        ((View)mTabNewForm.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-form tab opens page 0, which holds FormNewFormFragment.
                mPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver that initComponents registered, before the view is torn down.
        getActivity().unregisterReceiver(mBroadcastRemovedForm);

        super.onDestroyView();
    }

    public void loadData(boolean isRefresh) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getItem returns the instance held in the adapter's list for the current page, which then
        // receives the result.
        super.onActivityResult(requestCode, resultCode, data);
        // forward to the fragment of the current page
        ((FormPagerAdapter)mPager.getAdapter()).getItem(mPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // forward to the fragment of the current page
        ((FormPagerAdapter)mPager.getAdapter())
                .getItem(mPager.getCurrentItem()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Creates both page fragments once in its constructor and returns them by fixed position: 0
     * for the new form, 1 for the saved forms.
     */
    private class FormPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public FormPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<>();
            mFragments.add(new FormNewFormFragment());
            mFragments.add(new FormMyFormFragment());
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

}
