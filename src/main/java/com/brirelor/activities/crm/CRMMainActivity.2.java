package com.brirelor.activities.crm;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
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
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.Translation;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import com.brirelor.views.CRMIndicatorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import java.util.ArrayList;

/**
 * Main CRM screen. It wires the Room-backed repositories into the view model, themes the
 * navigation bar and menus from remote configs and translations, and builds the drawers and action
 * buttons before the menu is loaded.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    public CRMMainViewModel mViewModel;


    private LoadingDialog mLoading;

    private View mLayoutAdsMenu, mLayoutAdsMenuBackground, mRightMenuView, mSlideMenuView;
    View mLayoutMenuButtons, mLayoutAdsMenuButtons;
    private ImageView mBtnAdsMenu, mIcBtnMenu, mIcBtAction;
    private FrameLayout mBtnMenu, mBtnAction;
    private View mLayoutUserInfo, mLayoutRightMenuList, mLayoutAddNewComercial;
    private TextView mTvUsername, mTvLabelUser;
    private ListView mListMenu;
    private RecyclerView mRecyclerRightMenu;
    private DrawerLayout mDrawerLayout;
    CRMIndicatorView mIndicatorView;

    ImageView mImgBackground;
    ImageView mImgAvatar;

    @Override
    protected void initComponents() {
        mLoading = new LoadingDialog(this);
        // Not cancelable, so the user cannot dismiss it and reach a half-built screen while the
        // translation download runs.
        mLoading.setCancelable(false);
        //        REPOSITORY
        mViewModel = ViewModelProviders.of(CRMMainActivity.this).get(CRMMainViewModel.class);

        // Every repository below is taken from its database singleton's DAO. Each database must be
        // set on the view model before the repositories that read its DAOs.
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


        hideNavBtnLeft();
        setNavTitle(mTAConfigs.getConfig("TabCRM", mTATranslations.getTranslation("menu_crm", "CRM").getValue()));

        int colorNav = getColorNav();
        // "PlaceOpacityHome" is a percentage from 0 to 100, defaulting to 100. parseInt throws on
        // a value that is not a number.
        int idxColorNav = Integer.parseInt(mTAConfigs.getConfig("PlaceOpacityHome", "100"));
        // Integer arithmetic scales the percentage to an 8-bit alpha channel, e.g. 100 gives 255
        // and 50 gives 255*50/100 = 127. The multiply comes first so the division does not
        // truncate to 0.
        int alphaColorNav = 255 * idxColorNav / 100;
        int redColorNav = Color.red(colorNav);
        int greenColorNav = Color.green(colorNav);
        int blueColorNav = Color.blue(colorNav);

        // The nav color keeps its RGB channels, and only its alpha comes from the config opacity.
        setNavBackgroundColor(Color.argb(alphaColorNav, redColorNav, greenColorNav, blueColorNav));

        // The config holds a hex color without the leading '#'. Color.parseColor throws
        // IllegalArgumentException if the value is missing or malformed.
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
        // This id comes from another package's R class, unlike the rest of the views here.
        mTvUsername = (TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_username);
        mTvLabelUser = (TextView) findViewById(R.id.mTvLabelUser);
        mBtnMenu = (FrameLayout) findViewById(R.id.crm_btn_menu);
        mIcBtnMenu = (ImageView) findViewById(R.id.ic_crm_btn_menu);
        mBtnAction = (FrameLayout) findViewById(R.id.crm_btn_action);
        mIcBtAction = (ImageView) findViewById(R.id.ic_crm_btn_action);
        // The action button shows only for the commercial directory mode. Further down, the same
        // flag also decides whether showCRMAction is called.
        if (CRMConfigsHelper.getInstance(CRMMainActivity.this).isCRMAnnuaireIsCommercial()) {
            mBtnAction.setVisibility(View.VISIBLE);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }

        mImgBackground = (ImageView) findViewById(R.id.img_background);
        mImgAvatar = (ImageView) findViewById(R.id.img_avatar);


        mImgBackground.setVisibility(View.VISIBLE);
        // The background view is made visible before the image request so the loading placeholder
        // has a visible target.
        showBackgroundImage(false);

        // RGB_565 and power-of-two downsampling cut bitmap memory for the full-screen background.
        // The splash image stands in while loading, on failure and for an empty URL.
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

        // A large background image can exhaust the heap. Catching OutOfMemoryError lets the screen
        // carry on with the placeholder instead of crashing.
        try {
            ImageLoader.getInstance().displayImage(mTAConfigs.getConfig("VerticalMainPhoto"), mImgBackground, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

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
        // Locked closed, the right menu cannot be swiped open and only opens from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);

        mRecyclerRightMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mBtnAdsMenu = (ImageView) findViewById(R.id.crm_ads_btn_menu);
        mLayoutAdsMenu = findViewById(R.id.layout_ads_menu);

        // ADS menu bg
        int color = Color.parseColor("#" + mTAConfigs.getConfig("color_bg_home"));
        try {
            // The cast expects ic_lines_inside_cloud to be a layer-list with "background" and
            // "foreground" layers. A missing layer gives a null and lands in the catch, which
            // leaves the button's default image.
            LayerDrawable layerDrawable = (LayerDrawable) getDrawable(R.drawable.ic_lines_inside_cloud);
            // Changes of Background menu
            layerDrawable.findDrawableByLayerId(R.id.background).setColorFilter(Color.WHITE, PorterDuff.Mode.OVERLAY);
            // Changes of foreground menu
            layerDrawable.findDrawableByLayerId(R.id.foreground).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mBtnAdsMenu.setImageDrawable(layerDrawable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A color of 0 is fully transparent, so the background image shows through the main frame.
        findViewById(R.id.frame_main).setBackgroundColor(0);
        // Mode 1 tints the menu icons and the user header with the theme colors. Every other mode
        // instead sets the user label text from the "name" translation.
        if (CRMConfigsHelper.getInstance(this).getCRMMode() == 1) {
            ((ImageView) findViewById(R.id.menu_bg_btn_refresh)).setColorFilter(mColorActive);
            ((ImageView) findViewById(R.id.menu_bg_btn_disconnect)).setColorFilter(mColorActive);
            findViewById(R.id.layout_user_info).setBackgroundColor(mColorNav);
        } else {
            mTvLabelUser.setText(TranslationsDataHelper.getInstance(this).getTranslation("name", "name").getValue());
        }


        mTvUsername.setText(SharedPreferenceHelper.getInstance(this).getCRMUserName());


        if (CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            // showCRMAction registers this activity as the click listener for the action button.
            // When the flag is false, the button stays hidden, as set above.
            showCRMAction(R.drawable.crm_ic_action_add, this);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }

        TextView mTvRightMenuHeader = (TextView) findViewById(R.id.tv_right_menu_header);
        mTvRightMenuHeader.setText(TranslationsDataHelper.getInstance(this).getTranslation("what_add","Que souhaitez vous ajouter?").getValue());

        TextView tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_request_zone);
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc","Demander un document").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_doc_zone);
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc","Créer un document").getValue());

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

        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_event); //Ajouter une date
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_event","Add Event").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_message); //Ajouter un message
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_message","Add Message").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_digital_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("add_time","Add Time").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_client_project); //Add intervention
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_add_timesheet); //Add time
        // Both calls set the same view, tv_btn_comercial_add_timesheet, so the intervention text
        // is replaced at once by the timesheet text on the next call.
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_comercial_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_timesheet","Add Timesheet").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_client_client_project); //Add client project
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_intervention","Add Intevention").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_btn_client_add_timesheet); //Add time
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_timesheet","Add Timesheet").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add_booking); // Demander une réservation
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("do_booking","Add Booking").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_ovourage_add__scan_doc); // Scann Document
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("ouv_tab_scandoc","Scan Doc").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_store_add_request); // Commande EB
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("commande_eb","Commande EB").getValue());
        tvAdsMenuTitle = (TextView) findViewById(R.id.tv_store_add_order); // Bon de servitude
        tvAdsMenuTitle.setText(TranslationsDataHelper.getInstance(this).getTranslation("commande_bs","Bon de servitude").getValue());


        // The avatar loads after the user-info views are bound, since it draws into mImgAvatar.
        loadUserAvatar();

        // There are four cases from two flags. If both are off, the optional rows are hidden. If
        // only one is off, its buttons become INVISIBLE rather than GONE, so the other button
        // keeps its place in the row. If both are on, every button shows.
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

        if (CRMConfigsHelper.getInstance(this).isCRMIsCentralEquipement()) {
            // Only central-equipment setups fetch the "atelier" translation file before building
            // the menu, so its labels come from the downloaded set. The other setups call initMenu
            // at once.
            new BaseCRMTask<Boolean>(this, new ApiListener<Boolean>() {
                @Override
                public void onConnectionOpen(BaseTask task) {
                    mLoading.show();
                }

                @Override
                public void onConnectionSuccess(BaseTask task, Boolean result) {
                    mLoading.dismiss();
                    initMenu();
                }

                // A failed download still builds the menu, using whatever translations were stored
                // before. Keep this branch in step with onConnectionSuccess or the screen is left
                // without a menu.
                @Override
                public void onConnectionError(BaseTask task, Exception e) {
                    mLoading.dismiss();
                    initMenu();
                }
            }) {
                @Override
                protected Boolean callApiMethod() throws Exception {
                    // This runs on the task's worker thread. The translations are saved before
                    // onConnectionSuccess runs, so initMenu reads the updated values.
                    ArrayList<Translation> translations = mApi.placeApplicationGetTraductionFile("atelier", new SessionManager(mContext).getLanguage());
                    TranslationsDataHelper.getInstance(mContext).saveAll(translations);

                    // The result is never read. Both success and error dismiss the dialog and call
                    // initMenu, so the menu is always built whether or not the download worked.
                    return null;
                }
            }.execute();
        } else {
            initMenu();
        }
    }

}
