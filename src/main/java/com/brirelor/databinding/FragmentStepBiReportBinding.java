/*
 * Keeps the views of the step BI report form in step with three bound objects (a StepBIFragment, a
 * ReportFormViewModel and a StepBIViewModel) and with seven LiveData values read from the two view
 * models. Setters and LiveData callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, reads only the values whose bits are set, and
 * pushes them into the views, mostly through BindingAdapterAtelierKt helpers. Bits 0 to 10 stand
 * for the inputs listed in the flag mapping at the end, while higher bits are set only inside
 * executeBindings to carry a branch choice to later steps of the same pass. Instances come from
 * the static inflate and bind methods, and bind rejects a view that lacks the expected root tag.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.R;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.TypeWithOuvrages;
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage;
import com.brirelor.fragments.crm.atelier.report_control.childs.StepBIFragment;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.atelier.AtelierReport;
import com.brirelor.objects.crm.atelier.Gamme;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.brirelor.viewmodels.crm.atelier.StepBIViewModel;
import com.brirelor.widgets.ButtonTranslated;
import com.brirelor.widgets.CustomAutoComplete;
import com.brirelor.widgets.EditTextWithFocus;
import com.brirelor.widgets.TextViewCustom;
import com.brirelor.widgets.TextViewTranslated;

import java.util.List;

/**
 * Holds one final reference per view of the form layout, the three bound variables, and the dirty
 * bits that drive executeBindings. Every read and write of mDirtyFlags happens under the instance
 * lock, because setters and LiveData callbacks can set bits while a pass is pending.
 */
public class FragmentStepBiReportBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the plain label views to binding slots 30 to 50; those views have an id but
     * no binding expression, so mapBindings finds them by id rather than by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTvNumReport, 30);
        sViewsWithIds.put(R.id.mTvNumOT, 31);
        sViewsWithIds.put(R.id.mTvNumOrder, 32);
        sViewsWithIds.put(R.id.mTvNumPoste, 33);
        sViewsWithIds.put(R.id.mTvEntityType, 34);
        sViewsWithIds.put(R.id.mTvEntity, 35);
        sViewsWithIds.put(R.id.mTvSupplier, 36);
        sViewsWithIds.put(R.id.mTvTotalQuantity, 37);
        sViewsWithIds.put(R.id.mTvGamme, 38);
        sViewsWithIds.put(R.id.mTvRefPlan, 39);
        sViewsWithIds.put(R.id.mTvReperePlan, 40);
        sViewsWithIds.put(R.id.mTvRevisionPlan, 41);
        sViewsWithIds.put(R.id.mTvFolioPlan, 42);
        sViewsWithIds.put(R.id.mTvDesignation, 43);
        sViewsWithIds.put(R.id.mTvNumCDC, 44);
        sViewsWithIds.put(R.id.mTvStatus, 45);
        sViewsWithIds.put(R.id.mTvCriticity, 46);
        sViewsWithIds.put(R.id.mTvControlledQuantity, 47);
        sViewsWithIds.put(R.id.mTvAcceptedQuantity, 48);
        sViewsWithIds.put(R.id.mTvBeginDate, 49);
        sViewsWithIds.put(R.id.mTvControlBy, 50);
    }
/**
 * Public view references, each filled from a fixed slot of the bindings array: slots 1 to 29 are
 * views the bindings write to, and slots 30 to 50 are the label views listed in sViewsWithIds.
 */
public final ButtonTranslated mBtnSaveBI;
    public final EditTextWithFocus mEdtNumOT;
    public final EditTextWithFocus mEdtNumOrder;
    public final EditTextWithFocus mEdtNumPoste;

    public final EditTextWithFocus mEdtTotalQuantity;

    public final RecyclerView mRvStructAndLevel;

    public final AppCompatSpinner mSpinnerEntity;
    public final AppCompatSpinner mSpinnerEntityType;
    public final AppCompatSpinner mSpinnerSupplier;
    public final TextViewTranslated mTvAcceptedQuantity;

    public final TextViewCustom mTvAcceptedQuantityValue;
    public final TextViewTranslated mTvBeginDate;
    public final TextViewCustom mTvBeginDateValue;
    public final TextViewTranslated mTvControlBy;
    public final TextViewCustom mTvControlByValue;
    public final TextViewTranslated mTvControlledQuantity;
    public final TextViewCustom mTvControlledQuantityValue;
    public final TextViewTranslated mTvCriticity;
    public final TextViewCustom mTvCriticityValue;
    public final TextViewTranslated mTvDesignation;
    public final TextViewCustom mTvDesignationValue;
    public final TextViewTranslated mTvEndDate;
    public final TextViewCustom mTvEndDateValue;
    public final TextViewTranslated mTvEntity;
    public final TextViewTranslated mTvEntityType;
    public final TextViewTranslated mTvFolioPlan;
    public final TextViewCustom mTvFolioPlanValue;
    public final TextViewTranslated mTvGamme;
    public final TextViewTranslated mTvNumCDC;
    public final TextViewTranslated mTvNumOT;
    public final TextViewTranslated mTvNumOrder;
    public final TextViewTranslated mTvNumPoste;
    public final TextViewTranslated mTvNumReport;
    public final TextViewCustom mTvNumReportValue;
    public final TextViewTranslated mTvRefPlan;
    public final TextViewCustom mTvRefPlanValue;
    public final TextViewTranslated mTvReperePlan;
    public final TextViewCustom mTvReperePlanValue;
    public final TextViewTranslated mTvRevisionPlan;
    public final TextViewCustom mTvRevisionPlanValue;
    public final TextViewTranslated mTvSreDate;
    public final TextViewCustom mTvSreDateValue;
    public final TextViewTranslated mTvStatus;
    public final TextViewCustom mTvStatusValue;
    public final TextViewTranslated mTvSupplier;
    public final TextViewTranslated mTvTotalQuantity;
    public final TextViewCustom mTvVerifyByValue;
    /**
     * Root scroll view plus three written views that are not exposed: slot 10 is the gamme
     * auto-complete, slot 16 shows the report's cahier number, and slot 27 shares the verify-by
     * visibility.
     */
    @NonNull
    private final NestedScrollView mboundView0;
    @NonNull
    private final CustomAutoComplete mboundView10;
    @NonNull
    private final TextViewCustom mboundView16;
    @NonNull
    private final TextViewTranslated mboundView27;
    /**
     * The three bound variables. Each may be null, and executeBindings then falls back to null,
     * false, 0 or empty values instead of failing.
     */
    @Nullable
    private StepBIFragment mFragment;
    @Nullable
    private ReportFormViewModel mReport;
    @Nullable
    private StepBIViewModel mStepBI;
    /**
     * Starts with every bit set, so hasPendingBindings is true before the first pass; the
     * constructor then replaces it with 0x400 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentStepBiReportBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of LiveData slots used by updateLiveDataRegistration and onFieldChange,
        // ids 0 to 6.
        super(bindingComponent, root, 7);
        // mapBindings walks the 51 views under root and places each tagged bound view, and each id
        // listed in sViewsWithIds, into its slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds);
        this.mBtnSaveBI = (ButtonTranslated) bindings[29];
        // Each bound view's lookup tag is cleared once the view is stored; label views found by id
        // are left as they are.
        this.mBtnSaveBI.setTag(null);
        this.mEdtNumOT = (EditTextWithFocus) bindings[2];
        this.mEdtNumOT.setTag(null);
        this.mEdtNumOrder = (EditTextWithFocus) bindings[3];
        this.mEdtNumOrder.setTag(null);
        this.mEdtNumPoste = (EditTextWithFocus) bindings[4];
        this.mEdtNumPoste.setTag(null);
        this.mEdtTotalQuantity = (EditTextWithFocus) bindings[9];
        this.mEdtTotalQuantity.setTag(null);
        this.mRvStructAndLevel = (RecyclerView) bindings[7];
        this.mRvStructAndLevel.setTag(null);
        this.mSpinnerEntity = (AppCompatSpinner) bindings[6];
        this.mSpinnerEntity.setTag(null);
        this.mSpinnerEntityType = (AppCompatSpinner) bindings[5];
        this.mSpinnerEntityType.setTag(null);
        this.mSpinnerSupplier = (AppCompatSpinner) bindings[8];
        this.mSpinnerSupplier.setTag(null);
        this.mTvAcceptedQuantity = (TextViewTranslated) bindings[48];
        this.mTvAcceptedQuantityValue = (TextViewCustom) bindings[20];
        this.mTvAcceptedQuantityValue.setTag(null);
        this.mTvBeginDate = (TextViewTranslated) bindings[49];
        this.mTvBeginDateValue = (TextViewCustom) bindings[21];
        this.mTvBeginDateValue.setTag(null);
        this.mTvControlBy = (TextViewTranslated) bindings[50];
        this.mTvControlByValue = (TextViewCustom) bindings[26];
        this.mTvControlByValue.setTag(null);
        this.mTvControlledQuantity = (TextViewTranslated) bindings[47];
        this.mTvControlledQuantityValue = (TextViewCustom) bindings[19];
        this.mTvControlledQuantityValue.setTag(null);
        this.mTvCriticity = (TextViewTranslated) bindings[46];
        this.mTvCriticityValue = (TextViewCustom) bindings[18];
        this.mTvCriticityValue.setTag(null);
        this.mTvDesignation = (TextViewTranslated) bindings[43];
        this.mTvDesignationValue = (TextViewCustom) bindings[15];
        this.mTvDesignationValue.setTag(null);
        this.mTvEndDate = (TextViewTranslated) bindings[24];
        this.mTvEndDate.setTag(null);
        this.mTvEndDateValue = (TextViewCustom) bindings[25];
        this.mTvEndDateValue.setTag(null);
        this.mTvEntity = (TextViewTranslated) bindings[35];
        this.mTvEntityType = (TextViewTranslated) bindings[34];
        this.mTvFolioPlan = (TextViewTranslated) bindings[42];
        this.mTvFolioPlanValue = (TextViewCustom) bindings[14];
        this.mTvFolioPlanValue.setTag(null);
        this.mTvGamme = (TextViewTranslated) bindings[38];
        this.mTvNumCDC = (TextViewTranslated) bindings[44];
        this.mTvNumOT = (TextViewTranslated) bindings[31];
        this.mTvNumOrder = (TextViewTranslated) bindings[32];
        this.mTvNumPoste = (TextViewTranslated) bindings[33];
        this.mTvNumReport = (TextViewTranslated) bindings[30];
        this.mTvNumReportValue = (TextViewCustom) bindings[1];
        // Unlike the other bound views, this one is given the tag "title" instead of null.
        this.mTvNumReportValue.setTag("title");
        this.mTvRefPlan = (TextViewTranslated) bindings[39];
        this.mTvRefPlanValue = (TextViewCustom) bindings[11];
        this.mTvRefPlanValue.setTag(null);
        this.mTvReperePlan = (TextViewTranslated) bindings[40];
        this.mTvReperePlanValue = (TextViewCustom) bindings[12];
        this.mTvReperePlanValue.setTag(null);
        this.mTvRevisionPlan = (TextViewTranslated) bindings[41];
        this.mTvRevisionPlanValue = (TextViewCustom) bindings[13];
        this.mTvRevisionPlanValue.setTag(null);
        this.mTvSreDate = (TextViewTranslated) bindings[22];
        this.mTvSreDate.setTag(null);
        this.mTvSreDateValue = (TextViewCustom) bindings[23];
        this.mTvSreDateValue.setTag(null);
        this.mTvStatus = (TextViewTranslated) bindings[45];
        this.mTvStatusValue = (TextViewCustom) bindings[17];
        this.mTvStatusValue.setTag(null);
        this.mTvSupplier = (TextViewTranslated) bindings[36];
        this.mTvTotalQuantity = (TextViewTranslated) bindings[37];
        this.mTvVerifyByValue = (TextViewCustom) bindings[28];
        this.mTvVerifyByValue.setTag(null);
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (CustomAutoComplete) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView16 = (TextViewCustom) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView27 = (TextViewTranslated) bindings[27];
        this.mboundView27.setTag(null);
        // Marks the root as belonging to this binding, then invalidateAll queues a full first pass
        // so every view is filled once.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns bit 10 instead of OR-ing it in. Every input mask tested in executeBindings includes
     * 0x400, so this one bit makes the next pass recompute and write every value, which also
     * covers any bits set before.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Any bit not yet taken by executeBindings counts as pending; the check reads the flags under
     * the same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable id to its typed setter: 5 for the fragment, 12 for the report and 13 for
     * stepBI. A value of the wrong type fails with ClassCastException, and an unknown id sets
     * nothing and returns false, so the caller learns that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setFragment((StepBIFragment) variable);
        } else if (12 == variableId) {
            setReport((ReportFormViewModel) variable);
        } else if (13 == variableId) {
            setStepBI((StepBIViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the fragment and sets bit 7 (0x80). The spinner listener it supplies is read and
     * attached on the next pass, not here; notifyPropertyChanged(5) informs observers of this
     * binding, and requestRebind schedules the pass.
     */
    public void setFragment(@Nullable StepBIFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public StepBIFragment getFragment() {
        return mFragment;
    }

    /**
     * Sets bit 8 (0x100), which reruns every report-dependent section on the next pass and
     * re-registers the report's two LiveData slots (2 and 6), so a new report's LiveData takes
     * over from the old one's.
     */
    public void setReport(@Nullable ReportFormViewModel Report) {
        this.mReport = Report;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ReportFormViewModel getReport() {
        return mReport;
    }

    /**
     * Sets bit 9 (0x200), which re-registers all five stepBI LiveData slots and also reruns the
     * SRE visibility choice, because the 0x704 mask includes stepBI.
     */
    public void setStepBI(@Nullable StepBIViewModel StepBI) {
        this.mStepBI = StepBI;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public StepBIViewModel getStepBI() {
        return mStepBI;
    }

    /**
     * Called when a registered LiveData emits; localFieldId is the slot that executeBindings gave
     * to updateLiveDataRegistration. Each case sets the dirty bit whose number equals the slot,
     * and a true result lets the base class request a rebind; an id outside 0 to 6 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStepBIMTypeOvourages((LiveData<List<TypeWithOuvrages>>) object, fieldId);
            case 1:
                return onChangeStepBIMGammes((MutableLiveData<List<Gamme>>) object, fieldId);
            case 2:
                return onChangeReportMReportLive((MutableLiveData<AtelierReport>) object, fieldId);
            case 3:
                return onChangeStepBIMSelectedEntity((MutableLiveData<WorkShopOuvrage>) object, fieldId);
            case 4:
                return onChangeStepBIMFournisseurs((MutableLiveData<List<Fournisseur>>) object, fieldId);
            case 5:
                return onChangeStepBIMSelectedTypeId((MutableLiveData<TypeWithOuvrages>) object, fieldId);
            case 6:
                return onChangeReportMActiveSaveBl((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 is a change of the whole LiveData value; any other id is ignored and returns
     * false, and the six handlers below share this shape. Bit 0 reruns only the types section,
     * which refills the entity type spinner.
     */
    private boolean onChangeStepBIMTypeOvourages(LiveData<List<TypeWithOuvrages>> StepBIMTypeOvourages, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 reaches only the 0x602 section, which rebuilds the gamme adapter of the auto-complete.
     */
    private boolean onChangeStepBIMGammes(MutableLiveData<List<Gamme>> StepBIMGammes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 reaches every section masked with 0x504 or 0x704: all report texts, the quantities,
     * the dates and the SRE views.
     */
    private boolean onChangeReportMReportLive(MutableLiveData<AtelierReport> ReportMReportLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 3 reloads the structure list from the new selection and reselects the entity spinner.
     */
    private boolean onChangeStepBIMSelectedEntity(MutableLiveData<WorkShopOuvrage> StepBIMSelectedEntity, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 4 only rebuilds the supplier spinner's adapter.
     */
    private boolean onChangeStepBIMFournisseurs(MutableLiveData<List<Fournisseur>> StepBIMFournisseurs, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 5 refetches the entity list for the new type, which refills the entity spinner, and
     * reselects the type spinner.
     */
    private boolean onChangeStepBIMSelectedTypeId(MutableLiveData<TypeWithOuvrages> StepBIMSelectedTypeId, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 only re-reads the flag that enables the save button.
     */
    private boolean onChangeReportMActiveSaveBl(MutableLiveData<Boolean> ReportMActiveSaveBl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in four stages: report-derived values, stepBI-derived values, derived texts and
     * visibilities, then the writes to views. Each read and each write is gated by a mask of dirty
     * bits, and the writes use the same masks as the reads, so a change to one input touches only
     * the views that depend on it while skipped values keep defaults that are never written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change that lands during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Local copies keep the whole pass on the same objects even if a setter replaces a
        // variable meanwhile.
        StepBIFragment fragment = mFragment;
        ReportFormViewModel report = mReport;
        StepBIViewModel stepBI = mStepBI;
        AdapterView.OnItemSelectedListener onSpinnerSelectingItem;
        // 0x480 means the fragment changed or a full rebind; a null fragment leaves the listener
        // null, and that null is then attached to both spinners as it is.
        if ((dirtyFlags & 0x480L) != 0L && fragment != null) {
            onSpinnerSelectingItem = fragment.getMOnSpinnerSelectingItem();
        } else {
            onSpinnerSelectingItem = null;
        }
        // Starts at 8 (View.GONE). Only the status check below can turn it to 0 (View.VISIBLE),
        // and the branches that skip that check set it to 0.
        int verifyByVisibility = 8;
        int quantityTotal;
        int rapportQuantityOk;
        boolean isNotReadOnly;
        int quantityControl;
        EditTextWithFocus.InputEventListener inputListener;
        boolean activeSaveBl;
        int saveButtonVisibility;
        boolean quantityOkZero;
        boolean isUpdate;
        boolean quantityControlZero;
        boolean quantityTotalZero;
        MutableLiveData<AtelierReport> reportLive;
        String gammePlanRepere;
        String gammePlanFolio;
        String gammeCriticTitle;
        String gammeDesignation;
        String rapportValidator;
        String rapportCahierNum;
        String rapportCreator;
        String reportNumberTitle;
        boolean enableGamme;
        String beginDate;
        String gammePlanRevision;
        String gammePlanRef;
        String rapportPosteNum;
        String gammeTitle;
        String gammeStatutEquip;
        String rapportOTNum;
        String rapportOrderNum;
        AtelierReport reportValue;
        // 0x744 covers the report, stepBI, a full rebind and the reportLive and activeSaveBl
        // slots; all report-derived locals are set inside this block, and defaults are set
        // otherwise.
        if ((dirtyFlags & 0x744L) != 0L) {
            // 0x500 means the report itself changed or a full rebind. Read-only mode and the input
            // listener come straight from the report, and without a report isNotReadOnly is false,
            // so the inputs get disabled.
            if ((dirtyFlags & 0x500L) != 0L) {
                if (report != null) {
                    inputListener = report.getMInputListener();
                    isNotReadOnly = report.getMIsNotReadOnly();
                } else {
                    inputListener = null;
                    isNotReadOnly = false;
                }
                if ((dirtyFlags & 0x500L) != 0L) {
                    if (isNotReadOnly) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // Read-only hides the save button with View.GONE (8); editable mode shows it with
                // 0.
                if (!isNotReadOnly) {
                    saveButtonVisibility = 8;
                } else {
                    saveButtonVisibility = 0;
                }
            } else {
                inputListener = null;
                isNotReadOnly = false;
                saveButtonVisibility = 0;
            }
            // 0x704 adds stepBI to the report inputs, because the SRE visibility chosen later
            // depends on stepBI as well as on isUpdate.
            if ((dirtyFlags & 0x704L) != 0L) {
                if (report != null) {
                    isUpdate = report.getMIsUpdate();
                } else {
                    isUpdate = false;
                }
                // When the report or its value changed, an update sets bits 0x4000, 0x400000,
                // 0x4000000 and 0x10000000, which later enable the SRE date, end-date visibility,
                // verify-by visibility and end-date text steps. A new report sets the other bits
                // instead, so those steps are skipped.
                if ((dirtyFlags & 0x504L) != 0L) {
                    if (isUpdate) {
                        dirtyFlags = dirtyFlags | 0x4000L | 0x400000L | 0x4000000L | 0x10000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000L | 0x200000L | 0x2000000L | 0x8000000L;
                    }
                }
                // Bit 0x40000000 is set for an update even when only stepBI changed, and it later
                // lets stepBI.displaySre choose the SRE views' visibility.
                if ((dirtyFlags & 0x704L) != 0L) {
                    if (isUpdate) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
            } else {
                isUpdate = false;
            }
            // 0x504 means the report changed, its live value changed, or a full rebind.
            if ((dirtyFlags & 0x504L) != 0L) {
                if (report != null) {
                    reportLive = report.getMReportLive();
                } else {
                    reportLive = null;
                }
                // Observes the report's LiveData in slot 2 and replaces any LiveData held there
                // before, while null releases the slot; later emissions reach
                // onChangeReportMReportLive.
                updateLiveDataRegistration(2, reportLive);
                if (reportLive != null) {
                    reportValue = reportLive.getValue();
                } else {
                    reportValue = null;
                }
                int rapportNumber;
                long rapportDateBegin;
                // A report with no value yet gives null texts and zero numbers and dates, so the
                // views fall back to empty or zero states instead of failing.
                if (reportValue != null) {
                    gammePlanFolio = reportValue.getGammePlanFolio();
                    gammeDesignation = reportValue.getGammeDesignation();
                    rapportValidator = reportValue.getRapportValidator();
                    rapportCahierNum = reportValue.getRapportCahierNum();
                    rapportDateBegin = reportValue.getRapportDateBegin();
                    rapportOrderNum = reportValue.getRapportOrderNum();
                    gammePlanRevision = reportValue.getGammePlanRevision();
                    rapportNumber = reportValue.getRapportNumber();
                    gammePlanRef = reportValue.getGammePlanRef();
                    gammeTitle = reportValue.getGammeTitle();
                    gammeStatutEquip = reportValue.getGammeStatutEquip();
                    rapportQuantityOk = reportValue.getRapportQuantityOk();
                    quantityControl = reportValue.getQuantityControl();
                    rapportOTNum = reportValue.getRapportOTNum();
                    gammePlanRepere = reportValue.getGammePlanRepere();
                    rapportCreator = reportValue.getRapportCreator();
                    gammeCriticTitle = reportValue.getGammeCriticTitle();
                    quantityTotal = reportValue.getQuantityTotal();
                    rapportPosteNum = reportValue.getRapportPosteNum();
                } else {
                    rapportNumber = 0;
                    gammePlanFolio = null;
                    gammeDesignation = null;
                    rapportValidator = null;
                    rapportCahierNum = null;
                    rapportOrderNum = null;
                    gammePlanRevision = null;
                    gammePlanRef = null;
                    gammeTitle = null;
                    gammeStatutEquip = null;
                    rapportQuantityOk = 0;
                    quantityControl = 0;
                    rapportOTNum = null;
                    gammePlanRepere = null;
                    rapportCreator = null;
                    gammeCriticTitle = null;
                    quantityTotal = 0;
                    rapportPosteNum = null;
                    rapportDateBegin = 0L;
                }
                if (report != null) {
                    // The report view model decides from the possibly null value whether the gamme
                    // auto-complete can be edited.
                    enableGamme = report.howToEnableGamme(reportValue);
                } else {
                    enableGamme = false;
                }
                if (report != null) {
                    // Dates are formatted by the report view model, which is asked to format 0
                    // when there is no value.
                    beginDate = report.getDate(rapportDateBegin);
                } else {
                    beginDate = null;
                }
                String rapportNumberString = String.valueOf(rapportNumber);
                // These zero tests feed the empty-field rule applied to the quantity texts further
                // down.
                quantityOkZero = rapportQuantityOk == 0;
                quantityControlZero = quantityControl == 0;
                quantityTotalZero = quantityTotal == 0;
                if ((dirtyFlags & 0x504L) != 0L) {
                    if (quantityOkZero) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x504L) != 0L) {
                    if (quantityControlZero) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x504L) != 0L) {
                    if (quantityTotalZero) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // Example: rapportNumber 42 gives "#42", and a missing value gives "#0".
                reportNumberTitle = "#" + rapportNumberString;
            } else {
                reportValue = null;
                beginDate = null;
                quantityOkZero = false;
                reportNumberTitle = null;
                gammePlanFolio = null;
                gammeDesignation = null;
                rapportValidator = null;
                rapportCahierNum = null;
                enableGamme = false;
                quantityControlZero = false;
                rapportOrderNum = null;
                gammePlanRevision = null;
                quantityTotalZero = false;
                gammePlanRef = null;
                gammeTitle = null;
                gammeStatutEquip = null;
                rapportQuantityOk = 0;
                quantityControl = 0;
                rapportOTNum = null;
                gammePlanRepere = null;
                rapportCreator = null;
                gammeCriticTitle = null;
                quantityTotal = 0;
                rapportPosteNum = null;
                reportLive = null;
            }
            // 0x540 means the report changed, its save-enable LiveData in slot 6 emitted, or a
            // full rebind.
            if ((dirtyFlags & 0x540L) != 0L) {
                MutableLiveData<Boolean> activeSaveBlLive;
                if (report != null) {
                    activeSaveBlLive = report.getMActiveSaveBl();
                } else {
                    activeSaveBlLive = null;
                }
                updateLiveDataRegistration(6, activeSaveBlLive);
                // safeUnbox turns a missing LiveData or a null value into false, so the save
                // button stays disabled until the flag is true.
                activeSaveBl = ViewDataBinding.safeUnbox(activeSaveBlLive != null ? activeSaveBlLive.getValue() : null);
            } else {
                activeSaveBl = false;
            }
        } else {
            quantityTotal = 0;
            rapportQuantityOk = 0;
            isNotReadOnly = false;
            quantityControl = 0;
            inputListener = null;
            activeSaveBl = false;
            rapportOTNum = null;
            saveButtonVisibility = 0;
            quantityOkZero = false;
            rapportOrderNum = null;
            isUpdate = false;
            quantityControlZero = false;
            quantityTotalZero = false;
            reportLive = null;
            reportValue = null;
            gammePlanRepere = null;
            gammePlanFolio = null;
            gammeCriticTitle = null;
            gammeDesignation = null;
            rapportValidator = null;
            rapportCahierNum = null;
            rapportCreator = null;
            reportNumberTitle = null;
            enableGamme = false;
            beginDate = null;
            gammePlanRevision = null;
            gammePlanRef = null;
            rapportPosteNum = null;
            gammeTitle = null;
            gammeStatutEquip = null;
        }
        TypeWithOuvrages selectedType;
        List entities;
        LiveData<List<TypeWithOuvrages>> typeOvourages;
        MutableLiveData<List<Gamme>> gammes;
        List<LevelWithOuvrageStructureItem> structures;
        WorkShopOuvrage selectedEntity;
        MutableLiveData<List<Fournisseur>> fournisseurs;
        AdapterView.OnItemClickListener autoCompleteListener;
        // 0x63b covers stepBI, a full rebind and the five stepBI LiveData slots (0, 1, 3, 4 and
        // 5); each inner block re-registers one slot and reads it.
        if ((dirtyFlags & 0x63bL) != 0L) {
            // Slot 0 holds the types list. The LiveData itself, not its current value, is passed
            // to the type spinner's adapter helper.
            if ((dirtyFlags & 0x601L) != 0L) {
                if (stepBI != null) {
                    typeOvourages = stepBI.getMTypeOvourages();
                } else {
                    typeOvourages = null;
                }
                updateLiveDataRegistration(0, typeOvourages);
                if (typeOvourages != null) {
                    List<TypeWithOuvrages> typeOvouragesValue = typeOvourages.getValue();
                }
            } else {
                typeOvourages = null;
            }
            // Slot 1 holds the gamme list, which is likewise passed as LiveData to the
            // auto-complete's adapter helper.
            if ((dirtyFlags & 0x602L) != 0L) {
                if (stepBI != null) {
                    gammes = stepBI.getMGammes();
                } else {
                    gammes = null;
                }
                updateLiveDataRegistration(1, gammes);
                if (gammes != null) {
                    List<Gamme> gammesValue = gammes.getValue();
                }
            } else {
                gammes = null;
            }
            // Slot 3 holds the selected entity. Its value decides what stepBI.fetchStructures
            // returns for the recycler view, so a new selection reloads that list.
            if ((dirtyFlags & 0x608L) != 0L) {
                MutableLiveData<WorkShopOuvrage> selectedEntityLive;
                if (stepBI != null) {
                    selectedEntityLive = stepBI.getMSelectedEntity();
                } else {
                    selectedEntityLive = null;
                }
                updateLiveDataRegistration(3, selectedEntityLive);
                if (selectedEntityLive != null) {
                    selectedEntity = selectedEntityLive.getValue();
                } else {
                    selectedEntity = null;
                }
                if (stepBI != null) {
                    structures = stepBI.fetchStructures(selectedEntity);
                } else {
                    structures = null;
                }
            } else {
                selectedEntity = null;
                structures = null;
            }
            // Slot 4 holds the supplier list for the supplier spinner.
            if ((dirtyFlags & 0x610L) != 0L) {
                if (stepBI != null) {
                    fournisseurs = stepBI.getMFournisseurs();
                } else {
                    fournisseurs = null;
                }
                updateLiveDataRegistration(4, fournisseurs);
                if (fournisseurs != null) {
                    List<Fournisseur> fournisseursValue = fournisseurs.getValue();
                }
            } else {
                fournisseurs = null;
            }
            // 0x600 means stepBI changed or a full rebind; the listener is not LiveData, so it is
            // read again only when stepBI is replaced.
            if ((dirtyFlags & 0x600L) != 0L && stepBI != null) {
                autoCompleteListener = stepBI.getMAutoCompleteListener();
            } else {
                autoCompleteListener = null;
            }
            // Slot 5 holds the selected type. stepBI.fetchEntities turns it into the list for the
            // entity spinner, so the entity choices follow the type choice.
            if ((dirtyFlags & 0x620L) != 0L) {
                MutableLiveData<TypeWithOuvrages> selectedTypeLive;
                if (stepBI != null) {
                    selectedTypeLive = stepBI.getMSelectedTypeId();
                } else {
                    selectedTypeLive = null;
                }
                updateLiveDataRegistration(5, selectedTypeLive);
                if (selectedTypeLive != null) {
                    selectedType = selectedTypeLive.getValue();
                } else {
                    selectedType = null;
                }
                if (stepBI != null) {
                    entities = stepBI.fetchEntities(selectedType);
                } else {
                    entities = null;
                }
            } else {
                selectedType = null;
                entities = null;
            }
        } else {
            structures = null;
            selectedEntity = null;
            selectedType = null;
            entities = null;
            typeOvourages = null;
            fournisseurs = null;
            gammes = null;
            autoCompleteListener = null;
        }
        String quantityControlText;
        String quantityTotalText;
        String quantityOkText;
        // Example: a total of 0, a controlled count of 5 and an accepted count of 3 give the texts
        // "", "5" and "3".
        if ((dirtyFlags & 0x504L) != 0L) {
            // a zero quantity is shown as an empty field
            Object totalValue = quantityTotalZero ? "" : Integer.valueOf(quantityTotal);
            Object controlValue = quantityControlZero ? "" : Integer.valueOf(quantityControl);
            Object okValue = quantityOkZero ? "" : Integer.valueOf(rapportQuantityOk);
            quantityTotalText = String.valueOf(totalValue);
            quantityControlText = String.valueOf(controlValue);
            quantityOkText = String.valueOf(okValue);
        } else {
            quantityTotalText = null;
            quantityOkText = null;
            quantityControlText = null;
        }
        String endDate;
        String sreDate;
        int endDateVisibility;
        // Runs only if an update bit was set in this pass, so for a new report no status, SRE or
        // end-date value is computed. The LiveData is fetched from the report again and
        // re-registered, so the value is current even when only stepBI changed.
        if ((dirtyFlags & 0x54404000L) != 0L) {
            MutableLiveData<AtelierReport> reportLiveData = report != null ? report.getMReportLive() : reportLive;
            updateLiveDataRegistration(2, reportLiveData);
            reportValue = reportLiveData != null ? reportLiveData.getValue() : reportValue;
            // The status is read only when the end-date or verify-by visibility is recomputed.
            if ((dirtyFlags & 0x4400000L) != 0L) {
                int rapportStatut;
                if (reportValue != null) {
                    rapportStatut = reportValue.getRapportStatut();
                } else {
                    rapportStatut = 0;
                }
                if ((dirtyFlags & 0x400000L) != 0L) {
                    // Example: status 4 shows the end date (0), while any other status, including
                    // 0 for a missing value, gives View.GONE (8).
                    boolean showEndDate = rapportStatut == 4;
                    if ((dirtyFlags & 0x400000L) != 0L) {
                        if (showEndDate) {
                            dirtyFlags |= 0x1000L;
                        } else {
                            dirtyFlags |= 0x800L;
                        }
                    }
                    if (!showEndDate) {
                        endDateVisibility = 8;
                    } else {
                        endDateVisibility = 0;
                    }
                } else {
                    endDateVisibility = 0;
                }
                if ((dirtyFlags & 0x4000000L) != 0L) {
                    // Example: status 2 or more shows the verify-by views, while status 0 or 1
                    // leaves the initial 8 (GONE).
                    boolean showVerifyBy = rapportStatut > 1;
                    if (showVerifyBy) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                    if (showVerifyBy) {
                        verifyByVisibility = 0;
                    }
                } else {
                    verifyByVisibility = 0;
                }
            } else {
                verifyByVisibility = 0;
                endDateVisibility = 0;
            }
            // The SRE date is formatted only for an update, and a missing value formats 0.
            if ((dirtyFlags & 0x4000L) != 0L) {
                long rapportSREDate;
                if (reportValue != null) {
                    rapportSREDate = reportValue.getRapportSREDate();
                } else {
                    rapportSREDate = 0L;
                }
                if (report != null) {
                    sreDate = report.getDate(rapportSREDate);
                } else {
                    sreDate = null;
                }
            } else {
                sreDate = null;
            }
            // The end-date text is formatted the same way and also only for an update.
            if ((dirtyFlags & 0x10000000L) != 0L) {
                long rapportDateEnd;
                if (reportValue != null) {
                    rapportDateEnd = reportValue.getRapportDateEnd();
                } else {
                    rapportDateEnd = 0L;
                }
                if (report != null) {
                    endDate = report.getDate(rapportDateEnd);
                } else {
                    endDate = null;
                }
            } else {
                endDate = null;
            }
        } else {
            endDate = null;
            sreDate = null;
            verifyByVisibility = 0;
            endDateVisibility = 0;
        }
        int displaySre;
        // stepBI chooses the SRE views' visibility from the report value; a missing stepBI, or a
        // pass without the update bit, leaves 0.
        if ((dirtyFlags & 0x40000000L) != 0L && stepBI != null) {
            displaySre = stepBI.displaySre(reportValue);
        } else {
            displaySre = 0;
        }
        long reportDirtyFlags = dirtyFlags & 0x504L;
        int endDateShownVisibility;
        String endDateText;
        String sreDateText;
        int verifyByShownVisibility;
        // For a new report the SRE and end-date texts are empty while the end-date and verify-by
        // views are forced visible (0); for an update the values computed above apply.
        if (reportDirtyFlags != 0L) {
            sreDateText = !isUpdate ? "" : sreDate;
            verifyByShownVisibility = !isUpdate ? 0 : verifyByVisibility;
            endDateText = !isUpdate ? "" : endDate;
            endDateShownVisibility = !isUpdate ? 0 : endDateVisibility;
        } else {
            endDateShownVisibility = 0;
            endDateText = null;
            sreDateText = null;
            verifyByShownVisibility = 0;
        }
        long sreDirtyFlags = dirtyFlags & 0x704L;
        // Whenever 0x704 is dirty and the report is not an update, the SRE views are set visible;
        // when it is clean nothing is written to them anyway.
        if (sreDirtyFlags == 0L || !isUpdate) {
            displaySre = 0;
        }
        // Each write step below is gated by the mask of its own inputs, so views whose inputs did
        // not change are not touched.
        if ((dirtyFlags & 0x540L) != 0L) {
            this.mBtnSaveBI.setEnabled(activeSaveBl);
        }
        // Read-only mode disables the four edit texts, and through readOnly the three spinners;
        // the report's input listener is attached to each edit text through afterTextChange.
        if ((dirtyFlags & 0x500L) != 0L) {
            this.mBtnSaveBI.setVisibility(saveButtonVisibility);
            this.mEdtNumOT.setEnabled(isNotReadOnly);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtNumOT, inputListener);
            this.mEdtNumOrder.setEnabled(isNotReadOnly);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtNumOrder, inputListener);
            this.mEdtNumPoste.setEnabled(isNotReadOnly);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtNumPoste, inputListener);
            this.mEdtTotalQuantity.setEnabled(isNotReadOnly);
            BindingAdapterAtelierKt.afterTextChange(this.mEdtTotalQuantity, inputListener);
            BindingAdapterAtelierKt.readOnly(this.mSpinnerEntity, isNotReadOnly);
            BindingAdapterAtelierKt.readOnly(this.mSpinnerEntityType, isNotReadOnly);
            BindingAdapterAtelierKt.readOnly(this.mSpinnerSupplier, isNotReadOnly);
        }
        // Writes every report-derived text and visibility; mboundView10's enabled state follows
        // howToEnableGamme, and mboundView27 shares the verify-by visibility.
        if (reportDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.mEdtNumOT, rapportOTNum);
            TextViewBindingAdapter.setText(this.mEdtNumOrder, rapportOrderNum);
            TextViewBindingAdapter.setText(this.mEdtNumPoste, rapportPosteNum);
            TextViewBindingAdapter.setText(this.mEdtTotalQuantity, quantityTotalText);
            TextViewBindingAdapter.setText(this.mTvAcceptedQuantityValue, quantityOkText);
            TextViewBindingAdapter.setText(this.mTvBeginDateValue, beginDate);
            TextViewBindingAdapter.setText(this.mTvControlByValue, rapportCreator);
            TextViewBindingAdapter.setText(this.mTvControlledQuantityValue, quantityControlText);
            TextViewBindingAdapter.setText(this.mTvCriticityValue, gammeCriticTitle);
            TextViewBindingAdapter.setText(this.mTvDesignationValue, gammeDesignation);
            this.mTvEndDate.setVisibility(endDateShownVisibility);
            TextViewBindingAdapter.setText(this.mTvEndDateValue, endDateText);
            this.mTvEndDateValue.setVisibility(endDateShownVisibility);
            TextViewBindingAdapter.setText(this.mTvFolioPlanValue, gammePlanFolio);
            TextViewBindingAdapter.setText(this.mTvNumReportValue, reportNumberTitle);
            TextViewBindingAdapter.setText(this.mTvRefPlanValue, gammePlanRef);
            TextViewBindingAdapter.setText(this.mTvReperePlanValue, gammePlanRepere);
            TextViewBindingAdapter.setText(this.mTvRevisionPlanValue, gammePlanRevision);
            TextViewBindingAdapter.setText(this.mTvSreDateValue, sreDateText);
            TextViewBindingAdapter.setText(this.mTvStatusValue, gammeStatutEquip);
            TextViewBindingAdapter.setText(this.mTvVerifyByValue, rapportValidator);
            this.mTvVerifyByValue.setVisibility(verifyByShownVisibility);
            this.mboundView10.setEnabled(enableGamme);
            TextViewBindingAdapter.setText(this.mboundView10, gammeTitle);
            TextViewBindingAdapter.setText(this.mboundView16, rapportCahierNum);
            this.mboundView27.setVisibility(verifyByShownVisibility);
        }
        // A new selected entity both reloads the structures list and reselects the entity spinner.
        if ((dirtyFlags & 0x608L) != 0L) {
            BindingAdapterAtelierKt.loadData(this.mRvStructAndLevel, structures);
            BindingAdapterAtelierKt.onSelectingItem3(this.mSpinnerEntity, selectedEntity);
        }
        // A new selected type refills the entity spinner's choices and reselects the type spinner.
        if ((dirtyFlags & 0x620L) != 0L) {
            BindingAdapterAtelierKt.customAdapter4(this.mSpinnerEntity, entities);
            BindingAdapterAtelierKt.onSelectingItem3(this.mSpinnerEntityType, selectedType);
        }
        // The fragment's listener goes to the type and entity spinners only, not to the supplier
        // spinner.
        if ((dirtyFlags & 0x480L) != 0L) {
            BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerEntity, onSpinnerSelectingItem);
            BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerEntityType, onSpinnerSelectingItem);
        }
        if ((dirtyFlags & 0x601L) != 0L) {
            BindingAdapterAtelierKt.customAdapter5(this.mSpinnerEntityType, typeOvourages);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            BindingAdapterAtelierKt.customAdapter(this.mSpinnerSupplier, fournisseurs);
        }
        // Applies the same SRE visibility to the label and to its value.
        if (sreDirtyFlags != 0L) {
            this.mTvSreDate.setVisibility(displaySre);
            this.mTvSreDateValue.setVisibility(displaySre);
        }
        // The auto-complete gets its gamme adapter from the LiveData here, and its item listener
        // from stepBI only when stepBI is replaced or on a full rebind.
        if ((dirtyFlags & 0x602L) != 0L) {
            BindingAdapterAtelierKt.setCustomAdapter(this.mboundView10, gammes);
        }
        if ((dirtyFlags & 0x600L) != 0L) {
            BindingAdapterAtelierKt.setOnSelectedItem(this.mboundView10, autoCompleteListener);
        }
    }

    /**
     * Uses the default DataBindingComponent and otherwise behaves like the four-argument form.
     */
    @NonNull
    public static FragmentStepBiReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates R.layout.fragment_step_bi_report into root, attaching it only when
     * attachToRoot is true, and returns the binding created for it.
     */
    @NonNull
    public static FragmentStepBiReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentStepBiReportBinding>inflate(inflater, R.layout.fragment_step_bi_report, root, attachToRoot, bindingComponent);
    }

    /**
     * Inflates without a parent and without attaching, using the default component.
     */
    @NonNull
    public static FragmentStepBiReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent, so the root's layout parameters are not resolved against any
     * container, then binds the result.
     */
    @NonNull
    public static FragmentStepBiReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_step_bi_report, null, false), bindingComponent);
    }

    /**
     * Binds an already inflated view with the default component.
     */
    @NonNull
    public static FragmentStepBiReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag is "layout/fragment_step_bi_report_0". Any other view,
     * including one with no tag, throws RuntimeException before a binding is built.
     */
    @NonNull
    public static FragmentStepBiReportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_step_bi_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStepBiReportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): stepBI.mTypeOvourages
        flag 1 (0x2L): stepBI.mGammes
        flag 2 (0x4L): report.mReportLive
        flag 3 (0x8L): stepBI.mSelectedEntity
        flag 4 (0x10L): stepBI.mFournisseurs
        flag 5 (0x20L): stepBI.mSelectedTypeId
        flag 6 (0x40L): report.mActiveSaveBl
        flag 7 (0x80L): fragment
        flag 8 (0x100L): report
        flag 9 (0x200L): stepBI
        flag 10 (0x400L): null
    flag mapping end*/
}
