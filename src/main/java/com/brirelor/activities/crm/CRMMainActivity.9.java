package com.brirelor.activities.crm;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.crm.CRMRightMenuAdapter;
import com.brirelor.controls.db.crm.digital.FormTableAdapter;
import com.brirelor.dialogs.crm.ChosenDialog;
import com.brirelor.fragments.crm.groupV2.childs.user.SignalCardFragment;
import com.brirelor.objects.Form;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CRMMainActivity extends BaseActivity implements DrawerLayout.DrawerListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private View mRightMenuView;

    /**
     * Switches the CRM action area to the "San" layout for the given group: shows the signal and
     * care entries, hides every other action button, and wires the add action to the right-hand
     * drawer.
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
        // layout_ovourage stays visible while most of its buttons are hidden, so the San entries
        // shown below still have a visible parent.
        findViewById(R.id.layout_ovourage).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_ovourage_add_scan_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        // btn_ovourage_add_form is set VISIBLE a few lines above and GONE here, so the final state
        // is hidden; the later call wins because both run before the next layout pass.
        findViewById(R.id.btn_ovourage_add_form).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);
        findViewById(R.id.mLlPlanification).setVisibility(View.GONE);
        findViewById(R.id.mLlConversation).setVisibility(View.GONE);
        findViewById(R.id.mLlTest).setVisibility(View.GONE);
        findViewById(R.id.mLlTraining).setVisibility(View.GONE);
        findViewById(R.id.mLlSan).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddSignal).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddSignal).setVisibility(View.VISIBLE);
        findViewById(R.id.mImgAddCare).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvAddCare).setVisibility(View.VISIBLE);

        // The add action unlocks the right drawer and opens it. frame_main is disabled while the
        // drawer is open and enabled again only on the paths that lock the drawer closed.
        showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.frame_main).setEnabled(false);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mRightMenuView);
                mDrawerLayout.openDrawer(mRightMenuView);
            }
        });

        // Signal forms ("SG") come from a lookup limited to forms with no parent, so sub-forms of
        // the group are left out. Care forms ("SN") use a plain group-and-type lookup that has no
        // such limit.
        final List<Form> formSGs = FormTableAdapter.getInstance(this).getByGroupAndTypePereIdNull(group, "SG");
        final List<Form> formSNs = FormTableAdapter.getInstance(this).getByGroupAndType(group, "SN");

        // The adapter is created and not kept. Its click handler locks the drawer closed before
        // opening the signal card, so the drawer cannot be swiped back over the new fragment.
        new CRMRightMenuAdapter<>(this, formSGs, new CRMRightMenuAdapter.IOnItemClicklistener<Form>() {
            @Override
            public void onItemClick(Form item, int position) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                mDrawerLayout.closeDrawer(mRightMenuView);
                findViewById(R.id.frame_main).setEnabled(true);

                Bundle args = new Bundle();
                args.putSerializable("sg_form", item);
                args.putBoolean("is_create_new_form", true);
                // Every path into SignalCardFragment passes the chosen form under "sg_form" with
                // is_create_new_form set to true, care forms included. The card therefore tells
                // signal from care only by the form it receives.
                addFragment(Fragment.instantiate(CRMMainActivity.this, SignalCardFragment.class.getName(), args),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out);
            }
        });

        // Same handling as the signal list, applied to the care forms.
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

                // With exactly one signal form the card opens at once. With zero or several forms
                // the chooser dialog opens instead, so an empty list reaches ChosenDialog and not
                // get(0).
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
                    // This path closes the drawer but leaves its lock mode and frame_main's
                    // enabled state unchanged, unlike the single-form path above.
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

                            // Function1 expects a Unit result; returning null is accepted from
                            // Java because the Kotlin caller ignores the value.
                            return null;
                        }
                    }).show();
                }
            }
        });

        findViewById(R.id.mImgAddCare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the signal button: a single care form opens directly, and any other
                // count goes through the chooser.
                if (formSNs.size() == 1) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mRightMenuView);
                    mDrawerLayout.closeDrawer(mRightMenuView);
                    findViewById(R.id.frame_main).setEnabled(true);

                    Bundle args = new Bundle();
                    // The care form is also passed under the "sg_form" key, because the fragment
                    // reads only that key.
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

}
