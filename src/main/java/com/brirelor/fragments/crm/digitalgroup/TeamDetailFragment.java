/*
 * Shows the detail screen for one team inside a digital group as a ViewPager of profile pages,
 * with one menu icon per page and optional module tabs that swap the pager for a single child
 * fragment. The inner PagerAdapter builds the page list from the CRM config flags. While doing so
 * it fills mPagerPos, mPagerPos2 and mIds, which the menu listener, the page-change listener and
 * initComponents then use to keep the highlighted icon, the current page and the title in step.
 * The adapter must be built before initComponents reads mIds.get(0). Visibility of icons, module
 * tabs and the QR button comes from CRMConfigsHelper flags, the stored specific-module list and
 * per-team row counts.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.activities.ViewImageActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.profile.SpecificModuleHSTableAdapter;
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter;
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter;
import com.brirelor.dialogs.crm.MyProfileDialog;
import com.brirelor.fragments.crm.profile.BlessureFragment;
import com.brirelor.fragments.crm.profile.EditProfileFragment;
import com.brirelor.fragments.crm.profile.MyProfileFragment;
import com.brirelor.fragments.crm.profile.NotifyFragment;
import com.brirelor.fragments.crm.profile.SpecificModuleHSFragment;
import com.brirelor.fragments.crm.profile.SpecificModulePLFragment;
import com.brirelor.fragments.crm.profile.SpecificModuleSMFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.ImageObject;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.sikiwis.CREPSReims.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TeamDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the profile pages; it is set INVISIBLE rather than GONE while a module tab's child
     * fragment is shown.
     */
    ViewPager mPager;
    PagerAdapter mAdapter;
    /**
     * Team and group are set directly by newInstance and restored from the arguments bundle when
     * the fragment is recreated without them.
     */
    OvourageTeam mTeam;
    DigitalGroup mGroup;
    /**
     * Icon currently highlighted as selected. It is null while a module tab is active, which also
     * stops onResume from re-clicking a menu.
     */
    ImageView mSelectedMenu;
    TextView mTvTitle;
    View mTabPS, mTabSM, mTabHS, mChildFragmentView, mBtnQRCode;
    /**
     * Menu view ids in page order, appended by the adapter constructor; the first entry is the
     * default selected icon.
     */
    List<Integer> mIds = new ArrayList<>();
    /**
     * Pager position to menu view id, used by onPageSelected to find the icon to highlight.
     */
    Map<Integer, Integer> mPagerPos = new HashMap<>();
    /**
     * Menu view id to pager position, the inverse of mPagerPos, used by the menu click listener to
     * move the pager.
     */
    Map<Integer, Integer> mPagerPos2 = new HashMap<>();

    /**
     * Sets the fields for immediate use and also stores both objects as serializable arguments so
     * initComponents can read them back after the system recreates the fragment.
     */
    public static TeamDetailFragment newInstance(DigitalGroup group, OvourageTeam team) {
        TeamDetailFragment f = new TeamDetailFragment();
        f.mTeam = team;
        f.mGroup = group;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("team", team);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initComponents() {
        // A null team means the fields were lost, for example after recreation, so both objects
        // are read back from the arguments written by newInstance.
        if (mTeam == null) {
            mTeam = (OvourageTeam) getArguments().getSerializable("team");
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(mTeam.getName());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        // Views are looked up on every call because the fragment's view may have been recreated
        // since the last one.
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mTabPS = getView().findViewById(R.id.tab_ps);
        mTabSM = getView().findViewById(R.id.tab_sm);
        mTabHS = getView().findViewById(R.id.tab_hs);
        mChildFragmentView = getView().findViewById(R.id.frame_child_fragment);
        mBtnQRCode = getView().findViewById(R.id.btn_generate_qrcode);
        /*
         * ================================ Check permission ===============================
         */
        getView().findViewById(R.id.menu_my_profile).setVisibility(View.GONE);
        // Each profile menu icon is shown only when its CRM config flag is on; the same flags
        // decide which pages the adapter creates.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileSignal()) {
            getView().findViewById(R.id.menu_profile_signal).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.menu_profile_signal).setVisibility(View.GONE);
        }
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat()) {
            getView().findViewById(R.id.menu_profile_stat).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.menu_profile_stat).setVisibility(View.GONE);
        }
        // The form flag controls both the form icon and the alert icon, even though the alert page
        // itself is always added to the pager.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm()) {
            getView().findViewById(R.id.menu_profile_form).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.menu_profile_alert).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.menu_profile_form).setVisibility(View.GONE);
            getView().findViewById(R.id.menu_profile_alert).setVisibility(View.GONE);
        }
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileBlessure()) {
            getView().findViewById(R.id.menu_profile_blessure).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.menu_profile_blessure).setVisibility(View.GONE);
        }
        // Contact and message icons are always hidden here.
        getView().findViewById(R.id.menu_profile_contact).setVisibility(View.GONE);
        getView().findViewById(R.id.menu_profile_message).setVisibility(View.GONE);
        /*
         * ================================ End Check permission ===============================
         */
        String picture = mTeam.getPicture();
        // An empty or null picture URL shows the default avatar. Otherwise the picture layout is
        // made visible and Picasso loads the URL into the image view.
        if (TextUtils.isEmpty(picture)) {
            ((ImageView) getView().findViewById(R.id.imageView)).setImageResource(R.drawable.default_avatar);
        } else {
            getView().findViewById(R.id.layout_picture).setVisibility(View.VISIBLE);
            ImageView imv = (ImageView) getView().findViewById(R.id.imageView);
            Picasso.with(getActivity()).load(picture).into(imv);
            /*
             * ========================== Check permission =====================================
             */
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileInfo()) {
                getView().findViewById(R.id.btn_more_info).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.btn_more_info).setVisibility(View.GONE);
            }
            /*
             * ==========================End Check permission =====================================
             */
        }
        // The adapter is created once per fragment instance, which also means the position maps
        // and mIds are filled only once and do not grow on later calls.
        if (mAdapter == null) {
            mAdapter = new PagerAdapter(getChildFragmentManager());
        }
        // First run selects the icon of page 0. Because the alert page is always added, mIds has
        // at least one entry once the adapter exists.
        if (mSelectedMenu == null) {
            mSelectedMenu = (ImageView) getView().findViewById(mIds.get(0));
        } else {
            // On later runs the old ImageView may belong to a discarded view hierarchy, so the
            // same id is looked up again in the current view.
            mSelectedMenu = (ImageView) getView().findViewById(mSelectedMenu.getId());
        }
        mPager.setAdapter(mAdapter);

        ((CRMMainActivity) getActivity()).showIndicatorView(mPager.getAdapter().getCount(), mPager.getCurrentItem());
        // Loading is posted so it runs after the pager has attached its pages. The activity check
        // skips it if the fragment was detached before the runnable ran.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
                }
            }
        });
        // show specific module tabs
        Set<String> lsModule = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getSpecificModuleList();
        // A module tab is shown only when its code is in the stored module list and the module
        // table has at least one row for this team's id.
        if (lsModule.contains("PL") && SpecificModulePLTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(String.valueOf(mTeam.getId())) > 0) {
            mTabPS.setVisibility(View.VISIBLE);
        } else {
            mTabPS.setVisibility(View.GONE);
        }
        if (lsModule.contains("SM") && SpecificModuleSMTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(String.valueOf(mTeam.getId())) > 0) {
            mTabSM.setVisibility(View.VISIBLE);
        } else {
            mTabSM.setVisibility(View.GONE);
        }
        if (lsModule.contains("HS") && SpecificModuleHSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getCount(String.valueOf(mTeam.getId())) > 0) {
            mTabHS.setVisibility(View.VISIBLE);
        } else {
            mTabHS.setVisibility(View.GONE);
        }

        // show qrcode button
        if (lsModule.contains("QP") && !TextUtils.isEmpty(mTeam.getQrcode())) {
            // The QR button needs the QP module and a non-empty QR code on the team.
            mBtnQRCode.setVisibility(View.VISIBLE);
        } else {
            mBtnQRCode.setVisibility(View.GONE);
        }
    }

    /**
     * Re-clicking the saved icon runs the menu listener, which restores the highlight and pager
     * position, before the title is set from the current page.
     */
    @Override
    public void onResume() {
        // Null here means a module tab was the last thing selected, so the pager selection is not
        // restored.
        if (mSelectedMenu != null) {
            mSelectedMenu.performClick();
        }
        if (mAdapter.getCount() > 0) {
            showAction(mAdapter.getItem(mPager.getCurrentItem()));
        }
        super.onResume();
    }

    /**
     * Removes the page indicator that initComponents showed through the activity.
     */
    @Override
    public void onPause() {
        ((CRMMainActivity) getActivity()).hideIndicatorView();
        super.onPause();
    }

    /**
     * Opens the profile dialog for this team. Its update callback pushes EditProfileFragment,
     * created with null, onto the main frame with slide animations.
     */
    private void showDetailDialog() {
        MyProfileDialog dialog = new MyProfileDialog(getActivity(), mTeam, new MyProfileDialog.Callback() {

            @Override
            public void onUpdate() {
                ((CRMMainActivity) getActivity()).addFragment(EditProfileFragment.newInstance(null), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment machinery attaches
        // the returned view itself.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_crm_digital_team_detail_pager, container, false);
    }

    /**
     * Sets the header title from the page's fragment type, using a translation key with an English
     * fallback. Types not listed leave the title unchanged.
     */
    private void showAction(Fragment fragment) {
        if (fragment instanceof MyProfileFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pro", "Profile")
                    .getValue();
            mTvTitle.setText(value);
        } else if (fragment instanceof FormResponsesFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo", "Forms")
                    .getValue();
            mTvTitle.setText(value);
        } else if (fragment instanceof GraphsFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst", "Stat")
                    .getValue();
            mTvTitle.setText(value);
        } else if (fragment instanceof BlessureFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pbl", "Bluessure")
                    .getValue();
            mTvTitle.setText(value);
        } else if (fragment instanceof AlertFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_alert", "Alert")
                    .getValue();
            mTvTitle.setText(value);
        } else if (fragment instanceof NotifyFragment) {
            String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pro", "Notify")
                    .getValue();
            mTvTitle.setText(value);
        }
    }

    @Override
    protected void addListener() {
        // Keeps the indicator, highlighted icon and title in step with swipes. Data for a page is
        // loaded only once scrolling has settled.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Set on the first page selection and never cleared, so after that every return to
            // idle reloads the current page.
            boolean isSelectedPage;

            @Override
            public void onPageSelected(int position) {
                // Highlighting swaps colours: the old icon gets the brand background and a white
                // tint, and the new one gets a white background and a brand-coloured tint.
                isSelectedPage = true;
                ((CRMMainActivity) getActivity()).showIndicatorAtPosition(position);
                ((BaseActivity) getActivity()).hideKeyboard();
                if (mSelectedMenu != null) {
                    mSelectedMenu.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                    mSelectedMenu.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // The position-to-id map gives the icon for the new page; for example, with form
                // and stat enabled, position 1 maps to the stat icon.
                mSelectedMenu = (ImageView) getView().findViewById(mPagerPos.get(position));
                mSelectedMenu.setBackgroundColor(Color.WHITE);
                mSelectedMenu.setColorFilter(getResources().getColor(R.color.crm_ovourage_color), android.graphics.PorterDuff.Mode.SRC_IN);
                showAction(mAdapter.getItem(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Loading waits for SCROLL_STATE_IDLE so a page is not loaded for every
                    // intermediate position during a swipe.
                    if (isSelectedPage) {
                        mAdapter.getItem(mPager.getCurrentItem()).loadData();
                    }
                }
            }
        });
        // Shared handler for all profile menu icons. It leaves any module tab view, highlights the
        // tapped icon and moves the pager to that icon's page.
        OnClickListener menuListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child frame is hidden and the pager shown again, because a module tab may
                // have replaced the pager view.
                mChildFragmentView.setVisibility(View.GONE);
                mPager.setVisibility(View.VISIBLE);
                mTabPS.setSelected(false);
                mTabSM.setSelected(false);
                mTabHS.setSelected(false);
                if (mSelectedMenu != null) {
                    mSelectedMenu.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                    mSelectedMenu.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // The clicked view must be an ImageView, since the listener is attached only to
                // menu icons.
                mSelectedMenu = (ImageView) v;
                mSelectedMenu.setBackgroundColor(Color.WHITE);
                mSelectedMenu.setColorFilter(getResources().getColor(R.color.crm_ovourage_color), android.graphics.PorterDuff.Mode.SRC_IN);
                // The id-to-position map gives the page. setCurrentItem then fires onPageSelected
                // if the page changes, which repeats the highlight and sets the title.
                mPager.setCurrentItem(mPagerPos2.get(mSelectedMenu.getId()));
            }
        };
        getView().findViewById(R.id.menu_profile_form).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_contact).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_stat).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_message).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_blessure).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_signal).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_profile_alert).setOnClickListener(menuListener);
        getView().findViewById(R.id.menu_my_profile).setOnClickListener(menuListener);
        // The more-info button, module tabs and QR button go to this fragment's onClick, while
        // profile icons use menuListener.
        getView().findViewById(R.id.btn_more_info).setOnClickListener(this);
        mTabPS.setOnClickListener(this);
        mTabSM.setOnClickListener(this);
        mTabHS.setOnClickListener(this);
        mBtnQRCode.setOnClickListener(this);
    }

    /**
     * Handles contact actions, the info dialog, QR display and the three module tabs by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_email:
                // ACTION_SENDTO with a mailto URI opens an email app addressed to the team's
                // email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mTeam.getEmail(), null));
                startActivity(intent);
                break;
            case R.id.btn_call:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTeam.getTel()));
                startActivity(intent1);
                break;
            case R.id.btn_call2:
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTeam.getMobile()));
                startActivity(intent2);
                break;
            case R.id.btn_message:
                // smsto opens a messaging app addressed to the team's mobile number.
                Intent intent3 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mTeam.getMobile()));
                startActivity(intent3);
                break;
            case R.id.btn_more_info:
                showDetailDialog();
                break;
            case R.id.btn_generate_qrcode:
                // The QR image is written to a fixed file in the app's external picture directory,
                // so each tap overwrites the previous image.
                File file = new File(getActivity().getExternalFilesDir("picture"), "qrcode.jpg");
                try {
                    // Encodes the team's QR text at size 300 into the file, then opens it in
                    // ViewImageActivity as a one-item list starting at index 0. Any exception is
                    // shown as an alert.
                    Utils.generateQRCode(file, mTeam.getQrcode(), 300);
                    ArrayList<ImageObject> data = new ArrayList<>();
                    data.add(new ImageObject(file.getPath(), true));
                    Intent intent4 = new Intent(getActivity(), ViewImageActivity.class);
                    intent4.putExtra("data", data);
                    intent4.putExtra("position", 0);
                    startActivity(intent4);
                } catch (Exception e) {
                    ((BaseActivity) getActivity()).showAlert(e);
                }
                break;
            // Module tabs clear the menu highlight and set mSelectedMenu to null, so neither
            // onResume nor a later page selection re-highlights an old icon.
            case R.id.tab_ps:
                if (mSelectedMenu != null) {
                    mSelectedMenu.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                    mSelectedMenu.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    mSelectedMenu = null;
                }
                mTabPS.setSelected(true);
                mTabHS.setSelected(false);
                mTabSM.setSelected(false);
                mChildFragmentView.setVisibility(View.VISIBLE);
                // The pager is hidden but keeps its layout while the child frame shows the module
                // fragment.
                mPager.setVisibility(View.INVISIBLE);
                String value = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pl", "PL")
                        .getValue();
                mTvTitle.setText(value);
                // replace keeps at most one module fragment in the child frame; switching tabs
                // swaps it out.
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, SpecificModulePLFragment.newInstance(mTeam)).commit();
                break;
            case R.id.tab_sm: {
                if (mSelectedMenu != null) {
                    mSelectedMenu.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                    mSelectedMenu.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    mSelectedMenu = null;
                }
                mTabPS.setSelected(false);
                mTabSM.setSelected(true);
                mTabHS.setSelected(false);
                mChildFragmentView.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.INVISIBLE);
                String value1 = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_sm", "SM")
                        .getValue();
                mTvTitle.setText(value1);
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, SpecificModuleSMFragment.newInstance(mTeam)).commit();
            }
            break;
            case R.id.tab_hs: {
                if (mSelectedMenu != null) {
                    mSelectedMenu.setBackgroundColor(getResources().getColor(R.color.crm_ovourage_color));
                    mSelectedMenu.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
                    mSelectedMenu = null;
                }
                mTabPS.setSelected(false);
                mTabSM.setSelected(false);
                mTabHS.setSelected(true);
                mChildFragmentView.setVisibility(View.VISIBLE);
                mPager.setVisibility(View.INVISIBLE);
                String value1 = TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_hs", "HS")
                        .getValue();
                mTvTitle.setText(value1);
                getChildFragmentManager().beginTransaction().replace(R.id.frame_child_fragment, SpecificModuleHSFragment.newInstance(mTeam)).commit();
            }
            break;
        }
    }

    /**
     * Builds the profile pages once and records how positions and menu icons map to each other, so
     * both listeners can translate in either direction.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        /**
         * Page instances kept for the adapter's lifetime. The fragment calls getItem directly to
         * reach these same instances for loadData and showAction.
         */
        List<BaseFragment> fragments = new ArrayList<>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // The team is tagged with the group id before any page is created, so every page
            // receives a team that already carries it.
            mTeam.setOvourageId(mGroup.getId());
            // Pages are added in a fixed order (form, stat, blessure, signal, alert) and each
            // enabled one takes the next position. For example, with only stat and signal enabled:
            // stat 0, signal 1, alert 2.
            int position = 0;
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm()) {
                fragments.add(FormResponsesFragment.newInstance(mGroup, mTeam));
                mPagerPos.put(position, R.id.menu_profile_form);
                mPagerPos2.put(R.id.menu_profile_form, position);
                mIds.add(R.id.menu_profile_form);
                position++;
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat()) {
                fragments.add(GraphsFragment.newInstance(mGroup, mTeam));
                mPagerPos.put(position, R.id.menu_profile_stat);
                mPagerPos2.put(R.id.menu_profile_stat, position);
                mIds.add(R.id.menu_profile_stat);
                position++;
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileBlessure()) {
                fragments.add(new BlessureFragment());
                mPagerPos.put(position, R.id.menu_profile_blessure);
                mPagerPos2.put(R.id.menu_profile_blessure, position);
                mIds.add(R.id.menu_profile_blessure);
                position++;
            }
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileSignal()) {
                fragments.add(NotifyFragment.newInstance(mTeam));
                mPagerPos.put(position, R.id.menu_profile_signal);
                mPagerPos2.put(R.id.menu_profile_signal, position);
                mIds.add(R.id.menu_profile_signal);
                position++;
            }
            // The alert page is added whatever the flags, so the adapter always holds at least one
            // page and mIds is never empty.
            fragments.add(AlertFragment.newInstance(mGroup, mTeam));
            mPagerPos.put(position, R.id.menu_profile_alert);
            mPagerPos2.put(R.id.menu_profile_alert, position);
            mIds.add(R.id.menu_profile_alert);
        }

        @Override
        public int getCount() {
            // The count equals the number of enabled pages plus the alert page.
            return fragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the stored instance rather than creating a new one, so repeated calls for
            // the same position give the same fragment.
            return fragments.get(position);
        }

    }
}
