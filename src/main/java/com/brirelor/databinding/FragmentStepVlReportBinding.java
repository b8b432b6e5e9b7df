/*
 * Keeps the step form's views in line with two view models: a ReportFormViewModel whose LiveData
 * fields hold the report, store, flags and texts, and a StepVLViewModel that supplies
 * translations, the validator list and panel rules. Setting either model, or a change in any
 * observed LiveData, sets bits in one shared dirty mask under the lock on this and asks for a
 * rebind. executeBindings then takes and clears that mask, recomputes only the values whose bits
 * are set, and writes them to the views. Seven button clicks come back through
 * _internalCallbackOnClick, which hands the current report and store values to the step model's
 * onValidate. The static inflate and bind methods build instances, and bind first checks the root
 * view's layout tag.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.bindings.EditTextCalendarBindingAdapterKt;
import com.brirelor.objects.Translation;
import com.brirelor.objects.crm.atelier.AtelierReport;
import com.brirelor.objects.crm.atelier.AtelierStore;
import com.brirelor.objects.crm.atelier.Validator;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.brirelor.viewmodels.crm.atelier.StepVLViewModel;
import com.brirelor.widgets.EditTextWithFocus;

import java.util.List;

/**
 * Implements the click-callback listener interface so that the seven listeners built in the
 * constructor can route each click back into _internalCallbackOnClick with a small integer source
 * id.
 */
public class FragmentStepVlReportBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included layouts and no views mapped by id only, so both lookup tables
     * handed to mapBindings stay null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Pending-work bit mask: bits 0 to 10 stand for the observed LiveData fields, bit 11 for the
     * report model, bit 12 for the step model and bit 13 for a full rebind, as the flag mapping at
     * the end of the class lists. It starts with every bit set until the constructor's
     * invalidateAll replaces it with the full-rebind bit, and every method that reads or changes
     * it afterwards does so under the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * Its enabled state follows the report's close-report LiveData (bit 8), and its click arrives
     * as source id 7.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnCloseReport;

    /**
     * Its click arrives as source id 1; unlike the other buttons it keeps no string tag.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnSendValidate0;

    /**
     * Click arrives as source id 3; shares the tag "validateStatus1" with the OK and SRE buttons,
     * so that tag alone does not single out one of the three.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnValidateAQ;

    /**
     * Click arrives as source id 4.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnValidateOK;

    /**
     * Click arrives as source id 2.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnValidateSRE;

    /**
     * Click arrives as source id 5; enabled together with the SRE treatment button from the same
     * active-validate-AQ flag (bit 5).
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnValidateTreatmentAQ;

    /**
     * Click arrives as source id 6; shares the tag "validateStatus2" with the AQ treatment button.
     */
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnValidateTreatmentSRE;

    /**
     * The AQ and SRE checkboxes come in pairs that show the same report value, e.g. both
     * dero-devis boxes show isRapportIsDeroDevis; every checkbox also gets the report's
     * checked-change listener and, from the step model, a translated label.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbDerodevAQ;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbDerodevSRE;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbDeroorderAQ;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbDeroorderSRE;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbNoreceptAQ;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbNoreceptSRE;

    /**
     * Only one send-SRE box exists; it shows isSendSRE and is labelled from the step model's
     * "send_sre" key.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbSendSRE;

    /**
     * Both supplier-return boxes show isRapportIsReturnFournisseur, and both are shown or hidden
     * together from model.howToShowSupReturn on the report's gamme status.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbSupplierReturn;

    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbSupplierReturnStatus3;

    /**
     * Each text field gets its text from the current report value whenever the report side is
     * rebound, and all of them share the report's input listener, which is re-attached whenever
     * the report changes.
     */
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtCommentAQ;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtCommentOK;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtCommentQC;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtCommentSRE;

    /**
     * The three GNP quantity fields show the same number in different sections, written as a
     * decimal string, so a quantity of 0 shows as "0" rather than as an empty field.
     */
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGNP;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGNPSRE;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGNPStatus3;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGP;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGPSRE;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDeroGPStatus3;

    /**
     * Calendar fields take a long date from the report through setDate; the two status-2 end-date
     * fields are also enabled only while the GNP quantity is above zero, while the status-3 one
     * gets its date but no enabled state here.
     */
    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndDateStatus2;

    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndDateStatus2SRE;

    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndDateStatus3;

    /**
     * The retouch-date calendars follow the same pattern, keyed on the retouch quantity being
     * above zero, and again the status-3 field is never enabled or disabled here.
     */
    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndRetouchDate;

    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndRetouchDateSRE;

    @NonNull
    public final com.brirelor.views.EditTextWithCalendar mEdtEndRetouchDateStatus3;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRebut;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRebutSRE;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRebutStatus3;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRetouch;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRetouchSRE;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtRetouchStatus3;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtStatus2CommentAQ;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtStatus2CommentSRE;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtStatus3CommentAQ;

    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtStatus3CommentSRE;

    /**
     * Filled from the step model's validator LiveData through customAdapter; it receives the
     * LiveData object itself, not its current list.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpinnerValidators;

    /**
     * Root scroll view; apart from clearing its tag and holding the root tag, no bound value is
     * written to it.
     */
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;

    /**
     * Section shown only when the report status is 0 and hidden for any other status.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Shows the step model's "waiting_validator" text with the report's validator name filled in.
     */
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView10;

    @NonNull
    private final android.widget.LinearLayout mboundView11;

    @NonNull
    private final android.widget.LinearLayout mboundView17;

    /**
     * Visible only while the report's tabVlOkOrNot holds true; its counterpart at index 5 shows
     * exactly when this one is hidden.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    @NonNull
    private final android.widget.LinearLayout mboundView23;

    @NonNull
    private final android.widget.LinearLayout mboundView26;

    @NonNull
    private final android.widget.LinearLayout mboundView27;

    /**
     * Shows the translated "waiting_traitment" label from the step model.
     */
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView28;

    @NonNull
    private final android.widget.LinearLayout mboundView29;

    @NonNull
    private final android.widget.LinearLayout mboundView40;

    @NonNull
    private final android.widget.LinearLayout mboundView49;

    /**
     * Visible when tabVlOkOrNot is false or null, the reverse of the section at index 2.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    @NonNull
    private final android.widget.LinearLayout mboundView50;

    @NonNull
    private final android.widget.LinearLayout mboundView53;

    @NonNull
    private final android.widget.LinearLayout mboundView57;

    /**
     * Shows the forms-not-configured message; its text and its visibility are driven by different
     * LiveData fields (bits 9 and 10).
     */
    @NonNull
    private final com.brirelor.widgets.TextViewTranslated mboundView6;

    @NonNull
    private final android.widget.LinearLayout mboundView60;

    /**
     * Shows the pieces-not-controlled message; its text comes from bit 6 and its visibility from
     * bit 2.
     */
    @NonNull
    private final com.brirelor.widgets.TextViewTranslated mboundView7;

    @NonNull
    private final android.widget.LinearLayout mboundView8;

    @NonNull
    private final android.widget.LinearLayout mboundView9;

    /**
     * One listener per button, each created with the source id it reports: 12 gives 1, 13 gives 2,
     * 14 gives 3, 15 gives 4, 16 gives 5, 17 gives 6 and 18 gives 7.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;

    @Nullable
    private final android.view.View.OnClickListener mCallback16;

    @Nullable
    private final android.view.View.OnClickListener mCallback13;

    @Nullable
    private final android.view.View.OnClickListener mCallback14;

    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    @Nullable
    private final android.view.View.OnClickListener mCallback17;

    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    /**
     * Report model; while it is null no report LiveData is observed and every button click does
     * nothing.
     */
    @Nullable
    private ReportFormViewModel mReport;

    /**
     * Step model; while it is null no translated label is set, the supplier-return boxes are
     * hidden and every click does nothing.
     */
    @Nullable
    private StepVLViewModel mModel;
    /**
     * Pulls the 65 views out of the layout in one pass, stores them, sets the marker tags, builds
     * the click listeners and schedules a full first rebind. The 11 passed to the superclass is
     * the number of LiveData slots that onFieldChange handles, 0 to 10.
     */
    public FragmentStepVlReportBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 11);
        // Each array index matches the number in the view field names, e.g. index 64 is the
        // close-report button, index 3 the validator spinner and index 0 the root scroll view.
        final Object[] bindings = mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds);
        this.mBtnCloseReport = (com.brirelor.widgets.ButtonTranslated) bindings[64];
        // String tags name the sections and buttons; views given null instead have any tag the
        // layout set cleared, which leaves them untagged.
        this.mBtnCloseReport.setTag("close_report");
        this.mBtnSendValidate0 = (com.brirelor.widgets.ButtonTranslated) bindings[4];
        this.mBtnSendValidate0.setTag(null);
        this.mBtnValidateAQ = (com.brirelor.widgets.ButtonTranslated) bindings[22];
        this.mBtnValidateAQ.setTag("validateStatus1");
        this.mBtnValidateOK = (com.brirelor.widgets.ButtonTranslated) bindings[25];
        this.mBtnValidateOK.setTag("validateStatus1");
        this.mBtnValidateSRE = (com.brirelor.widgets.ButtonTranslated) bindings[16];
        this.mBtnValidateSRE.setTag("validateStatus1");
        this.mBtnValidateTreatmentAQ = (com.brirelor.widgets.ButtonTranslated) bindings[39];
        this.mBtnValidateTreatmentAQ.setTag("validateStatus2");
        this.mBtnValidateTreatmentSRE = (com.brirelor.widgets.ButtonTranslated) bindings[48];
        this.mBtnValidateTreatmentSRE.setTag("validateStatus2");
        this.mCbDerodevAQ = (android.support.v7.widget.AppCompatCheckBox) bindings[19];
        this.mCbDerodevAQ.setTag(null);
        this.mCbDerodevSRE = (android.support.v7.widget.AppCompatCheckBox) bindings[13];
        this.mCbDerodevSRE.setTag(null);
        this.mCbDeroorderAQ = (android.support.v7.widget.AppCompatCheckBox) bindings[20];
        this.mCbDeroorderAQ.setTag(null);
        this.mCbDeroorderSRE = (android.support.v7.widget.AppCompatCheckBox) bindings[14];
        this.mCbDeroorderSRE.setTag(null);
        this.mCbNoreceptAQ = (android.support.v7.widget.AppCompatCheckBox) bindings[21];
        this.mCbNoreceptAQ.setTag(null);
        this.mCbNoreceptSRE = (android.support.v7.widget.AppCompatCheckBox) bindings[15];
        this.mCbNoreceptSRE.setTag(null);
        this.mCbSendSRE = (android.support.v7.widget.AppCompatCheckBox) bindings[38];
        this.mCbSendSRE.setTag(null);
        this.mCbSupplierReturn = (android.support.v7.widget.AppCompatCheckBox) bindings[31];
        this.mCbSupplierReturn.setTag(null);
        this.mCbSupplierReturnStatus3 = (android.support.v7.widget.AppCompatCheckBox) bindings[52];
        this.mCbSupplierReturnStatus3.setTag(null);
        this.mEdtCommentAQ = (com.brirelor.widgets.EditTextWithFocus) bindings[18];
        this.mEdtCommentAQ.setTag(null);
        this.mEdtCommentOK = (com.brirelor.widgets.EditTextWithFocus) bindings[24];
        this.mEdtCommentOK.setTag(null);
        this.mEdtCommentQC = (com.brirelor.widgets.EditTextWithFocus) bindings[63];
        this.mEdtCommentQC.setTag(null);
        this.mEdtCommentSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[12];
        this.mEdtCommentSRE.setTag(null);
        this.mEdtDeroGNP = (com.brirelor.widgets.EditTextWithFocus) bindings[33];
        this.mEdtDeroGNP.setTag(null);
        this.mEdtDeroGNPSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[43];
        this.mEdtDeroGNPSRE.setTag(null);
        this.mEdtDeroGNPStatus3 = (com.brirelor.widgets.EditTextWithFocus) bindings[56];
        this.mEdtDeroGNPStatus3.setTag(null);
        this.mEdtDeroGP = (com.brirelor.widgets.EditTextWithFocus) bindings[32];
        this.mEdtDeroGP.setTag(null);
        this.mEdtDeroGPSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[42];
        this.mEdtDeroGPSRE.setTag(null);
        this.mEdtDeroGPStatus3 = (com.brirelor.widgets.EditTextWithFocus) bindings[55];
        this.mEdtDeroGPStatus3.setTag(null);
        this.mEdtEndDateStatus2 = (com.brirelor.views.EditTextWithCalendar) bindings[34];
        this.mEdtEndDateStatus2.setTag(null);
        this.mEdtEndDateStatus2SRE = (com.brirelor.views.EditTextWithCalendar) bindings[44];
        this.mEdtEndDateStatus2SRE.setTag(null);
        this.mEdtEndDateStatus3 = (com.brirelor.views.EditTextWithCalendar) bindings[58];
        this.mEdtEndDateStatus3.setTag(null);
        this.mEdtEndRetouchDate = (com.brirelor.views.EditTextWithCalendar) bindings[36];
        this.mEdtEndRetouchDate.setTag(null);
        this.mEdtEndRetouchDateSRE = (com.brirelor.views.EditTextWithCalendar) bindings[46];
        this.mEdtEndRetouchDateSRE.setTag(null);
        this.mEdtEndRetouchDateStatus3 = (com.brirelor.views.EditTextWithCalendar) bindings[61];
        this.mEdtEndRetouchDateStatus3.setTag(null);
        this.mEdtRebut = (com.brirelor.widgets.EditTextWithFocus) bindings[37];
        this.mEdtRebut.setTag(null);
        this.mEdtRebutSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[47];
        this.mEdtRebutSRE.setTag(null);
        this.mEdtRebutStatus3 = (com.brirelor.widgets.EditTextWithFocus) bindings[62];
        this.mEdtRebutStatus3.setTag(null);
        this.mEdtRetouch = (com.brirelor.widgets.EditTextWithFocus) bindings[35];
        this.mEdtRetouch.setTag(null);
        this.mEdtRetouchSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[45];
        this.mEdtRetouchSRE.setTag(null);
        this.mEdtRetouchStatus3 = (com.brirelor.widgets.EditTextWithFocus) bindings[59];
        this.mEdtRetouchStatus3.setTag(null);
        this.mEdtStatus2CommentAQ = (com.brirelor.widgets.EditTextWithFocus) bindings[30];
        this.mEdtStatus2CommentAQ.setTag(null);
        this.mEdtStatus2CommentSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[41];
        this.mEdtStatus2CommentSRE.setTag(null);
        this.mEdtStatus3CommentAQ = (com.brirelor.widgets.EditTextWithFocus) bindings[51];
        this.mEdtStatus3CommentAQ.setTag(null);
        this.mEdtStatus3CommentSRE = (com.brirelor.widgets.EditTextWithFocus) bindings[54];
        this.mEdtStatus3CommentSRE.setTag(null);
        this.mSpinnerValidators = (android.support.v7.widget.AppCompatSpinner) bindings[3];
        this.mSpinnerValidators.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag("status0");
        this.mboundView10 = (com.brirelor.widgets.TextViewCustom) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag("sendSRE");
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag("sendAQ");
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag("0Ok");
        this.mboundView23 = (android.widget.LinearLayout) bindings[23];
        this.mboundView23.setTag("sendOk");
        this.mboundView26 = (android.widget.LinearLayout) bindings[26];
        this.mboundView26.setTag("status2");
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag("waiting_treatment");
        this.mboundView28 = (com.brirelor.widgets.TextViewCustom) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.LinearLayout) bindings[29];
        this.mboundView29.setTag("treatment_aq");
        this.mboundView40 = (android.widget.LinearLayout) bindings[40];
        this.mboundView40.setTag("treatment_sre");
        this.mboundView49 = (android.widget.LinearLayout) bindings[49];
        this.mboundView49.setTag("status3");
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag("0notOk");
        this.mboundView50 = (android.widget.LinearLayout) bindings[50];
        this.mboundView50.setTag("sectionAQ");
        this.mboundView53 = (android.widget.LinearLayout) bindings[53];
        this.mboundView53.setTag("sectionSRE");
        this.mboundView57 = (android.widget.LinearLayout) bindings[57];
        this.mboundView57.setTag("sectionEndDate");
        this.mboundView6 = (com.brirelor.widgets.TextViewTranslated) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView60 = (android.widget.LinearLayout) bindings[60];
        this.mboundView60.setTag("sectionControlDate");
        this.mboundView7 = (com.brirelor.widgets.TextViewTranslated) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag("status1");
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag("waitValidation");
        // Stores this binding on the root view, so the binding can later be found again from the
        // view.
        setRootTag(root);
        // listeners
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Source ids only have to match the cases in _internalCallbackOnClick; the order in which
        // the listeners are created does not matter.
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 7);
        // Must follow the listener creation, because the first executeBindings attaches these
        // listeners to the buttons under the full-rebind bit.
        invalidateAll();
    }

    /**
     * Replaces the whole mask with the full-rebind bit 0x2000 instead of adding to it; every block
     * in executeBindings tests a mask that contains 0x2000, so one pass recomputes and rewrites
     * all views. The rebind is only requested here, not run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    /**
     * Reports true from the moment any bit is set until executeBindings takes and clears the mask;
     * this binding has no child bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a caller set a variable by id: 12 goes to setReport and 9 to setModel, each with an
     * unchecked cast that throws ClassCastException for an object of the wrong type; null passes
     * through. Any other id is left alone and false is returned.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setReport((com.brirelor.viewmodels.crm.atelier.ReportFormViewModel) variable);
        } else if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.atelier.StepVLViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Adds bit 11 so every report-dependent block recomputes and re-registers its LiveData on the
     * new model, announces property 12 to anyone observing this binding, and requests a rebind.
     * With null, for example, the report status falls back to 0, so the status-0 section shows and
     * the status 1 to 3 sections hide.
     */
    public void setReport(@Nullable ReportFormViewModel Report) {
        this.mReport = Report;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public ReportFormViewModel getReport() {
        return mReport;
    }

    /**
     * Adds bit 12 so labels, the validator list, the supplier-return rule and the
     * waiting-validator text are rebuilt from the new model, then announces property 9 and
     * requests a rebind.
     */
    public void setModel(@Nullable StepVLViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public StepVLViewModel getModel() {
        return mModel;
    }

    /**
     * Called when the LiveData observed in slot localFieldId changes; each slot maps to the dirty
     * bit with the same number, e.g. slot 0 to 0x1 and slot 10 to 0x400. Slot 7 is the step
     * model's validator list, and every other slot is a report field. A true return lets the
     * binding schedule a rebind, while an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReportTabVlOkOrNot((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeReportMStore((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore>) object, fieldId);
            case 2 :
                return onChangeReportIsPiecesControlled((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeReportMGammeStatusEquip((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeReportMReportLive((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport>) object, fieldId);
            case 5 :
                return onChangeReportMActiveValidateAQ((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeReportMPiecesNumsNotControlled((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelMValidators((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.Validator>>) object, fieldId);
            case 8 :
                return onChangeReportMActiveCloseReport((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeReportMFormsNotControlled((android.arch.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeReportIsFormsConfigured((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each of these helpers marks its bit only for fieldId 0, which is the whole-value change a
     * LiveData reports; any other fieldId is ignored and returns false, so no rebind is scheduled
     * for it.
     */
    private boolean onChangeReportTabVlOkOrNot(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ReportTabVlOkOrNot, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMStore(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> ReportMStore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportIsPiecesControlled(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ReportIsPiecesControlled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMGammeStatusEquip(android.arch.lifecycle.MutableLiveData<java.lang.String> ReportMGammeStatusEquip, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMReportLive(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> ReportMReportLive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMActiveValidateAQ(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ReportMActiveValidateAQ, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMPiecesNumsNotControlled(android.arch.lifecycle.MutableLiveData<java.lang.String> ReportMPiecesNumsNotControlled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * The only helper that marks a step-model source; bit 0x80 is also the one bit left out of the
     * first phase's 0x3f7f gate, so the validator list is handled in the second phase.
     */
    private boolean onChangeModelMValidators(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.Validator>> ModelMValidators, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMActiveCloseReport(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ReportMActiveCloseReport, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMFormsNotControlled(android.arch.lifecycle.MutableLiveData<java.lang.String> ReportMFormsNotControlled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportIsFormsConfigured(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ReportIsFormsConfigured, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes a snapshot of the mask and clears it under the lock, then computes values in a first
     * phase and writes them to views in a second, running each block only when its mask shares a
     * bit with the snapshot. A change that arrives while this runs sets bits in the now empty
     * field and causes another pass instead of being lost. Both models are copied to locals once,
     * so a setter called meanwhile cannot mix two models into one pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ReportFormViewModel report = mReport;
        StepVLViewModel model = mModel;
        // These defaults are what the views receive when a source is null: false, 0 or null text.
        // 0 also equals View.VISIBLE, but each visibility that gets written is first assigned by a
        // ternary inside a block whose mask is a subset of the mask that gates the write.
        String formNotConfigureValue = null;
        String pieceNotConfigureValue = null;
        boolean reportMActiveCloseReport = false;
        boolean reportMActiveValidateAQ = false;
        boolean reportMPiecesNumsNotControlledIsNull = false;
        boolean rapportIsDeroDevis = false;
        String reportMGammeStatusEquip = null;
        boolean rapportValidatorIsNull = false;
        boolean reportMFormsNotControlledIsNull = false;
        String rapportValidator = null;
        String reportMPiecesNumsNotControlled = null;
        String reportMFormsNotControlled = null;
        String rapportQCCommentText = null;
        int status0Visibility = 0;
        int sendSREVisibility = 0;
        int sendAQVisibility = 0;
        int sendOkVisibility = 0;
        int status2Visibility = 0;
        int status3Visibility = 0;
        int sectionAQVisibility = 0;
        int sectionSREVisibility = 0;
        int sectionEndDateVisibility = 0;
        int sectionControlDateVisibility = 0;
        int status1Visibility = 0;
        int waitValidationVisibility = 0;
        int tabVlOkVisibility = 0;
        int tabVlNotOkVisibility = 0;
        int waitingTreatmentVisibility = 0;
        int treatmentAQVisibility = 0;
        int treatmentSREVisibility = 0;
        int formsNotConfiguredVisibility = 0;
        int piecesNotControlledVisibility = 0;
        String rapportValidationComment = null;
        boolean sendSRE = false;
        CompoundButton.OnCheckedChangeListener reportMListenerOnCheckedChange = null;
        EditTextWithFocus.InputEventListener reportMInputListener = null;
        boolean rapportIsDeroOrder = false;
        boolean rapportIsNoRecept = false;
        boolean rapportIsReturnFournisseur = false;
        String rapportAQComment = null;
        String rapportSREComment = null;
        String rapportQuantityDerogNPText = null;
        String rapportQuantityDerogPText = null;
        boolean derogNPEnabled = false;
        long rapportDerogNPDate = 0L;
        boolean retouchEnabled = false;
        long rapportRetouchDate = 0L;
        String rapportQuantityRebutText = null;
        String rapportQuantityRetouchText = null;
        String deroOrderText = null;
        String sendSreText = null;
        String supplierReturnText = null;
        String waitingValidatorValue = null;
        String ncRText = null;
        String deroDevText = null;
        MutableLiveData<List<Validator>> modelMValidators = null;
        String waitingTreatmentText = null;
        int supplierReturnVisibility = 0;

        // Phase one for everything but the validator list: 0x3f7f covers bits 0 to 13 except bit
        // 7.
        if ((dirtyFlags & 0x3f7fL) != 0) {

            // 0x2800 means the report was set or a full rebind is pending; the two listener
            // objects come from plain getters, not LiveData, so nothing else can make them stale.
            if ((dirtyFlags & 0x2800L) != 0) {
                if (report != null) {
                    reportMInputListener = report.getMInputListener();
                    reportMListenerOnCheckedChange = report.getMListenerOnCheckedChange();
                }
            }

            // Example: tabVlOkOrNot holding true shows the "0Ok" section and hides "0notOk"; false
            // or null does the reverse, because safeUnbox turns null into false.
            if ((dirtyFlags & 0x2801L) != 0) {
                MutableLiveData<Boolean> reportTabVlOkOrNot = null;
                if (report != null) {
                    reportTabVlOkOrNot = report.getTabVlOkOrNot();
                }
                // Moves the observer for slot 0 onto the current report's LiveData; with a null
                // report it passes null, which drops the old observation so a replaced report no
                // longer triggers rebinds.
                updateLiveDataRegistration(0, reportTabVlOkOrNot);
                Boolean reportTabVlOkOrNotGetValue = null;
                if (reportTabVlOkOrNot != null) {
                    reportTabVlOkOrNotGetValue = reportTabVlOkOrNot.getValue();
                }
                boolean tabVlOk = ViewDataBinding.safeUnbox(reportTabVlOkOrNotGetValue);
                if ((dirtyFlags & 0x2801L) != 0) {
                    if (tabVlOk) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                boolean tabVlNotOk = !tabVlOk;
                tabVlOkVisibility = (tabVlOk) ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x2801L) != 0) {
                    if (tabVlNotOk) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                tabVlNotOkVisibility = (tabVlNotOk) ? View.VISIBLE : View.GONE;
            }

            // Runs on a store change (bit 1), a report change or a full rebind; the store's value
            // may be null and is passed on as is.
            if ((dirtyFlags & 0x2802L) != 0) {
                MutableLiveData<AtelierStore> reportMStore = null;
                if (report != null) {
                    reportMStore = report.getMStore();
                }
                updateLiveDataRegistration(1, reportMStore);
                AtelierStore reportMStoreGetValue = null;
                if (reportMStore != null) {
                    reportMStoreGetValue = reportMStore.getValue();
                }
                // The result picks one of three panels: 1 shows the SRE treatment panel, 2 the AQ
                // treatment panel and 3 the waiting-treatment panel, while any other value hides
                // all three.
                int howToShowStatus2 = StepVLViewModel.howToShowStatus2(reportMStoreGetValue);
                boolean status2Equals1 = howToShowStatus2 == 1;
                boolean status2Equals3 = howToShowStatus2 == 3;
                boolean status2Equals2 = howToShowStatus2 == 2;
                if ((dirtyFlags & 0x2802L) != 0) {
                    if (status2Equals1) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((dirtyFlags & 0x2802L) != 0) {
                    if (status2Equals3) {
                        dirtyFlags |= 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                    }
                }
                if ((dirtyFlags & 0x2802L) != 0) {
                    if (status2Equals2) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                treatmentSREVisibility = (status2Equals1) ? View.VISIBLE : View.GONE;
                waitingTreatmentVisibility = (status2Equals3) ? View.VISIBLE : View.GONE;
                treatmentAQVisibility = (status2Equals2) ? View.VISIBLE : View.GONE;
            }

            // Inverted rule: the pieces-not-controlled message shows when the flag is false or
            // null and hides when it is true.
            if ((dirtyFlags & 0x2804L) != 0) {
                MutableLiveData<Boolean> reportIsPiecesControlled = null;
                if (report != null) {
                    reportIsPiecesControlled = report.isPiecesControlled();
                }
                updateLiveDataRegistration(2, reportIsPiecesControlled);
                Boolean reportIsPiecesControlledGetValue = null;
                if (reportIsPiecesControlled != null) {
                    reportIsPiecesControlledGetValue = reportIsPiecesControlled.getValue();
                }
                boolean piecesControlled = ViewDataBinding.safeUnbox(reportIsPiecesControlledGetValue);
                if ((dirtyFlags & 0x2804L) != 0) {
                    if (piecesControlled) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                piecesNotControlledVisibility = (piecesControlled) ? View.GONE : View.VISIBLE;
            }

            // The mask 0x3808 includes the step-model bit because this gamme status is fed to
            // model.howToShowSupReturn in phase two, so a model change alone must read it again.
            if ((dirtyFlags & 0x3808L) != 0) {
                MutableLiveData<String> reportMGammeStatusEquipLive = null;
                if (report != null) {
                    reportMGammeStatusEquipLive = report.getMGammeStatusEquip();
                }
                updateLiveDataRegistration(3, reportMGammeStatusEquipLive);
                if (reportMGammeStatusEquipLive != null) {
                    reportMGammeStatusEquip = reportMGammeStatusEquipLive.getValue();
                }
            }

            // 0x3810 also includes the step-model bit, because the validator name read below is
            // merged into the model's waiting-validator translation.
            if ((dirtyFlags & 0x3810L) != 0) {
                MutableLiveData<AtelierReport> reportMReportLive = null;
                if (report != null) {
                    reportMReportLive = report.getMReportLive();
                }
                updateLiveDataRegistration(4, reportMReportLive);
                AtelierReport reportMReportLiveGetValue = null;
                if (reportMReportLive != null) {
                    reportMReportLiveGetValue = reportMReportLive.getValue();
                }

                // The report's own fields are only re-read when the report, its LiveData or a full
                // rebind is pending; a change of the step model alone skips to the validator name
                // below.
                if ((dirtyFlags & 0x2810L) != 0) {
                    int rapportQuantityDerogP = 0;
                    int rapportQuantityRebut = 0;
                    String rapportQCComment = null;
                    int rapportQuantityRetouch = 0;
                    int rapportQuantityDerogNP = 0;
                    int rapportStatut = 0;
                    boolean isAQ = false;
                    boolean rapportIsSRE = false;
                    // With a null report value every field keeps its default: status 0, quantities
                    // 0, flags false, comments null and dates 0.
                    if (reportMReportLiveGetValue != null) {
                        rapportSREComment = reportMReportLiveGetValue.getRapportSREComment();
                        rapportStatut = reportMReportLiveGetValue.getRapportStatut();
                        rapportAQComment = reportMReportLiveGetValue.getRapportAQComment();
                        rapportDerogNPDate = reportMReportLiveGetValue.getRapportDerogNPDate();
                        rapportQuantityDerogP = reportMReportLiveGetValue.getRapportQuantityDerogP();
                        rapportQuantityRebut = reportMReportLiveGetValue.getRapportQuantityRebut();
                        sendSRE = reportMReportLiveGetValue.isSendSRE();
                        rapportValidationComment = reportMReportLiveGetValue.getRapportValidationComment();
                        rapportIsDeroOrder = reportMReportLiveGetValue.isRapportIsDeroOrder();
                        isAQ = reportMReportLiveGetValue.isAQ();
                        rapportIsNoRecept = reportMReportLiveGetValue.isRapportIsNoRecept();
                        rapportQCComment = reportMReportLiveGetValue.getRapportQCComment();
                        rapportQuantityRetouch = reportMReportLiveGetValue.getRapportQuantityRetouch();
                        rapportRetouchDate = reportMReportLiveGetValue.getRapportRetouchDate();
                        rapportIsReturnFournisseur = reportMReportLiveGetValue.isRapportIsReturnFournisseur();
                        rapportIsDeroDevis = reportMReportLiveGetValue.isRapportIsDeroDevis();
                        rapportIsSRE = reportMReportLiveGetValue.isRapportIsSRE();
                        rapportQuantityDerogNP = reportMReportLiveGetValue.getRapportQuantityDerogNP();
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (isAQ) {
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x10000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (rapportIsSRE) {
                            dirtyFlags |= 0x80000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000L;
                        }
                    }
                    // Called even when the report value is null, so the step model decides which
                    // send panel a missing report gets.
                    int howToShowStatus1 = StepVLViewModel.howToShowStatus1(reportMReportLiveGetValue);
                    // For statuses 0 to 3 exactly one of the four status panels is visible, e.g.
                    // status 2 shows the status-2 section and hides the other three; a status
                    // outside 0 to 3 hides all four.
                    boolean statutEquals3 = rapportStatut == 3;
                    boolean statutEquals0 = rapportStatut == 0;
                    boolean statutEquals1 = rapportStatut == 1;
                    boolean statutEquals2 = rapportStatut == 2;
                    // String.valueOf gives a decimal string, so 0 shows as "0" and a negative
                    // quantity keeps its minus sign.
                    rapportQuantityDerogPText = String.valueOf(rapportQuantityDerogP);
                    rapportQuantityRebutText = String.valueOf(rapportQuantityRebut);
                    sectionAQVisibility = (isAQ) ? View.VISIBLE : View.GONE;
                    rapportQCCommentText = rapportQCComment;
                    rapportQuantityRetouchText = String.valueOf(rapportQuantityRetouch);
                    // retouchEnabled enables the retouch-date calendars in the status-2 sections
                    // and shows the control-date section; a retouch quantity of 2 enables and
                    // shows them, 0 disables and hides them. derogNPEnabled does the same for the
                    // end-date fields and section.
                    retouchEnabled = rapportQuantityRetouch > 0;
                    sectionSREVisibility = (rapportIsSRE) ? View.VISIBLE : View.GONE;
                    derogNPEnabled = rapportQuantityDerogNP > 0;
                    rapportQuantityDerogNPText = String.valueOf(rapportQuantityDerogNP);
                    // The step model's result picks the send panel: 0 shows wait-validation, 1
                    // send-SRE, 2 send-AQ and 3 send-OK, while any other value hides all four.
                    boolean status1Equals2 = howToShowStatus1 == 2;
                    boolean status1Equals3 = howToShowStatus1 == 3;
                    boolean status1Equals0 = howToShowStatus1 == 0;
                    boolean status1Equals1 = howToShowStatus1 == 1;
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (statutEquals3) {
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (statutEquals0) {
                            dirtyFlags |= 0x800000000000000L;
                        } else {
                            dirtyFlags |= 0x400000000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (statutEquals1) {
                            dirtyFlags |= 0x2000000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (statutEquals2) {
                            dirtyFlags |= 0x2000000000L;
                        } else {
                            dirtyFlags |= 0x1000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (retouchEnabled) {
                            dirtyFlags |= 0x20000000000000L;
                        } else {
                            dirtyFlags |= 0x10000000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (derogNPEnabled) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (status1Equals2) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (status1Equals3) {
                            dirtyFlags |= 0x80000000000000L;
                        } else {
                            dirtyFlags |= 0x40000000000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (status1Equals0) {
                            dirtyFlags |= 0x20000000L;
                        } else {
                            dirtyFlags |= 0x10000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2810L) != 0) {
                        if (status1Equals1) {
                            dirtyFlags |= 0x2000000L;
                        } else {
                            dirtyFlags |= 0x1000000L;
                        }
                    }
                    status3Visibility = (statutEquals3) ? View.VISIBLE : View.GONE;
                    status0Visibility = (statutEquals0) ? View.VISIBLE : View.GONE;
                    status1Visibility = (statutEquals1) ? View.VISIBLE : View.GONE;
                    status2Visibility = (statutEquals2) ? View.VISIBLE : View.GONE;
                    sectionControlDateVisibility = (retouchEnabled) ? View.VISIBLE : View.GONE;
                    sectionEndDateVisibility = (derogNPEnabled) ? View.VISIBLE : View.GONE;
                    sendAQVisibility = (status1Equals2) ? View.VISIBLE : View.GONE;
                    sendOkVisibility = (status1Equals3) ? View.VISIBLE : View.GONE;
                    waitValidationVisibility = (status1Equals0) ? View.VISIBLE : View.GONE;
                    sendSREVisibility = (status1Equals1) ? View.VISIBLE : View.GONE;
                }

                // Read under the wider 0x3810 gate, outside the report-only block, so a step-model
                // change still has the current validator name to put into the waiting-validator
                // text.
                if (reportMReportLiveGetValue != null) {
                    rapportValidator = reportMReportLiveGetValue.getRapportValidator();
                }
                rapportValidatorIsNull = rapportValidator == null;
                if ((dirtyFlags & 0x3810L) != 0) {
                    if (rapportValidatorIsNull) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
            }

            // One flag drives both treatment validate buttons; a null value leaves both disabled.
            if ((dirtyFlags & 0x2820L) != 0) {
                MutableLiveData<Boolean> reportMActiveValidateAQLive = null;
                if (report != null) {
                    reportMActiveValidateAQLive = report.getMActiveValidateAQ();
                }
                updateLiveDataRegistration(5, reportMActiveValidateAQLive);
                Boolean reportMActiveValidateAQGetValue = null;
                if (reportMActiveValidateAQLive != null) {
                    reportMActiveValidateAQGetValue = reportMActiveValidateAQLive.getValue();
                }
                reportMActiveValidateAQ = ViewDataBinding.safeUnbox(reportMActiveValidateAQGetValue);
            }

            // A null list of piece numbers is recorded here and then turned into an empty string
            // when the message is built.
            if ((dirtyFlags & 0x2840L) != 0) {
                MutableLiveData<String> reportMPiecesNumsNotControlledLive = null;
                if (report != null) {
                    reportMPiecesNumsNotControlledLive = report.getMPiecesNumsNotControlled();
                }
                updateLiveDataRegistration(6, reportMPiecesNumsNotControlledLive);
                if (reportMPiecesNumsNotControlledLive != null) {
                    reportMPiecesNumsNotControlled = reportMPiecesNumsNotControlledLive.getValue();
                }
                reportMPiecesNumsNotControlledIsNull = reportMPiecesNumsNotControlled == null;
                if ((dirtyFlags & 0x2840L) != 0) {
                    if (reportMPiecesNumsNotControlledIsNull) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
            }

            // 0x2a40 joins the two messages that need the report's translation helper, pieces (bit
            // 6) and forms (bit 9); each inner block looks up only its own key.
            if ((dirtyFlags & 0x2a40L) != 0) {
                TranslationsDataHelper reportMTranslation = null;
                if (report != null) {
                    reportMTranslation = report.getMTranslation();
                }
                if ((dirtyFlags & 0x2840L) != 0) {
                    Translation pieceNotConfigure = null;
                    if (reportMTranslation != null) {
                        // The value returned here is later searched for "[NUM]"; if the helper or
                        // the translation is null the message text stays null.
                        pieceNotConfigure = reportMTranslation.getTranslation("piece_not_configure", "piece_not_configure [NUM]");
                    }
                    if (pieceNotConfigure != null) {
                        pieceNotConfigureValue = pieceNotConfigure.getValue();
                    }
                }
                if ((dirtyFlags & 0x2a00L) != 0) {
                    Translation formNotConfigure = null;
                    if (reportMTranslation != null) {
                        // The value returned here is later searched for "[FORM]".
                        formNotConfigure = reportMTranslation.getTranslation("form_not_configure", "form_not_configure [FORM]");
                    }
                    if (formNotConfigure != null) {
                        formNotConfigureValue = formNotConfigure.getValue();
                    }
                }
            }

            // A null or false value disables the close-report button.
            if ((dirtyFlags & 0x2900L) != 0) {
                MutableLiveData<Boolean> reportMActiveCloseReportLive = null;
                if (report != null) {
                    reportMActiveCloseReportLive = report.getMActiveCloseReport();
                }
                updateLiveDataRegistration(8, reportMActiveCloseReportLive);
                Boolean reportMActiveCloseReportGetValue = null;
                if (reportMActiveCloseReportLive != null) {
                    reportMActiveCloseReportGetValue = reportMActiveCloseReportLive.getValue();
                }
                reportMActiveCloseReport = ViewDataBinding.safeUnbox(reportMActiveCloseReportGetValue);
            }

            // A null forms value is recorded here and becomes an empty string in the message.
            if ((dirtyFlags & 0x2a00L) != 0) {
                MutableLiveData<String> reportMFormsNotControlledLive = null;
                if (report != null) {
                    reportMFormsNotControlledLive = report.getMFormsNotControlled();
                }
                updateLiveDataRegistration(9, reportMFormsNotControlledLive);
                if (reportMFormsNotControlledLive != null) {
                    reportMFormsNotControlled = reportMFormsNotControlledLive.getValue();
                }
                reportMFormsNotControlledIsNull = reportMFormsNotControlled == null;
                if ((dirtyFlags & 0x2a00L) != 0) {
                    if (reportMFormsNotControlledIsNull) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            }

            // Inverted rule: the forms-not-configured message hides when forms are configured and
            // shows when the flag is false or null.
            if ((dirtyFlags & 0x2c00L) != 0) {
                MutableLiveData<Boolean> reportIsFormsConfigured = null;
                if (report != null) {
                    reportIsFormsConfigured = report.isFormsConfigured();
                }
                updateLiveDataRegistration(10, reportIsFormsConfigured);
                Boolean reportIsFormsConfiguredGetValue = null;
                if (reportIsFormsConfigured != null) {
                    reportIsFormsConfiguredGetValue = reportIsFormsConfigured.getValue();
                }
                boolean formsConfigured = ViewDataBinding.safeUnbox(reportIsFormsConfiguredGetValue);
                if ((dirtyFlags & 0x2c00L) != 0) {
                    if (formsConfigured) {
                        dirtyFlags |= 0x200000000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000000L;
                    }
                }
                formsNotConfiguredVisibility = (formsConfigured) ? View.GONE : View.VISIBLE;
            }
        }

        // Phase two, for values that need the step model: gamme status (bit 3), report value (bit
        // 4), validator list (bit 7), report (bit 11), model (bit 12) and full rebind (bit 13).
        if ((dirtyFlags & 0x3898L) != 0) {

            // With no step model the result stays false, so both supplier-return boxes are hidden.
            if ((dirtyFlags & 0x3808L) != 0) {
                boolean modelHowToShowSupReturn = false;
                if (model != null) {
                    modelHowToShowSupReturn = model.howToShowSupReturn(reportMGammeStatusEquip);
                }
                if ((dirtyFlags & 0x3808L) != 0) {
                    if (modelHowToShowSupReturn) {
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
                supplierReturnVisibility = (modelHowToShowSupReturn) ? View.VISIBLE : View.GONE;
            }

            // The six checkbox and panel labels below are looked up only on a model change or a
            // full rebind (0x3000), but the waiting-validator template is looked up on every
            // 0x3810 pass because its placeholder needs the current validator.
            if ((dirtyFlags & 0x3810L) != 0) {
                TranslationsDataHelper modelTranslation = null;
                if (model != null) {
                    modelTranslation = model.getTranslation();
                }
                if ((dirtyFlags & 0x3000L) != 0) {
                    Translation deroOrder = null;
                    Translation deroDev = null;
                    Translation ncR = null;
                    Translation sendSre = null;
                    Translation waitingTraitment = null;
                    Translation supplierReturn = null;
                    if (modelTranslation != null) {
                        deroOrder = modelTranslation.getTranslation("dero_order", "dero_order");
                        deroDev = modelTranslation.getTranslation("dero_dev", "dero_dev");
                        ncR = modelTranslation.getTranslation("nc_r", "nc_r");
                        sendSre = modelTranslation.getTranslation("send_sre", "send_sre");
                        waitingTraitment = modelTranslation.getTranslation("waiting_traitment", "waiting_traitment");
                        supplierReturn = modelTranslation.getTranslation("supplier_return", "supplier_return");
                    }
                    if (deroOrder != null) {
                        deroOrderText = deroOrder.getValue();
                    }
                    if (deroDev != null) {
                        deroDevText = deroDev.getValue();
                    }
                    if (ncR != null) {
                        ncRText = ncR.getValue();
                    }
                    if (sendSre != null) {
                        sendSreText = sendSre.getValue();
                    }
                    if (waitingTraitment != null) {
                        waitingTreatmentText = waitingTraitment.getValue();
                    }
                    if (supplierReturn != null) {
                        supplierReturnText = supplierReturn.getValue();
                    }
                }
                // With a null model or a missing translation the template stays null, and the
                // waiting-validator text is then set to null.
                Translation waitingValidator = null;
                if (modelTranslation != null) {
                    waitingValidator = modelTranslation.getTranslation("waiting_validator", "waiting_validator");
                }
                if (waitingValidator != null) {
                    waitingValidatorValue = waitingValidator.getValue();
                }
            }

            // Moves the observer for slot 7 onto the model's validator list, so later list changes
            // reach onFieldChange as slot 7.
            if ((dirtyFlags & 0x3080L) != 0) {
                if (model != null) {
                    modelMValidators = model.getMValidators();
                }
                updateLiveDataRegistration(7, modelMValidators);
                List<Validator> modelMValidatorsGetValue = null;
                if (modelMValidators != null) {
                    modelMValidatorsGetValue = modelMValidators.getValue();
                }
            }
        }

        // placeholders are replaced by an empty string when the value is missing
        String pieceNotConfiguredText = null;
        // Example: a translation value of "Pieces [NUM]" with numbers "12, 15" gives "Pieces 12,
        // 15"; if the translation itself is null the message text is null.
        if ((dirtyFlags & 0x2840L) != 0) {
            String piecesNums = reportMPiecesNumsNotControlledIsNull ? "" : reportMPiecesNumsNotControlled;
            if (pieceNotConfigureValue != null) {
                pieceNotConfiguredText = pieceNotConfigureValue.replace("[NUM]", piecesNums);
            }
        }
        String formNotConfiguredText = null;
        // Same pattern with the "[FORM]" placeholder and the report's list of forms not
        // controlled.
        if ((dirtyFlags & 0x2a00L) != 0) {
            String forms = reportMFormsNotControlledIsNull ? "" : reportMFormsNotControlled;
            if (formNotConfigureValue != null) {
                formNotConfiguredText = formNotConfigureValue.replace("[FORM]", forms);
            }
        }
        String waitingValidatorText = null;
        if ((dirtyFlags & 0x3810L) != 0) {
            // Rebuilt whenever the validator name or the model's translation can have changed,
            // both covered by 0x3810; e.g. "Waiting for [VALIDATOR]" with validator "X" gives
            // "Waiting for X".
            String validator = rapportValidatorIsNull ? "" : rapportValidator;
            if (waitingValidatorValue != null) {
                waitingValidatorText = waitingValidatorValue.replace("[VALIDATOR]", validator);
            }
        }

        // batch finished
        if ((dirtyFlags & 0x2900L) != 0) {
            // Written under 0x2900 (bit 8, report or full rebind), so a change in the close flag
            // alone refreshes only this button.
            this.mBtnCloseReport.setEnabled(reportMActiveCloseReport);
        }
        // Listeners are attached only on the full-rebind pass; they read the models when clicked,
        // so changing a model does not require attaching them again.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.mBtnCloseReport.setOnClickListener(mCallback18);
            this.mBtnSendValidate0.setOnClickListener(mCallback12);
            this.mBtnValidateAQ.setOnClickListener(mCallback14);
            this.mBtnValidateOK.setOnClickListener(mCallback15);
            this.mBtnValidateSRE.setOnClickListener(mCallback13);
            this.mBtnValidateTreatmentAQ.setOnClickListener(mCallback16);
            this.mBtnValidateTreatmentSRE.setOnClickListener(mCallback17);
        }
        // Both treatment buttons always receive the same enabled state.
        if ((dirtyFlags & 0x2820L) != 0) {
            this.mBtnValidateTreatmentAQ.setEnabled(reportMActiveValidateAQ);
            this.mBtnValidateTreatmentSRE.setEnabled(reportMActiveValidateAQ);
        }
        // Every value from the report is written here together; the AQ, SRE and status-3 copies of
        // a field get the same value, e.g. all three rebut fields get rapportQuantityRebutText.
        if ((dirtyFlags & 0x2810L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mCbDerodevAQ, rapportIsDeroDevis);
            CompoundButtonBindingAdapter.setChecked(this.mCbDerodevSRE, rapportIsDeroDevis);
            CompoundButtonBindingAdapter.setChecked(this.mCbDeroorderAQ, rapportIsDeroOrder);
            CompoundButtonBindingAdapter.setChecked(this.mCbDeroorderSRE, rapportIsDeroOrder);
            CompoundButtonBindingAdapter.setChecked(this.mCbNoreceptAQ, rapportIsNoRecept);
            CompoundButtonBindingAdapter.setChecked(this.mCbNoreceptSRE, rapportIsNoRecept);
            CompoundButtonBindingAdapter.setChecked(this.mCbSendSRE, sendSRE);
            CompoundButtonBindingAdapter.setChecked(this.mCbSupplierReturn, rapportIsReturnFournisseur);
            CompoundButtonBindingAdapter.setChecked(this.mCbSupplierReturnStatus3, rapportIsReturnFournisseur);
            TextViewBindingAdapter.setText(this.mEdtCommentAQ, rapportAQComment);
            TextViewBindingAdapter.setText(this.mEdtCommentOK, rapportValidationComment);
            TextViewBindingAdapter.setText(this.mEdtCommentQC, rapportQCCommentText);
            TextViewBindingAdapter.setText(this.mEdtCommentSRE, rapportSREComment);
            TextViewBindingAdapter.setText(this.mEdtDeroGNP, rapportQuantityDerogNPText);
            TextViewBindingAdapter.setText(this.mEdtDeroGNPSRE, rapportQuantityDerogNPText);
            TextViewBindingAdapter.setText(this.mEdtDeroGNPStatus3, rapportQuantityDerogNPText);
            TextViewBindingAdapter.setText(this.mEdtDeroGP, rapportQuantityDerogPText);
            TextViewBindingAdapter.setText(this.mEdtDeroGPSRE, rapportQuantityDerogPText);
            TextViewBindingAdapter.setText(this.mEdtDeroGPStatus3, rapportQuantityDerogPText);
            // The status-2 calendars get both an enabled state and a date, while the status-3
            // calendars below only get a date.
            this.mEdtEndDateStatus2.setEnabled(derogNPEnabled);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndDateStatus2, rapportDerogNPDate);
            this.mEdtEndDateStatus2SRE.setEnabled(derogNPEnabled);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndDateStatus2SRE, rapportDerogNPDate);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndDateStatus3, rapportDerogNPDate);
            this.mEdtEndRetouchDate.setEnabled(retouchEnabled);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndRetouchDate, rapportRetouchDate);
            this.mEdtEndRetouchDateSRE.setEnabled(retouchEnabled);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndRetouchDateSRE, rapportRetouchDate);
            EditTextCalendarBindingAdapterKt.setDate(this.mEdtEndRetouchDateStatus3, rapportRetouchDate);
            TextViewBindingAdapter.setText(this.mEdtRebut, rapportQuantityRebutText);
            TextViewBindingAdapter.setText(this.mEdtRebutSRE, rapportQuantityRebutText);
            TextViewBindingAdapter.setText(this.mEdtRebutStatus3, rapportQuantityRebutText);
            TextViewBindingAdapter.setText(this.mEdtRetouch, rapportQuantityRetouchText);
            TextViewBindingAdapter.setText(this.mEdtRetouchSRE, rapportQuantityRetouchText);
            TextViewBindingAdapter.setText(this.mEdtRetouchStatus3, rapportQuantityRetouchText);
            TextViewBindingAdapter.setText(this.mEdtStatus2CommentAQ, rapportAQComment);
            TextViewBindingAdapter.setText(this.mEdtStatus2CommentSRE, rapportSREComment);
            TextViewBindingAdapter.setText(this.mEdtStatus3CommentAQ, rapportAQComment);
            TextViewBindingAdapter.setText(this.mEdtStatus3CommentSRE, rapportSREComment);
            // Status and send panels are written in the same pass as the values, so a panel is
            // never shown with the fields of an earlier report.
            this.mboundView1.setVisibility(status0Visibility);
            this.mboundView11.setVisibility(sendSREVisibility);
            this.mboundView17.setVisibility(sendAQVisibility);
            this.mboundView23.setVisibility(sendOkVisibility);
            this.mboundView26.setVisibility(status2Visibility);
            this.mboundView49.setVisibility(status3Visibility);
            this.mboundView50.setVisibility(sectionAQVisibility);
            this.mboundView53.setVisibility(sectionSREVisibility);
            this.mboundView57.setVisibility(sectionEndDateVisibility);
            this.mboundView60.setVisibility(sectionControlDateVisibility);
            this.mboundView8.setVisibility(status1Visibility);
            this.mboundView9.setVisibility(waitValidationVisibility);
        }
        // Checkbox and panel labels change only when the step model changes or on a full rebind; a
        // null model or a missing key sets null text.
        if ((dirtyFlags & 0x3000L) != 0) {
            TextViewBindingAdapter.setText(this.mCbDerodevAQ, deroDevText);
            TextViewBindingAdapter.setText(this.mCbDerodevSRE, deroDevText);
            TextViewBindingAdapter.setText(this.mCbDeroorderAQ, deroOrderText);
            TextViewBindingAdapter.setText(this.mCbDeroorderSRE, deroOrderText);
            TextViewBindingAdapter.setText(this.mCbNoreceptAQ, ncRText);
            TextViewBindingAdapter.setText(this.mCbNoreceptSRE, ncRText);
            TextViewBindingAdapter.setText(this.mCbSendSRE, sendSreText);
            TextViewBindingAdapter.setText(this.mCbSupplierReturn, supplierReturnText);
            TextViewBindingAdapter.setText(this.mCbSupplierReturnStatus3, supplierReturnText);
            TextViewBindingAdapter.setText(this.mboundView28, waitingTreatmentText);
        }
        // Every checkbox and text field is pointed at the current report's listeners on each
        // report change, so input goes to the new model; with a null report they are given null
        // listeners.
        if ((dirtyFlags & 0x2800L) != 0) {
            BindingAdapterAtelierKt.onCheckedChange(this.mCbDerodevAQ, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbDerodevSRE, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbDeroorderAQ, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbDeroorderSRE, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbNoreceptAQ, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbNoreceptSRE, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbSendSRE, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbSupplierReturn, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.onCheckedChange(this.mCbSupplierReturnStatus3, reportMListenerOnCheckedChange);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtCommentAQ, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtCommentOK, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtCommentQC, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtCommentSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGNP, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGNPSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGNPStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGP, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGPSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtDeroGPStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndDateStatus2, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndDateStatus2SRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndDateStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndRetouchDate, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndRetouchDateSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtEndRetouchDateStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRebut, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRebutSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRebutStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRetouch, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRetouchSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtRetouchStatus3, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtStatus2CommentAQ, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtStatus2CommentSRE, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtStatus3CommentAQ, reportMInputListener);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtStatus3CommentSRE, reportMInputListener);
        }
        // Both supplier-return boxes always share one visibility.
        if ((dirtyFlags & 0x3808L) != 0) {
            this.mCbSupplierReturn.setVisibility(supplierReturnVisibility);
            this.mCbSupplierReturnStatus3.setVisibility(supplierReturnVisibility);
        }
        // Runs on a change of the validator list (bit 7), a model change or a full rebind; with a
        // null model the spinner adapter receives null.
        if ((dirtyFlags & 0x3080L) != 0) {
            BindingAdapterAtelierKt.customAdapter(this.mSpinnerValidators, modelMValidators);
        }
        // Written on each 0x3810 pass, so a new validator name or a new model updates the text.
        if ((dirtyFlags & 0x3810L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView10, waitingValidatorText);
        }
        // The two tab sections are always opposite: exactly one of them is visible.
        if ((dirtyFlags & 0x2801L) != 0) {
            this.mboundView2.setVisibility(tabVlOkVisibility);
            this.mboundView5.setVisibility(tabVlNotOkVisibility);
        }
        // At most one of these three panels is visible, chosen by howToShowStatus2.
        if ((dirtyFlags & 0x2802L) != 0) {
            this.mboundView27.setVisibility(waitingTreatmentVisibility);
            this.mboundView29.setVisibility(treatmentAQVisibility);
            this.mboundView40.setVisibility(treatmentSREVisibility);
        }
        // Text and visibility of this message have different sources, so each is written under its
        // own bit: the text under bit 9 and the visibility under bit 10.
        if ((dirtyFlags & 0x2a00L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, formNotConfiguredText);
        }
        if ((dirtyFlags & 0x2c00L) != 0) {
            this.mboundView6.setVisibility(formsNotConfiguredVisibility);
        }
        // Likewise here the text depends on bit 6 and the visibility on bit 2.
        if ((dirtyFlags & 0x2840L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, pieceNotConfiguredText);
        }
        if ((dirtyFlags & 0x2804L) != 0) {
            this.mboundView7.setVisibility(piecesNotControlledVisibility);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Every source id runs the same steps: with both models set and both the report and store
        // LiveData present, the current report and store values, either of which may be null, go
        // to model.onValidate; otherwise the click does nothing. Each id is fixed to its button in
        // the constructor, e.g. id 1 is the status-0 send button.
        switch(sourceId) {
            case 1: {
                // Validate Status 0 button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                // Both models must be present; if either setter has not run or was given null, the
                // click is dropped without any message.
                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        // The store LiveData is fetched only after the report LiveData is found,
                        // so if the report LiveData is missing the store is never read.
                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            // The store value is passed as is, so onValidate may receive a null
                            // store or a null report value.
                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 2, from the SRE validate button; runs the same steps as id 1.
            case 2: {
                // Validate Status 1 SRE button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 3, from the AQ validate button; runs the same steps as id 1.
            case 3: {
                // Validate Status 1 AQ button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 4, from the OK validate button; runs the same steps as id 1.
            case 4: {
                // Validate Status 1 OK button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 5, from the AQ treatment button, which is only enabled while the
            // active-validate-AQ flag is true.
            case 5: {
                // Validate Treatment AQ button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 6, from the SRE treatment button, enabled by the same flag as id 5.
            case 6: {
                // Validate Treatment SRE button Click callBack
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
            // Source id 7, from the close-report button; it too ends in model.onValidate with the
            // report and store values.
            case 7: {
                // Close report button Click callback
                // localize variables for thread safety
                // model
                StepVLViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;
                // report
                ReportFormViewModel report = mReport;
                // report != null
                boolean reportJavaLangObjectNull = false;
                // report.getMReportLive()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> reportMReportLive = null;
                // report.getMReportLive().getValue()
                com.brirelor.objects.crm.atelier.AtelierReport reportMReportLiveReportLive = null;
                // report.getMStore()
                android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
                // report.getMStore().getValue()
                com.brirelor.objects.crm.atelier.AtelierStore reportMStoreHelper = null;


                modelJavaLangObjectNull = (model) != (null);
                reportJavaLangObjectNull = (report) != (null);
                if ((modelJavaLangObjectNull) && (reportJavaLangObjectNull)) {


                    reportMReportLive = report.getMReportLive();

                    if (reportMReportLive != null) {
                        reportMReportLiveReportLive = reportMReportLive.getValue();

                        reportMStore = report.getMStore();

                        if (reportMStore != null) {
                            reportMStoreHelper = reportMStore.getValue();

                            model.onValidate(reportMReportLiveReportLive, reportMStoreHelper);
                        }
                    }
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component; the view is attached to root only when attachToRoot is
     * true.
     */
    @NonNull
    public static FragmentStepVlReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates the layout and creates this binding for it; root may be null when
     * attachToRoot is false.
     */
    @NonNull
    public static FragmentStepVlReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentStepVlReportBinding>inflate(inflater, com.brirelor.R.layout.fragment_step_vl_report, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, using the default binding component.
     */
    @NonNull
    public static FragmentStepVlReportBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root's layout
     * tag is checked.
     */
    @NonNull
    public static FragmentStepVlReportBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_step_vl_report, null, false), bindingComponent);
    }
    /**
     * Binds an already inflated view with the default binding component.
     */
    @NonNull
    public static FragmentStepVlReportBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must carry exactly the tag "layout/fragment_step_vl_report_0"; any other view, or
     * one with no tag, throws a RuntimeException before any view is looked up.
     */
    @NonNull
    public static FragmentStepVlReportBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_step_vl_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStepVlReportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): report.tabVlOkOrNot
        flag 1 (0x2L): report.mStore
        flag 2 (0x4L): report.isPiecesControlled
        flag 3 (0x8L): report.mGammeStatusEquip
        flag 4 (0x10L): report.mReportLive
        flag 5 (0x20L): report.mActiveValidateAQ
        flag 6 (0x40L): report.mPiecesNumsNotControlled
        flag 7 (0x80L): model.mValidators
        flag 8 (0x100L): report.mActiveCloseReport
        flag 9 (0x200L): report.mFormsNotControlled
        flag 10 (0x400L): report.isFormsConfigured
        flag 11 (0x800L): report
        flag 12 (0x1000L): model
        flag 13 (0x2000L): null
    flag mapping end*/
}
