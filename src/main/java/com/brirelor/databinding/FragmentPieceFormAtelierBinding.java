/*
 * Connects the piece-form layout's views to a PieceFormViewModel, keeping track of what changed in
 * a 64-bit dirty mask, mDirtyFlags. The constructor maps the inflated view tree into typed fields.
 * After that, setModel, or a change reported by any of seven observed sources (six LiveData
 * holders and the current ReportPiece), ORs a bit into the mask and schedules a rebind.
 * executeBindings then takes and clears the mask, re-reads only the model parts whose bits are
 * set, and moves its observers onto the current sources. It then pushes the values into the
 * checkbox, auto-complete, text field, two buttons and three RecyclerViews.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceFormViewModel;
import com.sikiwis.CREPSReims.R;

public class FragmentPieceFormAtelierBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout includes no sub-layouts, so mapBindings has nothing extra to
     * resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, mapped to their slots in the array
        // mapBindings returns; the three headers take slots 9 to 11 after the bound views 0 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mHeaderVisuel, 9);
        sViewsWithIds.put(R.id.mHeaderDimensionel, 10);
        sViewsWithIds.put(R.id.mHeaderNondes, 11);
    }
    // views
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnCancel;
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnSave;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbSerie;
    @NonNull
    public final com.brirelor.widgets.CustomAutoComplete mCtvInstances;
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtLocalisation;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderDimensionel;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderNondes;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderVisuel;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvDimensionel;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvNondes;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvVisuel;
    /**
     * Root view of the layout, slot 0 of the bindings array.
     */
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    // variables
    @Nullable
    private PieceFormViewModel mModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * The 7 passed to super is the number of observer slots; executeBindings registers sources in
     * local field ids 0 to 6, and onFieldChange dispatches on the same ids.
     */
    public FragmentPieceFormAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 7);
        // 12 slots in all: the root at 0, the bound views at 1 to 8 and the id-only headers at 9
        // to 11; the casts below must match those slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mBtnCancel = (com.brirelor.widgets.ButtonTranslated) bindings[8];
        // Each bound view has its tag cleared because mapBindings has already used the tag to find
        // it.
        this.mBtnCancel.setTag(null);
        this.mBtnSave = (com.brirelor.widgets.ButtonTranslated) bindings[7];
        this.mBtnSave.setTag(null);
        this.mCbSerie = (android.support.v7.widget.AppCompatCheckBox) bindings[2];
        this.mCbSerie.setTag(null);
        this.mCtvInstances = (com.brirelor.widgets.CustomAutoComplete) bindings[1];
        this.mCtvInstances.setTag(null);
        this.mEdtLocalisation = (com.brirelor.widgets.EditTextWithFocus) bindings[3];
        this.mEdtLocalisation.setTag(null);
        // The headers keep their tags and are not written by executeBindings; they are only
        // exposed as fields.
        this.mHeaderDimensionel = (com.brirelor.views.HeaderViewClient) bindings[10];
        this.mHeaderNondes = (com.brirelor.views.HeaderViewClient) bindings[11];
        this.mHeaderVisuel = (com.brirelor.views.HeaderViewClient) bindings[9];
        this.mRvDimensionel = (android.support.v7.widget.RecyclerView) bindings[5];
        this.mRvDimensionel.setTag(null);
        this.mRvNondes = (android.support.v7.widget.RecyclerView) bindings[6];
        this.mRvNondes.setTag(null);
        this.mRvVisuel = (android.support.v7.widget.RecyclerView) bindings[4];
        this.mRvVisuel.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must run after every field is assigned, because the rebind it schedules reads all of
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs flag 8 (0x100). Every mask tested in executeBindings
                // contains 0x100, so this one bit makes every section run; for example 0x100 &
                // 0x181 = 0x100, which is nonzero.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a bind is still owed; executeBindings resets the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is this layout's id for the model variable, the same id passed to
        // notifyPropertyChanged below. Any other id returns false so the caller can tell the
        // variable does not belong to this layout.
        if (9 == variableId) {
            setModel((PieceFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Flag 7 (0x80) is part of every section mask, so the next pass re-reads all model parts. That
     * moves each observer to the new model's LiveData. With a null model, every read is skipped
     * and the views receive defaults: null text, unchecked, disabled save, and a visible cancel
     * button.
     */
    public void setModel(@Nullable PieceFormViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells listeners on the binding itself that variable 9 changed, separate from the view
        // refresh requested next.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public PieceFormViewModel getModel() {
        return mModel;
    }

    /**
     * localFieldId is the observer slot the change came from (0 to 6, as registered in
     * executeBindings). The matching handler sets that slot's bit and returns true, which requests
     * a rebind. An unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelMInstances((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.ovourage.treeview.InstanceEquip>>) object, fieldId);
            case 1 :
                return onChangeModelMNondess((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>>) object, fieldId);
            case 2 :
                return onChangeModelMPieceReport((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece>) object, fieldId);
            case 3 :
                // Slot 3 watches the ReportPiece value itself rather than a LiveData. This lets a
                // change inside the current report trigger a rebind even when the LiveData holds
                // the same object.
                return onChangeModelMPieceReportGetValue((com.brirelor.objects.crm.atelier.ReportPiece) object, fieldId);
            case 4 :
                return onChangeModelMDimensionels((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>>) object, fieldId);
            case 5 :
                return onChangeModelMActivatedSave((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeModelMVisuels((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMInstances(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.ovourage.treeview.InstanceEquip>> ModelMInstances, int fieldId) {
        // Only fieldId 0, the whole-object change id, sets a bit. A change to a specific property
        // returns false and does not rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMNondess(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMNondess, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMPieceReport(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece> ModelMPieceReport, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 is matched by the 0x18c section mask, so a change inside the report re-reads its
     * localisation, lequip and serie values.
     */
    private boolean onChangeModelMPieceReportGetValue(com.brirelor.objects.crm.atelier.ReportPiece ModelMPieceReportGetValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMDimensionels(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMDimensionels, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMActivatedSave(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ModelMActivatedSave, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMVisuels(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMVisuels, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock. A change that lands during this pass then
        // sets fresh bits for a later pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single local reference is used so that a concurrent setModel cannot swap the model
        // partway through the pass.
        PieceFormViewModel model = mModel;
        com.brirelor.widgets.EditTextWithFocus.InputEventListener modelMInputListener = null;
        int modelMIsUpdateVisibility = 0;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.ovourage.treeview.InstanceEquip>> ModelMInstances = null;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMNondess = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.ReportPiece> ModelMPieceReport = null;
        com.brirelor.objects.crm.atelier.ReportPiece ModelMPieceReportGetValue = null;
        java.util.List<com.brirelor.objects.crm.ovourage.treeview.InstanceEquip> ModelMInstancesGetValue = null;
        java.lang.String ModelMPieceReportGetValueLocalisation = null;
        java.util.List<com.brirelor.objects.Form> ModelMNondessGetValue = null;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMDimensionels = null;
        java.lang.String ModelMPieceReportGetValueLequip = null;
        com.brirelor.objects.Translation modelMTranslationSerie = null;
        java.lang.String modelMTranslationSerieValue = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ModelMActivatedSave = null;
        java.util.List<com.brirelor.objects.Form> ModelMDimensionelsGetValue = null;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.Form>> ModelMVisuels = null;
        boolean ModelIsUpdate = false;
        java.util.List<com.brirelor.objects.Form> ModelMVisuelsGetValue = null;
        android.widget.CompoundButton.OnCheckedChangeListener modelMListenerOnCheckedChange = null;
        boolean ModelMActivatedSaveGetValue = false;
        com.brirelor.utils.TranslationsDataHelper ModelMTranslation = null;
        boolean ModelMPieceReportGetValueSerie = false;

        // 0x1ff covers flags 0 to 8; if none is set, every read is skipped and the view writes
        // below also stay off.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x180 means a model change or invalidateAll. Translation, listeners and mIsUpdate
            // are read through plain getters with no observer, so they are refreshed only in that
            // case.
            if ((dirtyFlags & 0x180L) != 0) {
                if (model != null) {
                    // read model.mTranslation
                    ModelMTranslation = model.getMTranslation();
                    // read model.mInputListener
                    modelMInputListener = model.getMInputListener();
                    // read model.mListenerOnCheckedChange
                    modelMListenerOnCheckedChange = model.getMListenerOnCheckedChange();
                    // read model.mIsUpdate
                    ModelIsUpdate = model.getMIsUpdate();
                }
        // Records which branch mIsUpdate took (0x400 true, 0x200 false) in the local copy only; no
        // later mask tests these bits.
        if((dirtyFlags & 0x180L) != 0) {
            if(ModelIsUpdate) {
                    dirtyFlags |= 0x400L;
            }
            else {
                    dirtyFlags |= 0x200L;
            }
        }
                if((dirtyFlags & 0x180L) != 0) {
                        // read model.mIsUpdate ? View.GONE : View.VISIBLE
                        modelMIsUpdateVisibility = ((ModelIsUpdate) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            // Each link in the chain is checked for null, so a missing helper or translation
            // leaves the checkbox text null rather than throwing.
            if (ModelMTranslation != null) {
                // read model.mTranslation.getTranslation("serie", "serie")
                modelMTranslationSerie = ModelMTranslation.getTranslation("serie", "serie");
            }
            if (modelMTranslationSerie != null) {
                // read model.mTranslation.getTranslation("serie", "serie").getValue()
                modelMTranslationSerieValue = modelMTranslationSerie.getValue();
            }
        }
            // 0x181 is the instances bit plus the model and invalidate bits.
            // updateLiveDataRegistration points observer slot 0 at the current LiveData, so later
            // values of the list come back through onFieldChange.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (model != null) {
                        // read model.mInstances
                        ModelMInstances = model.getMInstances();
                    }
                    updateLiveDataRegistration(0, ModelMInstances);


                if (ModelMInstances != null) {
                    // read model.mInstances.getValue()
                    ModelMInstancesGetValue = ModelMInstances.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (model != null) {
                        // read model.mNondess
                        ModelMNondess = model.getMNondess();
                    }
                    updateLiveDataRegistration(1, ModelMNondess);


                if (ModelMNondess != null) {
                    // read model.mNondess.getValue()
                    ModelMNondessGetValue = ModelMNondess.getValue();
                }
            }
            // 0x18c matches a new LiveData value (0x4), a change inside the report (0x8), or a
            // model change or invalidation. For example, a report change sets 0x8, and 0x8 & 0x18c
            // = 0x8, which is nonzero.
            if ((dirtyFlags & 0x18cL) != 0) {

                    if (model != null) {
                        // read model.mPieceReport
                        ModelMPieceReport = model.getMPieceReport();
                    }
                    updateLiveDataRegistration(2, ModelMPieceReport);


                if (ModelMPieceReport != null) {
                    // read model.mPieceReport.getValue()
                    ModelMPieceReportGetValue = ModelMPieceReport.getValue();
                }
                // Follows whichever report the LiveData now holds in observer slot 3, so that slot
                // stops watching a report once it has been replaced.
                updateRegistration(3, ModelMPieceReportGetValue);


                // A null report leaves localisation and lequip null and serie false, so the fields
                // are blanked and the checkbox unchecked.
                if (ModelMPieceReportGetValue != null) {
                    // read model.mPieceReport.getValue().getLocalisation()
                    ModelMPieceReportGetValueLocalisation = ModelMPieceReportGetValue.getLocalisation();
                    // read model.mPieceReport.getValue().getLequip()
                    ModelMPieceReportGetValueLequip = ModelMPieceReportGetValue.getLequip();
                    // read model.mPieceReport.getValue().isSerie()
                    ModelMPieceReportGetValueSerie = ModelMPieceReportGetValue.isSerie();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (model != null) {
                        // read model.mDimensionels
                        ModelMDimensionels = model.getMDimensionels();
                    }
                    updateLiveDataRegistration(4, ModelMDimensionels);


                if (ModelMDimensionels != null) {
                    // read model.mDimensionels.getValue()
                    ModelMDimensionelsGetValue = ModelMDimensionels.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (model != null) {
                        // read model.mActivatedSave
                        ModelMActivatedSave = model.getMActivatedSave();
                    }
                    updateLiveDataRegistration(5, ModelMActivatedSave);


                // safeUnbox turns a null Boolean into false, so the save button stays disabled
                // until a true value is posted.
                if (ModelMActivatedSave != null) {
                    // read model.mActivatedSave.getValue()
                    ModelMActivatedSaveGetValue = android.databinding.ViewDataBinding.safeUnbox(ModelMActivatedSave.getValue());
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (model != null) {
                        // read model.mVisuels
                        ModelMVisuels = model.getMVisuels();
                    }
                    updateLiveDataRegistration(6, ModelMVisuels);


                if (ModelMVisuels != null) {
                    // read model.mVisuels.getValue()
                    ModelMVisuelsGetValue = ModelMVisuels.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x180L) != 0) {
            // Visibility, checkbox text and listeners, and the auto-complete's enabled state
            // depend only on plain model getters. They are therefore written only when bit 0x80 or
            // 0x100 is set.
            this.mBtnCancel.setVisibility(modelMIsUpdateVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mCbSerie, modelMTranslationSerieValue);
            com.brirelor.BindingAdapterAtelierKt.onCheckedChange(this.mCbSerie, modelMListenerOnCheckedChange);
            // The auto-complete accepts input only when mIsUpdate is false.
            this.mCtvInstances.setEnabled(!ModelIsUpdate);
            com.brirelor.BindingAdapterAtelierKt.afterTextChange(this.mEdtLocalisation, modelMInputListener);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {
            // Runs on a new mActivatedSave value or on a model change or invalidation.
            this.mBtnSave.setEnabled(ModelMActivatedSaveGetValue);
        }
        if ((dirtyFlags & 0x18cL) != 0) {
            // The checked state and both text values come from the current report and follow its
            // 0x18c mask, separate from the checkbox text set above.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCbSerie, ModelMPieceReportGetValueSerie);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mCtvInstances, ModelMPieceReportGetValueLequip);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtLocalisation, ModelMPieceReportGetValueLocalisation);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // These adapters receive the LiveData holders themselves, not the lists read from
            // them.
            com.brirelor.BindingAdapterAtelierKt.setCustomAdapter(this.mCtvInstances, ModelMInstances);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvDimensionel, ModelMDimensionels);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvNondes, ModelMNondess);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvVisuel, ModelMVisuels);
        }
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, which checks the
        // root's layout tag.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_piece_form_atelier, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {            return android.databinding.DataBindingUtil.<FragmentPieceFormAtelierBinding>inflate(inflater, com.brirelor.R.layout.fragment_piece_form_atelier, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPieceFormAtelierBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag identifies which layout produced the view tree. Any other tag, including
        // null, throws a RuntimeException that reports the tag found.
        if (!"layout/fragment_piece_form_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPieceFormAtelierBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mInstances
        flag 1 (0x2L): model.mNondess
        flag 2 (0x4L): model.mPieceReport
        flag 3 (0x8L): model.mPieceReport.getValue()
        flag 4 (0x10L): model.mDimensionels
        flag 5 (0x20L): model.mActivatedSave
        flag 6 (0x40L): model.mVisuels
        flag 7 (0x80L): model
        flag 8 (0x100L): null
        flag 9 (0x200L): model.mIsUpdate is false
        flag 10 (0x400L): model.mIsUpdate is true
    flag mapping end*/
}
