/*
 * Shows CAB records split by status, one page fragment per status in a ViewPager, with the last
 * page acting as the one that filtering, list/timeline switching and PDF export work on. The
 * profile setting picks the statuses: three when the profile is CAB, otherwise two.
 * mCurrentStatusPos tracks the selected page and drives the back/next buttons, the status title
 * and the toolbar icons. These are refreshed on resume and on every page change. initComponents
 * binds the views and builds the filter popup, loadData attaches the adapter and restores the
 * page, and addListener wires the buttons and page changes.
 */
package com.brirelor.fragments.crm.cab;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.dialogs.crm.CABFilterPopup;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;
import java.util.List;

public class CABsFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager mPager;
    private ViewPagerAdapter mAdapter;
    private ImageView mBtnBackStep;
    private ImageView mBtnNextStep;
    private TextView mTvStatusTitle;
    private ImageView mBtnFilter;
    private ImageView mBtnViewType;

    /**
     * Index into mStatuses and pager page index at once. As a field it outlives view recreation,
     * so loadData can return to the same page.
     */
    private int mCurrentStatusPos = 0;
    /**
     * Status codes handed to the page fragments. The last entry is always the page that the
     * filter, view-type and PDF actions reach through getItem(mStatuses.length - 1).
     */
    private int mStatuses[];

    /**
     * Built once per fragment instance and reused, so its selections persist between openings and
     * across re-initialisation.
     */
    private CABFilterPopup mFilterPopup;

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_cab", "CAB").getValue());


        // The CAB profile adds status 1 in front: [1, 2, 3] gives three pages, otherwise [2, 3]
        // gives two.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileCAB()){
            mStatuses = new int[] { 1, 2, 3};
        }else{
            mStatuses = new int[] { 2, 3};
        }

        mTvStatusTitle = (TextView) getView().findViewById(R.id.tv_status_title);
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mBtnBackStep = (ImageView) getView().findViewById(R.id.btn_back_step);
        mBtnNextStep = (ImageView) getView().findViewById(R.id.btn_next_step);
        mBtnViewType = (ImageView) getView().findViewById(R.id.btn_view_type);
        mBtnFilter = (ImageView) getView().findViewById(R.id.btn_filter);

        if (mFilterPopup == null) {
            mFilterPopup = new CABFilterPopup(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the highlight applied when the popup was opened in onClick.
                    mBtnFilter.setBackgroundColor(Color.TRANSPARENT);
                    mBtnFilter.setColorFilter(Color.WHITE);
                    // Applies the popup's user and domain selections to the last page's list when
                    // the popup closes.
                    mAdapter.getItem(mStatuses.length - 1).filter(mFilterPopup.getSelectedUsers(), mFilterPopup.isSelectedAllUsers(), mFilterPopup.getSelectedDomain(), mFilterPopup.isSelectedAllDomain());
                }
            });
        }

        String tag;
        // The title is picked by distance from the end: the last page is validated and the one
        // before it is submitted. Only index 0 of the three-status list falls to the to-treat
        // label. With [2, 3], position 0 shows submitted.
        if (mCurrentStatusPos == mStatuses.length - 1){
            tag = "crm_cab_validated";
        }else if (mCurrentStatusPos == mStatuses.length - 2){
            tag = "crm_cab_submitted";
        }else{
            tag = "crm_cab_totrait";
        }
        mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation(tag, tag).getValue());
    }

    @Override
    public void onResume() {
        super.onResume();

        // INVISIBLE keeps the button's layout space here, while onPageSelected uses GONE.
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

        // Reattaches the existing adapter and returns to mCurrentStatusPos before the indicator
        // reads the current item.
        loadData();
        ((CRMMainActivity) getActivity()).showIndicatorView(3, mPager.getCurrentItem());

        // Posted so it runs after the pager has taken the adapter and position set above. The
        // activity check skips it if the fragment was detached in between.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && (mPager.getCurrentItem() == mStatuses.length - 1)) {

                    // The icon shows the style a tap will switch to: a LIST page shows the
                    // timeline icon, and the reverse.
                    if (mAdapter.getItem(mStatuses.length - 1).getStyle() == CABsPageFragment.Style.LIST){
                        mBtnViewType.setImageResource(R.drawable.ic_cab_time_life);
                    }else{
                        mBtnViewType.setImageResource(R.drawable.ic_cab_list);
                    }

                    showPdfIcon();
                    String status;
                    if (mCurrentStatusPos == mStatuses.length - 1){
                        status = "crm_cab_validated";
                    }else if (mCurrentStatusPos == mStatuses.length - 2){
                        status = "crm_cab_submitted";
                    }else{
                        status = "crm_cab_totrait";
                    }
                    mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation(status, status).getValue());

                }
            }
        });
    }

    /**
     * Removes the indicator and the PDF button from the shared activity bar so other screens don't
     * inherit them.
     */
    @Override
    public void onPause() {
        ((CRMMainActivity) getActivity()).hideIndicatorView();
        ((CRMMainActivity) getActivity()).hideNavBtnRight();
        super.onPause();
    }

    @Override
    public void loadData() {
        // The adapter is created only once, so its page fragments are kept when the view is
        // rebuilt.
        if (mAdapter == null)
            mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // false jumps straight to the page without animation.
        mPager.setCurrentItem(mCurrentStatusPos, false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_cabs, container, false);
    }

    @Override
    protected void addListener() {
        mBtnBackStep.setOnClickListener(this);
        mBtnNextStep.setOnClickListener(this);
        mBtnFilter.setOnClickListener(this);
        mBtnViewType.setOnClickListener(this);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String status;

                mCurrentStatusPos = position;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(mCurrentStatusPos);

                // The adapter count equals mStatuses.length, because both depend on the same
                // isProfileCAB check.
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
                // Only the last page gets the view-type and filter buttons, and the icon is synced
                // to that page's current style.
                if (mCurrentStatusPos == mStatuses.length - 1) {
                    mBtnViewType.setVisibility(View.VISIBLE);
                    mBtnFilter.setVisibility(View.VISIBLE);
                    if (mAdapter.getItem(mStatuses.length - 1).getStyle() == CABsPageFragment.Style.LIST){
                        mBtnViewType.setImageResource(R.drawable.ic_cab_time_life);
                    }else{
                        mBtnViewType.setImageResource(R.drawable.ic_cab_list);
                    }
                    showPdfIcon();
                } else {
                    // On other pages the PDF button is removed from the activity bar as well.
                    mBtnViewType.setVisibility(View.GONE);
                    mBtnFilter.setVisibility(View.GONE);
                    ((BaseActivity) getActivity()).hideNavBtnRight();
                }

                if (mCurrentStatusPos == mStatuses.length - 1){
                    status = "crm_cab_validated";
                }else if (mCurrentStatusPos == mStatuses.length - 2){
                    status = "crm_cab_submitted";
                }else{
                    status = "crm_cab_totrait";
                }
                mTvStatusTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation(status, status).getValue());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Deferred to the pager's message queue so the last page gets the popup's initial
        // selections after the adapter is in place. It returns early if the fragment is no longer
        // attached.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null)
                    return;
                mAdapter.getItem(mStatuses.length - 1).filter(mFilterPopup.getSelectedUsers(), mFilterPopup.isSelectedAllUsers(), mFilterPopup.getSelectedDomain(), mFilterPopup.isSelectedAllDomain());
            }
        });
    }

    /**
     * Puts a PDF button in the activity's nav bar; tapping it asks the last page to generate its
     * PDF.
     */
    private void showPdfIcon(){
        ((BaseActivity) getActivity()).showNavBtnRight(null, R.drawable.cab_ic_pdf, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.getItem(mStatuses.length - 1).generatePdf();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and next move one page. onPageSelected then updates mCurrentStatusPos and the
        // buttons, and the buttons are hidden at the ends.
        if (id == R.id.btn_back_step) {
            if (mPager.getAdapter() != null)
                mPager.setCurrentItem(mCurrentStatusPos - 1);
        } else if (id == R.id.btn_next_step) {
            if (mPager.getAdapter() != null)
                mPager.setCurrentItem(mCurrentStatusPos + 1);
        } else if (id == R.id.btn_filter) {
            // Opens the popup anchored to the tapped button and highlights the button until the
            // dismiss listener restores it.
            mFilterPopup.show(getActivity(), getActivity().getWindow().getDecorView(), v);
            mBtnFilter.setColorFilter(getResources().getColor(R.color.crm_ovourage_color));
            mBtnFilter.setBackgroundColor(Color.WHITE);
        } else if (id == R.id.btn_view_type) {
            // Any style other than LIST switches to LIST, and LIST switches to TIMELINE. The icon
            // always shows the other option.
            if (mAdapter.getItem(mStatuses.length - 1).getStyle() != CABsPageFragment.Style.LIST){
                mBtnViewType.setImageResource(R.drawable.ic_cab_time_life);
                mAdapter.getItem(mStatuses.length - 1).setViewType(CABsPageFragment.Style.LIST);
            }else{
                mBtnViewType.setImageResource(R.drawable.ic_cab_list);
                mAdapter.getItem(mStatuses.length - 1).setViewType(CABsPageFragment.Style.TIMELINE);

            }
        }
    }

    /**
     * Keeps one pre-built page fragment per status, and getItem returns the same stored instance
     * for each position, which is how the outer class reaches the live last page.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        List<CABsPageFragment> fragments;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            // The first two statuses always exist, since mStatuses holds at least two entries in
            // both profiles.
            fragments.add(CABsPageFragment.newInstance(mStatuses[0]));
            fragments.add(CABsPageFragment.newInstance(mStatuses[1]));
            // The third page is added under the same condition that gave mStatuses its third
            // entry, so the indices line up.
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isProfileCAB()){
                fragments.add(CABsPageFragment.newInstance(mStatuses[2]));
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CABsPageFragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
