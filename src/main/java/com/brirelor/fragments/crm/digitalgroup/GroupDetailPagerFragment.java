/*
 * Shows one digital group as a row of swipeable pages with a horizontal tab menu above them.
 * initComponents builds the menu items and PagerAdapter builds the page fragments from the same
 * configuration checks in the same order, so a menu index and a page index always name the same
 * section. Tapping a tab moves the pager; swiping updates the tab selection, the activity's page
 * indicator, the title and the activity's action button through updateAction. The current page's
 * data loads once after the pager is laid out, and again whenever a swipe settles. The start page
 * comes from newInstance; onDestroyView writes the current page back into position.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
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
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMOvourageSmallMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.FormTableAdapter;
import com.brirelor.dialogs.crm.OvourageFormChosenDialog;
import com.brirelor.fragments.crm.profile.FormsFragment;
import com.brirelor.fragments.crm.profile.ReathlesationFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class GroupDetailPagerFragment extends BaseFragment {
    ViewPager mPager;
    /**
     * Created once and reused when the view is rebuilt, so its page fragments and their state
     * outlive a single view.
     */
    PagerAdapter mAdapter;
    DigitalGroup mGroup;
    TextView mTvTitle;
    RecyclerView mListMenu;
    /**
     * Kept across view rebuilds; its selected position drives the pager's first page and the title
     * shown by updateAction.
     */
    CRMOvourageSmallMenuAdapter mMenuAdapter;
    /**
     * Page index to open. It comes from newInstance or the arguments, is overwritten with the
     * pager's current page in onDestroyView, and is applied in addListener.
     */
    int position;

    public GroupDetailPagerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crm_digital_group_detail, container, false);
    }

    /**
     * The group and start page are stored in fields and also in the arguments, from which they are
     * restored if the system recreates the fragment.
     */
    public static GroupDetailPagerFragment newInstance(DigitalGroup group, int position) {
        GroupDetailPagerFragment mView = new GroupDetailPagerFragment();
        mView.mGroup = group;
        mView.position = position;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putInt("position", position);
        mView.setArguments(args);
        return mView;
    }

    @Override
    protected void initComponents() {
        // mGroup is null when the system rebuilt the fragment through the empty constructor, so
        // both values come from the arguments saved by newInstance.
        if (mGroup == null) {
            mGroup = (DigitalGroup) getArguments().getSerializable("group");
            position = getArguments().getInt("position");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(mGroup.getName());
        ((CRMMainActivity) getActivity()).hideCRMAction();
        mPager = (ViewPager) getView().findViewById(R.id.pager);
        mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
        mListMenu = (RecyclerView) getView().findViewById(R.id.list_menu);
        // The "RA" entry in this set adds the last tab; PagerAdapter reads the same set to add the
        // matching page.
        final Set<String> specificModuleList = SharedPreferenceHelper.getInstance(IApplication.Companion
                .getMInstance()).getSpecificModuleList();
        // The menu is built only the first time, so setSelectedPosition below applies the start
        // page just once; after a rebuild the adapter keeps the tab last selected.
        if (mMenuAdapter == null) {
            // The menu click passes its index straight to the pager, so this order and these
            // conditions must match PagerAdapter exactly. For example, with forms off and stats
            // on, index 1 is Stats here and GraphsFragment there.
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.id.menu_profile_contact, R.drawable.ic_pco,
                    TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pco",
                            "Contacts").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
                items.add(new MenuItem(R.id.menu_profile_form, R.drawable.ic_pfo,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pfo",
                                "Forms").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat())
                items.add(new MenuItem(R.id.menu_profile_stat, R.drawable.ic_pst,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pst",
                                "Stats").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage())
                items.add(new MenuItem(R.id.menu_profile_message, R.drawable.ic_pms,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_pms",
                                "Message").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent())
                items.add(new MenuItem(R.id.menu_profile_event, R.drawable.ic_pev,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_eve",
                                "Event").getValue()));
            // The Alert tab uses the form flag, as does the AlertFragment page, so the two lists
            // stay aligned.
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
                items.add(new MenuItem(R.id.menu_profile_alert, R.drawable.ic_ale,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_alert",
                                "Alert").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileXML())
                items.add(new MenuItem(R.id.menu_profile_xml, R.drawable.ic_xtc,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_xtc",
                                "XML").getValue()));
            // An FX tab needs both its flag and a positive group id; PagerAdapter applies the same
            // pair of checks.
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX1() && mGroup.getGroupeFx1Id() > 0)
                items.add(new MenuItem(R.id.menu_profile_fx1, R.drawable.crm_fx_white,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_fx",
                                "FX").getValue() + " 1"));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX2() && mGroup.getGroupeFx2Id() > 0)
                items.add(new MenuItem(R.id.menu_profile_fx2, R.drawable.crm_fx_white,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_fx",
                                "FX").getValue() + " 2"));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet())
                items.add(new MenuItem(R.id.menu_profile_timesheet, R.drawable.timesheet_white,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("Profile_tab_tis",
                                "Time Sheet").getValue()));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileIntel())
                items.add(new MenuItem(R.id.menu_profile_intel, R.drawable.ic_crm_intel,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_itl",
                                "INL").getValue()));
            if (specificModuleList.contains("RA"))
                items.add(new MenuItem(R.id.menu_profile_reathletisation, R.drawable.timesheet_white,
                        TranslationsDataHelper.getInstance(getActivity()).getTranslation("profile_tab_rat",
                                "Reath").getValue()));
            mMenuAdapter = new CRMOvourageSmallMenuAdapter(getActivity(), items, new CRMOvourageSmallMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MenuItem item, int position) {
                    mPager.setCurrentItem(position);
                }
            });
            mMenuAdapter.setSelectedPosition(position);
        }
        mListMenu.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mListMenu.setAdapter(mMenuAdapter);

        String picture = mGroup.getPhoto();
        // The picture block is made visible only for a non-empty photo; otherwise it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(picture)) {
            getView().findViewById(R.id.layout_picture).setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) getView().findViewById(R.id.imageView);
            Picasso.with(getActivity()).load(picture).into(imageView);
        }
        // The adapter is built from mGroup when first created, so later changes to mGroup don't
        // change the page list.
        if (mAdapter == null)
            mAdapter = new PagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        // The menu's selected tab picks the first page shown, so tab highlight and page agree from
        // the start.
        mPager.setCurrentItem(mMenuAdapter.getSelectedItemPosition());
        ((CRMMainActivity) getActivity()).showIndicatorView(mPager.getAdapter().getCount(), mPager.getCurrentItem());

        // Posting delays the load until the pager has laid out its pages; the activity check skips
        // the load if the fragment was detached in the meantime.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    mAdapter.getItem(mPager.getCurrentItem()).loadData();
            }
        });
    }

    @Override
    public void onResume() {
        // The action button and title are set for the current page before the base class resumes.
        updateAction();
        super.onResume();
    }

    @Override
    public void onPause() {
        ((CRMMainActivity) getActivity()).hideIndicatorView();
        super.onPause();
    }

    @Override
    protected void addListener() {
        // Adds the page listener and moves to the saved page; removeOnPageChangeListener in
        // onDestroyView keeps rebuilds from adding a second listener.
        mPager.addOnPageChangeListener(onPageChangeListener);
        mPager.setCurrentItem(position);
    }

    // Pages are added in the same order and under the same conditions as the menu items
    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled once in the constructor; onSelectedEventCategory walks it directly to reach the
         * calendar page.
         */
        List<BaseFragment> fragments;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            final Set<String> specificModuleList = SharedPreferenceHelper.getInstance(IApplication.Companion
                    .getMInstance()).getSpecificModuleList();
            fragments = new ArrayList<>();
            // Contacts is always first, matching the menu, which always starts with the Contacts
            // tab.
            fragments.add(ContactsFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
                fragments.add(FormsFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileStat())
                fragments.add(GraphsFragment.newInstance(mGroup, null));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileMessage())
                fragments.add(MessageFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent())
                fragments.add(CalendarFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileForm())
                fragments.add(AlertFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileXML())
                fragments.add(XMLFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX1() && mGroup.getGroupeFx1Id() > 0)
                fragments.add(FXFragment.newInstance(mGroup, 1));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMIsProfileFX2() && mGroup.getGroupeFx2Id() > 0)
                fragments.add(FXFragment.newInstance(mGroup, 2));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet())
                fragments.add(TimeSheetsFragment.newInstance(mGroup));
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileIntel())
                fragments.add(ITLFragment.newInstance(mGroup));
            if (specificModuleList.contains("RA"))
                fragments.add(ReathlesationFragment.newInstance(mGroup));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the prebuilt instance, so calls from this fragment (loadData, updateAction)
            // reach the same page object the pager shows.
            return fragments.get(position);
        }
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        // Set by the first onPageSelected and not cleared afterwards, so from then on every return
        // to idle reloads the current page.
        boolean isSelectedPage;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Loading waits for the scroll to stop, so pages passed over quickly are not loaded.
            if (state == ViewPager.SCROLL_STATE_IDLE && isSelectedPage) {
                mAdapter.getItem(mPager.getCurrentItem()).loadData();
                updateAction();
            }
        }

        @Override
        public void onPageSelected(int page) {
            isSelectedPage = true;
            ((CRMMainActivity) getActivity()).showIndicatorAtPosition(page);
            ((BaseActivity) getActivity()).hideKeyboard();
            mMenuAdapter.setSelectedPosition(page);
            // The selected tab's id decides between showing the form action and hiding the action;
            // updateAction at the end of this method then sets the action again for the page type.
            if (mMenuAdapter.getSelectedItem().getId() == R.id.menu_profile_signal) {
                ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupForm(null);
            } else {
                ((CRMMainActivity) getActivity()).hideCRMAction();
            }
            // Scrolls the tab strip so the tab of the new page is visible.
            mListMenu.scrollToPosition(page);
            updateAction();
        }
    };

    /**
     * Puts a new form screen over the main frame; when that screen's view closes, the current page
     * reloads so it shows what the form added.
     */
    private void openReathForm(Form form) {
        ReathNewFormFragment formFragment = ReathNewFormFragment.Companion.newInstance(form, mGroup);
        formFragment.setmOnDestroyViewListener(new OnDestroyViewListener() {
            @Override
            public void onClose() {
                mAdapter.getItem(mPager.getCurrentItem()).loadData();
            }
        });
        ((CRMMainActivity) getActivity()).hideCRMAction();
        ((CRMMainActivity) getActivity()).addFragment(formFragment, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
    }

    /**
     * Picks the action button by the type of the current page. The message action needs the group
     * profile "RES"; the time sheet action needs the manager flag, and without it the action is
     * left as it was. Any other page hides the action. The title always comes from the selected
     * tab.
     */
    private void updateAction() {
        BaseFragment fragment = mAdapter.getItem(mPager.getCurrentItem());
        if (fragment instanceof CalendarFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupEvent(mGroup);
        } else if (fragment instanceof MessageFragment && mGroup.getProfile().equals("RES")) {
            ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupMessage(mGroup);
        } else if (fragment instanceof ITLFragment) {
            ((CRMMainActivity) getActivity()).showCRMActionDigitalGroupIntel(mGroup);
        } else if (fragment instanceof TimeSheetsFragment) {
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileManager())
                ((CRMMainActivity) getActivity()).showCRMActionTimeSheet(mGroup, new Date().getTime());
        } else if (fragment instanceof ReathlesationFragment) {
            ((CRMMainActivity) getActivity()).showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One "RA" form opens directly, several open a chooser dialog, and an empty
                    // list does nothing.
                    List<Form> formCategory = FormTableAdapter.getInstance(getContext()).getBySection("RA", true);
                    if (formCategory.size() == 1)
                        openReathForm(formCategory.get(0));
                    else if (formCategory.size() > 1) {
                        OvourageFormChosenDialog dialog = new OvourageFormChosenDialog(getContext(), formCategory, new OvourageFormChosenDialog.OnFormChosenListener() {
                            @Override
                            public void onFormChosen(Form form) {
                                openReathForm(form);
                            }
                        });
                        dialog.show();
                    }
                }
            });
        } else {
            ((CRMMainActivity) getActivity()).hideCRMAction();
        }
        mTvTitle.setText(mMenuAdapter.getSelectedItem().getTitle());
    }

    /**
     * Passes the chosen category to each calendar page in the list; the constructor adds at most
     * one.
     */
    public void onSelectedEventCategory(EventCategory eventCategory) {
        for (BaseFragment fragment : mAdapter.fragments) {
            if (fragment instanceof CalendarFragment)
                ((CalendarFragment) fragment).setSelectedCategory(eventCategory);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener here matters because addListener adds it again each time the view
        // is rebuilt.
        mPager.removeOnPageChangeListener(onPageChangeListener);
        // Saves the page in view so addListener can return to it when the view is rebuilt.
        position = mPager.getCurrentItem();
    }
}
