package com.brirelor.activities.crm;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMInterventionNewFormAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment;
import com.brirelor.fragments.crm.groupV2.childs.ConversationFragment;
import com.brirelor.fragments.crm.groupV2.childs.PlanificationFormFragment;
import com.brirelor.fragments.crm.groupV2.childs.TestFormFragment;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.atelier.AtelierReport;
import com.brirelor.objects.crm.atelier.AtelierStore;
import com.brirelor.utils.TranslationsDataHelper;

import java.io.Serializable;
import java.util.List;
import kotlin.jvm.functions.Function0;

public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    private View mRightMenuView;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mRecyclerRightMenu;

    private View mLayoutAddNewComercial;
    private View mLayoutRightMenuList;

    public void showCRMActionConversation() {
        ((TextView) findViewById(R.id.mTvAddConversation)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_conversation", "crm_add_conversation").getValue());
        ((ImageView) findViewById(R.id.mImgAddConversation)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        // Each showCRMAction method sets the visibility of every shared drawer button itself,
        // because the drawer is reused by all modes and a button left visible by one mode would
        // stay visible in another.
        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        // Set VISIBLE here and then GONE again lower down, so the later call decides and the
        // add-form button ends up hidden.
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
        // Only the conversation entry stays visible in this mode.
        findViewById(R.id.mLlConversation).setVisibility(View.VISIBLE);


        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the main frame while the right drawer is open, so the content behind it
                // ignores input. Each item handler below enables it again.
                findViewById(R.id.frame_main).setEnabled(false);
                // The drawer is unlocked only while opening it on purpose and locked closed again
                // when an item is picked, so it cannot be swiped open outside this action.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        findViewById(R.id.mLlConversation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks before closing, so a swipe cannot reopen the drawer while the new fragment
                // is being added.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);
                // Added without a back stack entry, unlike the Atelier report.
                Fragment fg = Fragment.instantiate(CRMMainActivity.this, ConversationFragment.class.getName());
                addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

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
        // Only the test entry stays visible in this mode.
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
        // Only the planification entry stays visible in this mode.
        findViewById(R.id.mLlPlanification).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.mTvAddPlanification)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_add_planification", "crm_add_planification").getValue());
        ((ImageView) findViewById(R.id.mImgAddPlanification)).setImageResource(R.drawable.crm_ovourage_ic_add_equip_report);

        // Loads the forms of section "PN" once, when the action is set up. The list is captured by
        // both listeners below, so their size and order stay fixed until this method is called
        // again.
        final List<Form> formATs = com.brirelor.controls.db.crm.digital.FormTableAdapter.getInstance(IApplication.mInstance).getBySection("PN");
        final CRMInterventionNewFormAdapter adapter = new CRMInterventionNewFormAdapter(CRMMainActivity.this, formATs, new CRMInterventionNewFormAdapter.IOnItemClicklistener() {
            @Override
            public void onItemClick(Form item, int position) {
                // Close this drawer...
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);
                Bundle bundle = new Bundle();
                // PlanificationFormFragment reads its form from the "form" key, the same key used
                // for the single-form path below.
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
                // With exactly one "PN" form the list is skipped and that form opens at once. With
                // zero or several, the drawer shows the list instead, and an empty list opens an
                // empty drawer.
                if (formATs.size() == 1) {
                    // Close this drawer...
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);
                    Bundle bundle = new Bundle();
                    // The cast means Form is expected to be Serializable, and the fragment reads
                    // it back under the "form" key.
                    bundle.putSerializable("form", (Serializable) formATs.get(0));
                    Fragment fg = Fragment.instantiate(CRMMainActivity.this, PlanificationFormFragment.class.getName(), bundle);
                    addFragment(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);

                } else {
                    ((View) mLayoutAddNewComercial.getParent()).setVisibility(View.GONE);
                    mLayoutRightMenuList.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_right_menu_list_title)).setVisibility(View.GONE);
                    // The adapter is built once per call to showCRMActionPlanification from the
                    // forms loaded at that time, so forms added later appear only after this
                    // method runs again.
                    mRecyclerRightMenu.setAdapter(adapter);

                    findViewById(R.id.frame_main).setEnabled(false);
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                    mDrawerLayout.openDrawer(mRightMenuView);
                }
            }
        });
    }

    /**
     * onLoad is called each time the report form closes, after the Atelier menu has been rebuilt.
     * It must not be null, because onClose calls it without a check.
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
        // In this mode the equipment report entry is shown and the other mLl entries are left as
        // they are, so anything a previous mode made visible stays visible here.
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
                bundle.putSerializable("STORE_ATELIER", atelierStore);
                // Passes a new empty report with args_report_is_update set to false, so the form
                // opens to create a report rather than edit one.
                bundle.putSerializable("args_report", new AtelierReport());
                bundle.putBoolean("args_report_is_update", false);

                // Save current nav color values for later
                final int cacheColorNav = mColorNav;
                // getStatusBarColor needs API 21, yet this read is not wrapped in the LOLLIPOP
                // check that guards the matching setStatusBarColor in onClose, so this listener
                // assumes it only runs on API 21 or later.
                final int cacheStatusColor = getWindow().getStatusBarColor();
                final int cacheTitleColor = mColorNavText;

                ReportFormFragment fg = (ReportFormFragment) Fragment.instantiate(CRMMainActivity.this, ReportFormFragment.class.getName(), bundle);
                fg.setmOnDestroyViewListener(new BaseFragment.OnDestroyViewListener() {
                    @Override
                    public void onClose() {
                        // Restores the nav title, colors and left button that the report form may
                        // have changed, using the values cached when the report was opened rather
                        // than the ones current when it closes.
                        setNavTitle(atelierStore.getStoreName());
                        setNavBackgroundColor(cacheColorNav);
                        setNavTitleTextColor(cacheTitleColor);
                        showNavBtnLeft();
                        // Rebuilds the whole Atelier right menu and its listeners, since the
                        // report form may have left the shared drawer buttons in another state.
                        // This re-registers onLoad as well, so each reopening keeps the same
                        // callback.
                        showCRMActionAtelier(atelierStore, onLoad);
                        // Restoring the status bar color needs API 21 or later.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            getWindow().setStatusBarColor(cacheStatusColor);
                        }
                        // Call our callback function
                        onLoad.invoke();
                    }
                });
                // Unlike the other actions, this uses the back stack, so back returns to the store
                // view and the destroy-view listener above can restore its state.
                addFragmentBackStack(fg, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out);
            }
        });
    }

}
