package com.brirelor.activities.crm;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.dialogs.crm.DigitalEventCategoryChosenDialog;
import com.brirelor.dialogs.crm.OvourageFormChosenDialog;
import com.brirelor.dialogs.crm.update.UpdateDataDialog;
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment;
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.PiecesFormFragment;
import com.brirelor.fragments.crm.comercial.AddCompanyStep1Fragment;
import com.brirelor.fragments.crm.comercial.AddContactStep1Fragment;
import com.brirelor.fragments.crm.comercial.AddProjectFragment;
import com.brirelor.fragments.crm.comercial.AddTaskFragment;
import com.brirelor.fragments.crm.comercial.ProjectDetailFragment;
import com.brirelor.fragments.crm.digitalgroup.AddEventFragment;
import com.brirelor.fragments.crm.digitalgroup.AddTimeSheetFragment;
import com.brirelor.fragments.crm.digitalgroup.GroupDetailPagerFragment;
import com.brirelor.fragments.crm.digitalgroup.PostMessageFragment;
import com.brirelor.fragments.crm.meetingExt.MeetingExtFragment;
import com.brirelor.fragments.crm.ovourage.AddBookingFragment;
import com.brirelor.fragments.crm.ovourage.AddDoc2Fragment;
import com.brirelor.fragments.crm.ovourage.AddDocFragment;
import com.brirelor.fragments.crm.ovourage.AddRequestFragment;
import com.brirelor.fragments.crm.ovourage.FormFragment;
import com.brirelor.fragments.crm.ovourage.OvourageMapFragment;
import com.brirelor.fragments.crm.ovourage.ScannedDocFragment;
import com.brirelor.fragments.crm.ovourage.consignations.form.ConsignationFormFragment;
import com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment;
import com.brirelor.fragments.crm.store.CatalogueFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.EventCategory;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import java.util.Date;

/**
 * Hosts the CRM screens in the frame_main container, with a left slide menu and a right drawer of
 * "add" actions, and a separate ads menu that springs open over the content. As
 * View.OnClickListener it dispatches every drawer and ads-menu button by view id.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    private SpringSystem mSpringSystem = SpringSystem.create();
    private DrawerLayout mDrawerLayout;
    private View mSlideMenuView;
    private View mRightMenuView;
    private MenuItem mSelectedItem;
    private Project mCurrentProject;
    DigitalGroup mCurrentGroup;
    Ovourage mCurrentOvourage;
    Store mCurrentStore;
    long mCurrentDate;
    String mOvourageType;

    private Company mCrtCompany;

    private View mLayoutRightMenuList;
    private View mLayoutAddNewComercial;

    View mLayoutAdsMenuButtons;
    View mLayoutMenuButtons;
    private View mLayoutAdsMenu;
    private View mLayoutAdsMenuBackground;
    private ImageView mBtnAdsMenu;

    /**
     * Id of the ads menu entry the user tapped, recorded before the menu closes so the choice can
     * be acted on once the closing animation finishes.
     */
    private int mSelectingAdsMenu;

    private ImageView mIcBtnMenu;

    /**
     * Non-null while an ads menu animation is running. Back presses and the ads menu button are
     * ignored during that time so a second open or close cannot start mid-animation.
     */
    private ValueAnimator mAnimator;

    /**
     * Switches the main frame to the meeting page and resets the nav bar to its top-level state:
     * no back button, no CRM action, menu icon shown, ads buttons hidden.
     */
    public void showMeetingExt() {
        setNewPage(new MeetingExtFragment());
        // The title comes from the selected menu item; with no selection the previous title is
        // kept.
        if (mSelectedItem != null) {
            setNavTitle(mSelectedItem.getTitle());
        }
        hideNavBtnLeft();
        hideCRMAction();
        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
        navBar.setVisibility(View.VISIBLE);
        mLayoutMenuButtons.setVisibility(View.VISIBLE);
        mLayoutAdsMenuButtons.setVisibility(View.GONE);
    }

    /**
     * Back is handled in priority order: left drawer, ads menu, right drawer, then the current
     * fragment, and only then the back stack. Each step consumes the press, so only one layer is
     * dismissed per press.
     */
    @Override
    public void onBackPressed() {
        hideKeyBoard();
        if (mDrawerLayout.isDrawerOpen(mSlideMenuView)) {
            mDrawerLayout.closeDrawer(mSlideMenuView);
        } else if (mLayoutAdsMenu.getVisibility() == View.VISIBLE) {
            // While the ads menu is animating, the press is consumed and nothing happens rather
            // than starting a second close.
            if (mAnimator == null) {
                closeAdsMenu();
            }
        } else if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
            mDrawerLayout.closeDrawer(mRightMenuView);
        } else {
            // These form fragments can veto leaving. When onBack() returns false the press stops
            // here and the back stack is not popped.
            Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (fm instanceof com.brirelor.fragments.crm.profile.FormFragment) {
                if (!((com.brirelor.fragments.crm.profile.FormFragment) fm).onBack()) {
                    return;
                }
            }
            if (fm instanceof PiecesFormFragment) {
                if (!((PiecesFormFragment) fm).onBack()) {
                    return;
                }
            }
            if (fm instanceof ReportFormFragment) {
                if (!((ReportFormFragment) fm).onBack()) {
                    return;
                }
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // Popping the last entry returns to a top-level page, so the back button is hidden
                // first. The CRM action is hidden too when the map page is the one being left.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    hideNavBtnLeft();
                    if (fm instanceof OvourageMapFragment) {
                        hideCRMAction();
                    }
                }
                getSupportFragmentManager().popBackStack();
            } else {
                // With nothing left to pop, back opens the slide menu instead of leaving the
                // activity.
                mDrawerLayout.openDrawer(mSlideMenuView);
            }
        }
    }

    public void onFinish(View view) {
        finish();
    }

    /**
     * Runs the update dialog. On success it stores the sync time, closes the slide menu if it is
     * open, and rebuilds the menu from the new data. On failure only a network error is shown, and
     * the stored time is left unchanged.
     */
    public void onRefresh(View view) {
        new UpdateDataDialog(this, new UpdateDataDialog.CRMUpdateDataCallback() {
            @Override
            public void onCompleted(long lastSyncDate) {
                SharedPreferenceHelper.getInstance(CRMMainActivity.this).setCRMLastUpdateTime(lastSyncDate);
                if (mDrawerLayout.isDrawerOpen(mSlideMenuView)) {
                    mDrawerLayout.closeDrawer(mSlideMenuView);
                }
                initMenu();
            }

            @Override
            public void onError(Exception e) {
                showNetworkError();
            }
        }).show();
    }

    public void hideMenuButton() {
        mLayoutMenuButtons.setVisibility(View.GONE);
    }

    public void showMenuButton() {
        mLayoutMenuButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Ads menu entries only record their id and start closing the menu. All other ids open a page
     * or the right drawer, and unknown ids are ignored.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.menu_ads_home: {
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            }
            case R.id.menu_ads_add_ads:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            case R.id.menu_ads_favourite:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            case R.id.menu_ads_dashboard:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            case R.id.menu_ads_info:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            case R.id.menu_ads_search:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            case R.id.menu_ads_profile:
                mSelectingAdsMenu = view.getId();
                closeAdsMenu();
                break;
            // The toggle is ignored while an animation runs, so the menu cannot be reopened before
            // it has finished closing.
            case R.id.crm_ads_btn_menu:
                if (mAnimator != null) {
                    return;
                }
                if (mLayoutAdsMenu.getVisibility() == View.VISIBLE) {
                    closeAdsMenu();
                } else {
                    openAdsMenu();
                }
                break;
            case R.id.crm_btn_action:
                // The company is captured only when a project detail is on screen, so the add
                // forms opened from the drawer can prefill it. Any other page clears it.
                Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                if (fm instanceof ProjectDetailFragment) {
                    mCrtCompany = ((ProjectDetailFragment) fm).getCompany();
                } else {
                    mCrtCompany = null;
                }
                ((View) mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
                mLayoutRightMenuList.setVisibility(View.GONE);

                // The main frame is disabled while the right drawer shows the add list, and the
                // drawer is unlocked so it can be opened in code.
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
                break;

            case R.id.btn_client_project:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(Fragment.instantiate(CRMMainActivity.this, CreateProjectFragment.class.getName()), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_affaire:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(new AddProjectFragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            // Both task entries pass the current project, which may be null if none is selected.
            // The second call passes an extra true flag.
            case R.id.btn_action:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddTaskFragment.newInstance(mCurrentProject, null, false),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_contact:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(new AddContactStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_comercial_client_project:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddTaskFragment.newInstance(mCurrentProject, null, false, true),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_comercial_add_timesheet:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // A zero date means no day has been chosen, so the timesheet defaults to the
                // current time, for example 0 becomes new Date().getTime().
                addFragment(AddTimeSheetFragment.newInstance(null, mCurrentDate == 0 ? (new Date()).getTime() : mCurrentDate),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_company:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(new AddCompanyStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_digital_add_message:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(PostMessageFragment.newInstance(mCurrentGroup), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_digital_add_event:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // The event categories are read from the local table when the button is tapped.
                // The group detail page is told which category was picked before the add-event
                // page is pushed over it.
                DigitalEventCategoryChosenDialog dialog = new DigitalEventCategoryChosenDialog(this,
                        EventCategoryTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(),
                        new DigitalEventCategoryChosenDialog.OnFormChosenListener() {
                            @Override
                            public void onFormChosen(EventCategory category) {
                                Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                                if (fm instanceof GroupDetailPagerFragment) {
                                    ((GroupDetailPagerFragment) fm).onSelectedEventCategory(category);
                                }
                                addFragment(AddEventFragment.newInstance(mCurrentGroup, null, category),
                                        R.id.frame_main,
                                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            }
                        });
                dialog.show();

                break;

            case R.id.btn_digital_add_timesheet:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddTimeSheetFragment.newInstance(mCurrentGroup, mCurrentDate == 0 ? (new Date()).getTime() : mCurrentDate),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_booking:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddBookingFragment.newInstance(mCurrentOvourage), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_request_doc:
            case R.id.btn_ovourage_add_request_zone:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddRequestFragment.newInstance(mCurrentOvourage, mOvourageType), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_scan_doc:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(ScannedDocFragment.newInstance(mCurrentOvourage, null), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_form:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // CS forms are taken from the CS section and get status 0 and a response date of
                // now before being shown. Every other type lists forms for the current ovourage's
                // id. mOvourageType must be set before this button is reachable, since equals is
                // called on it.
                if (mOvourageType.equals("CS")) {
                    new OvourageFormChosenDialog(this,
                            FormTableAdapter.getInstance(this).getBySection("CS", true),
                            new OvourageFormChosenDialog.OnFormChosenListener() {
                                @Override
                                public void onFormChosen(Form form) {
                                    form.setStatus(0);
                                    form.setResponseDate((new Date()).getTime());
                                    addFragment(ConsignationFormFragment.newInstance(mCurrentOvourage, form, mOvourageType),
                                            R.id.frame_main,
                                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                }
                            }).show();
                } else {
                    new OvourageFormChosenDialog(this,
                            FormTableAdapter.getInstance(this).
                                    getByProjectId(String.valueOf(mCurrentOvourage.getId()), mOvourageType, true),
                            new OvourageFormChosenDialog.OnFormChosenListener() {
                                @Override
                                public void onFormChosen(Form form) {
                                    addFragment(FormFragment.newInstance(mCurrentOvourage, form, mOvourageType),
                                            R.id.frame_main,
                                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                }
                            }).show();
                }
                break;

            case R.id.btn_ovourage_create_doc_zone:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddDocFragment.newInstance(mCurrentOvourage, null, mOvourageType), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_create_doc_doc:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(AddDoc2Fragment.newInstance(mCurrentOvourage, null, mOvourageType),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_store_add_order:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(CatalogueFragment.newInstance(mCurrentStore, false), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_store_add_request:
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(com.brirelor.fragments.crm.store.AddRequestFragment.newInstance(mCurrentStore, false), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            default:
                break;
        }
    }

    /**
     * Tints the ads button icon and shows the ads menu, then scales it in with a spring. The
     * spring runs after layout via post() so getWidth() and getHeight() are already measured when
     * the translations are computed.
     */
    public void openAdsMenu() {
        // Any exception thrown by parseColor for a bad "color_bg_home" config escapes here,
        // because this line sits outside the try block.
        int colorId = Color.parseColor("#" + mTAConfigs.getConfig("color_bg_home"));
        // Failures in tinting the layered icon are only logged; the menu still opens without the
        // tint.
        try {
            LayerDrawable ly = (LayerDrawable) getDrawable(R.drawable.ic_lines_inside_cloud);

            Drawable bg = ly.findDrawableByLayerId(R.id.background);
            bg.setColorFilter(colorId, PorterDuff.Mode.OVERLAY);

            Drawable fg = ly.findDrawableByLayerId(R.id.foreground);
            fg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

            mBtnAdsMenu.setImageDrawable(ly);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Add-ads and dashboard are shown for a profile above 1 or when the selected menu item has
        // id -18. Otherwise they become INVISIBLE rather than GONE, so the menu layout keeps its
        // spacing. mSelectedItem must be non-null whenever the profile is 1 or less.
        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireAnnonceProfile() > 1
                || mSelectedItem.getId() == -18) {
            findViewById(R.id.menu_ads_add_ads).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ads_add_ads).setVisibility(View.INVISIBLE);
        }

        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireAnnonceProfile() > 1
                || mSelectedItem.getId() == -18) {
            findViewById(R.id.menu_ads_dashboard).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ads_dashboard).setVisibility(View.INVISIBLE);
        }

        mLayoutAdsMenu.setVisibility(View.VISIBLE);
        mLayoutAdsMenuBackground.setVisibility(View.VISIBLE);
        mLayoutAdsMenu.post(new Runnable() {
            @Override
            public void run() {
                Spring spring = mSpringSystem.createSpring();
                spring.setCurrentValue(0);
                // Tension 40 with friction 5 gives a springy overshoot, so the scale briefly goes
                // past 1 before settling.
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0f, 5.0f));
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        // One value drives the background alpha and the menu scale together. The
                        // translation keeps the scaled menu centred on its unscaled box. For
                        // example, with a width of 200 at scale 0.5, it is shifted 50 px right.
                        Float scale = Float.valueOf((float) spring.getCurrentValue());
                        mLayoutAdsMenuBackground.setAlpha(scale);
                        mLayoutAdsMenu.setScaleX(scale);
                        mLayoutAdsMenu.setScaleY(scale);
                        mLayoutAdsMenu.setTranslationX(mLayoutAdsMenu.getWidth() * (1 - scale) / 2);
                        mLayoutAdsMenu.setTranslationY(mLayoutAdsMenu.getHeight() * (1 - scale) / 2);
                    }

                    @Override
                    public void onSpringEndStateChange(Spring spring) {
                        super.onSpringEndStateChange(spring);
                    }

                    @Override
                    public void onSpringActivate(Spring spring) {
                        super.onSpringActivate(spring);
                    }
                });
                spring.setEndValue(1);
            }
        });

    }

}
