/*
 * Builds the CRM profile screen. A horizontal icon menu and a ViewPager of child fragments are
 * built from the same config flags in the same order, so menu position i is pager page i. Tapping
 * a menu item moves the pager. Swiping updates the menu highlight, the action button and both
 * titles, and loads page data once scrolling settles. The PL, SM and HS tabs instead hide the
 * pager and swap a child fragment into a separate frame. addListener and onResume read views and
 * adapters that initComponents assigns, so they depend on it having run first.
 */
package com.brirelor.fragments.crm.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.ViewImageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageSmallMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter;
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter;
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter;
import com.brirelor.dialogs.crm.MyProfileDialog;
import com.brirelor.fragments.crm.digitalgroup.TimeSheetDayFragment;
import com.brirelor.fragments.crm.digitalgroup.TimeSheetsFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ImageObject;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created once and reused when the view is rebuilt, because initComponents only builds it
     * while it is null.
     */
    PagerAdapter mAdapter;
    /**
     * Kept across view rebuilds so its selected position survives. Its items must stay in the same
     * order as the fragments in PagerAdapter.
     */
    CRMOvourageSmallMenuAdapter mMenuAdapter;
    RecyclerView mListMenu;
    ViewPager mPager;
    TextView mTvTitle;
    /**
     * mChildFragmentView is the frame that holds the PL, SM or HS fragment, shown in place of the
     * pager while one of those tabs is active.
     */
    View mTabHS, mTabPS, mTabSM, mChildFragmentView, mBtnQRCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it. initComponents finds every view later
        // through getView(), so it needs this view to exist.
        return inflater.inflate(R.layout.fragment_crm_profile, container, false);
    }

    @Override
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserName());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mListMenu = (RecyclerView) getView().findViewById(R.id.list_menu);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mTabPS = getView().findViewById(R.id.tab_ps);
        mTabSM = getView().findViewById(R.id.tab_sm);
        mTabHS = getView().findViewById(R.id.tab_hs);
        mChildFragmentView = getView().findViewById(R.id.frame_child_fragment);
        mBtnQRCode = getView().findViewById(R.id.btn_generate_qrcode);

        // Module codes stored for the user. A tab appears only when its code is present and the
        // user has at least one stored row for that module. For example, "PL" present with
        // getCount(userId) == 0 still leaves mTabPS GONE.
        Set<String> mSpecificModuleList = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getSpecificModuleList();
        String userId = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId();
        if (mSpecificModuleList.contains("PL") && SpecificModulePLTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(userId) > 0) {
            mTabPS.setVisibility(View.VISIBLE);
        } else {
            mTabPS.setVisibility(View.GONE);
        }
        if (mSpecificModuleList.contains("SM") && SpecificModuleSMTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(userId) > 0) {
            mTabSM.setVisibility(View.VISIBLE);
        } else {
            mTabSM.setVisibility(View.GONE);
        }
        if (mSpecificModuleList.contains("HS") && SpecificModuleHSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(userId) > 0) {
            mTabHS.setVisibility(View.VISIBLE);
        } else {
            mTabHS.setVisibility(View.GONE);
        }

        // The QR button needs both the "QP" module and a non-empty QR text in the config. The same
        // text is encoded when the button is tapped.
        if (mSpecificModuleList.contains("QP") && !TextUtils.isEmpty(CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireQrcode())) {
            mBtnQRCode.setVisibility(View.VISIBLE);
        } else {
            mBtnQRCode.setVisibility(View.GONE);
        }

        // The menu is built only on the first call. Later calls reuse the adapter and its
        // selection, and do not re-read the config flags.
        if (mMenuAdapter == null) {
            final List<MenuItem> items = new ArrayList<>();
            // Each check here must mirror the PagerAdapter constructor, because the click handler
            // passes the list position straight to setCurrentItem. For example, with Forms off and
            // Stats on, Stats is position 0 in both lists. Adding a flag in only one place shifts
            // every later page.
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm()) {
                items.add(new MenuItem(R.id.menu_profile_form, R.drawable.ic_pfo, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo", "Forms").getValue()));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat()) {
                items.add(new MenuItem(R.id.menu_profile_stat, R.drawable.ic_pst, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stats").getValue()));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileContact()) {
                items.add(new MenuItem(R.id.menu_profile_contact, R.drawable.ic_pco, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pco", "Contacts").getValue()));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage()) {
                items.add(new MenuItem(R.id.menu_profile_message, R.drawable.ic_pms, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pms", "Message").getValue()));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileBlessure()) {
                // These three entries get an empty label and show only their icon.
                items.add(new MenuItem(R.id.menu_profile_blessure, R.drawable.ic_pbl, ""));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileSignal()) {
                items.add(new MenuItem(R.id.menu_profile_signal, R.drawable.ic_psg, ""));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent()) {
                items.add(new MenuItem(R.id.menu_profile_event, R.drawable.ic_pev, ""));
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet()) {
                items.add(new MenuItem(R.id.menu_profile_timesheet, R.drawable.timesheet_white, ""));
            }
            if (mSpecificModuleList.contains("RA")) {
                items.add(new MenuItem(R.id.menu_profile_reathletisation, R.drawable.timesheet_white, TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_rat", "Reath").getValue()));
            }

            mMenuAdapter = new CRMOvourageSmallMenuAdapter(getActivity(), items, new CRMOvourageSmallMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MenuItem item, int position) {
                    // A menu tap leaves tab mode. It hides the child frame, shows the pager again
                    // and clears all three tab highlights. The child fragment in the frame is
                    // hidden, not removed.
                    mPager.setCurrentItem(position);
                    mChildFragmentView.setVisibility(View.GONE);
                    mPager.setVisibility(View.VISIBLE);
                    mTabHS.setSelected(false);
                    mTabPS.setSelected(false);
                    mTabSM.setSelected(false);
                }
            });
        }

        // The layout manager and adapter are attached on every call because the RecyclerView
        // belongs to the newly inflated view.
        mListMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mListMenu.setAdapter(mMenuAdapter);

        final String pictureUrl = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserPhoto();
        // A null or empty photo URL shows the default avatar. layout_picture is only made visible
        // in the else branch, so here it keeps its layout visibility.
        if (TextUtils.isEmpty(pictureUrl)) {
            ((ImageView) getView().findViewById(R.id.imageView)).setImageResource(R.drawable.default_avatar);
        } else {
            getView().findViewById(R.id.layout_picture).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) getView().findViewById(R.id.imageView);
            // Picasso loads the URL in the background and sets the image into imageView when it
            // arrives.
            Picasso.with(getActivity())
                    .load(pictureUrl)
                    .into(imageView);
        }

        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileInfo()) {
            getView().findViewById(R.id.btn_more_info).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.btn_more_info).setVisibility(View.GONE);
        }

        // Created once with the child fragment manager, so the pages are fragments nested in this
        // one.
        if (mAdapter == null) {
            mAdapter = new PagerAdapter(getChildFragmentManager());
        }
        mPager.setAdapter(mAdapter);

        // Puts the pager back on the menu's selected item, so a rebuilt view reopens the page the
        // user last chose.
        mPager.setCurrentItem(mMenuAdapter.getSelectedItemPosition());

        ((CRMMainActivity) getActivity()).showIndicatorView(mPager.getAdapter().getCount(), mPager.getCurrentItem());

        // Load the current page once the pager has been laid out
        mPager.post(new Runnable() {
            @Override
            public void run() {
                // The runnable runs after layout. If the fragment was detached in the meantime,
                // getActivity() is null and nothing is loaded.
                if (getActivity() != null) {
                    // With no enabled pages the fragment list is empty, and getItem would throw,
                    // so loading is skipped.
                    if (mAdapter.getCount() > 0) {
                        // The first page shown gets its data here. Later pages load through the
                        // scroll-state listener in addListener.
                        mAdapter.getItem(mPager.getCurrentItem()).loadData();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // On each resume this sets the action button and titles for the current page. The empty
        // check avoids getItem on an empty list.
        if (mAdapter.getCount() > 0) {
            showAction(mAdapter.getItem(mPager.getCurrentItem()));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        ((CRMMainActivity) getActivity()).hideIndicatorView();
        // The indicator is hidden on pause and shown again by initComponents.
        super.onPause();
    }

    private void showDetailDialog() {

        // The dialog's update callback pushes EditProfileFragment into frame_main with slide-in
        // and slide-out animations for both directions.
        MyProfileDialog myDialog = new MyProfileDialog(getActivity(), null, new MyProfileDialog.Callback() {
            @Override
            public void onUpdate() {
                ((CRMMainActivity) getActivity()).addFragment(EditProfileFragment.newInstance(null), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        myDialog.show();
    }

    @Override
    protected void addListener() {
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set on the first selection and never reset. After that, every idle state reloads the
            // current page, even a drag that settles back on the same page. Before any selection,
            // idle does nothing.
            boolean isSelectedPage;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                isSelectedPage = true;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(position);
                ((BaseActivity) getActivity()).hideKeyboard();
                // Keeps the menu highlight in step with swipes, the reverse of the menu click
                // handler.
                mMenuAdapter.setSelectedPosition(position);

                // The signal page shows the digital-group form action and every other page hides
                // the action. showAction below then runs, so its choice is final, for example the
                // time-sheet action.
                if (mMenuAdapter.getSelectedItem().getId() == R.id.menu_profile_signal) {
                    ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupForm(null);
                } else {
                    ((CRMMainActivity) getActivity()).hideCRMAction();
                }

                mListMenu.scrollToPosition(position);
                showAction(mAdapter.getItem(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Data loads only once the swipe has fully settled (SCROLL_STATE_IDLE), not on
                // every page selection mid-scroll.
                if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
                }
            }
        });

        mTabPS.setOnClickListener(this);
        mTabSM.setOnClickListener(this);
        mTabHS.setOnClickListener(this);
        mBtnQRCode.setOnClickListener(this);
        getView().findViewById(R.id.btn_more_info).setOnClickListener(this);
    }

    /**
     * Holds the fragment for each page in menu order. FragmentPagerAdapter keeps visited pages
     * attached and calls instantiateItem when it needs one.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        List<BaseFragment> fragments;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // Reads the same module set as the menu, so "RA" adds a page here exactly when it adds
            // a menu entry.
            Set<String> mSpecificModuleList = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getSpecificModuleList();
            fragments = new ArrayList<>();

            // The order of these checks must match the menu items built in initComponents,
            // position for position.
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm()) {
                fragments.add(new FormsFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat()) {
                fragments.add(new GraphsFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileContact()) {
                fragments.add(new ContactsFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage()) {
                fragments.add(new MessageFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileBlessure()) {
                fragments.add(new BlessureFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileSignal()) {
                fragments.add(new NotifyFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent()) {
                fragments.add(new CalendarFragment());
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet()) {
                fragments.add(new TimeSheetsFragment());
            }
            if (mSpecificModuleList.contains("RA")) {
                fragments.add(new ReathlesationUserFragment());
            }
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the stored instance. instantiateItem overwrites it with the instance the
            // FragmentManager actually attached.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the view or state is recreated, the FragmentManager can hand back a previously
            // added fragment instead of the one in the list. Storing it back makes getItem,
            // loadData and showAction act on the fragment that is really on screen.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of enabled fragments and can be zero, which the
            // callers check before calling getItem.
            return fragments.size();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks by view id. The tabs, the QR button and btn_more_info are registered
        // in addListener.
        switch (view.getId()) {
            case R.id.layout_email: {
                // ACTION_SENDTO with a mailto URI built from the stored user email lets a mail app
                // open a draft addressed to it.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserEmail(), null));
                startActivity(emailIntent);
                break;
            }
            case R.id.layout_tel: {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place a
                // call, so no call permission is involved. The number comes from the CRM config.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getCRMProfileTel()));
                startActivity(intent);
                break;
            }
            case R.id.layout_mobile: {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getCRMProfileMobile()));
                startActivity(intent);
                break;
            }
            case R.id.btn_more_info: {
                showDetailDialog();
                break;
            }
            case R.id.tab_ps: {
                // -1 clears the menu highlight so no page appears selected while tab content is
                // showing. A later menu tap restores pager mode.
                mMenuAdapter.setSelectedPosition(-1);
                mTabPS.setSelected(true);
                mTabHS.setSelected(false);
                mTabSM.setSelected(false);
                mChildFragmentView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the pager's space in the layout, so the layout
                // does not shift when the menu switches back.
                mPager.setVisibility(View.INVISIBLE);
                mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pl", "PL").getValue());
                // replace drops whichever tab fragment was in the frame before, so only one tab
                // fragment is ever attached there.
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, new SpecificModulePLFragment()).commit();
                break;
            }
            case R.id.tab_hs: {
                mMenuAdapter.setSelectedPosition(-1);
                mTabPS.setSelected(false);
                mTabSM.setSelected(false);
                mTabHS.setSelected(true);
                mChildFragmentView.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.INVISIBLE);
                mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_hs", "HS").getValue());
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, new SpecificModuleHSFragment()).commit();
                break;
            }
            case R.id.tab_sm: {
                mMenuAdapter.setSelectedPosition(-1);
                mTabPS.setSelected(false);
                mTabSM.setSelected(true);
                mTabHS.setSelected(false);
                mChildFragmentView.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.INVISIBLE);
                mTvTitle.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_sm", "SM").getValue());
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, new SpecificModuleSMFragment()).commit();
                break;
            }
            case R.id.btn_generate_qrcode: {
                // The image is written to the app's external files under "picture" with a fixed
                // name, so each tap writes to the same path.
                File f = new File(getActivity().getExternalFilesDir("picture"), "qrcode.jpg");

                try {
                    // Encodes the configured QR text into the file. Any exception from generating,
                    // or from starting the viewer, is shown as an alert instead of crashing.
                    Utils.generateQRCode(f, CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireQrcode(), 300);

                    // ViewImageActivity receives a one-item list and starts at index 0.
                    final ArrayList images = new ArrayList<ImageObject>();
                    images.add(new ImageObject(f.getPath(), true));

                    Intent intent = new Intent(getActivity(), ViewImageActivity.class);
                    intent.putExtra("data", images);
                    intent.putExtra("position", 0);

                    startActivity(intent);
                } catch (Exception e) {
                    ((BaseActivity) getActivity()).showAlert(e);
                }
                // Without this break, control would fall out of the switch after the QR case
                // anyway, since it is the last case.
                break;
            }
        }
    }

    /**
     * Picks the action button and the title by the page fragment's type, and writes the same title
     * to mTvTitle and the navigation bar. Only notify and time-sheet pages show an action.
     */
    private void showAction(Fragment fragment) {
        if (fragment instanceof NotifyFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupForm(null);
            String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_psg", "Notify").getValue();
            mTvTitle.setText(title);
            ((CRMMainActivity) getActivity()).setNavTitle(title);
        } else if (fragment instanceof TimeSheetsFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionTimeSheet(null, new Date().getTime());
            // The time-sheet action is given the current time in milliseconds.
            String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_tis", "Time Sheet").getValue();
            mTvTitle.setText(title);
            ((CRMMainActivity) getActivity()).setNavTitle(title);
        } else {
            ((CRMMainActivity) getActivity()).hideCRMAction();

            // All other types hide the action first, then pick a title. Any type not listed below,
            // CalendarFragment included, gets the Calendar title.
            if (fragment instanceof FormsFragment) {
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo", "Forms").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof ContactsFragment) {
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pco", "Contacts").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof MessageFragment) {
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pms", "Message").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof BlessureFragment) {
                // The blessure page's title comes from "profile_tab_pbl", although its menu entry
                // has an empty label.
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pbl", "Security").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof GraphsFragment) {
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stat").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof MyProfileFragment) {
                // MyProfileFragment and TimeSheetDayFragment are not created by PagerAdapter, but
                // they still get their own titles if passed here.
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pro", "My Profile").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else if (fragment instanceof TimeSheetDayFragment) {
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_tis", "Time Sheet").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            } else {
                // The fallback for every other fragment type uses the "profile_tab_eve"
                // translation.
                String title = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_eve", "Calendar").getValue();
                mTvTitle.setText(title);
                ((CRMMainActivity) getActivity()).setNavTitle(title);
            }
        }
    }
}
