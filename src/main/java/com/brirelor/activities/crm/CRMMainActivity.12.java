package com.brirelor.activities.crm;
import android.os.AsyncTask;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMMenuAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.AuditFormSaveTableAdapter;
import com.brirelor.controls.db.crm.comercial.AuditFormTableAdapter;
import com.brirelor.controls.db.crm.comercial.CertificateFormsTableAdapter;
import com.brirelor.controls.db.crm.comercial.InterventionFormsTableAdapter;
import com.brirelor.controls.db.crm.ovourage.DocumentTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.db.crm.ovourage.ZoneTableAdapter;
import com.brirelor.fragments.crm.ovourage.equipmentReport.NewATFormFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.MenuItem;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Main CRM screen; it owns the right action drawer and the notification counts shown on the menu
 * items.
 */
public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    List<MenuItem> mMenuItems;
    private DrawerLayout mDrawerLayout;
    private View mRightMenuView;
    private CRMMenuAdapter mMenuAdapter;
    private LoadNotificationTask mTask;
    MenuItem mMenuAudit;
    MenuItem mMenuIntervention;
    MenuItem mMenuCerificate;
    MenuItem mMenuOvourage;
    private ArrayList<MenuItem> mOvourageMenus;

    public interface OnNewAddCareSGListener {
        void onAddCare(Form note);
    }

    /**
     * Sets up the add action for an ovourage so that the right drawer offers only the equipment
     * report entry, which opens a new report form for that ovourage.
     */
    public void showCRMActionOvourageEquipmentReport(Ovourage ovourage) {

        ((TextView) findViewById(R.id.mTvAddEquipmentReport)).setText(TranslationsDataHelper.getInstance(this).
                getTranslation("ouv_tab_equi_report", "Equipment Report").getValue());

        ((ImageView) findViewById(R.id.mImgAddEquipmentReport)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        // Hides the other ovourage, digital and store buttons so they do not show in the drawer
        // for this screen.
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
        // The equipment report row is the only entry left visible in this drawer.
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.VISIBLE);

        // The add action does not start a form itself; it only opens the right drawer where the
        // report entry can be picked.
        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the main frame while the drawer is open.
                findViewById(R.id.frame_main).setEnabled(false);
                // The drawer may be locked elsewhere, so it is unlocked before it is opened;
                // openDrawer alone does not get past a closed lock.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        // The ovourage given to this method is captured here and passed to every form opened from
        // this row.
        findViewById(R.id.mLlEquipmentReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer first so the new fragment is not covered by it.
                mDrawerLayout.closeDrawer(mRightMenuView);
                // Adds the form to frame_main using right-to-left enter and exit animations, and
                // left-to-right animations for going back.
                addFragment(NewATFormFragment.Companion.newInstance(ovourage), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });
    }

    /**
     * Drawer state changes need no handling here.
     */
    @Override
    public void onDrawerStateChanged(int i) {
    }

    /**
     * Recomputes the badge counts of the menu items by reading the local tables off the UI thread,
     * then refreshes the menu adapter when done.
     */
    private class LoadNotificationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Each menu field may be null when that menu is not shown, and its count is then
            // skipped.
            if (mMenuAudit != null) {
                // The audit badge is the sum of the rows in both audit tables.
                mMenuAudit.setNotifyCount(AuditFormSaveTableAdapter.getInstance(getApplicationContext()).getCount() +
                        AuditFormTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            if (mMenuIntervention != null) {
                mMenuIntervention.setNotifyCount(InterventionFormsTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            if (mMenuCerificate != null) {
                mMenuCerificate.setNotifyCount(CertificateFormsTableAdapter.getInstance(getApplicationContext()).getCount());
            }

            // When a single ovourage menu entry exists, its badge is the sum over every ovourage
            // record. Example: one record that is both zone and intervention, with 2 ZO requests,
            // 1 zone, 0 saved ZO docs and 3 IN notifications, gives 6.
            if (mMenuOvourage != null) {
                int count = 0;
                // Each flag on a record adds its own counts, so a record with several flags is
                // counted once per flag, never only once overall.
                for (Ovourage ovourage : OvourageTableAdapter.getInstance(CRMMainActivity.this).getAll()) {
                    if (ovourage.isZone()) {
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                        count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                    }

                    if (ovourage.isDoc()) {
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("DO").size();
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

                // The total is set even when it is zero, which clears any earlier badge.
                mMenuOvourage.setNotifyCount(count);

            } else if (CRMConfigsHelper.getInstance(IApplication.Companion.getMInstance()).isCRMOvourage()) {
                // Reached only when there is no single ovourage entry and the CRM ovourage config
                // is on; each ovourage type then has its own menu item.
                for (MenuItem menuItem : mMenuItems) {
                    // Only menu items with a positive id are treated as ovourage types; items with
                    // id 0 or below keep whatever count they already had.
                    if (menuItem.getId() > 0) {
                        int count = 0;
                        // Only records of this menu item's type are counted, so each item's badge
                        // covers just its own type.
                        for (Ovourage ovourage : OvourageTableAdapter.getInstance(CRMMainActivity.this).getByTypeId(menuItem.getId())) {
                            if (ovourage.isZone()) {
                                count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                                count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                                count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                            }

                            if (ovourage.isDoc()) {
                                count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("DO").size();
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

            // Every entry in mOvourageMenus is recounted on each run, whichever branch above ran,
            // so this list must not be null when the task starts or the loop throws.
            for (MenuItem menuItem : mOvourageMenus) {
                int count = 0;

                // An item id of 0 stands for all ovourage records; any other id is narrowed to int
                // and used as a type id to select only the records of that type.
                for (Ovourage ovourage : menuItem.getItemId() == 0 ? OvourageTableAdapter.getInstance(CRMMainActivity.this).getAll() :
                        OvourageTableAdapter.getInstance(CRMMainActivity.this).getByTypeId((int) menuItem.getItemId())) {

                    if (ovourage.isZone()) {
                        count += RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId(), "ZO").size();
                        count += ZoneTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(ovourage.getId()).size();
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSavedDoc(ovourage.getId(), "ZO").size();
                    }

                    if (ovourage.isDoc()) {
                        count += DocumentTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByType("DO").size();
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
                // Written on the background thread; it only appears once onPostExecute refreshes
                // the adapter.
                menuItem.setNotifyCount(count);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing the field lets a later run start a new task; this runs on the UI thread
            // after doInBackground has returned.
            mTask = null;
            // The counts were written straight into the MenuItem objects in the background, so the
            // list only shows them after this refresh.
            mMenuAdapter.notifyDataSetChanged();
        }
    }

}
