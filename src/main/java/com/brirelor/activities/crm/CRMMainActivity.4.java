package com.brirelor.activities.crm;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.dialogs.crm.OvourageFormChosenDialog;
import com.brirelor.fragments.crm.ovourage.FormFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.utils.CRMConfigsHelper;
import com.brirelor.utils.TranslationsDataHelper;
import java.util.List;

/**
 * Hosts the CRM screens and a right-hand drawer menu of "add" actions. Each showCRMAction* method
 * reconfigures that menu for the current screen, and the floating action button (mBtnAction) opens
 * it. mCurrentOvourage and mOvourageType are shared state that the button listeners read later, at
 * click time.
 */
public class CRMMainActivity extends BaseActivity  implements DrawerLayout.DrawerListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    private ImageView mIcBtAction;
    String mOvourageType;

    private View mLayoutAddNewComercial;
    private FrameLayout mBtnAction;
    Ovourage mCurrentOvourage;

    private View mRightMenuView;

    /**
     * Shows the client project section and hides the commercial, ovourage, digital, store and
     * equipment sections. The action button appears only when the directory is configured as
     * commercial.
     */
    public void showCRMActionClientProject() {
        //ACtions visibles au niveau du menu

        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        // Every section is set explicitly, either shown or hidden, because the same drawer is
        // reused across screens. Anything left unset would keep the state from the previous
        // screen.
        findViewById(R.id.layout_crm_comercial).setVisibility(View.GONE);
        findViewById(R.id.layout_ovourage).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_event).setVisibility(View.GONE);
        findViewById(R.id.btn_digital_add_message).setVisibility(View.GONE);
        findViewById(R.id.layout_client_project).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_digital_add_timesheet).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_booking).setVisibility(View.GONE);
        findViewById(R.id.layout_store_buttons).setVisibility(View.GONE);
        findViewById(R.id.mLlEquipmentReport).setVisibility(View.GONE);

        // The config flag decides whether the action button is shown at all. When it is false the
        // drawer cannot be opened from this screen.
        if(CRMConfigsHelper.getInstance(this).isCRMAnnuaireIsCommercial()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The main frame is disabled while the drawer is open. The drawer is unlocked
                    // before openDrawer so the user can also swipe it closed.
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
     * Sets up the drawer for a zone ("ZO") ovourage, showing only the zone request and create
     * buttons.
     */
    public void showCRMActionOvourageZone(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        // Both fields must be set before the query below, because it reads mCurrentOvourage. A
        // null ovourage fails there, after the parent layout has already been made visible.
        this.mCurrentOvourage = ovourage;
        mOvourageType = "ZO";

        List<Form> forms = FormTableAdapter.getInstance(this).getByProjectId(String.valueOf(mCurrentOvourage.getId()), "ZO");
        // Only when exactly one form exists is its title substituted for "[DOC]" in the label, for
        // example "Créer un [DOC]" with a form titled "Rapport" gives "Créer un Rapport". With
        // zero forms or several, the generic labels are used instead.
        if(forms.size() == 1) {
            ((TextView)findViewById(R.id.tv_ovourage_add_doc_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_docone", "Créer un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));
            ((TextView)findViewById(R.id.tv_ovourage_add_request_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_docone", "Demander un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));

        } else {
            ((TextView) findViewById(R.id.tv_ovourage_add_request_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc", "Demander un document").getValue());
            ((TextView) findViewById(R.id.tv_ovourage_add_doc_zone)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc lese", "Créer un document").getValue());
        }

        // Among the ovourage buttons, only the zone pair stays visible.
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
     * Sets up the drawer for a document ("DO") ovourage, showing only the doc request and create
     * buttons.
     */
    public void showCRMActionOvourageDoc(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        this.mCurrentOvourage = ovourage;
        mOvourageType = "DO";

        List<Form> forms = FormTableAdapter.getInstance(this).getByProjectId(String.valueOf(mCurrentOvourage.getId()), "DO");
        // This follows the same single-form rule as the zone variant, but queries "DO" forms and
        // fills the doc labels.
        if(forms.size() == 1) {
            ((TextView)findViewById(R.id.tv_ovourage_add_doc_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_docone", "Créer un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));
            ((TextView)findViewById(R.id.tv_ovourage_add_request_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_docone", "Demander un [DOC]").getValue().replace("[DOC]", forms.get(0).getTitle()));

        } else {
            ((TextView) findViewById(R.id.tv_ovourage_add_request_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_ask_doc", "Demander un document").getValue());
            ((TextView) findViewById(R.id.tv_ovourage_add_doc_doc)).setText(TranslationsDataHelper.getInstance(this).getTranslation("crm_ouv_create_doc lese", "Créer un document").getValue());
        }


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

    /**
     * For security ("SE"), the button skips the drawer and opens a dialog listing the forms for
     * this ovourage and type. The chosen form is then opened as a fragment.
     */
    public void showCRMActionOvourageSecurity(Ovourage ovourage) {
        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);

        this.mCurrentOvourage = ovourage;
        // This type is later read both by the form query and by FormFragment.newInstance.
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
                    // The form list is fetched again on every click, using the fields rather than
                    // values captured when the listener was set. If another show* call replaces
                    // mCurrentOvourage or mOvourageType before the click, the dialog lists forms
                    // for that newer ovourage and type.
                    OvourageFormChosenDialog formChosenDialog = new OvourageFormChosenDialog(CRMMainActivity.this, FormTableAdapter.getInstance(getApplicationContext()).getByProjectId(String.valueOf(mCurrentOvourage.getId()), mOvourageType), new OvourageFormChosenDialog.OnFormChosenListener() {
                        @Override
                        public void onFormChosen(Form form) {
                            // The form fragment is added into frame_main with slide animations:
                            // right-to-left when entering, left-to-right when going back.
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
     * Configures the single "add form" button, choosing its label and icon by type code. Supported
     * codes are IN, MA, LE, CO, SE, EQ and CS. EQ and CS share the same icon.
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
            // An unrecognised type returns before any view or field is touched. The previous menu
            // contents, mCurrentOvourage and mOvourageType stay exactly as they were.
            return;
        }

        // The icon is reset here because other screens may have set a different drawable on the
        // action button.
        mIcBtAction.setImageResource(R.drawable.crm_ic_action_add);

        ((View)mLayoutAddNewComercial.getParent()).setVisibility(View.VISIBLE);
        this.mCurrentOvourage = ovourage;
        // These fields are stored only after the type has been validated, so an unknown code
        // leaves the previous state untouched.
        this.mOvourageType = ovourageType;

        findViewById(R.id.btn_ovourage_add_request_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_doc).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_request_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_create_doc_zone).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_event).setVisibility(View.GONE);
        findViewById(R.id.btn_ovourage_add_security_behavior).setVisibility(View.GONE);
        // add_form is the only ovourage button visible in this mode. Its label was set above.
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


        // Only this method hides the consignations layout.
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
     * This overload filters forms by section instead of by type. It leaves every ovourage button
     * hidden and opens the form dialog directly rather than the drawer.
     */
    public void showCRMActionOvourageForm(Ovourage ovourage, String ovourageType, long sectionId) {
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

        // Both the button and its dialog are available only when the ovourage config flag is set.
        if(CRMConfigsHelper.getInstance(this).isCRMOvourage()) {
            mBtnAction.setVisibility(View.VISIBLE);

            showCRMAction(R.drawable.crm_ic_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sectionId is captured when the listener is created, but mCurrentOvourage is
                    // read at click time. A later show* call therefore changes the ovourage id
                    // without changing the section.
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
}
