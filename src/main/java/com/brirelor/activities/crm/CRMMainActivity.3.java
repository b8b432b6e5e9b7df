package com.brirelor.activities.crm;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTypeTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.store.StoreTableAdapter;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    // ui
    private FrameLayout mBtnAction;
    private DrawerLayout mDrawerLayout;
    private View mRightMenuView;
    private View mSlideMenuView;
    private View mLayoutAddNewComercial;
    private View mLayoutRightMenuList;
    private RecyclerView mRecyclerRightMenu;
    // image
    ImageView mImgAvatar;
    // view
    private ListView mListMenu;
    private ImageView mIcBtAction;

    // menu
    private CRMMenuAdapter mMenuAdapter;
    List<MenuItem> mMenuItems;
    // annuaire
    MenuItem mMenuAnnuaire;
    // audit
    MenuItem mMenuAudit;
    MenuItem mMenuIntervention;
    MenuItem mMenuCerificate;
    // profile
    MenuItem mMenuProfile;
    // ovourage
    MenuItem mMenuOvourage;
    private ArrayList<MenuItem> mOvourageMenus;
    // select menu
    private MenuItem mSelectingItem;
    // view model
    public CRMMainViewModel mViewModel;

    /**
     * The avatar source is chosen in this order: the profile photo, then the stored CRM user
     * photo, then a bundled default image. Each remote source has its own placeholder.
     */
    public void loadUserAvatar() {
        Map<String, String> profile = ProfileDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByUserId(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId());
        // annuaire
        if (!TextUtils.isEmpty(profile.get("AnnuairePhoto1")))
            Picasso.with(IApplication.Companion.getMInstance()).load(profile.get("AnnuairePhoto1")).placeholder(R.drawable.default_avatar).into(mImgAvatar);
        else if (!TextUtils.isEmpty(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserPhoto())) {
            Picasso.with(this).load(SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserPhoto()).placeholder(R.drawable.img_avatar_default_teamv2).into(mImgAvatar);
        } else {
            mImgAvatar.setImageResource(R.drawable.crm_img_avatar_default);
        }
    }

    /**
     * This method rebuilds the drawer list from the configuration flags and then opens a default
     * screen. Each item is identified by a fixed negative id, and the list order is the order
     * shown in the drawer. Several ids are shared by more than one item: -13 is used by each form
     * row, -15 by each v1 group row, and -26 by each v2 group row. For those rows, the second
     * MenuItem argument carries the record id. Logout (-22) is always added last.
     */
    private void initMenu() {
        mMenuItems = new ArrayList<>();
        // comercial client (suivi de tache)
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial() && CRMConfigsHelper.getInstance(this).isCommSuivi())
            mMenuItems.add(new MenuItem(
                    -1,
                    R.drawable.crm_menu_task,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_task", "TO DO'S").getValue()));
        // comercial clientProjects
        if(CRMConfigsHelper.getInstance(this).isAnnuaireClientProject()) {
            mMenuItems.add(new MenuItem(
                    -2,
                    R.drawable.crm_menu_client_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_clientprojet", "PROJECTS").getValue()));
            // The client-project block on the action panel follows the same flag as its menu
            // entry.
            findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        }
        // comercial project
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial())
            mMenuItems.add(new MenuItem(
                    -3,
                    R.drawable.crm_menu_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_projects", "DEALS").getValue()));

        // comercial project V2
        if(CRMConfigsHelper.getInstance(this).isAnnuaireClientProject())
            mMenuItems.add(new MenuItem(
                    -31,
                    R.drawable.crm_menu_client_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_projects_v2", "PROJECTS V2").getValue()));
        // comercial client
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            mMenuItems.add(new MenuItem(
                    -4,
                    R.drawable.crm_menu_client,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_client", "CLIENTS").getValue()));

            // comercial contact
            mMenuItems.add(new MenuItem(
                    -5,
                    R.drawable.crm_menu_contact,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_contact", "CONTACTS").getValue()));
        }

        // calendar (similar to todo)
        if (    // comercial
                ((CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial() && CRMConfigsHelper.getInstance(this).isCommSuivi()) ||
                // events
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent())
                && !CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
            mMenuItems.add(
                    new MenuItem(
                            -6,
                            R.drawable.crm_menu_calendar,
                            TranslationsDataHelper.getInstance(this).getTranslation("crm_calendar", "CALENDAR").getValue()));
        }

        // audit
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsAudit()) {
            mMenuItems.add(mMenuAudit = new MenuItem(
                    -7,
                    R.drawable.crm_menu_audit,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_audit", "AUDIT").getValue()));
        }
        // Intervention
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIntervention()) {
            mMenuItems.add(mMenuIntervention = new MenuItem(
                    -8,
                    R.drawable.crm_menu_ntervention,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_intervention", "INTERVENTION").getValue()));
        }
        // certificate
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireCertificate()) {
            mMenuItems.add(mMenuCerificate = new MenuItem(
                    -9,
                    R.drawable.crm_menu_certificate,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_certificate", "Certificate").getValue()));
        }

        //region Ovourage
        mOvourageMenus = new ArrayList<>();
        // The ovourage types stored in the database replace the single generic -10 entry.
        // mOvourageMenus collects whichever of the two was added, so other code can recognise the
        // ovourage items.
        if (CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            List<MenuItem> ovourages = OvourageTypeTableAdapter.getInstance(this).getAll();
            if (ovourages.size() > 0) {
                mMenuItems.addAll(ovourages);
                mOvourageMenus.addAll(ovourages);
            } else {
                mMenuItems.add(mMenuOvourage = new MenuItem(
                        -10,
                        R.drawable.crm_menu_ovourage,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_ouvrages", "OVOURAGE").getValue()));

                mOvourageMenus.add(mMenuOvourage);
            }
        }
        //endregion

        // annonceo
        if (CRMConfigsHelper.getInstance(this).isCRMAnnonceo()) {
            mMenuItems.add(new MenuItem(
                    -11,
                    R.drawable.crm_menu_annonce,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_annonces", "ANNONCEO").getValue()));
        }
        // media
        if (CRMConfigsHelper.getInstance(this).isCRMMedia()) {
            mMenuItems.add(new MenuItem(
                    -18,
                    R.drawable.crm_menu_media,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_medias", "Media").getValue()));
        }

        // sms
        if (CRMConfigsHelper.getInstance(this).isCRMSMS()) {
            mMenuItems.add(new MenuItem(
                    -12,
                    R.drawable.crm_menu_sms,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_sms_message", "SMS").getValue()));
        }

        //region Digital

        // group v1 (digital)
        if (CRMConfigsHelper.getInstance(this).isCRMDigitalGroup() && CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F) {
            List<DigitalGroup> groups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileManager() && groups.size() > 0) {
                for (DigitalGroup g : groups) {
                    mMenuItems.add(new MenuItem(
                            -15,
                            R.drawable.crm_menu_digitalgroup,
                            g.getName(), g.getId()));
                }
            } else {
                mMenuItems.add(new MenuItem(
                        -15,
                        R.drawable.crm_menu_digitalgroup,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_digital_group", "Digital Group").getValue()));
            }

        }

        // group v2
        if(CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // This loop reads from mViewModel, so the view model must be assigned before initMenu
            // runs in mode 2.
            for(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup g : mViewModel.mDigitalGroupRepository.getGroups()) {
                mMenuItems.add(new MenuItem(
                            -26,
                            R.drawable.crm_menu_digitalgroup,
                            g.getGroupName(), g.getId()));
            }
        }

        // form
        if (CRMConfigsHelper.getInstance(this).isCRMForm()) {
            if (!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMFormList()) {
                mMenuItems.add(new MenuItem(
                        -13,
                        R.drawable.crm_menu_form,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_crmform", "Form").getValue()));
            } else {
                List<Form> forms = CRMFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
                for (Form form : forms) {
                    mMenuItems.add(new MenuItem(
                            -13,
                            R.drawable.crm_menu_form,
                            form.getTitle(), form.getId()));
                }
            }
        }

        //game
        if (CRMConfigsHelper.getInstance(this).isCRMGame()) {
            mMenuItems.add(new MenuItem(
                    -14,
                    R.drawable.crm_menu_game,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_game", "Game").getValue()));
        }


        if (CRMConfigsHelper.getInstance(this).isCRMIsFormation()) {
            mMenuItems.add(new MenuItem(
                    -19,
                    R.drawable.crm_menu_form,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_formation", "Formation").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMCAB() && CRMConfigsHelper.getInstance(this).isProfileCAB()) {
            // mMenuProfile is reassigned by the -16 and -27 blocks below, so the last matching
            // block decides which item is opened as "my profile".
            mMenuItems.add(mMenuProfile = new MenuItem(
                    -17,
                    R.drawable.crm_menu_cab,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_cab", "CAB").getValue()));
        }

        // The store entries appear only when the store table has matching rows. The false and true
        // arguments to getCount select which count is used for each entry.
        if (CRMConfigsHelper.getInstance(this).isCRMIsCommandeInterne() && (StoreTableAdapter.getInstance(this).getCount(false) > 0)) {
            mMenuItems.add(new MenuItem(
                    -20,
                    R.drawable.crm_menu_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_store", "Store").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsStock() && (StoreTableAdapter.getInstance(this).getCount(true) > 0)) {
            mMenuItems.add(new MenuItem(
                    -21,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_manage_store", "Manager Store").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsCentralEquipement()) {
            mMenuItems.add(new MenuItem(
                    -23,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_manage_atelier", "Manage Atelier").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsAnnuaire()){
            mMenuItems.add(mMenuAnnuaire = new MenuItem(
                    -24,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_annuaire", "Annuaire").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsFormWorkFlow()) {
            mMenuItems.add(new MenuItem(
                    -25,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_form_workflow", "Work Flow").getValue()));
        }

        // In mode 1 this adds the profile item -16. Mode 2 adds -27 below regardless of the
        // profile flag.
        if (CRMConfigsHelper.getInstance(this).isCRMProfile() && CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F) {
            // for mode digital
            mMenuItems.add(mMenuProfile = new MenuItem(
                    -16,
                    R.drawable.crm_menu_digitalgroup,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_my_profile", "My Profile").getValue()));
        }

        if(CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // for mode digital v2
            mMenuItems.add(mMenuProfile = new MenuItem(
                    -27,
                    R.drawable.crm_menu_digitalgroup,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_my_profile", "My Profile V2").getValue()));
        }

        // reath intervenant
        if (CRMConfigsHelper.getInstance(this).reathIsIntervenant()) {
            mMenuItems.add(new MenuItem(
                    -28,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("rathl_intervenant", "rathl_intervenant").getValue()));
        }
        // reath valider
        if (CRMConfigsHelper.getInstance(this).reathIsValider()) {
            mMenuItems.add(new MenuItem(
                    -29,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_reath_validation","crm_reath_validation").getValue()));
        }

        // meeting ext (is intervenant | is manager)
        if (CRMConfigsHelper.getInstance(this).meetingExtIsIntervenant() || CRMConfigsHelper.getInstance(this).meetingExtIsManager()) {
            mMenuItems.add(new MenuItem(
                    -30,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_meeting_ext","crm_meeting_ext").getValue()));
        }
        // logout
        mMenuItems.add(new MenuItem(
                -22,
                R.drawable.crm_menu_logout,
                TranslationsDataHelper.getInstance(this).getTranslation("crm_disconnect", "DISCONNECT").getValue()));
        mMenuAdapter = new CRMMenuAdapter(this, mMenuItems);
        mListMenu.setAdapter(mMenuAdapter);

        // show default fragment
        // check mode
        if (CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // profile
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
                // my profile
                mSelectingItem = mMenuProfile;
                // onDrawerClosed is called directly to open the selected screen. It relies on
                // mSelectingItem already being set. In mode 2 with a profile, mMenuProfile holds
                // the -27 item, because the mode 2 block runs later in initMenu and overwrites any
                // -17 value.
                onDrawerClosed(mSlideMenuView);
            } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup()) {
                // groups
                for (MenuItem item : mMenuItems) {
                    // On the mode 2 path, if no group was added under -26 (for example when the
                    // repository returns no groups), mSelectingItem stays unchanged and
                    // onDrawerClosed still runs with whatever it held before.
                    if (item.getId() == -26) {
                        mSelectingItem = item;
                        break;
                    }
                }
                onDrawerClosed(mSlideMenuView);
            } else {
                // other,
                if (mMenuAdapter.getItem(0).getId() != -22) {
                    mSelectingItem = mMenuAdapter.getItem(0);
                    onDrawerClosed(mSlideMenuView);
                }
            }
        } else if (CRMConfigsHelper.getInstance(this).isCRMIsAnnuaire()) { // for mode digital
            // annuaire
            mSelectingItem = mMenuAnnuaire;
            // mMenuAnnuaire is set only when isCRMIsAnnuaire() is true, so this branch always
            // receives the -24 item built above.
            onDrawerClosed(mSlideMenuView);
        } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
            // my profile
            mSelectingItem = mMenuProfile;
            // mMenuProfile holds the last profile-type item assigned in initMenu. This is -16 when
            // the profile flag is set and the mode is 1. Otherwise it may be the -17 CAB item, or
            // null when neither item was built.
            onDrawerClosed(mSlideMenuView);
        } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup()) {
            // group
            for (MenuItem item : mMenuItems) {
                if (item.getId() == -15) {
                    // On the first path, if no item has id -15, mSelectingItem keeps its previous
                    // value, which on a first call is null. The drawer-close callback still runs,
                    // so it must cope with a null selection.
                    mSelectingItem = item;
                    break;
                }
            }
            onDrawerClosed(mSlideMenuView);
        } else {
            // other
            if (mMenuAdapter.getItem(0).getId() != -22) {
                mSelectingItem = mMenuAdapter.getItem(0);
                onDrawerClosed(mSlideMenuView);
            }
        }
    }

    public void showNavBtnLeft() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This variant shows the add-new panel and wires the action button directly to the listener.
     * The other overload shows a list in the right drawer instead, so the two panels are never
     * visible together.
     */
    public void showCRMAction(int iconRes, View.OnClickListener listener) {
        // parent icon
        mLayoutRightMenuList.setVisibility(View.GONE);
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        // icon action
        mIcBtAction.setImageResource(iconRes);
        // btn action
        mBtnAction.setOnClickListener(listener);
        mBtnAction.setVisibility(View.VISIBLE);
    }

    /**
     * The logic is inverted: passing true hides both the divider and frm_background.
     */
    public void showBackgroundImage(boolean show) {
        findViewById(R.id.menu_button_divider).setVisibility(show?View.GONE:View.VISIBLE);
        findViewById(R.id.frm_background).setVisibility(show?View.GONE:View.VISIBLE);
    }

    /**
     * This replaces any listener set by the other overload.
     */
    public void showCRMAction(int iconRes, String title, RecyclerView.Adapter adapter) {
        // parent icon
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.GONE);
        mLayoutRightMenuList.setVisibility(View.VISIBLE);
        // icon action
        mIcBtAction.setImageResource(iconRes);
        // title
        ((TextView) findViewById(R.id.tv_right_menu_list_title)).setText(title);
        // view right menu
        mRecyclerRightMenu.setAdapter(adapter);
        mBtnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling works like this: opening unlocks the right drawer and disables
                // frame_main, and closing locks the drawer shut again and re-enables frame_main.
                // This keeps the drawer from being swiped open except through this button.
                if(mDrawerLayout.isDrawerOpen(mRightMenuView)) {
                    // lock menu
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);
                } else {
                    // unlock menu
                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            }
        });
        mBtnAction.setVisibility(View.VISIBLE);
    }

    /**
     * This does the same as the close half of the action button. Call it when leaving a screen
     * that set up a right-menu list, so the drawer stays locked shut.
     */
    public void closeRightMenu() {
        findViewById(R.id.frame_main).setEnabled(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
        mDrawerLayout.closeDrawer(mRightMenuView);
    }

    /**
     * This hides every action group except the client-project one. It then reuses the plain action
     * mode with this activity as the click listener, so the button click is handled in onClick.
     */
    public void showCRMProjectV2() {
        ((TextView)findViewById(R.id.tv_right_menu_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_in_projet","add_in_projet?").getValue());
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.GONE);
        // show commercial client project
        findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        mLayoutRightMenuList.setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        // show btn action
        mBtnAction.setVisibility(View.VISIBLE);
        showCRMAction(R.drawable.crm_ic_action_add, this);
    }

    /**
     * The client-project block, the commercial layout and the action button each follow their own
     * configuration flag. The button is hidden when the annuaire is not commercial, even though
     * the panel stays visible.
     */
    public void showCRMActionComercial() {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        // check if show commercial client project
        if(CRMConfigsHelper.getInstance(this).isAnnuaireClientProject()) {
            findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        }

        mLayoutRightMenuList.setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        if(CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            // show btn action
            mBtnAction.setVisibility(View.VISIBLE);
            showCRMAction(R.drawable.crm_ic_action_add, this);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }
}
