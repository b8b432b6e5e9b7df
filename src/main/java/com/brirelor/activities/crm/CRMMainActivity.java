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

/**
 * The activity listens to its own drawer and to clicks on its views, so it must be registered as
 * the listener on those views for the menus to react.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    // CRM mode 1 uses the classic layout, any other mode the team v2 layout
    @Override
    protected int initLayout() {
        // getCRMMode returns a float and is compared exactly against 1.0F, so a mode such as 1.5
        // or any other non-exact value falls through to the team v2 layout.
        return CRMConfigsHelper.getInstance(this).getCRMMode() == 1.0F
                ? R.layout.activity_crm_main : R.layout.activity_crm_main_teamv2;
    }

    /**
     * Menu ids are negative and run without gaps from -1 down to -31; a new entry should take the
     * next unused negative value so it never collides with an existing id.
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
    /**
     * The V2 entries are separate ids rather than flags on the older ones, so the digital group,
     * profile and project screens each keep two distinct menu actions.
     */
    public static final int MENU_DIGITAL_GROUP_V2 = -26;
    public static final int MENU_PROFILE_V2 = -27;
    public static final int MENU_REATH_INTERVENANT = -28;
    public static final int MENU_REATH_VALIDER = -29;
    public static final int MENU_METTING_EXT = -30;
    public static final int MENU_PROJECT_V2 = -31;
    private View mRightMenuView;

    private FrameLayout mBtnMenu;
    private RecyclerView mRecyclerRightMenu;
    private ListView mListMenu;
    private View mSlideMenuView;
    private FrameLayout mBtnAction;
    private ImageView mIcBtAction;
    private ImageView mIcBtnMenu;
    private DrawerLayout mDrawerLayout;
    private View mLayoutAdsMenuBackground;
    private View mLayoutAdsMenu;
    private ImageView mBtnAdsMenu;
    private View mLayoutRightMenuList;
    private View mLayoutAddNewComercial;
    private TextView mTvUsername;
    private TextView mTvLabelUser;
    private View mLayoutUserInfo;
    public CRMMainViewModel mViewModel;
    View mLayoutMenuButtons;
    View mLayoutAdsMenuButtons;
    ImageView mImgAvatar;
    ImageView mImgBackground;

    CRMIndicatorView mIndicatorView;

    private int mSelectingAdsMenu;
    private CRMMenuAdapter mMenuAdapter;
    private MenuItem mSelectingItem;
    private Company mCrtCompany;
    private boolean isOutSideClicked;
    private ValueAnimator mAnimator;
    private MenuItem mSelectedItem;
    private ArrayList<MenuItem> mOvourageMenus;
    private Project mCurrentProject;
    private LoadingDialog mLoading;
    long mCurrentDate;
    DigitalGroup mCurrentGroup;
    Ovourage mCurrentOvourage;
    Store mCurrentStore;
    String mOvourageType;
    List<MenuItem> mMenuItems;
    MenuItem mMenuOvourage;

    MenuItem mMenuForm;
    MenuItem mMenuAnnuaire;
    MenuItem mMenuCerificate;
    MenuItem mMenuAudit;
    MenuItem mMenuProfile;
    MenuItem mMenuIntervention;

    private LoadNotificationTask mTask;

    /**
     * A single spring system is created per activity instance when the field is initialised,
     * before initLayout is called.
     */
    private SpringSystem mSpringSystem = SpringSystem.create();

    /**
     * Only stores the reference; nothing here refreshes the views or menus, so callers that need
     * the screen updated must trigger that themselves.
     */
    public void setCurrentProject(Project mCurrentProject) {
        this.mCurrentProject = mCurrentProject;
    }
}
