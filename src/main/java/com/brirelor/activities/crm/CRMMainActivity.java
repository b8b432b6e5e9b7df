/*
 * Runs the main CRM screen. At start-up, initComponents hands Room-backed repositories to a shared
 * CRMMainViewModel and colours the navigation bar, the ads menu and the buttons from remote
 * configs and translations. initMenu then builds the left menu from feature flags and opens a
 * default page. A page change goes from a tap in the left menu into mSelectingItem and hideMenu;
 * only onDrawerClosed swaps the fragment in frame_main, records mSelectedItem and picks which
 * bottom button row shows. Fragments call the showCRMAction* methods to choose the right drawer's
 * buttons and to store the current ovourage, type code, group, store or date, which onClick and
 * the drawer listeners read at tap time. The ads menu springs open and closes with a
 * ValueAnimator, a LoadNotificationTask writes badge counts onto menu items when the left menu
 * opens, and onBackPressed, dispatchTouchEvent and the logout case decide how the drawers, the
 * back stack and local data are left.
 */
package com.brirelor.activities.crm;

import android.animation.ValueAnimator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMMenuAdapter;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.Company;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.brirelor.views.CRMIndicatorView;
import com.facebook.rebound.SpringSystem;
import java.util.ArrayList;
import java.util.List;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.LinearLayoutManager;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.crm.consignation.database.ConsignationDatabase;
import com.brirelor.controls.db.crm.consignation.repository.ConsignationInstanceRepository;
import com.brirelor.controls.db.crm.consignation.repository.ConsignationRepository;
import com.brirelor.controls.db.crm.consignation.repository.EquipmentHistoricRepository;
import com.brirelor.controls.db.crm.groupV2.database.GroupV2Database;
import com.brirelor.controls.db.crm.groupV2.repositories.CategoryTestItemRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupConversationScopeRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupEventMemberRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupMessageRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUsedRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyMemberUserRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyResponseRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyUserRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupSeasonRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupTestRepository;
import com.brirelor.controls.db.crm.groupV2.repositories.TeamListModeRepository;
import com.brirelor.controls.db.crm.profileV2.database.ProfileV2Database;
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtRepository;
import com.brirelor.controls.db.crm.profileV2.repository.ContactExtTypeRepository;
import com.brirelor.controls.db.crm.profileV2.repository.NotifyUserRepository;
import com.brirelor.controls.db.crm.profileV2.repository.ProfileConfigRepository;
import com.brirelor.controls.db.crm.profileV2.repository.ProfileDataRepository;
import com.brirelor.controls.db.crm.profileV2.repository.ProfileQuestionItemRepository;
import com.brirelor.controls.db.crm.profileV2.repository.ShareDataRepository;
import com.brirelor.controls.db.crm.profileV2.repository.SubmitOfflineRepository;
import com.brirelor.controls.ws.crm.BaseCRMTask;
import com.brirelor.objects.Translation;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import android.text.TextUtils;
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTypeTableAdapter;
import com.brirelor.controls.db.crm.profile.ProfileDataTableAdapter;
import com.brirelor.controls.db.crm.store.StoreTableAdapter;
import com.brirelor.objects.Form;
import com.squareup.picasso.Picasso;
import java.util.Map;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.dialogs.crm.OvourageFormChosenDialog;
import com.brirelor.fragments.crm.ovourage.FormFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import com.brirelor.controls.db.crm.profile.FormSignalTableAdapter;
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.fragments.crm.digitalgroup.ITLStatus0Fragment;
import com.brirelor.fragments.crm.profileV2.ContactExtFormFragment;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.controls.db.crm.ads.AdsTableAdapter;
import com.brirelor.controls.db.crm.atelier.AtelierManageStoreAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyCategoryTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyOriginTableAdapter;
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter;
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectBillLineTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectBillTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectHistoricTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteLineTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTeamTableAdapter;
import com.brirelor.controls.db.crm.comercial.ProjectTypeTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskNextStepTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter;
import com.brirelor.controls.db.crm.comercial.TaskTeamTableAdapter;
import com.brirelor.controls.db.crm.comercial.UserCategoryTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.PointageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.controls.db.crm.profile.DRAnswer2TableAdapter;
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers2TableAdapter;
import com.brirelor.controls.db.crm.sms.SMSTableAdapter;
import com.brirelor.dialogs.crm.update.UpdateDataDialog;
import com.brirelor.fragments.crm.annuaire.AnnuaireFragment;
import com.brirelor.fragments.crm.atelier.AtelierStoreFragment;
import com.brirelor.fragments.crm.atelier.ManagerAtelierFragment;
import com.brirelor.fragments.crm.cab.CABsFragment;
import com.brirelor.fragments.crm.comercial.AuditProjectFragment;
import com.brirelor.fragments.crm.comercial.CalendarFragment;
import com.brirelor.fragments.crm.comercial.CertificateProjectFragment;
import com.brirelor.fragments.crm.comercial.ClientFragment;
import com.brirelor.fragments.crm.comercial.ClientProjectsFragment;
import com.brirelor.fragments.crm.comercial.ContactsFragment;
import com.brirelor.fragments.crm.comercial.InterventionProjectFragment;
import com.brirelor.fragments.crm.comercial.ProjectsFragment;
import com.brirelor.fragments.crm.comercial.TasksFragment;
import com.brirelor.fragments.crm.digitalgroup.GroupDetailFragment;
import com.brirelor.fragments.crm.game.GameListFragment;
import com.brirelor.fragments.crm.groupV2.ManagerGroupV2Fragment;
import com.brirelor.fragments.crm.groupV2.UserGroupV2Fragment;
import com.brirelor.fragments.crm.ovourage.OvourageDetailFragment;
import com.brirelor.fragments.crm.ovourage.OvourageMapFragment;
import com.brirelor.fragments.crm.profile.ProfileFragment;
import com.brirelor.fragments.crm.profileV2.ProfileV2Fragment;
import com.brirelor.fragments.crm.projectV2.HomeFragment;
import com.brirelor.fragments.crm.rathlIntervenant.RathlIntervenantFragment;
import com.brirelor.fragments.crm.rathlValider.RathlValiderFragment;
import com.brirelor.fragments.crm.store.ManagerStoreDetailFragment;
import com.brirelor.fragments.crm.store.StoreDetailFragment;
import com.brirelor.fragments.crm.work_flow.WorkFlowFragment;
import com.brirelor.objects.crm.atelier.AtelierStore;
import android.graphics.drawable.Drawable;
import com.brirelor.controls.db.crm.digital.EventCategoryTableAdapter;
import com.brirelor.dialogs.crm.DigitalEventCategoryChosenDialog;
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
import com.brirelor.fragments.crm.ovourage.ScannedDocFragment;
import com.brirelor.fragments.crm.ovourage.consignations.form.ConsignationFormFragment;
import com.brirelor.fragments.crm.projectV2.child.creation.CreateProjectFragment;
import com.brirelor.fragments.crm.store.CatalogueFragment;
import com.brirelor.objects.crm.EventCategory;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import java.util.Date;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import com.brirelor.fragments.crm.annonceo.AddAdsFragment;
import com.brirelor.fragments.crm.annonceo.DashboardFragment;
import com.brirelor.fragments.crm.annonceo.FavouriteFragment;
import com.brirelor.fragments.crm.annonceo.InfoFragment;
import com.brirelor.fragments.crm.annonceo.SearchFragment;
import com.brirelor.fragments.crm.groupV2.childs.user.SignalCardFragment;
import com.brirelor.fragments.crm.media.AddMediaManagerFragment;
import com.brirelor.fragments.crm.sms.SmsListFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.OvourageDoc;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.brirelor.adapters.crm.CRMRightMenuAdapter;
import com.brirelor.controls.db.crm.digital.EventTemlateTableAdapter;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason;
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest;
import com.brirelor.dialogs.crm.groupV2.ChosenTemplateDialog;
import com.brirelor.fragments.crm.groupV2.childs.AddEventTrainingFragment;
import com.brirelor.fragments.crm.groupV2.childs.TestFormFragment;
import com.brirelor.fragments.crm.groupV2.childs.WaitingExportFragment;
import com.brirelor.objects.crm.Event;
import java.io.Serializable;
import java.util.Set;
import android.os.Build;
import com.brirelor.adapters.crm.CRMInterventionNewFormAdapter;
import com.brirelor.fragments.crm.groupV2.childs.ConversationFragment;
import com.brirelor.fragments.crm.groupV2.childs.PlanificationFormFragment;
import com.brirelor.objects.crm.atelier.AtelierReport;
import kotlin.jvm.functions.Function0;
import android.os.AsyncTask;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.fragments.crm.ovourage.equipmentReport.NewATFormFragment;
import java.util.Iterator;

/**
 * The activity listens to its own drawer and to clicks on its views, so it must be registered as
 * the listener on those views for the menus to react.
 *
 * Main CRM screen. It wires the Room-backed repositories into the view model, themes the
 * navigation bar and menus from remote configs and translations, and builds the drawers and action
 * buttons before the menu is loaded.
 *
 * Hosts the CRM screens and a right-hand drawer menu of "add" actions. Each showCRMAction* method
 * reconfigures that menu for the current screen, and the floating action button (mBtnAction) opens
 * it. mCurrentOvourage and mOvourageType are shared state that the button listeners read later, at
 * click time.
 *
 * Hosts the CRM screens. Fragments call the showCRMAction* methods to set up the shared action
 * button and the right drawer for the current screen.
 *
 * Main CRM screen. A left slide menu picks the page to show, and a right drawer is locked closed
 * except while it is open. Page switches happen in onDrawerClosed, not on tap, so the fragment
 * swap never runs while the drawer is still animating.
 *
 * Hosts the CRM screens in the frame_main container, with a left slide menu and a right drawer of
 * "add" actions, and a separate ads menu that springs open over the content. As
 * View.OnClickListener it dispatches every drawer and ads-menu button by view id.
 *
 * This activity is the listener for its drawer and for view clicks. The training drawer is
 * configured by showCRMActionEventTraining, which may be called more than once; each call replaces
 * the click listeners it sets.
 *
 * Main CRM screen; it owns the right action drawer and the notification counts shown on the menu
 * items.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    // CRM mode 1 uses the classic layout, any other mode the team v2 layout
    @Override
    protected int initLayout() {
        // Both layouts go through the same initComponents, addListener and showCRMAction* code, so
        // each must define every view id those methods look up. A missing id makes findViewById
        // return null, and the next call on that view throws. Every mode other than 1 gets the
        // team v2 layout, including the mode 2 that initMenu tests for.
        return CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F
                ? R.layout.activity_crm_main : R.layout.activity_crm_main_teamv2;
    }

    /**
     * Fixed menu entries use negative ids. LoadNotificationTask treats any menu item whose id is
     * above zero as an ovourage-type entry, so a new fixed entry must stay negative to be left out
     * of that count pass. onDrawerClosed switches on these values, so an entry whose id has no
     * case there is recorded as selected but opens no page.
     */
    public static final int MENU_TODO = -1;
    public static final int MENU_CLIENT_PROJECT = -2;
    public static final int MENU_PROJECT = -3;
    public static final int MENU_CLIENT = -4;
    public static final int MENU_CONTACT = -5;
    public static final int MENU_CALENDAR = -6;
    public static final int MENU_AUDIT = -7;
    public static final int MENU_INTERVENTION = -8;
    public static final int MENU_CERTIFICATE = -9;
    public static final int MENU_OVOURAGE = -10;
    public static final int MENU_ANNONCEO = -11;
    public static final int MENU_SMS = -12;
    public static final int MENU_FORM = -13;
    public static final int MENU_GAME = -14;
    public static final int MENU_DIGITAL_GROUP = -15;
    public static final int MENU_PROFILE = -16;
    public static final int MENU_CAB = -17;
    public static final int MENU_MEDIA = -18;
    public static final int MENU_FORMATION = -19;
    public static final int MENU_STORE = -20;
    public static final int MENU_MANAGER_STORE = -21;
    public static final int MENU_LOGOUT = -22;
    public static final int MENU_MANAGER_ATELIER = -23;
    public static final int MENU_ANNUAIRE = -24;
    public static final int MENU_FORM_WORK_FLOW = -25;
    public static final int MENU_DIGITAL_GROUP_V2 = -26;
    public static final int MENU_PROFILE_V2 = -27;
    public static final int MENU_REATH_INTERVENANT = -28;
    public static final int MENU_REATH_VALIDER = -29;
    public static final int MENU_METTING_EXT = -30;
    public static final int MENU_PROJECT_V2 = -31;
    /**
     * Right drawer holding the "add" buttons or a list. It is kept at LOCK_MODE_LOCKED_CLOSED so
     * the user cannot swipe it open. The action-button listeners unlock it just before openDrawer,
     * and onDrawerClosed relocks it however it was closed.
     */
    private View mRightMenuView;

    /**
     * Tapping it calls showMenu to open the left slide menu; the listener is set in addListener.
     */
    private FrameLayout mBtnMenu;
    /**
     * List form of the right drawer, with the vertical LinearLayoutManager set in initComponents.
     * Its adapter comes from the adapter overload of showCRMAction, or from the planification row
     * when more than one form exists.
     */
    private RecyclerView mRecyclerRightMenu;
    // view
    private ListView mListMenu;
    /**
     * Left slide menu view. onDrawerOpened and onDrawerClosed compare their drawer argument with
     * this reference to tell it apart from the right drawer.
     */
    private View mSlideMenuView;
    // ui
    private FrameLayout mBtnAction;
    /**
     * Icon inside the shared action button mBtnAction. Every showCRMAction overload and many page
     * cases reset it, so it shows whatever the screen that configured the button last chose.
     */
    private ImageView mIcBtAction;
    /**
     * Menu button icon; each page case in onDrawerClosed resets it to crm_ic_menu.
     */
    private ImageView mIcBtnMenu;
    // ---------------------------------------------------------------------------------------------
    // Layouts
    private DrawerLayout mDrawerLayout;
    /**
     * Dimming layer behind the ads menu. The opening spring and the closing animator both set its
     * alpha to the menu's current scale, so it fades in and out with the menu.
     */
    private View mLayoutAdsMenuBackground;
    // -------------------- FIELDS --------------------
    private View mLayoutAdsMenu;
    /**
     * Toggles the ads menu through onClick. openAdsMenu and closeAdsMenu repaint its layered icon,
     * so the open and closed states use swapped colours.
     */
    private ImageView mBtnAdsMenu;
    /**
     * List mode of the right drawer. It is shown while the parent of mLayoutAddNewComercial (the
     * button grid) is hidden, and the other way round, so only one of the two fills the drawer at
     * a time.
     */
    private View mLayoutRightMenuList;
    /**
     * The methods here toggle this view's parent rather than the view itself, so the whole button
     * grid appears or disappears together.
     */
    private View mLayoutAddNewComercial;
    /**
     * Filled once in initComponents from the CRM user name stored in shared preferences.
     */
    private TextView mTvUsername;
    /**
     * Only modes other than 1 give this label a translated text; in mode 1 it keeps the text from
     * the layout.
     */
    private TextView mTvLabelUser;
    private View mLayoutUserInfo;
    // ---------------------------------------------------------------------------------------------
    // View Model
    // view model
    public CRMMainViewModel mViewModel;
    /**
     * Bottom row of menu buttons. Each page case shows it and hides mLayoutAdsMenuButtons, except
     * the media and annonceo pages, which do the reverse.
     */
    View mLayoutMenuButtons;
    /**
     * Buttons for the ads and media pages; only the MENU_MEDIA and MENU_ANNONCEO cases of
     * onDrawerClosed make them visible.
     */
    View mLayoutAdsMenuButtons;
    // image
    ImageView mImgAvatar;
    /**
     * Holds the VerticalMainPhoto image loaded in initComponents; frame_main is made transparent
     * so this image shows behind the pages.
     */
    ImageView mImgBackground;

    /**
     * Page dots for pager fragments. The showIndicatorView overloads show them and
     * hideIndicatorView removes them with GONE.
     */
    CRMIndicatorView mIndicatorView;

    /**
     * View id of the ads-menu entry the user picked; 0 means none. onClick stores it before
     * calling closeAdsMenu. The close animator's onAnimationEnd passes it to onClosedAdsMenu and
     * resets it to 0, so the page opens only after the menu has shrunk away.
     */
    private int mSelectingAdsMenu;
    // menu
    private CRMMenuAdapter mMenuAdapter;
    // select menu
    private MenuItem mSelectingItem;
    /**
     * Company taken from ProjectDetailFragment when the crm_btn_action case of onClick runs, and
     * set to null when another fragment is showing. Fragments read and change it through
     * getCrtCompany and setCrtCompany.
     */
    private Company mCrtCompany;
    /**
     * Set by an ACTION_UP outside the open right drawer. While it is true and the drawer is still
     * open, dispatchTouchEvent consumes every event except DOWN and MOVE, and the next DOWN clears
     * it.
     */
    private boolean isOutSideClicked;
    /**
     * Non-null only while the ads menu close animation runs. The ads toggle and onBackPressed
     * ignore input while it is set, and onAnimationEnd and onAnimationCancel both set it back to
     * null.
     */
    private ValueAnimator mAnimator;
    // --------------------MENU ITEMS--------------------
    private MenuItem mSelectedItem;
    /**
     * Ovourage menu entries: one per type, or the single generic entry. Built in initMenu and
     * walked by LoadNotificationTask to set their badge counts. It is null until initMenu has run.
     */
    private ArrayList<MenuItem> mOvourageMenus;
    /**
     * Project passed to AddTaskFragment by the btn_action, btn_client_task and client-project
     * buttons and by onActivityResult. It is null unless a fragment has called setCurrentProject.
     */
    private Project mCurrentProject;
    /**
     * Shown during the translation download that precedes initMenu when central equipment is on.
     */
    private LoadingDialog mLoading;
    /**
     * Date for new timesheets, set by showCRMActionTimeSheet. 0 means unset, and the timesheet
     * buttons in onClick then use the current time. Once set it is never reset here, so later
     * commercial or client timesheets reuse it.
     */
    long mCurrentDate;
    /**
     * Group used by the digital add-message, add-event and add-timesheet buttons; set by the
     * digital showCRMAction* methods.
     */
    DigitalGroup mCurrentGroup;
    /**
     * Ovourage that the ovourage drawer buttons act on. It is set by the ovourage showCRMAction*
     * methods and read at tap time, so it must be set before those buttons are shown.
     */
    Ovourage mCurrentOvourage;
    /**
     * Store used by the store order and request buttons; set by showCRMActionStore.
     */
    Store mCurrentStore;
    /**
     * Two-letter type code passed to the request, document and form fragments. The ovourage
     * showCRMAction* methods set it together with mCurrentOvourage, except the scan, booking and
     * equipment-report variants, which leave the previous value.
     */
    String mOvourageType;
    /**
     * Full left-menu list built by initMenu. initMenu also searches it for default-page entries,
     * and LoadNotificationTask scans it for ovourage types.
     */
    List<MenuItem> mMenuItems;
    // ovourage
    MenuItem mMenuOvourage;

    MenuItem mMenuForm;
    // annuaire
    MenuItem mMenuAnnuaire;
    /**
     * Kept so LoadNotificationTask can put the certificate form count on this entry; null while
     * certificates are off.
     */
    MenuItem mMenuCerificate;
    // audit
    MenuItem mMenuAudit;
    // profile
    MenuItem mMenuProfile;
    /**
     * Same role for the intervention entry and its form count.
     */
    MenuItem mMenuIntervention;

    // --------------------NOTIFICATION--------------------
    private LoadNotificationTask mTask;

    /**
     * One spring system for the whole activity; openAdsMenu creates a new spring in it on every
     * open.
     */
    private SpringSystem mSpringSystem = SpringSystem.create();

    /**
     * Read when a task is created from the drawer buttons or from onActivityResult; passing null
     * leaves the new task without a project.
     */
    public void setCurrentProject(Project mCurrentProject) {
        this.mCurrentProject = mCurrentProject;
    }

    /**
     * Sets the activity up in a fixed order. Repositories come first because initMenu reads
     * mDigitalGroupRepository in mode 2. Theming and view lookups come next because showCRMAction
     * and loadUserAvatar use those views. initMenu runs last, possibly after a translation
     * download.
     */
    @Override
    protected void initComponents() {
        // Not cancelable, so the user cannot dismiss it while the translation download is still
        // running.
        mLoading = new LoadingDialog(this);
        mLoading.setCancelable(false);
        //        REPOSITORY
        mViewModel = ViewModelProviders.of(CRMMainActivity.this).get(CRMMainViewModel.class);

        // Each repository is built from a DAO of the database obtained just before it, so a
        // database assignment must precede the repositories that use it. The databases and
        // repositories are all stored on the view model so that fragments can share them.
        mViewModel.mConsignationDatabase = ConsignationDatabase.Companion.getInstance(this);
        mViewModel.mConsignationInstanceRepositoty = ConsignationInstanceRepository.Companion.getInstance(
                mViewModel.mConsignationDatabase.getConsignationInstanceDAO()
        );

        mViewModel.mConsignationRepository = ConsignationRepository.Companion.getInstance(
                mViewModel.mConsignationDatabase.getConsignationDAO()
        );
        mViewModel.mEquipmentHistoricRepository = EquipmentHistoricRepository.Companion.getInstance(
                mViewModel.mConsignationDatabase.getEquipmentHistoricDAO()
        );
        // Profile v2 tables: question items, external contacts and their types, profile config,
        // profile data, shared data, offline submissions and user notifications.
        mViewModel.mProfileV2Database = ProfileV2Database.Companion.getInstance(this);
//        REPOSITORY

        mViewModel.mProfileQuestionItemRepository = ProfileQuestionItemRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getProfileQuestionItemDAO()
        );
        mViewModel.mContactExtRepository = ContactExtRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getContactExtDAO()
        );
        mViewModel.mContactExtTypeRepository = ContactExtTypeRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getContactExtTypeDAO()
        );

        mViewModel.mProfileConfigRepository = ProfileConfigRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getProfileConfigDAO()
        );

        mViewModel.mProfileDataRepository = ProfileDataRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getProfileDataDAO()
        );

        mViewModel.mShareDataRepository = ShareDataRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getShareDataDAO()
        );

        mViewModel.mSubmitOfflineRepository = SubmitOfflineRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getSubmitOfflineDAO()
        );

        mViewModel.mNotifyUserRepository = NotifyUserRepository.Companion.getInstance(
                mViewModel.mProfileV2Database.getNotifyUserDAO()
        );

        // Group v2 tables. initMenu and the MENU_DIGITAL_GROUP_V2 case read groups and team list
        // modes from these repositories.
        mViewModel.mGroupV2Database = GroupV2Database.Companion.getInstance(this);
//        REPOSITORY
        mViewModel.mTeamListRepository = TeamListModeRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getTeamListDAO()
        );
        mViewModel.mDigitalGroupRepository = DigitalGroupRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getDigitalGroupDAO()
        );
        mViewModel.mDigitalGroupSeasonRepository = DigitalGroupSeasonRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getSeasonDAO()
        );

        mViewModel.mDigitalGroupPlanifyRepository = DigitalGroupPlanifyRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyDAO()
        );
        mViewModel.mDigitalGroupPlanifyMemberRepository = DigitalGroupPlanifyMemberRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyMemberDAO()
        );
        mViewModel.mDigitalGroupPlanifyResponseRepository = DigitalGroupPlanifyResponseRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyResponseDAO()
        );
        mViewModel.mDigitalGroupPlanifyMemberUsedRepository = DigitalGroupPlanifyMemberUsedRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyMemberUsedDAO()
        );

        mViewModel.mDigitalGroupTestRepository = DigitalGroupTestRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getDigitalGroupTestDAO()
        );
        mViewModel.mCategoryTestItemRepository = CategoryTestItemRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getCategoryTestItemDAO()
        );
        mViewModel.mDigitalGroupConversationRepository = DigitalGroupConversationRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getConversationDAO()
        );
        mViewModel.mDigitalGroupMessageRepository = DigitalGroupMessageRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getMessagesDAO()
        );

        mViewModel.mDigitalGroupEventMemberRepository = DigitalGroupEventMemberRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getEventMemberDAO()
        );
        mViewModel.mDigitalGroupConversationScopeRepository = DigitalGroupConversationScopeRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getConversationScopeDAO()
        );
        mViewModel.mDigitalGroupPlanifyUserRepository = DigitalGroupPlanifyUserRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyUserDAO()
        );
        mViewModel.mDigitalGroupPlanifyMemberUserRepository = DigitalGroupPlanifyMemberUserRepository.Companion.getInstance(
                mViewModel.mGroupV2Database.getPlanifyMemberUserDAO()
        );


        // The first page shown is a root page, so the back arrow starts hidden.
        hideNavBtnLeft();
        // The title comes from the TabCRM config. The translation of menu_crm, or the literal CRM
        // when that translation is missing, is only the fallback passed to getConfig.
        setNavTitle(mTAConfigs.getConfig("TabCRM", mTATranslations.getTranslation("menu_crm", "CRM").getValue()));

        int colorNav = getColorNav();
        int idxColorNav = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome", "100"));
        // PlaceOpacityHome is a percentage turned into an 8-bit alpha with integer division: "100"
        // gives 255, and "40" gives 255 * 40 / 100 = 102. A value that is not a whole number makes
        // Integer.parseInt throw and stops set-up.
        int alphaColorNav = 255 * idxColorNav / 100;
        int redColorNav = Color.red(colorNav);
        int greenColorNav = Color.green(colorNav);
        int blueColorNav = Color.blue(colorNav);

        // Keeps the red, green and blue of the navigation colour and only replaces its alpha with
        // the value computed above.
        setNavBackgroundColor(Color.argb(alphaColorNav, redColorNav, greenColorNav, blueColorNav));

        // Config colours are stored without the leading hash. Color.parseColor throws
        // IllegalArgumentException when the value is not a valid hex colour.
        int colorLink = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text"));
        TextView mTvPost = (TextView) findViewById(R.id.tv_ads_menu_dashboard);
        mTvPost.setTextColor(colorLink);
        TextView mTvAction = (TextView) findViewById(R.id.tv_ads_menu_add_ads);
        mTvAction.setTextColor(colorLink);
        TextView mTvMyInfo = (TextView) findViewById(R.id.tv_ads_menu_profile);
        mTvMyInfo.setTextColor(colorLink);
        TextView mTvHome = (TextView) findViewById(R.id.tv_ads_menu_home);
        mTvHome.setTextColor(colorLink);
        TextView mTvInfo = (TextView) findViewById(R.id.tv_ads_menu_info);
        mTvInfo.setTextColor(colorLink);
        TextView mTvSearch = (TextView) findViewById(R.id.tv_ads_menu_search);
        mTvSearch.setTextColor(colorLink);
        TextView mTvFavourite = (TextView) findViewById(R.id.tv_ads_menu_favourite);
        mTvFavourite.setTextColor(colorLink);

        mListMenu = (ListView) findViewById(R.id.list_menu);
        mTvUsername = (TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_username);
        mTvLabelUser = (TextView) findViewById(R.id.mTvLabelUser);
        mBtnMenu = (FrameLayout) findViewById(R.id.crm_btn_menu);
        mIcBtnMenu = (ImageView) findViewById(R.id.ic_crm_btn_menu);
        mBtnAction = (FrameLayout) findViewById(R.id.crm_btn_action);
        mIcBtAction = (ImageView) findViewById(R.id.ic_crm_btn_action);
        // The action button shows only when the directory is commercial. The same flag is checked
        // again below, before showCRMAction installs this activity as the button's listener.
        if (CRMConfigsHelper.getInstance(CRMMainActivity.this).isCRMAnnuaireIsCommercial()) {
            mBtnAction.setVisibility(View.VISIBLE);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }

        mImgBackground = (ImageView) findViewById(R.id.img_background);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);


        mImgBackground.setVisibility(View.VISIBLE);
        // Passing false shows the divider and frm_background; passing true hides them.
        showBackgroundImage(false);

        // Options for the background image: cached in memory and on disk, decoded at a
        // power-of-two sample size in RGB_565, which uses half the memory per pixel of ARGB_8888.
        // The splash image is shown while loading, on failure and for an empty URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.mipmap.bg_splash)
                .showImageOnFail(R.mipmap.bg_splash)
                .showImageForEmptyUri(R.mipmap.bg_splash)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Decoding a large background image can run out of memory. The error is caught so set-up
        // continues without the photo.
        try {
            ImageLoader.getInstance().displayImage(mTAConfigs.getConfig("VerticalMainPhoto"), mImgBackground, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Layout blocks kept in fields because the page cases and the showCRMAction* methods
        // toggle them many times.
        mLayoutMenuButtons = findViewById(R.id.layout_menu_button);
        mLayoutAdsMenuButtons = findViewById(R.id.layout_ads_menu_buttons);
        mLayoutAdsMenuBackground = findViewById(R.id.layout_ads_menu_background);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mSlideMenuView = findViewById(R.id.layout_slide_menu);
        mRightMenuView = findViewById(R.id.layout_right_menu);
        mIndicatorView = (CRMIndicatorView) findViewById(R.id.indicatorView);
        mRecyclerRightMenu = (RecyclerView) findViewById(R.id.list_right_menu);
        mLayoutRightMenuList = findViewById(R.id.layout_right_menu_list);
        mLayoutAddNewComercial = findViewById(R.id.layout_add_new_comercial);
        mLayoutUserInfo = findViewById(R.id.layout_user_info);

        // Slide menu can be swiped open, right menu stays locked closed
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mSlideMenuView);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);

        // Vertical list with items in normal order.
        mRecyclerRightMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The ads toggle and the ads menu it scales; openAdsMenu and closeAdsMenu animate
        // mLayoutAdsMenu.
        mBtnAdsMenu = (ImageView) findViewById(R.id.crm_ads_btn_menu);
        mLayoutAdsMenu = findViewById(R.id.layout_ads_menu);

        // ADS menu bg
        int color = Color.parseColor("#" + mTAConfigs.getConfig("color_bg_home"));
        try {
            // Closed-state icon: the background layer gets a white overlay and the foreground
            // layer the home colour; openAdsMenu swaps these colours. Any failure, such as the
            // drawable not being a LayerDrawable or a layer id being missing, leaves the default
            // icon.
            LayerDrawable layerDrawable = (LayerDrawable) getDrawable(R.drawable.ic_lines_inside_cloud);
            // Changes of Background menu
            layerDrawable.findDrawableByLayerId(R.id.background).setColorFilter(Color.WHITE, PorterDuff.Mode.OVERLAY);
            // Changes of foreground menu
            layerDrawable.findDrawableByLayerId(R.id.foreground).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mBtnAdsMenu.setImageDrawable(layerDrawable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Transparent so the background photo behind it stays visible.
        findViewById(R.id.frame_main).setBackgroundColor(Color.TRANSPARENT);
        // Mode 1 tints the refresh and disconnect buttons and colours the user block with the
        // navigation colour. Other modes set the user label text instead.
        if (CRMConfigsHelper.getInstance(this).getCRMMode() == 1) {
            ((ImageView) findViewById(R.id.menu_bg_btn_refresh)).setColorFilter(mColorActive);
            ((ImageView) findViewById(R.id.menu_bg_btn_disconnect)).setColorFilter(mColorActive);
            findViewById(R.id.layout_user_info).setBackgroundColor(mColorNav);
        } else {
            // The label uses the translation of "name", with the key itself as the fallback.
            mTvLabelUser.setText(TranslationsDataHelper.getInstance(this).getTranslation("name", "name").getValue());
        }


        // The user name comes from shared preferences, not from the profile tables.
        mTvUsername.setText(SharedPreferenceHelper.getInstance(this).getCRMUserName());


        // Passing this makes a tap on the action button reach the crm_btn_action case of onClick,
        // which records the company and opens the right drawer in grid mode.
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            showCRMAction(R.drawable.crm_ic_action_add, this);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }

        // Default header of the right drawer; showCRMProjectV2 and showCRMActionAtelier replace it
        // later.
        TextView mTvRightMenuHeader = (TextView) findViewById(R.id.tv_right_menu_header);
        mTvRightMenuHeader.setText(TranslationsDataHelper.getInstance(this).getTranslation("what_add","Que souhaitez vous ajouter?").getValue());

        // Generic labels for the two zone document buttons. showCRMActionOvourageZone overwrites
        // them with the form title when exactly one form exists.
        TextView tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_request_zone);
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc","Demander un document").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_doc_zone);
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc","Créer un document").getValue());

        // Ads menu labels. The MENU_MEDIA and MENU_ANNONCEO cases overwrite the add and search
        // labels with texts for their own page.
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ads_menu_home); //accueil
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("home","Accueil").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ads_menu_profile); //mon profile
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("my_profile","Mon profil").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ads_menu_info); //Informations pratique
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("info_pratiq","Infomations pratiques").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ads_menu_dashboard); //Mon tableau de bord
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("my_dashboard","Mon tableau de bord").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ads_menu_favourite); // Mes Favoris
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("my_favoris","Favoris").getValue());

        // Digital and commercial drawer button labels, each with a fallback used when its key has
        // no translation.
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_event); //Ajouter une date
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_event","Add Event").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_message); //Ajouter un message
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_message","Add Message").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("add_time","Add Time").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_client_project); //Add intervention
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        // The same view received another text just above; this crm_add_timesheet text is the one
        // that remains.
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_timesheet","Add Timesheet").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_client_client_project); //Add client project
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_client_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_timesheet","Add Timesheet").getValue());
        // Booking, scan and store button labels, set once here and never changed by the
        // showCRMAction* methods.
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_booking); // Demander une réservation
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("do_booking","Add Booking").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add__scan_doc); // Scann Document
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("ouv_tab_scandoc","Scan Doc").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_store_add_request); // Commande EB
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("commande_eb","Commande EB").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_store_add_order); // Bon de servitude
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("commande_bs","Bon de servitude").getValue());


        // Loads the avatar from local profile data; loadUserAvatar sets the fallback order.
        loadUserAvatar();

        // The optional commercial and client buttons follow two flags. With neither set, both rows
        // are gone. With only timesheets, the project buttons are INVISIBLE and the timesheet
        // buttons visible; with only client projects, the reverse; with both, all four show.
        // INVISIBLE rather than GONE keeps the empty slot, so the remaining button keeps its place
        // in the row.
        if(!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAnnuaireClientProject() && !CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet()){
            findViewById(R.id.layout_crm_comercial_optional_buttons).setVisibility(View.GONE);
            findViewById(R.id.layout_client_optional_buttons).setVisibility(View.GONE);
        }
        else
            if(!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isAnnuaireClientProject()){
            findViewById(R.id.layout_crm_comercial_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_client_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_comercial_client_project).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_client_client_project).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_comercial_add_timesheet).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_client_add_timesheet).setVisibility(View.VISIBLE);
        }
        else
            if(!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMTimeSheet()){
            findViewById(R.id.layout_crm_comercial_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_client_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_comercial_client_project).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_client_client_project).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_comercial_add_timesheet).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_client_add_timesheet).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.layout_crm_comercial_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_client_optional_buttons).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_comercial_client_project).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_comercial_add_timesheet).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_client_client_project).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_client_add_timesheet).setVisibility(View.VISIBLE);
        }

        ((ImageView) findViewById(R.id.ic_bg_crm_btn_menu)).setColorFilter(mColorActive);
        ((ImageView) findViewById(R.id.ic_bg_crm_btn_action)).setColorFilter(mColorActive);

        // With central equipment on, the atelier translation file is downloaded and saved before
        // the menu is built, so labels using those keys exist. initMenu runs on success and on
        // error alike, so a failed download still gives a menu, with fallback labels.
        if (CRMConfigsHelper.getInstance(this).isCRMIsCentralEquipement()) {
            new BaseCRMTask<Boolean>(this, new ApiListener<Boolean>() {
                @Override
                public void onConnectionOpen(BaseTask task) {
                    // The dialog covers the download and is dismissed in both outcomes below.
                    mLoading.show();
                }

                @Override
                public void onConnectionSuccess(BaseTask task, Boolean result) {
                    mLoading.dismiss();
                    initMenu();
                }

                @Override
                public void onConnectionError(BaseTask task, Exception e) {
                    mLoading.dismiss();
                    initMenu();
                }
            }) {
                @Override
                protected Boolean callApiMethod() throws Exception {
                    // Translations are fetched for the language stored in the session.
                    ArrayList<Translation> translations = mApi.placeApplicationGetTraductionFile("atelier", new SessionManager(mContext).getLanguage());
                    // Saving them lets the getTranslation calls in initMenu and the pages return
                    // the downloaded texts.
                    TranslationsDataHelper.getInstance(mContext).saveAll(translations);

                    // The Boolean result carries nothing; both callbacks only dismiss the dialog
                    // and build the menu.
                    return null;
                }
            }.execute();
        } else {
            // Without central equipment the menu is built at once.
            initMenu();
        }
    }

    /**
     * Avatar sources in order: the AnnuairePhoto1 URL from the current user's profile row, then
     * the photo URL stored in shared preferences, then the bundled default. Picasso shows a
     * placeholder while the chosen URL loads, and the two URL branches use different placeholders.
     */
    public void loadUserAvatar() {
        // The profile row is looked up by the stored CRM user id and read as a map of field name
        // to value.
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

    private void initMenu() {
        // Entries are added in a fixed order, which is also the display order; the last
        // default-page fallback opens whatever ends up first. Calling initMenu again, as onRefresh
        // does, replaces mMenuItems, mOvourageMenus and the adapter and reopens a default page.
        mMenuItems = new ArrayList<>();
        // comercial client (suivi de tache)
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial() && CRMConfigsHelper.getInstance(this).isCommSuivi())
            mMenuItems.add(new MenuItem(
                    MENU_TODO,
                    R.drawable.crm_menu_task,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_task", "TO DO'S").getValue()));
        // comercial clientProjects
        if(CRMConfigsHelper.getInstance(this).isAnnuaireClientProject()) {
            // The client-project flag also drives the client-project block of the right drawer
            // and, further down, the PROJECTS V2 entry.
            mMenuItems.add(new MenuItem(
                    MENU_CLIENT_PROJECT,
                    R.drawable.crm_menu_client_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_clientprojet", "PROJECTS").getValue()));
            // Shows the client-project block of the right drawer to match the menu entry; the else
            // branch hides it.
            findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        }
        // comercial project
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial())
            mMenuItems.add(new MenuItem(
                    MENU_PROJECT,
                    R.drawable.crm_menu_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_projects", "DEALS").getValue()));

        // comercial project V2
        if(CRMConfigsHelper.getInstance(this).isAnnuaireClientProject())
            mMenuItems.add(new MenuItem(
                    MENU_PROJECT_V2,
                    R.drawable.crm_menu_client_project,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_projects_v2", "PROJECTS V2").getValue()));
        // comercial client
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            // Clients and contacts share the commercial flag, so they appear or vanish together.
            mMenuItems.add(new MenuItem(
                    MENU_CLIENT,
                    R.drawable.crm_menu_client,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_client", "CLIENTS").getValue()));

            // comercial contact
            mMenuItems.add(new MenuItem(
                    MENU_CONTACT,
                    R.drawable.crm_menu_contact,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_contact", "CONTACTS").getValue()));
        }

        // calendar (similar to todo)
        if (    // comercial
                ((CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial() && CRMConfigsHelper.getInstance(this).isCommSuivi()) ||
                // events
                CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMEvent())
                && !CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
            // Calendar rule: (commercial and follow-up) or events, and only while the profile
            // module is off. Example: events on and profile on gives no calendar; events off,
            // commercial and follow-up on and profile off gives one.
            mMenuItems.add(
                    new MenuItem(
                            MENU_CALENDAR,
                            R.drawable.crm_menu_calendar,
                            TranslationsDataHelper.getInstance(this).getTranslation("crm_calendar", "CALENDAR").getValue()));
        }

        // audit
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsAudit()) {
            // The audit, intervention and certificate entries are kept in fields so
            // LoadNotificationTask can put form counts on them.
            mMenuItems.add(mMenuAudit = new MenuItem(
                    MENU_AUDIT,
                    R.drawable.crm_menu_audit,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_audit", "AUDIT").getValue()));
        }
        // Intervention
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIntervention()) {
            mMenuItems.add(mMenuIntervention = new MenuItem(
                    MENU_INTERVENTION,
                    R.drawable.crm_menu_ntervention,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_intervention", "INTERVENTION").getValue()));
        }
        // certificate
        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireCertificate()) {
            mMenuItems.add(mMenuCerificate = new MenuItem(
                    MENU_CERTIFICATE,
                    R.drawable.crm_menu_certificate,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_certificate", "Certificate").getValue()));
        }

        //region Ovourage
        mOvourageMenus = new ArrayList<>();
        // Each ovourage type becomes one entry. With no types stored, a single generic
        // MENU_OVOURAGE entry stands in. Either way the entries also go into mOvourageMenus so the
        // badge pass covers them.
        if (CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            List<MenuItem> ovourages = OvourageTypeTableAdapter.getInstance(this).getAll();
            if (ovourages.size() > 0) {
                mMenuItems.addAll(ovourages);
                mOvourageMenus.addAll(ovourages);
            } else {
                // The generic entry is also kept in mMenuOvourage; LoadNotificationTask uses that
                // field to choose its first counting branch.
                mMenuItems.add(mMenuOvourage = new MenuItem(
                        MENU_OVOURAGE,
                        R.drawable.crm_menu_ovourage,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_ouvrages", "OVOURAGE").getValue()));

                mOvourageMenus.add(mMenuOvourage);
            }
        }
        //endregion

        // annonceo
        if (CRMConfigsHelper.getInstance(this).isCRMAnnonceo()) {
            mMenuItems.add(new MenuItem(
                    MENU_ANNONCEO,
                    R.drawable.crm_menu_annonce,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_annonces", "ANNONCEO").getValue()));
        }
        // media
        if (CRMConfigsHelper.getInstance(this).isCRMMedia()) {
            mMenuItems.add(new MenuItem(
                    MENU_MEDIA,
                    R.drawable.crm_menu_media,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_medias", "Media").getValue()));
        }

        // sms
        if (CRMConfigsHelper.getInstance(this).isCRMSMS()) {
            mMenuItems.add(new MenuItem(
                    MENU_SMS,
                    R.drawable.crm_menu_sms,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_sms_message", "SMS").getValue()));
        }

        //region Digital

        // group v1 (digital)
        if (CRMConfigsHelper.getInstance(this).isCRMDigitalGroup() && CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F) {
            // Group v1 needs mode 1. A manager with stored groups gets one entry per group,
            // carrying the group id. Anyone else, or a manager with no groups, gets one generic
            // entry. onDrawerClosed opens a single group when the entry's item id is non-zero, and
            // the group list otherwise.
            List<DigitalGroup> groups = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfileManager() && groups.size() > 0) {
                for (DigitalGroup g : groups) {
                    mMenuItems.add(new MenuItem(
                            MENU_DIGITAL_GROUP,
                            R.drawable.crm_menu_digitalgroup,
                            g.getName(), g.getId()));
                }
            } else {
                mMenuItems.add(new MenuItem(
                        MENU_DIGITAL_GROUP,
                        R.drawable.crm_menu_digitalgroup,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_digital_group", "Digital Group").getValue()));
            }

        }

        // group v2
        if(CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // Group v2 needs mode 2: one entry per group in the repository, carrying its id. An
            // empty repository adds none, and the default-page search below then finds no group
            // entry.
            for(com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup g : mViewModel.mDigitalGroupRepository.getGroups()) {
                mMenuItems.add(new MenuItem(
                            MENU_DIGITAL_GROUP_V2,
                            R.drawable.crm_menu_digitalgroup,
                            g.getGroupName(), g.getId()));
            }
        }

        // form
        if (CRMConfigsHelper.getInstance(this).isCRMForm()) {
            // Without form-list mode, a single Form entry opens the form home page. With it, each
            // stored form gets its own entry carrying its id.
            if (!CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMFormList()) {
                mMenuItems.add(new MenuItem(
                        MENU_FORM,
                        R.drawable.crm_menu_form,
                        TranslationsDataHelper.getInstance(this).getTranslation("crm_crmform", "Form").getValue()));
            } else {
                // Form titles become the entry titles, and entries follow the order getAll
                // returns.
                List<Form> forms = CRMFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
                for (Form form : forms) {
                    mMenuItems.add(new MenuItem(
                            MENU_FORM,
                            R.drawable.crm_menu_form,
                            form.getTitle(), form.getId()));
                }
            }
        }

        //game
        if (CRMConfigsHelper.getInstance(this).isCRMGame()) {
            mMenuItems.add(new MenuItem(
                    MENU_GAME,
                    R.drawable.crm_menu_game,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_game", "Game").getValue()));
        }


        if (CRMConfigsHelper.getInstance(this).isCRMIsFormation()) {
            mMenuItems.add(new MenuItem(
                    MENU_FORMATION,
                    R.drawable.crm_menu_form,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_formation", "Formation").getValue()));
        }

        // CAB needs both the module flag and the profile flag. Its entry is also stored in
        // mMenuProfile, which the profile entries further down overwrite when they are added.
        if (CRMConfigsHelper.getInstance(this).isCRMCAB() && CRMConfigsHelper.getInstance(this).isProfileCAB()) {
            mMenuItems.add(mMenuProfile = new MenuItem(
                    MENU_CAB,
                    R.drawable.crm_menu_cab,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_cab", "CAB").getValue()));
        }

        // Store entries need their module flag and at least one stored store: getCount(false) for
        // ordering, getCount(true) for stock management.
        if (CRMConfigsHelper.getInstance(this).isCRMIsCommandeInterne() && (StoreTableAdapter.getInstance(this).getCount(false) > 0)) {
            mMenuItems.add(new MenuItem(
                    MENU_STORE,
                    R.drawable.crm_menu_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_store", "Store").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsStock() && (StoreTableAdapter.getInstance(this).getCount(true) > 0)) {
            mMenuItems.add(new MenuItem(
                    MENU_MANAGER_STORE,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_manage_store", "Manager Store").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsCentralEquipement()) {
            mMenuItems.add(new MenuItem(
                    MENU_MANAGER_ATELIER,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_manage_atelier", "Manage Atelier").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsAnnuaire()){
            mMenuItems.add(mMenuAnnuaire = new MenuItem(
                    MENU_ANNUAIRE,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_annuaire", "Annuaire").getValue()));
        }

        if (CRMConfigsHelper.getInstance(this).isCRMIsFormWorkFlow()) {
            mMenuItems.add(new MenuItem(
                    MENU_FORM_WORK_FLOW,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_form_workflow", "Work Flow").getValue()));
        }

        // Profile v1 appears only in mode 1, and mode 2 gets the v2 profile entry instead. Both
        // are stored in mMenuProfile for the default-page choice below.
        if (CRMConfigsHelper.getInstance(this).isCRMProfile() && CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F) {
            // for mode digital
            mMenuItems.add(mMenuProfile = new MenuItem(
                    MENU_PROFILE,
                    R.drawable.crm_menu_digitalgroup,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_my_profile", "My Profile").getValue()));
        }

        if(CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // for mode digital v2
            mMenuItems.add(mMenuProfile = new MenuItem(
                    MENU_PROFILE_V2,
                    R.drawable.crm_menu_digitalgroup,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_my_profile", "My Profile V2").getValue()));
        }

        // reath intervenant
        if (CRMConfigsHelper.getInstance(this).reathIsIntervenant()) {
            mMenuItems.add(new MenuItem(
                    MENU_REATH_INTERVENANT,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("rathl_intervenant", "rathl_intervenant").getValue()));
        }
        // reath valider
        if (CRMConfigsHelper.getInstance(this).reathIsValider()) {
            mMenuItems.add(new MenuItem(
                    MENU_REATH_VALIDER,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_reath_validation","crm_reath_validation").getValue()));
        }

        // meeting ext (is intervenant | is manager)
        if (CRMConfigsHelper.getInstance(this).meetingExtIsIntervenant() || CRMConfigsHelper.getInstance(this).meetingExtIsManager()) {
            mMenuItems.add(new MenuItem(
                    MENU_METTING_EXT,
                    R.drawable.crm_menu_manage_store,
                    TranslationsDataHelper.getInstance(this).getTranslation("crm_meeting_ext","crm_meeting_ext").getValue()));
        }
        // logout
        mMenuItems.add(new MenuItem(
                MENU_LOGOUT,
                R.drawable.crm_menu_logout,
                TranslationsDataHelper.getInstance(this).getTranslation("crm_disconnect", "DISCONNECT").getValue()));
        // Logout is always added last, so the list is never empty, and item 0 is logout only when
        // no feature entry was added.
        mMenuAdapter = new CRMMenuAdapter(this, mMenuItems);
        mListMenu.setAdapter(mMenuAdapter);

        // show default fragment
        // check mode
        if (CRMConfigsHelper.getInstance(this).getCRMMode() == 2.0F) {
            // profile
            if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
                // my profile
                mSelectingItem = mMenuProfile;
                // Mode 2 default: profile first, then the first group v2 entry, then the first
                // entry unless it is logout. onDrawerClosed is called directly, so the page opens
                // without any drawer animation; if mSelectingItem is null it only clears it, and
                // no page opens.
                onDrawerClosed(mSlideMenuView);
            } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup()) {
                // groups
                for (MenuItem item : mMenuItems) {
                    // Takes the first group entry. With none, mSelectingItem keeps its previous
                    // value, normally null, and no page opens.
                    if (item.getId() == MENU_DIGITAL_GROUP_V2) {
                        mSelectingItem = item;
                        break;
                    }
                }
                onDrawerClosed(mSlideMenuView);
            } else {
                // other,
                if (mMenuAdapter.getItem(0).getId() != MENU_LOGOUT) {
                    // Only when something other than logout comes first. A menu holding only
                    // logout opens no page, so set-up never triggers a logout.
                    mSelectingItem = mMenuAdapter.getItem(0);
                    onDrawerClosed(mSlideMenuView);
                }
            }
        } else if (CRMConfigsHelper.getInstance(this).isCRMIsAnnuaire()) { // for mode digital
            // annuaire
            mSelectingItem = mMenuAnnuaire;
            // Other modes, in priority order: directory, then profile, then the first v1 group,
            // then the first non-logout entry.
            onDrawerClosed(mSlideMenuView);
        } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMProfile()) {
            // my profile
            mSelectingItem = mMenuProfile;
            // In a mode other than 1 the profile entry is never built, so mMenuProfile may hold
            // the CAB entry or be null here.
            onDrawerClosed(mSlideMenuView);
        } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMDigitalGroup()) {
            // group
            for (MenuItem item : mMenuItems) {
                if (item.getId() == MENU_DIGITAL_GROUP) {
                    mSelectingItem = item;
                    break;
                }
            }
            onDrawerClosed(mSlideMenuView);
        } else {
            // other
            if (mMenuAdapter.getItem(0).getId() != MENU_LOGOUT) {
                mSelectingItem = mMenuAdapter.getItem(0);
                onDrawerClosed(mSlideMenuView);
            }
        }
    }

    /**
     * The back arrow's icon comes from the PlaceBackLogo config, with ic_back as the default. It
     * routes to onBackPressed, so the drawer and fragment checks there still apply.
     */
    public void showNavBtnLeft() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Grid form of the action button: shows the button grid instead of the list, sets the icon and
     * replaces the click listener. It changes no drawer lock, so a listener that wants the right
     * drawer open must unlock and open it itself.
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
     * The parameter reads inverted: true hides the divider and the background frame, and false
     * shows them.
     */
    public void showBackgroundImage(boolean show) {
        findViewById(R.id.menu_button_divider).setVisibility(show?View.GONE:View.VISIBLE);
        findViewById(R.id.frm_background).setVisibility(show?View.GONE:View.VISIBLE);
    }

    /**
     * List form: shows the list with a title and an adapter in place of the button grid. The
     * listener it installs toggles the drawer by itself, so callers pass no listener.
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
                // When open: relock, close and let frame_main take touches again. When closed:
                // block frame_main first, then unlock and open. Unlocking lets the user swipe the
                // drawer shut, and onDrawerClosed relocks it.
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
     * For fragments that need the right drawer shut: re-enables frame_main and relocks the drawer
     * before closing it.
     */
    public void closeRightMenu() {
        findViewById(R.id.frame_main).setEnabled(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
        mDrawerLayout.closeDrawer(mRightMenuView);
    }

    /**
     * Right drawer for project v2: a different header and only the client-project block. Because
     * showCRMAction gets this activity as its listener, a tap reaches the crm_btn_action case of
     * onClick, which records mCrtCompany before opening the drawer.
     */
    public void showCRMProjectV2() {
        ((TextView)findViewById(R.id.tv_right_menu_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_in_projet","add_in_projet?").getValue());
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.GONE);
        // show commercial client project
        findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        // Every other block is hidden, so the grid shows only the client-project buttons.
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
     * Commercial pages show the commercial block, plus the client-project block when that flag is
     * on, and hide every ovourage, digital, store and equipment button.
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
        // The action button appears only for a commercial directory; it then reaches the
        // crm_btn_action case of onClick.
        if(CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            // show btn action
            mBtnAction.setVisibility(View.VISIBLE);
            showCRMAction(R.drawable.crm_ic_action_add, this);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }

    /**
     * Client-project pages show only the client-project block. Unlike the commercial variant, its
     * listener opens the drawer directly, so these taps do not refresh mCrtCompany.
     */
    public void showCRMActionClientProject() {
        //ACtions visibles au niveau du menu

        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        if(CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // frame_main is disabled before opening, so touches on the page below are
                    // ignored until onDrawerClosed enables it again. The same three steps appear
                    // in most listeners below.
                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }


    }

    public void showCRMActionOvourageZone(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        // Stored for the zone buttons: the btn_ovourage_add_request_zone and
        // btn_ovourage_create_doc_zone cases of onClick read mCurrentOvourage and mOvourageType
        // ("ZO") when tapped. The ovourage must not be null, as its id is read straight away.
        this.mCurrentOvourage = ovourage;
        mOvourageType = "ZO";

        // Forms attached to this ovourage for the zone type; only their count and the first title
        // are used here.
        List<Form> forms = FormTableAdapter.getInstance(this).getByProjectId(String.valueOf(mCurrentOvourage.getId()), "ZO");
        // With exactly one zone form, the [DOC] placeholder in both labels is replaced by that
        // form's title, so a form titled "Permis" gives "Créer un Permis". Zero or several forms
        // get the generic labels.
        if(forms.size() == 1) {
            ((TextView)findViewById(R.id.tv_ovourage_add_doc_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_docone", "Créer un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));
            ((TextView)findViewById(R.id.tv_ovourage_add_request_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_docone", "Demander un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));

        } else {
            ((TextView) findViewById(R.id.tv_ovourage_add_request_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc", "Demander un document").getValue());
            ((TextView) findViewById(R.id.tv_ovourage_add_doc_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc lese", "Créer un document").getValue());
        }

        // Only the two zone buttons stay visible in the ovourage block, and the drawer's other
        // blocks are hidden below.
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);


        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        // The action button needs the ovourage module; without it, the page has no add button.
        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }

    public void showCRMActionOvourageDoc(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        this.mCurrentOvourage = ovourage;
        // Same as the zone variant with type code "DO". Its create button opens AddDoc2Fragment
        // instead of AddDocFragment.
        mOvourageType = "DO";

        List<Form> forms = FormTableAdapter.getInstance(this).getByProjectId(String.valueOf(mCurrentOvourage.getId()), "DO");
        // Same one-form rule as the zone variant, applied to the document labels.
        if(forms.size() == 1) {
            ((TextView)findViewById(R.id.tv_ovourage_add_doc_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_docone", "Créer un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));
            ((TextView)findViewById(R.id.tv_ovourage_add_request_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_docone", "Demander un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));

        } else {
            ((TextView) findViewById(R.id.tv_ovourage_add_request_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc", "Demander un document").getValue());
            ((TextView) findViewById(R.id.tv_ovourage_add_doc_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc lese", "Créer un document").getValue());
        }


        // The request and create buttons for documents replace the zone pair.
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);


        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }


    }

    public void showCRMActionOvourageSecurity(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);

        this.mCurrentOvourage = ovourage;
        // Security variant, type code "SE". Both security buttons are made visible in the drawer,
        // but the action button skips the drawer and opens a form chooser straight away.
        mOvourageType = "SE";

        ((TextView)findViewById(R.id.tv_ovourage_add_security_event)).setText(TranslationsDataHelper.getInstance(this).getTranslation("signal_event", "Signaler un incident").getValue());
        ((TextView)findViewById(R.id.tv_ovourage_add_security_behavior)).setText(TranslationsDataHelper.getInstance(this).getTranslation("signal_behavior_lese", "Signaler une Situation à risque").getValue());

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);


        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forms are looked up at tap time from mCurrentOvourage and mOvourageType, so
                    // they follow whatever values those fields hold then, not the argument of this
                    // call.
                    OvourageFormChosenDialog formChosenDialog = new OvourageFormChosenDialog(CRMMainActivity.this, FormTableAdapter.getInstance(getApplicationContext()).getByProjectId(String.valueOf(mCurrentOvourage.getId()), mOvourageType), new OvourageFormChosenDialog.OnFormChosenListener() {
                        @Override
                        public void onFormChosen(Form form) {
                            // The chosen form opens over the current page with the same slide
                            // animations used throughout, and the addFragment override shows the
                            // back arrow.
                            addFragment(FormFragment.newInstance(mCurrentOvourage, form, mOvourageType), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                        }


                    });

                    formChosenDialog.show();
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }

    /**
     * Generic form variant: the type code picks the label and icon of btn_ovourage_add_form. Seven
     * codes are handled; any other code returns at once, leaving the drawer, the icon and the
     * stored ovourage as they were.
     */
    public void showCRMActionOvourageForm(Ovourage ovourage, String ovourageType) {
        //On distingue les différents boutons ajouter d'un formulaire
        if(ovourageType.equals("IN")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("ask_intervention", "Demander une intervention").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_intervention);
        } else if(ovourageType.equals("MA")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("ask_maintenance", "Demander une Maintenance").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_maintenance);
        } else if(ovourageType.equals("LE")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("ask_levee", "Demander une Levée de réserve").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_levee);
        } else if(ovourageType.equals("CO")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("ask_constattrav", "DEMANDER UN CONSTAT DE TRAVAUX").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_constat_travaux);
        } else if(ovourageType.equals("SE")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("signal_event", "Signaler un incident").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_security);
        } else if(ovourageType.equals("EQ")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_at_report", "add_at_report").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);
        } else if(ovourageType.equals("CS")) {
            ((TextView) findViewById(R.id.tv_ovourage_add_form)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_consignation", "add_consignation").getValue());
            ((ImageView) findViewById(R.id.ic_ovourage_add_form)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);
        } else {
            return;
        }

        // The icon is set here and set again by showCRMAction below, so it is right even when the
        // ovourage module is off and showCRMAction is skipped.
        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);

        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        this.mCurrentOvourage = ovourage;
        // Stored for onClick. On a tap of btn_ovourage_add_form, "CS" lists consignation forms,
        // and any other code lists this ovourage's forms of that type.
        this.mOvourageType = ovourageType;

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        // Only the add-form button stays visible in the ovourage block.
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);


        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);


        // Consignation row hidden; of the methods shown, only this one and the equipment-report
        // variant touch it.
        findViewById(R.id.mLlConsignations).setVisibility(View.GONE);

        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }

    /**
     * Section variant: no drawer button stays visible, and the action button opens a chooser of
     * forms for this ovourage and section. sectionId is captured when this method runs, while the
     * ovourage and type code are read from the fields at tap time.
     */
    public void showCRMActionOvourageForm(Ovourage ovourage, String ovourageType, long sectionId) {
        // The icon is set before the module check, so it stays right even when the button ends up
        // hidden.
        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);

        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        this.mCurrentOvourage = ovourage;
        this.mOvourageType = ovourageType;

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);


        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getBySectionId gets the stored ovourage id and the captured section id, and
                    // the chosen form opens with the stored type code.
                    OvourageFormChosenDialog formChosenDialog = new OvourageFormChosenDialog(CRMMainActivity.this, FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getBySectionId(mCurrentOvourage.getId(), sectionId), new OvourageFormChosenDialog.OnFormChosenListener() {
                        @Override
                        public void onFormChosen(Form form) {
                            addFragment(FormFragment.newInstance(mCurrentOvourage, form, mOvourageType), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                        }


                    });

                    formChosenDialog.show();
                }
            });
        } else {
            mBtnAction.setVisibility(View.GONE);
        }
    }


	/**
	 * 扫描文档
	 * 
	 */
	public void showCRMActionOvourageScanDoc(Ovourage ovourage) {
		// Scan variant: only the scan button is shown. mOvourageType is left unchanged because
		// ScannedDocFragment receives only the ovourage.
		this.mCurrentOvourage = ovourage;
		((ImageView) findViewById(R.id.ic_ovourage_add_form))
				.setImageResource(R.drawable.crm_ovourage_ic_add_scandoc);

		findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_security_event).setVisibility(
				View.GONE);
		findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(
				View.GONE);
		// The scan button is the only ovourage button left visible; the add-form button is hidden
		// just after.
		findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(
				View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);

		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);

		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		if (CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
			mBtnAction.setVisibility(View.VISIBLE);
			showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
				@Override
				public void onClick(View v) {
					findViewById(R.id.frame_main).setEnabled(false);
					mDrawerLayout.setDrawerLockMode(
							DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
					mDrawerLayout.openDrawer(mRightMenuView);

				}
			});
		} else {
			mBtnAction.setVisibility(View.GONE);
		}
	}

	/**
	 * 全局常用扩展表单菜单
	 * 
	 */
	public void showCRMActionContactExtType() {
		// Contact-ext variant: the drawer contents are left as they are, and the action button
		// goes straight to a form for an external contact type.
		mBtnAction.setVisibility(View.VISIBLE);
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types are read on every tap. One type opens its form directly, several open a
				// chooser, and none does nothing.
				List<ContactExtType> mContactExtType = mViewModel.mContactExtTypeRepository.getAll();

				if(mContactExtType.size()==1)
				{
					Bundle bundle = new Bundle();
					// The chosen type goes to ContactExtFormFragment in its arguments under
					// contact_ext_type_extra.
					bundle.putSerializable("contact_ext_type_extra", mContactExtType.get(0));
					ContactExtFormFragment fragment = (ContactExtFormFragment) Fragment.instantiate(CRMMainActivity.this, ContactExtFormFragment.class.getName(), bundle);
					addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
							R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
							R.anim.trans_left_to_right_out);
				}else if (mContactExtType.size()>1)
				{
					// The Kotlin callback wants Unit; returning null satisfies it from Java.
					ChosenDialog<ContactExtType> dialog = new ChosenDialog<>(CRMMainActivity.this, mContactExtType, type->{
						Bundle bundle = new Bundle();
						bundle.putSerializable("contact_ext_type_extra", type);
						ContactExtFormFragment fragment = (ContactExtFormFragment) Fragment.instantiate(CRMMainActivity.this, ContactExtFormFragment.class.getName(), bundle);
						addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
								R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
								R.anim.trans_left_to_right_out);
						return null;
					});
					dialog.show();

				}
							}
		});
	}



	/**
	 * 自定义表单固定表单列表
	 * @param team
	 */
	public void showCRMActionDigitalGroupForm(OvourageTeam team){
		// Team form variant: each tap lists every signal form from FormSignalTableAdapter, without
		// filtering by team. The chosen form opens the profile FormFragment with the captured team
		// and true as its third argument.
		mBtnAction.setVisibility(View.VISIBLE);
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<Form> data = FormSignalTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll();
				OvourageFormChosenDialog mDialog = new OvourageFormChosenDialog(CRMMainActivity.this,
						data, new  OvourageFormChosenDialog.OnFormChosenListener(){

					@Override
					public void onFormChosen(Form form) {
						addFragment(com.brirelor.fragments.crm.profile.FormFragment.newInstance(form, team, true), R.id.frame_main, R.anim.trans_right_to_left_in,
								R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
								R.anim.trans_left_to_right_out);
					}
				});
				mDialog.show();
			}
		});
	}


	/**
	 * 通知
	 */
	public void showCRMActionDigitalGroupEvent(DigitalGroup mDigitalGroup) {
		// Digital event variant: only the add-event button shows. mCurrentGroup is stored for that
		// button, which asks for an event category in onClick.
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = mDigitalGroup;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}

	/**
	 *	打卡
	 */
	public void showCRMActionTimeSheet(DigitalGroup mDigitalGroup,long date) {
		// Timesheet variant: only the add-timesheet button shows. The group and date are stored
		// for onClick, which passes them to AddTimeSheetFragment.
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = mDigitalGroup;
		// Stays set after this page is left; see mCurrentDate.
		mCurrentDate = date;

		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});

	}

	/**
	 * 信息
	 */
	public void showCRMActionDigitalGroupMessage(DigitalGroup mDigitalGroup) {
		// Message variant: only add-message shows, and it opens PostMessageFragment for
		// mCurrentGroup.
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = mDigitalGroup;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}

	/**
	 * 预警页面
	 * @param group
	 */
	public void showCRMActionDigitalGroupIntel(DigitalGroup group) {
		// Alert page variant: the message button is made visible, but the action button skips the
		// drawer and opens ITLStatus0Fragment for the group given here, after disabling
		// frame_main.
		mBtnAction.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentGroup = group;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				// The group comes from this method's parameter, captured in the listener, and not
				// from mCurrentGroup.
				addFragment(ITLStatus0Fragment.newInstance(group, null), R.id.frame_main, R.anim.trans_right_to_left_in,
						R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
						R.anim.trans_left_to_right_out);
			}
		});
	}

	/**
	 * 添加预定
	 * 
	 */
	public void showCRMActionAddBooking(Ovourage ovourage) {
		// Booking variant: the booking button shows while layout_ovourage is hidden, so the
		// booking button is toggled on its own. mOvourageType is not changed, because
		// AddBookingFragment receives only the ovourage.
		mBtnAction.setVisibility(View.VISIBLE);

		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		mCurrentOvourage = ovourage;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});

	}

	/**
	 * 仓库
	 * 
	 */
	public void showCRMActionStore(Store store) {
		// Store variant: shows the store block. The order button is always there, and the request
		// button only for some access profiles.
		mBtnAction.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);

		findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
		findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
		findViewById(R.id.layout_client_project).setVisibility(View.GONE);
		findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
		findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

		findViewById(R.id.layout_store_buttons).setVisibility(View.VISIBLE);
		findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

		// Only the ADM, RES and SUP access profiles see the request button. Any other value hides
		// it, including null, because equals is called on the literal.
		if ("ADM".equals(store.getAccessProfile())
				|| "RES".equals(store.getAccessProfile())
				|| "SUP".equals(store.getAccessProfile())) {
			findViewById(R.id.btn_store_add_request).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_store_add_request).setVisibility(View.GONE);
		}

		// Read by both store buttons in onClick, which pass this store to the catalogue or the
		// request page.
		mCurrentStore = store;
		showCRMAction(R.drawable.crm_ic_action_add, new OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.frame_main).setEnabled(false);
				mDrawerLayout.setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
				mDrawerLayout.openDrawer(mRightMenuView);

			}
		});
	}

	/**
	 * 隐藏add button
	 */
	public void hideCRMAction() {
		// INVISIBLE keeps the button's space in the layout, unlike the GONE used elsewhere here;
		// showCRMAction makes it visible again.
		mBtnAction.setVisibility(View.INVISIBLE);
	}

	/**
	 * Pager form: the indicator follows the pager itself.
	 */
	public void showIndicatorView(ViewPager pager) {
		mIndicatorView.setVisibility(View.VISIBLE);
		mIndicatorView.initWithPager(pager);
	}

	/**
	 * Fixed form: size dots with current highlighted; showIndicatorAtPosition moves the highlight
	 * later.
	 */
	public void showIndicatorView(int size, int current) {
		mIndicatorView.setVisibility(View.VISIBLE);
		mIndicatorView.init(size, current);
	}

	public void showIndicatorAtPosition(int position) {
		mIndicatorView.setCurrentPosition(position);
	}

	public void hideIndicatorView() {
		mIndicatorView.setVisibility(View.GONE);
	}

	/**
	 * Wires the views to their listeners once. This activity is the listener for the ads entries
	 * and most drawer buttons, so each of those ids needs a case in onClick. The training, SAN,
	 * conversation, test, planification and equipment rows get their own listeners later from
	 * their showCRMAction* methods.
	 */
	@Override
	protected void addListener() {
		mLayoutAdsMenuBackground.setOnClickListener(this);
		mBtnAdsMenu.setOnClickListener(this);
		// Registers this activity as the drawer listener, so onDrawerOpened and onDrawerClosed run
		// for both drawers.
		mDrawerLayout.addDrawerListener(this);

		mListMenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only records the pending entry and closes the menu; onDrawerClosed opens
				// it. Tapping the entry that is already open reopens its page, because
				// onDrawerClosed does not compare against the current selection.
				mSelectingItem = mMenuAdapter.getItem(position);
				hideMenu();
			}
		});

		// Commercial drawer buttons; each one closes the drawer and adds its form in onClick.
		findViewById(R.id.btn_action).setOnClickListener(this);
		findViewById(R.id.btn_affaire).setOnClickListener(this);
		findViewById(R.id.btn_contact).setOnClickListener(this);
		findViewById(R.id.btn_company).setOnClickListener(this);
		findViewById(R.id.btn_client_project).setOnClickListener(this);
		findViewById(R.id.btn_client_task).setOnClickListener(this);

		//ads
		findViewById(R.id.menu_ads_dashboard).setOnClickListener(this);
		// The ads entries all go to onClick, which stores the id and starts the close animation.
		findViewById(R.id.menu_ads_add_ads).setOnClickListener(this);
		findViewById(R.id.menu_ads_profile).setOnClickListener(this);
		findViewById(R.id.menu_ads_home).setOnClickListener(this);
		findViewById(R.id.menu_ads_info).setOnClickListener(this);
		findViewById(R.id.menu_ads_search).setOnClickListener(this);
		findViewById(R.id.menu_ads_favourite).setOnClickListener(this);

		//ovourage
		findViewById(R.id.btn_ovourage_add_request_zone).setOnClickListener(this);
		// The ovourage drawer buttons read mCurrentOvourage and mOvourageType at tap time in
		// onClick.
		findViewById(R.id.btn_ovourage_create_doc_zone).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_request_doc).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_booking).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_create_doc_doc).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_security_event).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_security_behavior).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_form).setOnClickListener(this);
		findViewById(R.id.btn_ovourage_add_scan_doc).setOnClickListener(this);

		//digital
		findViewById(R.id.btn_digital_add_event).setOnClickListener(this);
		// The digital buttons read mCurrentGroup, and the timesheet button also reads
		// mCurrentDate.
		findViewById(R.id.btn_digital_add_message).setOnClickListener(this);
		findViewById(R.id.btn_digital_add_timesheet).setOnClickListener(this);

		//comercial
		findViewById(R.id.btn_comercial_client_project).setOnClickListener(this);
		// The commercial and client rows share the same two cases in onClick.
		findViewById(R.id.btn_comercial_add_timesheet).setOnClickListener(this);

		//client
		findViewById(R.id.btn_client_client_project).setOnClickListener(this);
		findViewById(R.id.btn_client_add_timesheet).setOnClickListener(this);

		//booking
		findViewById(R.id.btn_ovourage_add_booking).setOnClickListener(this);

		//store
		findViewById(R.id.btn_store_add_order).setOnClickListener(this);
		// The store buttons read mCurrentStore.
		findViewById(R.id.btn_store_add_request).setOnClickListener(this);

		mBtnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	public void showMenu() {
		// Programmatic open; the left drawer was unlocked in initComponents, so it can also be
		// swiped open.
		mDrawerLayout.openDrawer(mSlideMenuView);
	}

	public void hideMenu() {
		// Closing fires onDrawerClosed once the animation ends, and that is where the picked page
		// opens.
		mDrawerLayout.closeDrawer(mSlideMenuView);
	}

	/**
	 * Runs when either drawer finishes opening.
	 */
	@Override
	public void onDrawerOpened(View arg0) {
		// Started to showing

		if (arg0 == mSlideMenuView) {
			// Opening the left menu shuts the right drawer, so the two are never shown together.
			mDrawerLayout.closeDrawer(mRightMenuView);

			// Starts a badge count only when ovourage entries exist and no count is running. mTask
			// is reset in onPostExecute, so each later opening can start a new count.
			// mOvourageMenus is created in initMenu, so this check needs initMenu to have run.
			if (mOvourageMenus.size() > 0 && mTask == null) {
				mTask = new LoadNotificationTask();
				mTask.execute();
			}
		}
	}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {
		// Logs every slide step with the fraction opened, from 0 to 1.
		Log.d("DrawerLayout", "Sliding: " + arg1);
	}

	@Override
	public void replaceFragment(Fragment fragment, int containerId) {
		// A replaced page is a root page, so the back arrow is hidden.
		super.replaceFragment(fragment, containerId);
		hideNavBtnLeft();
	}

	@Override
	public void addFragment(Fragment fragment, int containerId,
			int transIn_active, int transOut_active, int transIn_popup,
			int transOut_popup) {
		// An added fragment sits over the current page, so the back arrow is shown; onBackPressed
		// hides it again when the last back-stack entry is popped.
		super.addFragment(fragment, containerId, transIn_active,
				transOut_active, transIn_popup, transOut_popup);
		showNavBtnLeft();
	}

	public Fragment getCurrentFragment(int layoutId) {
		// Returns the fragment that currently sits in the given container, or null.
		return getSupportFragmentManager().findFragmentById(layoutId);
	}

    /**
     * Applies a pending menu choice when the left drawer finishes closing, and restores frame_main
     * and the lock when the right drawer closes. initMenu, onAnimationOutDone and the list tap all
     * send page changes through here. Each page case sets the new fragment, the title where
     * needed, the icons and which of the two bottom rows is visible.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView == mSlideMenuView) {
            if(mSelectingItem != null) {
                // The choice is saved as mSelectedItem before the switch, because showMeetingExt,
                // the ads menu and onAnimationOutDone read it.
                mSelectedItem = mSelectingItem;
                switch (mSelectingItem.getId()) {
                    // Media and annonceo share the ads menu. These labels are set for each page,
                    // and the ads buttons replace the bottom menu row.
                    case MENU_MEDIA:
                        ((TextView) findViewById(R.id.tv_ads_menu_add_ads)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_media", "D\u00e9poser une annonce").getValue());
                        ((TextView) findViewById(R.id.tv_ads_menu_search)).setText(TranslationsDataHelper.getInstance(this).getTranslation("search_media", "Rechercher une offre").getValue());
                        setNewPage(new com.brirelor.fragments.crm.media.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.GONE);
                        mLayoutAdsMenuButtons.setVisibility(View.VISIBLE);
                        break;
                    case MENU_METTING_EXT:
                        showMeetingExt();
                        break;
                    // One managed atelier opens its store page directly, with the store passed as
                    // STORE_ATELIER; zero or several open the atelier list.
                    case MENU_MANAGER_ATELIER: {
                        List<AtelierStore> stores = AtelierManageStoreAdapter.getInstance(this).getAtelierGetListManageAteliers();
                        if(stores.size() == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("STORE_ATELIER", stores.get(0));
                            AtelierStoreFragment fragment = (AtelierStoreFragment) Fragment.instantiate(this, (AtelierStoreFragment.class).getName(), bundle);

                            setNewPage(fragment);

                        } else {
                            ManagerAtelierFragment fragment = (ManagerAtelierFragment) Fragment.instantiate(this, (ManagerAtelierFragment.class).getName());

                            setNewPage(fragment);
                        }
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;
                    }
                    case MENU_LOGOUT:
                        // Logout entry. The consignation database is cleared only once the logout
                        // goes ahead, so its rows are kept when the upload below fails.

                        // Pending local data must be sent to the server before the user data is cleared
                        if(ContactTableAdapter.getInstance(this).getContactToSubmit().size() > 0
                            || CompanyTableAdapter.getInstance(this).getCompanyToSubmit().size() > 0
                            || ProjectTableAdapter.getInstance(this).getProjectToSubmit().size() > 0
                            || TaskTableAdapter.getInstance(this).getTasksToSubmit().size() > 0
                            || InterventionFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size() > 0
                            || AuditFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(1).size() > 0
                            || CertificateFormsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size() > 0
                            || DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getDocToSubmit().size() > 0
                            || ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getZoneToSubmit().size() > 0
                            || FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size() > 0
                            || PointageTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByStatus(2).size() > 0
                            || RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getRequestToSubmit().size() > 0
                            || SMSTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSMSToSubmit().size() > 0
                            || AdsTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAdsToSubmit().size() > 0
                            || CRMFormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getFormToSubmit().size() > 0) {
                            // Upload dialog. On completion the session is reset and the activity
                            // finishes. onError only shows a network error, leaving the user
                            // logged in with local data in place.
                            UpdateDataDialog dialog = new UpdateDataDialog(this, new UpdateDataDialog.CRMUpdateDataCallback() {
                                @Override
                                public void onCompleted(long lastUpdateTime) {
                                    // The tables cleared in the else branch are not cleared on
                                    // this path. Only the consignation tables and the stored user
                                    // info are reset.
                                    mViewModel.mConsignationDatabase.clearAllTables();
                                    // Replaces the six stored CRM user fields with nulls.
                                    SharedPreferenceHelper.getInstance(CRMMainActivity.this).saveCRMUserInfo(null, null, null, null, null, null);
                                    CRMMainActivity.this.finish();
                                }

                                @Override
                                public void onError(Exception ex) {
                                    showNetworkError();
                                }
                            });
                            // The activity stays open while the dialog uploads; finishing happens
                            // only in onCompleted.
                            dialog.show();

                        } else {
                            // With nothing pending, the consignation database, the answer tables,
                            // the saved ovourage forms and every commercial table are emptied
                            // before the user info is reset.
                            mViewModel.mConsignationDatabase.clearAllTables();
                            DRAnswer2TableAdapter.getInstance(this).clear();
                            FormQuestionAnswers2TableAdapter.getInstance(this).clearForUpdating();
                            FormSaveTableAdapter.getInstance(this).clearForUpdating();

                            CompanyTableAdapter.getInstance(this).clear();
                            CompanyCategoryTableAdapter.getInstance(this).clear();
                            CompanyOriginTableAdapter.getInstance(this).clear();

                            ContactTableAdapter.getInstance(this).clear();
                            UserCategoryTableAdapter.getInstance(this).clear();

                            ProjectTableAdapter.getInstance(this).clear();
                            ProjectBillTableAdapter.getInstance(this).clear();
                            ProjectBillLineTableAdapter.getInstance(this).clear();
                            ProjectContactTableAdapter.getInstance(this).clear();
                            ProjectHistoricTableAdapter.getInstance(this).clear();
                            ProjectQuoteTableAdapter.getInstance(this).clear();
                            ProjectQuoteLineTableAdapter.getInstance(this).clear();
                            ProjectStepTableAdapter.getInstance(this).clear();
                            ProjectTeamTableAdapter.getInstance(this).clear();
                            ProjectTypeTableAdapter.getInstance(this).clear();

                            TaskTableAdapter.getInstance(this).clear();
                            TaskTeamTableAdapter.getInstance(this).clear();
                            TaskNextStepTableAdapter.getInstance(this).clear();
                            // The user info is cleared, the last update time goes back to 0, and
                            // the activity then finishes.
                            SharedPreferenceHelper.getInstance(this).saveCRMUserInfo(null, null, null, null, null, null);
                            SharedPreferenceHelper.getInstance(this).setCRMLastUpdateTime(0);
                            SharedPreferenceHelper.getInstance(this).setCRMLastUpdateTime(0);
                            this.finish();
                        }

                        break;

                    // One managed store opens its manager detail; otherwise the store home opens
                    // in manager mode. The action button keeps whatever state the previous page
                    // left it in.
                    case MENU_MANAGER_STORE: {
                        ArrayList<Store> stores = StoreTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(true);
                        if(stores.size() == 1) {
                            setNewPage(ManagerStoreDetailFragment.newInstance(stores.get(0)));
                        } else
                            setNewPage(com.brirelor.fragments.crm.store.HomeFragment.newInstance(true));
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;
                    }

                    // Same one-or-list rule for ordering stores, using false where the manager
                    // case uses true.
                    case MENU_STORE: {
                        ArrayList<Store> stores = StoreTableAdapter.getInstance(IApplication.Companion.getMInstance()).getAll(false);
                        if(stores.size() == 1) {
                            setNewPage(StoreDetailFragment.newInstance(stores.get(0)));
                        } else
                            setNewPage(com.brirelor.fragments.crm.store.HomeFragment.newInstance(false));
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;
                    }

                    // The directory page keeps the back arrow visible even though it was set with
                    // setNewPage.
                    case MENU_ANNUAIRE:
                        setNewPage(Fragment.instantiate(this, (AnnuaireFragment.class).getName()));
                        showNavBtnLeft();
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_FORM_WORK_FLOW:
                        setNewPage(new WorkFlowFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_DIGITAL_GROUP_V2: {
                        // Both fragment lists on the view model are emptied before a group is
                        // opened.
                        mViewModel.getFragmentGroups().clear();
                        mViewModel.getFragmentUserGroups().clear();

                        // The group is looked up by the entry's item id narrowed to int and stored
                        // on the view model as mCurrentGroupV2 for the group pages.
                        mViewModel.mCurrentGroupV2 = mViewModel.mDigitalGroupRepository.getGroup((int) mSelectingItem.getItemId());
                        DigitalGroupTeamListMode teamListMode = null;
                        // Team mode for this user and group. The stored CRM user id must parse as
                        // an int, or Integer.parseInt throws.
                        teamListMode = mViewModel.mTeamListRepository.getGroup(Integer.parseInt(SharedPreferenceHelper.getInstance(this).getCRMUserId()), (int) mSelectingItem.getItemId());

                        Bundle bundle = new Bundle();
                        if (teamListMode != null) {
                            bundle.putSerializable("extra_team_v2", teamListMode);
                            // Managers get ManagerGroupV2Fragment and other members
                            // UserGroupV2Fragment, each with the team mode under extra_team_v2.
                            if(teamListMode.getRoleIsManager()) {
                                Fragment fragment = Fragment.instantiate(this, (ManagerGroupV2Fragment.class).getName(), bundle);
                                setNewPage(fragment);
                            } else {
                                Fragment fragment = Fragment.instantiate(this, (UserGroupV2Fragment.class).getName(), bundle);
                                setNewPage(fragment);
                            }

                        } else {
                            // No team for this group: fall back to the user's default team
                            DigitalGroupTeamListMode defaultTeamListMode = mViewModel.mTeamListRepository.getGroup(Integer.parseInt(SharedPreferenceHelper.getInstance(this).getCRMUserId()));
                            // When there is no default team either, no page is set and the
                            // previous page stays on screen.
                            if (defaultTeamListMode != null) {
                                bundle.putSerializable("extra_team_v2", defaultTeamListMode);

                                if(defaultTeamListMode.getRoleIsManager()) {
                                    Fragment fragment = Fragment.instantiate(this, (ManagerGroupV2Fragment.class).getName(), bundle);
                                    setNewPage(fragment);
                                } else {
                                    Fragment fragment = Fragment.instantiate(this, (UserGroupV2Fragment.class).getName(), bundle);
                                    setNewPage(fragment);
                                }
                            }
                        }

                        // These settings run whether or not a page was set above.
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        showNavBtnLeft();
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;
                    }

                    case MENU_PROFILE_V2:
                        // The profile v2 page hides the action button; any add action on it comes
                        // from calls the fragment makes itself.
                        setNewPage(new ProfileV2Fragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_PROJECT_V2:
                        setNewPage(new HomeFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        // Project v2 also sets up its own right drawer through showCRMProjectV2.
                        showCRMProjectV2();
                        break;

                    case MENU_REATH_INTERVENANT:
                        // The two rathl pages use the entry's title as the navigation title and
                        // hide the action button.
                        setNewPage(new RathlIntervenantFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;


                    case MENU_REATH_VALIDER:
                        setNewPage(new RathlValiderFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    // The training page leaves the action button in whatever state the previous
                    // page left it.
                    case MENU_FORMATION:
                        setNewPage(new com.brirelor.fragments.crm.formation.HomeFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_CAB:
                        // The CAB page sets the title and hides the action button after the row
                        // settings.
                        setNewPage(new CABsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        hideCRMAction();
                        break;

                    case MENU_PROFILE:
                        // The profile page keeps the CRM title set earlier and hides the action
                        // button.
                        setNewPage(new ProfileFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_DIGITAL_GROUP:
                        // A group entry with a non-zero item id opens that v1 group. If the id is
                        // no longer stored, getById returns null and the page does not change. The
                        // generic entry opens the group list.
                        if (mSelectingItem.getItemId() != 0L) {
                            DigitalGroup group = GroupTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mSelectingItem.getItemId());
                            if (group != null) {
                                setNewPage(GroupDetailFragment.newInstance(group));
                            }
                        } else {
                            setNewPage(new com.brirelor.fragments.crm.digitalgroup.HomeFragment());
                        }
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_GAME:
                        setNewPage(new GameListFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_FORM:
                        // A form entry with an id opens that form's home page; the single generic
                        // entry opens the form home without a form.
                        if (mSelectingItem.getItemId() != 0L) {
                            setNewPage(com.brirelor.fragments.crm.form.HomeFragment.newInstance(CRMFormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getById(mSelectingItem.getItemId())));
                        } else {
                            setNewPage(new com.brirelor.fragments.crm.form.HomeFragment());
                        }
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_SMS:
                        // The SMS home; onSMSSent later returns to the SMS list after a message is
                        // sent.
                        setNewPage(new com.brirelor.fragments.crm.sms.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_ANNONCEO:
                        ((TextView) findViewById(R.id.tv_ads_menu_add_ads)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_ads", "D\u00e9poser une annonce").getValue());
                        ((TextView) findViewById(R.id.tv_ads_menu_search)).setText(TranslationsDataHelper.getInstance(this).getTranslation("search_ads", "Rechercher une offre").getValue());
                        // Opens the annonceo home; the ads menu entries then switch between the
                        // annonceo pages through onClosedAdsMenu.
                        setNewPage(new com.brirelor.fragments.crm.annonceo.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        // After hideCRMAction made the button INVISIBLE, GONE also removes its
                        // space.
                        mBtnAction.setVisibility(View.GONE);
                        mLayoutMenuButtons.setVisibility(View.GONE);
                        mLayoutAdsMenuButtons.setVisibility(View.VISIBLE);
                        break;

                    case MENU_OVOURAGE:
                        hideCRMAction();
                        // The generic entry lists all ovourages and a type entry only those of its
                        // type. Exactly one ovourage goes straight to its detail page; otherwise
                        // the map shows them.
                        if (mSelectingItem.getItemId() == 0L) {
                            List ovourages = OvourageTableAdapter.getInstance(this).getAll();
                            if (ovourages.size() == 1) {
                                setNewPage(OvourageDetailFragment.newInstance((Ovourage) ovourages.get(0)));
                            } else {
                                setNewPage(OvourageMapFragment.newInstance(mSelectingItem));
                            }
                        } else {
                            // The type id is the entry's item id narrowed to int.
                            List ovouragesOfType = OvourageTableAdapter.getInstance(this).getByTypeId((int) mSelectingItem.getItemId());
                            if (ovouragesOfType.size() == 1) {
                                setNewPage(OvourageDetailFragment.newInstance((Ovourage) ovouragesOfType.get(0)));
                            } else {
                                setNewPage(OvourageMapFragment.newInstance(mSelectingItem));
                            }
                        }
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_CERTIFICATE:
                        // The certificate page leaves the action button in its previous state.
                        setNewPage(new CertificateProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        navBar.setVisibility(View.VISIBLE);
                        break;

                    case MENU_INTERVENTION:
                        // The intervention page resets neither the menu icon nor the action
                        // button; both keep the previous page's state.
                        setNewPage(new InterventionProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_AUDIT:
                        // The audit page hides the action button after the row settings.
                        setNewPage(new AuditProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        hideCRMAction();
                        break;

                    case MENU_CALENDAR:
                        // The calendar page leaves the action button in its previous state.
                        setNewPage(new CalendarFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case MENU_CONTACT:
                        // The contact, client, deal and to-do pages all set up their drawer
                        // through showCRMActionComercial.
                        setNewPage(new ContactsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case MENU_CLIENT:
                        setNewPage(new ClientFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case MENU_PROJECT:
                        setNewPage(new ProjectsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case MENU_CLIENT_PROJECT:
                        // No title is set, and the drawer comes from showCRMActionClientProject.
                        setNewPage(new ClientProjectsFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionClientProject();
                        break;

                    case MENU_TODO:
                        setNewPage(new TasksFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;
                }
                // The adapter highlights the entry even when its case opened nothing.
                mMenuAdapter.setSelectedItem(mSelectingItem);
            }
            // The pending choice is cleared every time, so a later close without a tap changes
            // nothing.
            mSelectingItem = null;
        } else if (drawerView == mRightMenuView) {
            View frMain = findViewById(R.id.frame_main);
            frMain.setEnabled(true);

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
        }
    }

    /**
     * Public so fragments can reopen the meeting page. The title comes from mSelectedItem when one
     * exists, and the page is a root page, so the back arrow is hidden.
     */
    public void showMeetingExt() {
        setNewPage(new MeetingExtFragment());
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
     * Back order: close the left menu; else close an open ads menu unless its close animation is
     * already running; else close the right drawer; else let a form fragment veto; else pop the
     * back stack, or with an empty stack open the left menu. So this method never finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        hideKeyBoard();
        if (mDrawerLayout.isDrawerOpen(mSlideMenuView)) {
            mDrawerLayout.closeDrawer(mSlideMenuView);
        } else if (mLayoutAdsMenu.getVisibility() == View.VISIBLE) {
            // A running close animation ignores the key, and the menu is already on its way shut.
            if (mAnimator == null) {
                closeAdsMenu();
            }
        } else if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
            mDrawerLayout.closeDrawer(mRightMenuView);
        } else {
            Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_main);
            if (fm instanceof com.brirelor.fragments.crm.profile.FormFragment) {
                // onBack returning false means the fragment handled the key itself, so nothing is
                // popped.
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
                // Popping the last entry returns to a root page, so the back arrow goes; on the
                // map page the action button is hidden too.
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    hideNavBtnLeft();
                    if (fm instanceof OvourageMapFragment) {
                        hideCRMAction();
                    }
                }
                getSupportFragmentManager().popBackStack();
            } else {
                // With nothing to pop, back opens the left menu instead of leaving the screen.
                mDrawerLayout.openDrawer(mSlideMenuView);
            }
        }
    }

    /**
     * Closes the activity without the clean-up done by the MENU_LOGOUT case.
     */
    public void onFinish(View view) {
        finish();
    }

    /**
     * Full data refresh: stores the returned sync time, shuts the left menu if it is open and
     * rebuilds the menu, which also reopens the default page. An error only shows a network error.
     */
    public void onRefresh(View view) {
        new UpdateDataDialog(this, new UpdateDataDialog.CRMUpdateDataCallback() {
            @Override
            public void onCompleted(long lastSyncDate) {
                SharedPreferenceHelper.getInstance(CRMMainActivity.this).setCRMLastUpdateTime(lastSyncDate);
                if (mDrawerLayout.isDrawerOpen(mSlideMenuView)) {
                    mDrawerLayout.closeDrawer(mSlideMenuView);
                }
                // Rebuilding also recreates the adapter, so badge counts start empty until the
                // next count task.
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
     * Handles the ads entries, the ads toggle, the action button and the fixed drawer buttons. A
     * drawer button closes the right drawer and adds a fragment built from the state the last
     * showCRMAction* call stored.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.menu_ads_home: {
                // The ads entries only record their id here; the page opens in onClosedAdsMenu
                // once the menu has shrunk.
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
            case R.id.crm_ads_btn_menu:
                // Ignored while the close animation runs, so a second tap cannot start a new open
                // or close part-way through.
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
                // Opening the drawer from a project detail page keeps that page's company for the
                // add screens, readable through getCrtCompany; on other pages it is cleared.
                Fragment fm = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                if (fm instanceof ProjectDetailFragment) {
                    mCrtCompany = ((ProjectDetailFragment) fm).getCompany();
                } else {
                    mCrtCompany = null;
                }
                ((View) mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
                // Forces grid mode, since an earlier list-mode page may have left the list
                // showing.
                mLayoutRightMenuList.setVisibility(View.GONE);

                // frame_main is disabled while the drawer is open; onDrawerClosed enables it
                // again.
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
                break;

            case R.id.btn_client_project:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Project v2 creation opens without arguments.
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

            // Both buttons open a task form for mCurrentProject.
            case R.id.btn_action:
            case R.id.btn_client_task:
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
            case R.id.btn_client_client_project:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // The four-argument newInstance with true is used for the client-project task
                // buttons.
                addFragment(AddTaskFragment.newInstance(mCurrentProject, null, false, true),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_comercial_add_timesheet:
            case R.id.btn_client_add_timesheet:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Timesheets without a group use mCurrentDate, or the current time when it is 0.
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
                // Event categories are listed. The chosen one is first passed to
                // GroupDetailPagerFragment when that is the current page, and then
                // AddEventFragment opens for mCurrentGroup with that category.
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
                // The booking form gets only the stored ovourage.
                addFragment(AddBookingFragment.newInstance(mCurrentOvourage), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_request_doc:
            case R.id.btn_ovourage_add_request_zone:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Zone and document requests share AddRequestFragment; the stored type code tells
                // them apart.
                addFragment(AddRequestFragment.newInstance(mCurrentOvourage, mOvourageType), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_scan_doc:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Scans open with no existing document.
                addFragment(ScannedDocFragment.newInstance(mCurrentOvourage, null), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_add_form:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // mOvourageType must have been set by an earlier ovourage showCRMAction* call.
                // "CS" lists the consignation forms of section CS; any other code lists this
                // ovourage's forms of that type.
                if (mOvourageType.equals("CS")) {
                    new OvourageFormChosenDialog(this,
                            FormTableAdapter.getInstance(this).getBySection("CS", true),
                            new OvourageFormChosenDialog.OnFormChosenListener() {
                                @Override
                                public void onFormChosen(Form form) {
                                    // A chosen consignation form is started afresh, with status 0,
                                    // response id "0" and today's date, before
                                    // ConsignationFormFragment opens it.
                                    form.setStatus(0);
                                    form.setResponseId("0");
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
                // Zone document creation: AddDocFragment with no existing document.
                addFragment(AddDocFragment.newInstance(mCurrentOvourage, null, mOvourageType), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_ovourage_create_doc_doc:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Document creation uses AddDoc2Fragment.
                addFragment(AddDoc2Fragment.newInstance(mCurrentOvourage, null, mOvourageType),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                break;

            case R.id.btn_store_add_order:
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Ordering opens the catalogue of the stored store.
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

            // Views with no case here do nothing, including mLayoutAdsMenuBackground.
            default:
                break;
        }
    }

    /**
     * Opens the ads menu with a spring from scale 0 to 1 after repainting the toggle icon, whose
     * background and foreground colours are swapped against the closed state.
     */
    public void openAdsMenu() {
        int colorId = Color.parseColor("#" + mTAConfigs.getConfig("color_bg_home"));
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

        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireAnnonceProfile() > 1
                || mSelectedItem.getId() == MENU_MEDIA) {
            // The add and dashboard entries show when the annonce profile level is above 1, or on
            // the media page. mSelectedItem must be set, which happens once a page has opened
            // through onDrawerClosed.
            findViewById(R.id.menu_ads_add_ads).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ads_add_ads).setVisibility(View.INVISIBLE);
        }

        if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).getAnnuaireAnnonceProfile() > 1
                || mSelectedItem.getId() == MENU_MEDIA) {
            findViewById(R.id.menu_ads_dashboard).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.menu_ads_dashboard).setVisibility(View.INVISIBLE);
        }

        // Both layers are made visible before the spring runs, starting at scale 0.
        mLayoutAdsMenu.setVisibility(View.VISIBLE);
        mLayoutAdsMenuBackground.setVisibility(View.VISIBLE);
        // Posted so the menu has been laid out and getWidth and getHeight return real sizes before
        // the spring starts.
        mLayoutAdsMenu.post(new Runnable() {
            @Override
            public void run() {
                Spring spring = mSpringSystem.createSpring();
                spring.setCurrentValue(0);
                // Origami tension 40 and friction 5 give a lightly damped spring, so the scale can
                // pass 1 briefly before settling.
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40.0f, 5.0f));
                spring.addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        Float scale = Float.valueOf((float) spring.getCurrentValue());
                        mLayoutAdsMenuBackground.setAlpha(scale);
                        mLayoutAdsMenu.setScaleX(scale);
                        mLayoutAdsMenu.setScaleY(scale);
                        // The translation is half the size lost to scaling: with width 400 and
                        // scale 0.5, translationX is 400 * 0.5 / 2 = 100. At scale 1 it is 0.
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
                // Setting the end value starts the motion, and onSpringUpdate runs on each step.
                spring.setEndValue(1);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the AsyncTask is not cancelled, and its onPostExecute still
        // runs.
        if (mTask != null) {
            mTask = null;
        }
    }



    /**
     * Shrinks the ads menu over 500 ms from scale 1 to 0, then opens the page stored in
     * mSelectingAdsMenu.
     */
    public void closeAdsMenu() {

        int color;
        {
            String sColor = "#" + mTAConfigs.getConfig("color_bg_home");
            // Same closed-state colours as in initComponents, except that the background layer
            // uses PorterDuff.Mode.SRC instead of OVERLAY.
            color = Color.parseColor(sColor);
        }

        try {
            Drawable d = getDrawable(R.drawable.ic_lines_inside_cloud);
            LayerDrawable drawable = (LayerDrawable) d;
            drawable.findDrawableByLayerId(R.id.background).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
            drawable.findDrawableByLayerId(R.id.foreground).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mBtnAdsMenu.setImageDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Made visible first, so the shrink is seen from full size.
        mLayoutAdsMenu.setVisibility(View.VISIBLE);
        mLayoutAdsMenuBackground.setVisibility(View.VISIBLE);
        // Setting mAnimator marks the close as running; onClick and onBackPressed check it.
        mAnimator = ValueAnimator.ofFloat(1, 0);
        mAnimator.setDuration(500);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float proc = (Float) valueAnimator.getAnimatedValue();
                mLayoutAdsMenuBackground.setAlpha(proc);
                mLayoutAdsMenu.setScaleX(proc);
                mLayoutAdsMenu.setScaleY(proc);
                // Same formula as the open spring with the opposite sign: width 400 and a value of
                // 0.5 give 400 * (0.5 - 1) / 2 = -100.
                mLayoutAdsMenu.setTranslationX(mLayoutAdsMenu.getWidth() * (proc - 1) / 2);
                mLayoutAdsMenu.setTranslationY(mLayoutAdsMenu.getHeight() * (proc - 1) / 2);
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // At the end both layers are hidden, frame_main takes touches again, and a pending
                // entry is opened once and reset to 0.
                mAnimator = null;
                mLayoutAdsMenu.setVisibility(View.GONE);
                mLayoutAdsMenuBackground.setVisibility(View.GONE);
                findViewById(R.id.frame_main).setEnabled(true);
                if (mSelectingAdsMenu != 0) {
                    onClosedAdsMenu(mSelectingAdsMenu);
                    mSelectingAdsMenu = 0;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancel only hides the menu; the background layer and any pending entry stay as
                // they are.
                mAnimator = null;
                mLayoutAdsMenu.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    /**
     * Entries with two versions choose by mSelectedItem: annonceo pages open the annonceo fragment
     * and any other page the media one. Profile and info have a single fragment each.
     */
    private void onClosedAdsMenu(int id) {
        switch (id) {
            case R.id.menu_ads_profile:
                setNewPage(new com.brirelor.fragments.crm.annonceo.ProfileFragment());
                break;
            case R.id.menu_ads_home:
                if (mSelectedItem.getId() == MENU_ANNONCEO) setNewPage(new com.brirelor.fragments.crm.annonceo.HomeFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.HomeFragment());
                break;
            case R.id.menu_ads_search:
                if (mSelectedItem.getId() == MENU_ANNONCEO) setNewPage(new SearchFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.SearchFragment());
                break;
            case R.id.menu_ads_favourite:
                if (mSelectedItem.getId() == MENU_ANNONCEO) setNewPage(new FavouriteFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.FavouriteFragment());
                break;
            case R.id.menu_ads_dashboard:
                if (mSelectedItem.getId() == MENU_ANNONCEO) setNewPage(new DashboardFragment());
                else setNewPage(new com.brirelor.fragments.crm.media.DashboardFragment());
                break;
            case R.id.menu_ads_info:
                setNewPage(new InfoFragment());
                break;
            case R.id.menu_ads_add_ads:
                if (mSelectedItem.getId() == MENU_ANNONCEO) setNewPage(new AddAdsFragment());
                else setNewPage(new AddMediaManagerFragment());
                break;
        }
    }


    /**
     * Callback given to SignalCardFragment by showCRMActionAddCare.
     */
    public interface OnNewAddCareSGListener {

        void onAddCare(Form form);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of request 100: the type extra picks the add screen, 1 task, 2 deal, 3 contact, 4
        // company. Any other value, including the default 0, does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            int type = data.getIntExtra("type", 0);
            if (type == 1) {
                addFragment(AddTaskFragment.newInstance(mCurrentProject, null, false), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 2) {
                addFragment(new AddProjectFragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 3) {
                addFragment(new AddContactStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            } else if (type == 4) {
                addFragment(new AddCompanyStep1Fragment(), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request a fragment made itself carries that fragment's index in the upper bits, and
        // the base class hands its result to that fragment.
        if ((requestCode >> 16) != 0) {
            // Example: a code 0x10005 shifts to 1 and takes this path, while a plain code 5 shifts
            // to 0 and goes to the current frame_main fragment.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Other permission results are forwarded only to the fragment currently in frame_main.
        // Other fragments in the stack never receive them.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (f != null)
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Company getCrtCompany() {
        return mCrtCompany;
    }

    public void setCrtCompany(Company crtCompany) {
        mCrtCompany = crtCompany;
    }

    // -------------------- OVOURAGE --------------------

    public void onValidatedOvourageRequest(Fournisseur fournisseur, Form form, long zoneId) {

        // Pops the request screen, then stores a new document row for the current ovourage and
        // form, with status 1, zone 0, zeroed dates and the supplier. The row id returned by add
        // becomes the response id.
        getSupportFragmentManager().popBackStack();

        OvourageDoc ovourageDoc = new OvourageDoc();
        ovourageDoc.setOvourageId(mCurrentOvourage.getId());
        ovourageDoc.setFormId(form.getId());

        ovourageDoc.setStatus(1);

        ovourageDoc.setZoneId(0);
        ovourageDoc.setFournisseurName(fournisseur.getName());
        ovourageDoc.setFournisseurId(fournisseur.getId());
        ovourageDoc.setDateBegin(0);
        ovourageDoc.setDateEnd(0);
        ovourageDoc.setResponseId(DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(ovourageDoc));

        BaseFragment fragment;

        if (form.getType().equals("DO")) {
            // For a "DO" form the zone id is set only after the row was added, so the stored row
            // keeps zone 0 while the fragment receives the zone.
            ovourageDoc.setZoneId(zoneId);
            fragment = AddDoc2Fragment.newInstance(mCurrentOvourage, ovourageDoc, form.getType());
        } else {
            fragment = AddDocFragment.newInstance(mCurrentOvourage, ovourageDoc, form.getType());
        }

        // The document page is added where the request screen was, so back returns to the page
        // underneath.
        addFragment(fragment, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

    }

    /**
     * After an SMS is sent, the compose screen is popped and the SMS list is added in its place.
     */
    public void onSMSSent() {

        getSupportFragmentManager().popBackStack();
        addFragment(SmsListFragment.newInstance(), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

    }


    /**
     * While the right drawer is open, a finger lifted outside its screen rectangle closes it and
     * sets isOutSideClicked. After that, every event is consumed except DOWN, which clears the
     * flag and passes through, and MOVE. Example: with the drawer spanning x 600 to 1080, a lift
     * at x 200 is outside and closes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mDrawerLayout.isDrawerOpen(mRightMenuView)) {
                    // The rectangle comes from the drawer's position on screen plus its width and
                    // height.
                    int[] contentLocation = {0, 0};
                    mRightMenuView.getLocationOnScreen(contentLocation);
                    int left = contentLocation[0];
                    int top = contentLocation[1];
                    int right = left + mRightMenuView.getWidth();
                    int bottom = top + mRightMenuView.getHeight();
                    Rect closeRect = new Rect(left, top, right, bottom);
                    if (!closeRect.contains((int) event.getX(), (int) event.getY()))
                        isOutSideClicked = true;
                    else
                        isOutSideClicked = false;
                    if (isOutSideClicked)
                        mDrawerLayout.closeDrawer(mRightMenuView);
                } else {
                    return super.dispatchTouchEvent(event);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN && isOutSideClicked) {
                isOutSideClicked = false;
                return super.dispatchTouchEvent(event);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && isOutSideClicked) {
                return super.dispatchTouchEvent(event);
            }
            // Returning true swallows the event, so the view under the lifted finger never gets
            // the tap.
            if (isOutSideClicked)
                return true;
            else
                return super.dispatchTouchEvent(event);
        } else return super.dispatchTouchEvent(event);
    }

    /**
     * Runs after the base class finishes its navigation out-animation. It syncs the data for the
     * selected page and, on completion, reopens that page by passing mSelectedItem back through
     * onDrawerClosed. mSelectedItem must not be null.
     */
    @Override
    protected void onAnimationOutDone() {
        clearNavAnimation();
        final UpdateDataDialog updateDataDialog = new UpdateDataDialog(this, mSelectedItem.getId(), new UpdateDataDialog.CRMUpdateDataCallback() {
            @Override
            public void onCompleted(long time) {
                mSelectingItem = mSelectedItem;
                onDrawerClosed(mSlideMenuView);
            }

            @Override
            public void onError(Exception e) {
                // A sync failure shows a network error and leaves the current page unchanged.
                showNetworkError();
            }
        });
        updateDataDialog.show();
    }

    /**
     * Opens a care form for a response straight away, without waiting for the action button. One
     * SN form of the group opens SignalCardFragment directly; otherwise a chooser lists them. The
     * drawer rows are set to show only the care entry.
     */
    public void showCRMActionAddCare(int value, Form response, OnNewAddCareSGListener listener) {
        ((TextView) findViewById(R.id.mTvAddSignal)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_signal", "crm_add_signal").getValue());
        ((ImageView) findViewById(R.id.mImgAddSignal)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        ((TextView) findViewById(R.id.mTvAddCare)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_care", "crm_add_care").getValue());
        ((ImageView) findViewById(R.id.mImgAddCare)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        //ovorage
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        // The add-form button was made visible above and is hidden again here, and this later
        // state is the one that remains.
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);

        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        // Only the SAN row is shown, with the care entry and without the signal entry.
        findViewById(R.id.mLlSan).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddSignal).setVisibility(View.GONE);
        findViewById(R.id.mTvAddSignal).setVisibility(View.GONE);
        findViewById(R.id.mImgAddCare).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddCare).setVisibility(View.VISIBLE);


        // SN forms for the group passed as value.
        List<Form> mSNForms = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(this).getByGroupAndType(value, "SN");
        if (mSNForms.size() == 1) {
            // Direct path: the drawer is relocked and closed and frame_main re-enabled before the
            // form opens.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
            mDrawerLayout.closeDrawer(mRightMenuView);
            findViewById(R.id.frame_main).setEnabled(true);
            Bundle args = new Bundle();
            Form tempForm = mSNForms.get(0);
            // The response id becomes the form's parent id. It must parse as a long, or
            // Long.parseLong throws.
            tempForm.setParentResponseId(Long.parseLong(response.getResponseId()));
            args.putSerializable("sg_form", tempForm);
            args.putSerializable("response", response);
            args.putBoolean("is_create_new_form", true);
            SignalCardFragment fragment = (SignalCardFragment) Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args);
            // The listener is handed to the fragment so the caller learns about the new care form.
            fragment.setMOnAddCareListener(listener);
            addFragment(fragment, R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
        } else {
            // Chooser path: the drawer is only closed, and onDrawerClosed restores the lock and
            // frame_main.
            mDrawerLayout.closeDrawer(mRightMenuView);
            new ChosenDialog<>(CRMMainActivity.this, mSNForms, new Function1<Form, Unit>() {
                @Override
                public Unit invoke(Form form) {
                    Bundle args = new Bundle();
                    form.setParentResponseId(Long.parseLong(response.getResponseId()));
                    args.putSerializable("sg_form", form);
                    args.putSerializable("response", response);
                    args.putBoolean("is_create_new_form", true);
                    SignalCardFragment fragment = (SignalCardFragment) Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args);
                    fragment.setMOnAddCareListener(listener);
                    addFragment(fragment, R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    return null;
                }
            }).show();
        }
    }

    /**
     * Sets up the right drawer for a group with both a signal and a care entry. Their click
     * listeners go on the icons and use form lists read once, here.
     */
    public void showCRMActionSan(int group) {
        TextView mTvAddSignal = (TextView) findViewById(R.id.mTvAddSignal);
        mTvAddSignal.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_signal", "crm_add_signal").getValue());
        ImageView mImgAddSignal = (ImageView) findViewById(R.id.mImgAddSignal);
        mImgAddSignal.setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);
        TextView mTvAddCare = (TextView) findViewById(R.id.mTvAddCare);
        mTvAddCare.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_care", "crm_add_care").getValue());
        ImageView mImgAddCare = (ImageView) findViewById(R.id.mImgAddCare);
        mImgAddCare.setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.VISIBLE);
        // Both icon and text are visible for the signal and care entries, unlike in
        // showCRMActionAddCare.
        findViewById(R.id.mImgAddSignal).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddSignal).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddCare).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddCare).setVisibility(View.VISIBLE);

        // The action button only opens the drawer; the icons inside it do the work.
        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        // Signal forms are the group's SG forms with no parent; care forms are all its SN forms.
        final List<Form> formSGs = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(this).getByGroupAndTypePereIdNull(group, "SG");
        final List<Form> formSNs = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(this).getByGroupAndType(group, "SN");

        new CRMRightMenuAdapter<>(this, formSGs, new CRMRightMenuAdapter.IOnItemClicklistener<Form>() {
            @Override
            public void onItemClick(Form item, int position) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);

                Bundle args = new Bundle();
                args.putSerializable("sg_form", item);
                args.putBoolean("is_create_new_form", true);
                addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });

        new CRMRightMenuAdapter<>(this, formSNs, new CRMRightMenuAdapter.IOnItemClicklistener<Form>() {
            @Override
            public void onItemClick(Form item, int position) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);

                Bundle args = new Bundle();
                args.putSerializable("sg_form", item);
                args.putBoolean("is_create_new_form", true);
                addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });

        findViewById(R.id.mImgAddSignal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One signal form opens directly after the drawer is relocked and frame_main
                // re-enabled. Zero or several go to a chooser, with the drawer only closed and
                // onDrawerClosed restoring the lock and frame_main.
                if (formSGs.size() == 1) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);

                    Bundle args = new Bundle();
                    args.putSerializable("sg_form", formSGs.get(0));
                    args.putBoolean("is_create_new_form", true);
                    addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out);

                } else {
                    mDrawerLayout.closeDrawer(mRightMenuView);

                    new ChosenDialog<Form>(CRMMainActivity.this, formSGs, new Function1<Form, Unit>() {
                        @Override
                        public Unit invoke(Form form) {
                            Bundle args = new Bundle();
                            args.putSerializable("sg_form", form);
                            args.putBoolean("is_create_new_form", true);
                            addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                                    R.id.frame_main,
                                    R.anim.trans_right_to_left_in,
                                    R.anim.trans_right_to_left_out,
                                    R.anim.trans_left_to_right_in,
                                    R.anim.trans_left_to_right_out);

                            return null;
                        }
                    }).show();
                }
            }
        });

        findViewById(R.id.mImgAddCare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-or-chooser rule for care forms.
                if (formSNs.size() == 1) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);

                    Bundle args = new Bundle();
                    args.putSerializable("sg_form", formSNs.get(0));
                    args.putBoolean("is_create_new_form", true);
                    addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out);
                } else {
                    mDrawerLayout.closeDrawer(mRightMenuView);

                    new ChosenDialog<Form>(CRMMainActivity.this, formSNs, new Function1<Form, Unit>() {
                        @Override
                        public Unit invoke(Form form) {

                            Bundle args = new Bundle();
                            args.putSerializable("sg_form", form);
                            args.putBoolean("is_create_new_form", true);
                            addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                                    R.id.frame_main,
                                    R.anim.trans_right_to_left_in,
                                    R.anim.trans_right_to_left_out,
                                    R.anim.trans_left_to_right_in,
                                    R.anim.trans_left_to_right_out);
                            return null;
                        }
                    }).show();
                }
            }
        });
    }

  

    // ---------------------------------------------------------------------------------------------
    // Interface Actions


    public void showCRMActionEventTraining(final int iIdIconAdd, boolean userModule) {


        ((TextView) findViewById(R.id.mTvAddTraining)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_trainning", "crm_add_trainning").getValue());
        ((ImageView) findViewById(R.id.mImgAddTraining)).setImageResource(R.drawable.crm_ic_add_event);

        ((TextView) findViewById(R.id.mTvAddTrainingFavorite)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_trainning_favorite", "crm_add_trainning_favorite").getValue());
        ((ImageView) findViewById(R.id.mImgAddTrainingFavorite)).setImageResource(R.drawable.crm_ic_project_intervention);
        
         ((TextView) findViewById(R.id.mTvAddRecup)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_recup", "crm_add_recup").getValue());
        ((ImageView) findViewById(R.id.mImgAddRecup)).setImageResource(R.drawable.crm_ic_action);

        ((TextView) findViewById(R.id.mTvResponseTest)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_response_test", "crm_response_test").getValue());
        ((ImageView) findViewById(R.id.mImgResponseTest)).setImageResource(R.drawable.crm_ic_client_project);

        ((TextView) findViewById(R.id.mTvExport)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_export", "crm_export").getValue());
        ((ImageView) findViewById(R.id.mImgExport)).setImageResource(R.drawable.crm_ic_organisation);



        // User mode shows the recovery, test and export entries and installs their listeners with
        // lists read once, here. Otherwise those entries are hidden.
        if(userModule){
            findViewById(R.id.mTvAddRecup).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgAddRecup).setVisibility(View.VISIBLE);
            findViewById(R.id.mTvResponseTest).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgResponseTest).setVisibility(View.VISIBLE);
            findViewById(R.id.mTvExport).setVisibility(View.VISIBLE);
            findViewById(R.id.mImgExport).setVisibility(View.VISIBLE);



            // Modules enabled for this user, from shared preferences.
            Set<String> modules = SharedPreferenceHelper.getInstance(IApplication.mInstance).getSpecificModuleList();

            // Tests and recuperation categories
            final List<DigitalGroupTest> tests = mViewModel.mDigitalGroupTestRepository.getGroupsByUser();
            final List<EventCategory> recups = EventCategoryTableAdapter.getInstance(this).getBySection("RP");

            // Seasons
            final List<DigitalGroupSeason> seasons = mViewModel.mDigitalGroupSeasonRepository.getSeasons();

            // Test
            if(modules.contains("TT") && !tests.isEmpty()){
                // The test entry stays only when the module set contains "TT" and the user has
                // tests; this overrides the visibility set just above.
                findViewById(R.id.mImgResponseTest).setVisibility(View.VISIBLE);
                findViewById(R.id.mTvResponseTest).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.mImgResponseTest).setVisibility(View.GONE);
                findViewById(R.id.mTvResponseTest).setVisibility(View.GONE);
            }

            findViewById(R.id.mImgResponseTest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One test opens TestFormFragment directly in user mode; several open a
                    // chooser. With none, the entry was hidden above.
                    if(tests.size() == 1)
                    {
                        // Close
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        findViewById(R.id.frame_main).setEnabled(true);

                        // Show
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EXTRA_TEST", (Serializable) tests.get(0));
                        bundle.putBoolean("EXTRA_USER_MODE", true);
                        // EXTRA_USER_MODE true marks the form as answered by the user.
                        addFragment(Fragment.instantiate(CRMMainActivity.this, TestFormFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                    else
                    {
                        // Chooser path: the drawer only closes, and onDrawerClosed restores the
                        // lock and frame_main.
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        new ChosenDialog<>(CRMMainActivity.this, tests, new Function1<DigitalGroupTest, Unit>() {
                            @Override
                            public Unit invoke(DigitalGroupTest selectedTest) {

                                // Show
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("EXTRA_TEST", selectedTest);
                                bundle.putBoolean("EXTRA_USER_MODE", true);
                                addFragment(Fragment.instantiate(CRMMainActivity.this, TestFormFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                return null;
                            }
                        }).show();
                    }
                }
            });


            // Export tests
             findViewById(R.id.mImgExport).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                     // One season opens the export screen for it; zero or several open a chooser.
                     if(seasons.size() == 1)
                     {
                         // Close
                         mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                         mDrawerLayout.closeDrawer(mRightMenuView);
                         findViewById(R.id.frame_main).setEnabled(true);

                         // Show
                         Bundle bundle = new Bundle();
                         bundle.putSerializable("season", (Serializable) seasons.get(0));
                         addFragment(Fragment.instantiate(CRMMainActivity.this, WaitingExportFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                     }
                     else
                     {
                         mDrawerLayout.closeDrawer(mRightMenuView);
                         new ChosenDialog<>(CRMMainActivity.this, seasons, new Function1<DigitalGroupSeason, Unit>() {
                             @Override
                             public Unit invoke(DigitalGroupSeason selectedSeason) {

                                 // Show
                                 Bundle bundle = new Bundle();
                                 bundle.putSerializable("season", selectedSeason);
                                 addFragment(Fragment.instantiate(CRMMainActivity.this, WaitingExportFragment.class.getName(), bundle), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                 return null;
                             }
                         }).show();
                     }
                 }
             });


            // Recuperations
            findViewById(R.id.mImgAddRecup).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    // Recovery uses event categories of section RP. The chosen category is first
                    // passed to GroupDetailPagerFragment when that is the current page, and then
                    // AddEventTrainingFragment opens without a template.
                    if(recups.size() == 1)
                    {
                        // Close
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        findViewById(R.id.frame_main).setEnabled(true);
                        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                        if (fragment instanceof GroupDetailPagerFragment) {
                            ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(recups.get(0));
                        }

                        // Show
                        addFragment(AddEventTrainingFragment.Companion.newInstance(null, recups.get(0)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                    }
                    else
                    {
                        mDrawerLayout.closeDrawer(mRightMenuView);
                        new ChosenDialog<>(CRMMainActivity.this, recups, new Function1<EventCategory, Unit>() {
                            @Override
                            public Unit invoke(EventCategory selectedEventCategory) {

                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                                if (fragment instanceof GroupDetailPagerFragment) {
                                    ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(selectedEventCategory);
                                }

                                addFragment(AddEventTrainingFragment.Companion.newInstance(null, selectedEventCategory), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                                return null;
                            }
                        }).show();
                    }
               }
           });


        }
        else{

            // Hidden entries keep any listener an earlier user-mode call set, but cannot be tapped
            // while GONE.
            findViewById(R.id.mTvAddRecup).setVisibility(View.GONE);
            findViewById(R.id.mImgAddRecup).setVisibility(View.GONE);
            findViewById(R.id.mTvResponseTest).setVisibility(View.GONE);
            findViewById(R.id.mImgResponseTest).setVisibility(View.GONE);
            findViewById(R.id.mTvExport).setVisibility(View.GONE);
            findViewById(R.id.mImgExport).setVisibility(View.GONE);

        }

        // Final visibility: of the right drawer's rows, only the training row remains.
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);

        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.GONE);
        // The training row holds the training, favourite and, in user mode, recovery, test and
        // export entries.
        findViewById(R.id.mLlTraining).setVisibility(View.VISIBLE);




        // The action button only opens the drawer; the icons inside carry the actions.
        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });


        // Build training categories
        final List<EventCategory> categories = EventCategoryTableAdapter.getInstance(this).getSectionEN();
        // Training categories come from the EN section and favourite templates from all stored
        // event templates; both lists are read once, at this call.
        final List<Event> templates = EventTemlateTableAdapter.getInstance(IApplication.mInstance).getAll();


        findViewById(R.id.mImgAddTraining).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One category opens AddEventTrainingFragment for it directly; zero or several
                // open a chooser.
                if(categories.size() == 1)
                {
                    // Close
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                    if (fragment instanceof GroupDetailPagerFragment) {
                        ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(categories.get(0));
                    }

                    // Show
                    addFragment(AddEventTrainingFragment.Companion.newInstance(null, categories.get(0)), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                else
                {
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    new ChosenDialog<>(CRMMainActivity.this, categories, new Function1<EventCategory, Unit>() {
                        @Override
                        public Unit invoke(EventCategory selectedEventCategory) {

                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                            if (fragment instanceof GroupDetailPagerFragment) {
                                ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(selectedEventCategory);
                            }

                            addFragment(AddEventTrainingFragment.Companion.newInstance(null, selectedEventCategory), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            return null;
                        }
                    }).show();
                }
            }
        });

        ((TextView) findViewById(R.id.mTvAddTrainingFavorite)).setVisibility(View.VISIBLE);
        // The favourite entry shows in both modes.
        findViewById(R.id.mImgAddTrainingFavorite).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddTrainingFavorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One template opens with its category, looked up by the template's category id.
                // Several open the template chooser, which resolves the category the same way.
                if(templates.size() == 1)
                {

                    // Close
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);


                    EventCategory cat = EventCategoryTableAdapter.getInstance(CRMMainActivity.this).getById(templates.get(0).getCatId());
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                    if (fragment instanceof GroupDetailPagerFragment) {
                        ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(cat);
                    }
                    // Show
                    addFragment(AddEventTrainingFragment.Companion.newInstance(templates.get(0), cat), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                }
                else
                {
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    new ChosenTemplateDialog(CRMMainActivity.this, templates, new Function1<Event, Unit>() {
                        @Override
                        public Unit invoke(Event selectedTemplate) {

                            EventCategory category = EventCategoryTableAdapter.getInstance(CRMMainActivity.this).getById(selectedTemplate.getCatId());
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_main);
                            if (fragment instanceof GroupDetailPagerFragment) {
                                ((GroupDetailPagerFragment) fragment).onSelectedEventCategory(category);
                            }
                            // Show
                            addFragment(AddEventTrainingFragment.Companion.newInstance(selectedTemplate, category), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
                            return null;

                        }
                    }).show();
                }
            }
        });


    }

    /**
     * Conversation variant: only the conversation row shows, and tapping it opens
     * ConversationFragment without arguments.
     */
    public void showCRMActionConversation() {
        ((TextView) findViewById(R.id.mTvAddConversation)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_conversation", "crm_add_conversation").getValue());
        ((ImageView) findViewById(R.id.mImgAddConversation)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.VISIBLE);


        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        // The whole row is the click target here, unlike the icon targets used by the training and
        // SAN variants.
        findViewById(R.id.mLlConversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);
                Fragment fg = Fragment.instantiate(CRMMainActivity.this, ConversationFragment.class.getName());
                addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

    /**
     * Test variant: tapping the row opens TestFormFragment without arguments, unlike the user-mode
     * test entry, which passes EXTRA_TEST and EXTRA_USER_MODE.
     */
    public void showCRMActionTest() {
        ((TextView) findViewById(R.id.mTvAddTest)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_test", "add_test").getValue());
        ((ImageView) findViewById(R.id.mImgAddTest)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.VISIBLE);


        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        findViewById(R.id.mLlTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);

                findViewById(R.id.frame_main).setEnabled(true);
                Fragment fg = Fragment.instantiate(CRMMainActivity.this, TestFormFragment.class.getName());
                addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

    /**
     * Planification variant: only the planification row shows. The PN forms are read once, at this
     * call.
     */
    public void showCRMActionPlanification() {
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.mTvAddPlanification)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_planification", "crm_add_planification").getValue());
        ((ImageView) findViewById(R.id.mImgAddPlanification)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        final List<Form> formATs = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(IApplication.mInstance).getBySection("PN");
        // Adapter for the case of several PN forms. A tapped form closes the drawer and opens
        // PlanificationFormFragment with the form under "form".
        final CRMInterventionNewFormAdapter adapter = new CRMInterventionNewFormAdapter(CRMMainActivity.this, formATs, new CRMInterventionNewFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form item, int position) {
                // Close this drawer...
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("form", item);
                Fragment fg = Fragment.instantiate(CRMMainActivity.this, PlanificationFormFragment.class.getName(), bundle);
                addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });

        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        findViewById(R.id.mLlPlanification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One form opens directly. Otherwise the open drawer switches in place from the
                // grid to a list of the forms, with its title hidden. The next grid-mode
                // showCRMAction call brings the grid back; the adapter overload of showCRMAction
                // sets the title's text but not its visibility.
                if (formATs.size() == 1) {
                    // Close this drawer...
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("form", (Serializable) formATs.get(0));
                    Fragment fg = Fragment.instantiate(CRMMainActivity.this, PlanificationFormFragment.class.getName(), bundle);
                    addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

                } else {
                    ((View) mLayoutAddNewComercial.getParent()).setVisibility(View.GONE);
                    mLayoutRightMenuList.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_right_menu_list_title)).setVisibility(View.GONE);
                    mRecyclerRightMenu.setAdapter(adapter);

                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            }
        });
    }

    /**
     * Atelier variant: sets the header and the equipment row, and a tap on the row opens an empty
     * report for the store. onLoad lets the caller refresh when the report screen closes.
     */
    public void showCRMActionAtelier(final AtelierStore atelierStore, final Function0<Object> onLoad) {
        // Fill Right Menu Header
        ((TextView) findViewById(R.id.tv_right_menu_header)).setText(TranslationsDataHelper.getInstance(this).getTranslation("ws_what_do_do", "Que souhaitez vous ajouter?").getValue());

        // Fill Button description
        ((TextView) findViewById(R.id.mTvAddEquipmentReport)).setText(TranslationsDataHelper.getInstance(this).getTranslation("report_control", "report_control").getValue());

        // Change button draweable
        ((ImageView) findViewById(R.id.mImgAddEquipmentReport)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        // Make "Equipment Report" button visible
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);

        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);

        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        // Only the equipment row is shown; the add-form button was made visible above and hidden
        // again.
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.VISIBLE);

        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        findViewById(R.id.mLlEquipmentReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close this drawer...
                mDrawerLayout.closeDrawer(mRightMenuView);

                Bundle bundle = new Bundle();
                // A new, empty AtelierReport with the update flag false makes the form create a
                // report.
                bundle.putSerializable("STORE_ATELIER", atelierStore);
                bundle.putSerializable("args_report", new AtelierReport());
                bundle.putBoolean("args_report_is_update", false);

                // Save current nav color values for later
                final int cacheColorNav = mColorNav;
                // The navigation, status bar and title colours are captured before the report
                // screen changes them, so onClose can restore them.
                final int cacheStatusColor = getWindow().getStatusBarColor();
                final int cacheTitleColor = mColorNavText;

                ReportFormFragment fg = (ReportFormFragment) Fragment.instantiate(CRMMainActivity.this, ReportFormFragment.class.getName(), bundle);
                fg.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                    @Override
                    public void onClose() {
                        // On close, the store title, colours and back arrow are restored, and this
                        // method runs again to rebuild the drawer before onLoad is called. The
                        // status bar colour is only written on Lollipop or later.
                        setNavTitle(atelierStore.getStoreName());
                        setNavBackgroundColor(cacheColorNav);
                        setNavTitleTextColor(cacheTitleColor);
                        showNavBtnLeft();
                        showCRMActionAtelier(atelierStore, onLoad);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(cacheStatusColor);
                        }
                        // Call our callback function
                        onLoad.invoke();
                    }
                });
                // Added through the base class's addFragmentBackStack rather than the addFragment
                // override here.
                addFragmentBackStack(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

    /**
     * Equipment report variant: only the equipment row shows. A tap opens NewATFormFragment for
     * the ovourage captured in this call, and mCurrentOvourage and mOvourageType stay unchanged.
     */
    public void showCRMActionOvourageEquipmentReport(Ovourage ovourage) {

        ((TextView) findViewById(R.id.mTvAddEquipmentReport)).setText(TranslationsDataHelper.getInstance(this).
                getTranslation("ouv_tab_equi_report", "Equipment Report").getValue());

        ((ImageView) findViewById(R.id.mImgAddEquipmentReport)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);

        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlConsignations).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.VISIBLE);

        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        findViewById(R.id.mLlEquipmentReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mRightMenuView);
                addFragment(NewATFormFragment.Companion.newInstance(ovourage), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });
    }

    /**
     * Required by DrawerListener; state changes need no handling.
     */
    @Override
    public void onDrawerStateChanged(int i) {
    }

    /**
     * Computes badge counts off the main thread from local tables and writes them onto the
     * MenuItem objects. onPostExecute then redraws the list on the main thread.
     */
    private class LoadNotificationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (mMenuAudit != null) {
                // Audit badge: saved audit forms plus audit forms.
                mMenuAudit.setNotifyCount(AuditFormSaveTableAdapter.getInstance(getApplicationContext()).getCount() +
                        AuditFormTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            if (mMenuIntervention != null) {
                mMenuIntervention.setNotifyCount(InterventionFormsTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            if (mMenuCerificate != null) {
                mMenuCerificate.setNotifyCount(CertificateFormsTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            // The generic ovourage entry sums, over every ovourage, the rows for each feature that
            // ovourage has. Example: an ovourage with zones and interventions, 2 zone requests, 1
            // zone, 0 saved zone documents and 4 intervention notifications, adds 2 + 1 + 0 + 4 =
            // 7.
            if (mMenuOvourage != null) {
                int count = 0;
                for (Ovourage ovourage : OvourageTableAdapter.getInstance(CRMMainActivity.this).getAll()) {
                    if (ovourage.isZone()) {
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                        count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                    }

                    if (ovourage.isDoc()) {
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(ovourage.getId(), "DO").size();
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "DO").size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "DO").size();
                    }

                    if (ovourage.isIntervention()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "IN");
                    }

                    if (ovourage.isMaintenance()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "MA");
                    }

                    if (ovourage.isLevee()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "LE");
                    }

                    if (ovourage.isSecurity()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "SE");
                    }

                    if (ovourage.isConstatTravaux()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "CO");
                    }
                }

                // Written even when there are no ovourages, giving 0.
                mMenuOvourage.setNotifyCount(count);

            } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMOvourage()) {
                // Without the generic entry, each item with an id above zero is treated as an
                // ovourage type and counted over the ovourages of that type id, with the same
                // sums.
                for (MenuItem menuItem : mMenuItems) {
                    if (menuItem.getId() > 0) {
                        int count = 0;
                        for (Ovourage ovourage : OvourageTableAdapter.getInstance(CRMMainActivity.this).getByTypeId(menuItem.getId())) {
                            if (ovourage.isZone()) {
                                count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                                count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                                count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                            }

                            if (ovourage.isDoc()) {
                                count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(ovourage.getId(), "DO").size();
                                count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "DO").size();
                                count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "DO").size();
                            }

                            if (ovourage.isIntervention()) {
                                count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "IN");
                            }

                            if (ovourage.isMaintenance()) {
                                count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "MA");
                            }

                            if (ovourage.isLevee()) {
                                count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "LE");
                            }

                            if (ovourage.isSecurity()) {
                                count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "SE");
                            }

                            if (ovourage.isConstatTravaux()) {
                                count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "CO");
                            }
                        }

                        menuItem.setNotifyCount(count);
                    }
                }
            }

            // This pass runs after the branch above for every entry in mOvourageMenus. It walks
            // all ovourages when an item's id is 0 and only those of its type otherwise, so for
            // those entries its count is the one left on the item.
            for (MenuItem menuItem : mOvourageMenus) {
                int count = 0;

                for (Ovourage ovourage : menuItem.getItemId() == 0 ? OvourageTableAdapter.getInstance(CRMMainActivity.this).getAll() :
                        OvourageTableAdapter.getInstance(CRMMainActivity.this).getByTypeId((int) menuItem.getItemId())) {

                    if (ovourage.isZone()) {
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                        count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                    }

                    if (ovourage.isDoc()) {
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType(ovourage.getId(), "DO").size();
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "DO").size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "DO").size();
                    }

                    if (ovourage.isIntervention()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "IN");
                    }

                    if (ovourage.isMaintenance()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "MA");
                    }

                    if (ovourage.isLevee()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "LE");
                    }

                    if (ovourage.isSecurity()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "SE");
                    }

                    if (ovourage.isConstatTravaux()) {
                        count += FormSaveTableAdapter.getInstance(IApplication.Companion.getMInstance()).getNotificationCount(ovourage.getId(), "CO");
                    }
                }
                menuItem.setNotifyCount(count);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing mTask lets the next opening of the left menu start a new count, and
            // notifyDataSetChanged redraws the badges.
            mTask = null;
            mMenuAdapter.notifyDataSetChanged();
        }
    }
}
