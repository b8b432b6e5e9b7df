package com.brirelor.activities.crm;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMMenuAdapter;
import com.brirelor.application.IApplication;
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
import com.brirelor.controls.db.crm.digital.GroupTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormSaveTableAdapter;
import com.brirelor.controls.db.crm.form.CRMFormTableAdapter;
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
import com.brirelor.controls.db.crm.store.StoreTableAdapter;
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
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.atelier.AtelierStore;
import com.brirelor.objects.crm.store.Store;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.CRMMainViewModel;
import java.util.ArrayList;
import java.util.List;

/**
 * Main CRM screen. A left slide menu picks the page to show, and a right drawer is locked closed
 * except while it is open. Page switches happen in onDrawerClosed, not on tap, so the fragment
 * swap never runs while the drawer is still animating.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    public CRMMainViewModel mViewModel;

    private DrawerLayout mDrawerLayout;
    private ImageView mIcBtnMenu, mIcBtAction;

    private View mSlideMenuView, mRightMenuView;
    private FrameLayout mBtnAction;

    View mLayoutMenuButtons, mLayoutAdsMenuButtons;

    private CRMMenuAdapter mMenuAdapter;

    /**
     * mSelectingItem is the entry tapped while the drawer was open. It becomes mSelectedItem only
     * once the drawer has closed. It is reset to null after every close of the left drawer, so
     * closing the drawer without tapping an entry changes nothing.
     */
    private MenuItem mSelectingItem, mSelectedItem;

    @Override
    public void onDrawerClosed(View drawerView) {
        // Only the left slide menu drives navigation. A close of the right drawer just re-enables
        // the main frame and locks that drawer again.
        if (drawerView == mSlideMenuView) {
            if(mSelectingItem != null) {
                mSelectedItem = mSelectingItem;
                // Menu entries use negative ids. The sign and value pick the module, and
                // getItemId() carries a per-entry sub-id where a case uses one (a group, form or
                // ovourage type). An id with no case here still gets marked selected below, but
                // the page does not change.
                switch (mSelectingItem.getId()) {
                    // Media module. It reuses the ads bottom bar, so the two labels are reset with
                    // the media translation keys. The French defaults apply when no translation is
                    // stored.
                    case -18:
                        ((TextView) findViewById(R.id.tv_ads_menu_add_ads)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_media", "D\u00e9poser une annonce").getValue());
                        ((TextView) findViewById(R.id.tv_ads_menu_search)).setText(TranslationsDataHelper.getInstance(this).getTranslation("search_media", "Rechercher une offre").getValue());
                        setNewPage(new com.brirelor.fragments.crm.media.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        // The ads bottom bar replaces the standard menu buttons. Any case that
                        // shows one must hide the other, or both bars would be visible at once.
                        mLayoutMenuButtons.setVisibility(View.GONE);
                        mLayoutAdsMenuButtons.setVisibility(View.VISIBLE);
                        break;
                    case -30:
                        showMeetingExt();
                        break;
                    case -23:
                        // A manager with exactly one atelier goes straight to that store's page.
                        // Zero or several open the manager list instead, so an empty list never
                        // reaches stores.get(0).
                        List<AtelierStore> stores = AtelierManageStoreAdapter.getInstance(this).getAtelierGetListManageAteliers();
                        if(stores.size() == 1) {
                            Bundle bundle = new Bundle();
                            // "STORE_ATELIER" must match the key AtelierStoreFragment reads its
                            // argument from.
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
                    case -22:
                        // Logout entry. The consignation database is cleared before the
                        // pending-data check runs, so its rows are dropped even when the upload
                        // below later fails.
                        mViewModel.mConsignationDatabase.clearAllTables();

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
                            // Pending data exists. The user is signed out (CRM user info nulled)
                            // and the activity finished only after the upload completes. On error
                            // the user stays logged in and the local tables are kept.
                            UpdateDataDialog dialog = new UpdateDataDialog(this, new UpdateDataDialog.CRMUpdateDataCallback() {
                                @Override
                                public void onCompleted(long lastUpdateTime) {
                                    // The tables cleared in the else branch are not cleared on
                                    // this path. Only the stored user info is reset.
                                    SharedPreferenceHelper.getInstance(CRMMainActivity.this).saveCRMUserInfo(null, null, null, null, null, null);
                                    CRMMainActivity.this.finish();
                                }

                                @Override
                                public void onError(Exception ex) {
                                    showNetworkError();
                                }
                            });
                            dialog.show();

                        } else {
                            // No pending data, so local CRM tables can be wiped without losing
                            // work. Order does not matter here: each adapter clears its own table.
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
                            // Resetting the last update time to 0 makes the next login fetch
                            // everything again instead of an incremental update.
                            SharedPreferenceHelper.getInstance(this).saveCRMUserInfo(null, null, null, null, null, null);
                            SharedPreferenceHelper.getInstance(this).setCRMLastUpdateTime(0);
                            SharedPreferenceHelper.getInstance(this).setCRMLastUpdateTime(0);
                            this.finish();
                        }

                        break;

                    case -21: {
                        // getAll(true) lists the stores this user manages. A single store opens
                        // its manager detail directly. Otherwise the store home opens in manager
                        // mode.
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

                    case -20: {
                        // Same as the manager case, but with getAll(false) and the non-manager
                        // detail and home pages.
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

                    case -24:
                        setNewPage(Fragment.instantiate(this, (AnnuaireFragment.class).getName()));
                        showNavBtnLeft();
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -25:
                        setNewPage(new WorkFlowFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -26: {
                        // The view model caches the group fragments. They are cleared so pages
                        // from a previously opened group are not reused for the new one.
                        mViewModel.getFragmentGroups().clear();
                        mViewModel.getFragmentUserGroups().clear();

                        // getItemId() is a long and is narrowed to int for the repositories. An id
                        // above Integer.MAX_VALUE would wrap.
                        mViewModel.mCurrentGroupV2 = mViewModel.mDigitalGroupRepository.getGroup((int) mSelectingItem.getItemId());
                        DigitalGroupTeamListMode teamListMode = null;
                        // getCRMUserId() is stored as a string. Integer.parseInt throws
                        // NumberFormatException if it is null or not numeric.
                        teamListMode = mViewModel.mTeamListRepository.getGroup(Integer.parseInt(SharedPreferenceHelper.getInstance(this).getCRMUserId()), (int) mSelectingItem.getItemId());

                        Bundle bundle = new Bundle();
                        if (teamListMode != null) {
                            // "extra_team_v2" is the key both group fragments read their team
                            // from. The manager flag on the team picks which fragment opens.
                            bundle.putSerializable("extra_team_v2", teamListMode);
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
                            // If the user has no default team either, no new page is set. The
                            // previous page stays, but the toolbar below is still reset.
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

                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        showNavBtnLeft();
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;
                    }

                    case -27:
                        setNewPage(new ProfileV2Fragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -31:
                        setNewPage(new HomeFragment());
                        // Project V2 home shows its own action set instead of hiding the CRM
                        // action.
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMProjectV2();
                        break;

                    case -28:
                        setNewPage(new RathlIntervenantFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;


                    case -29:
                        setNewPage(new RathlValiderFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        hideCRMAction();
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -19:
                        setNewPage(new com.brirelor.fragments.crm.formation.HomeFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -17:
                        setNewPage(new CABsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        hideCRMAction();
                        break;

                    case -16:
                        setNewPage(new ProfileFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -15:
                        // An item id of 0 means the generic groups entry, which opens the group
                        // list. Any other id opens that group's detail. If the group is not found
                        // locally, no page is set.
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

                    case -14:
                        setNewPage(new GameListFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -13:
                        // A non-zero item id opens that single form. The lookup result goes into
                        // newInstance even if getById returns nothing.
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

                    case -12:
                        setNewPage(new com.brirelor.fragments.crm.sms.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -11:
                        ((TextView) findViewById(R.id.tv_ads_menu_add_ads)).setText(TranslationsDataHelper.getInstance(this).getTranslation("add_ads", "D\u00e9poser une annonce").getValue());
                        ((TextView) findViewById(R.id.tv_ads_menu_search)).setText(TranslationsDataHelper.getInstance(this).getTranslation("search_ads", "Rechercher une offre").getValue());
                        setNewPage(new com.brirelor.fragments.crm.annonceo.HomeFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        hideCRMAction();
                        navBar.setVisibility(View.VISIBLE);
                        // The floating action button is hidden for ads, since adding goes through
                        // the ads bottom bar.
                        mBtnAction.setVisibility(View.GONE);
                        mLayoutMenuButtons.setVisibility(View.GONE);
                        mLayoutAdsMenuButtons.setVisibility(View.VISIBLE);
                        break;

                    case -10:
                        hideCRMAction();
                        // Item id 0 covers all ovourages, and any other id filters by type.
                        // Exactly one match opens its detail directly. Zero or several open the
                        // map, so an empty list never reaches get(0).
                        if (mSelectingItem.getItemId() == 0L) {
                            // Raw List, so the element is cast to Ovourage. A different element
                            // type would throw ClassCastException.
                            List ovourages = OvourageTableAdapter.getInstance(this).getAll();
                            if (ovourages.size() == 1) {
                                setNewPage(OvourageDetailFragment.newInstance((Ovourage) ovourages.get(0)));
                            } else {
                                setNewPage(OvourageMapFragment.newInstance(mSelectingItem));
                            }
                        } else {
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

                    case -9:
                        setNewPage(new CertificateProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        navBar.setVisibility(View.VISIBLE);
                        break;

                    case -8:
                        // Unlike most cases, the menu icon and the CRM action are left as the
                        // previous page set them.
                        setNewPage(new InterventionProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -7:
                        setNewPage(new AuditProjectFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        hideCRMAction();
                        break;

                    case -6:
                        setNewPage(new CalendarFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        break;

                    case -5:
                        // The menu icon is not reset here, and the commercial action set is shown.
                        setNewPage(new ContactsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case -4:
                        setNewPage(new ClientFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case -3:
                        setNewPage(new ProjectsFragment());
                        setNavTitle(mSelectingItem.getTitle());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionComercial();
                        break;

                    case -2:
                        // Client projects has its own action set and keeps the previous nav title.
                        setNewPage(new ClientProjectsFragment());
                        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);
                        mIcBtnMenu.setImageResource(R.drawable.crm_ic_menu);
                        navBar.setVisibility(View.VISIBLE);
                        mLayoutMenuButtons.setVisibility(View.VISIBLE);
                        mLayoutAdsMenuButtons.setVisibility(View.GONE);
                        showCRMActionClientProject();
                        break;

                    case -1:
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
                // The adapter highlights the entry that was just handled, including ids no case
                // matched.
                mMenuAdapter.setSelectedItem(mSelectingItem);
            }
            // Cleared on every left-drawer close, so a later close without a tap cannot replay the
            // last navigation.
            mSelectingItem = null;
        } else if (drawerView == mRightMenuView) {
            View frMain = findViewById(R.id.frame_main);
            // The main frame is disabled while the right drawer is open. Re-enabling it here
            // restores touches on the page.
            frMain.setEnabled(true);

            // Locking closed stops the right drawer from being swiped open. It only opens when
            // code unlocks it.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
        }
    }

}
