/*
 * Binds the fragment_atelier_store layout to an AtelierStoreViewModel by pushing values from the
 * model's four LiveData holders into a root scroll view, an image view and three header-and-list
 * pairs. Setting the model, calling invalidateAll, or a value change in a registered LiveData sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and
 * recomputes only the groups whose mask they hit. The store LiveData drives the photo and the
 * visibility of the open and end sections, and each report LiveData drives one header's highlight
 * and one list.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.viewmodels.crm.atelier.AtelierStoreViewModel;

/**
 * The constructor fills every view field once from the slots returned by mapBindings; the public
 * fields give callers direct access to those views.
 */
public class FragmentAtelierStoreBinding extends ViewDataBinding {
    /**
     * No included layouts are declared, so no slot is taken by a nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id-only views, mapBindings fills its eight slots only from views that carry binding
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderAwaitingReport;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderEndReport;
    @NonNull
    public final com.brirelor.views.HeaderViewClient mHeaderOpenReport;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvAwaitingReport;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvEndReport;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvOpenReport;
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView0;
    /**
     * Slot 1 receives the store photo through loadImage in executeBindings.
     */
    @NonNull
    private final android.widget.ImageView mboundView1;
    // variables
    @Nullable
    private AtelierStoreViewModel mModel;
    /**
     * Pending-change bits are 0x1 for store LiveData, 0x2 for awaiting reports, 0x4 for end
     * reports, 0x8 for open reports, 0x10 for a replaced model and 0x20 for full invalidation. The
     * all-ones start value is overwritten with 0x20 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    // Android generated constructor for binding sub-views.
    public FragmentAtelierStoreBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the number of LiveData slots that updateLiveDataRegistration may use, indices 0
        // to 3, which are the cases handled in onFieldChange.
        super(bindingComponent, root, 4);
        // Collects the eight tagged views of the inflated tree into an array indexed by binding
        // slot; each cast below relies on its slot holding that view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mHeaderAwaitingReport = (com.brirelor.views.HeaderViewClient) bindings[4];
        // The binding tag is only needed for the lookup above, so it is cleared here and on each
        // bound view that follows.
        this.mHeaderAwaitingReport.setTag(null);
        this.mHeaderEndReport = (com.brirelor.views.HeaderViewClient) bindings[6];
        this.mHeaderEndReport.setTag(null);
        this.mHeaderOpenReport = (com.brirelor.views.HeaderViewClient) bindings[2];
        this.mHeaderOpenReport.setTag(null);
        this.mRvAwaitingReport = (android.support.v7.widget.RecyclerView) bindings[5];
        this.mRvAwaitingReport.setTag(null);
        this.mRvEndReport = (android.support.v7.widget.RecyclerView) bindings[7];
        this.mRvEndReport.setTag(null);
        this.mRvOpenReport = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mRvOpenReport.setTag(null);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // Runs last so that every view field is assigned before the first full rebind is
        // scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 alone falls inside all four group masks
                // 0x31, 0x32, 0x34 and 0x38, so every group is rebound even before a model exists.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including one set only by a LiveData callback.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the only variable id this binding accepts; any other id returns false so the caller
        // knows the variable does not belong here.
        if (9 == variableId) {
            // A value that is not an AtelierStoreViewModel throws ClassCastException here.
            setModel((AtelierStoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable AtelierStoreViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x10 lies in every group mask, so a new model, or null, makes the next pass
            // re-read and re-register all four LiveData.
            mDirtyFlags |= 0x10L;
        }
        // Listeners on this binding are told about variable 9 before the rebind is requested.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public AtelierStoreViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 for
        // store, 1 for awaiting, 2 for end and 3 for open. Any other slot returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMAtelierStore((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore>) object, fieldId);
            case 1 :
                return onChangeModelMAwaitingReports((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>>) object, fieldId);
            case 2 :
                return onChangeModelMEndReports((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>>) object, fieldId);
            case 3 :
                return onChangeModelMOpenReports((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMAtelierStore(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> ModelMAtelierStore, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-value change that a LiveData reports; bit 0x1 then reruns
            // only the store group (mask 0x31), and any other fieldId is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMAwaitingReports(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> ModelMAwaitingReports, int fieldId) {
        switch (fieldId) {
            // Bit 0x2 matches only mask 0x32, so only the awaiting header and list are rebound.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMEndReports(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> ModelMEndReports, int fieldId) {
        switch (fieldId) {
            // Bit 0x4 matches only mask 0x34, affecting the end header and list.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeModelMOpenReports(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> ModelMOpenReports, int fieldId) {
        switch (fieldId) {
            // Bit 0x8 matches only mask 0x38, affecting the open header and list.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelMAtelierStoreStoreProfile = null;
        com.brirelor.objects.crm.atelier.AtelierStore modelMAtelierStoreValue = null;
        java.util.List<com.brirelor.objects.crm.atelier.AtelierReport> modelMAwaitingReportsValue = null;
        // Reading the model once into a local keeps every group in this pass on the same model
        // even if setModel runs meanwhile.
        com.brirelor.viewmodels.crm.atelier.AtelierStoreViewModel model = mModel;
        java.lang.String modelMAtelierStoreStorePhoto = null;
        java.util.List<com.brirelor.objects.crm.atelier.AtelierReport> modelMOpenReportsValue = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> modelMAtelierStore = null;
        java.util.List<com.brirelor.objects.crm.atelier.AtelierReport> modelMEndReportsValue = null;
        int modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible = 0;
        boolean modelDisplayRedEndReports = false;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> modelMEndReports = null;
        boolean modelDisplayRedAwaitingReports = false;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> modelMAwaitingReports = null;
        boolean modelDisplayRedOpenReports = false;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.AtelierReport>> modelMOpenReports = null;

        // 0x3f covers all six bits; when none is set, no value is read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // This store group runs for 0x1, 0x10 or 0x20. For example, a new store value sets
            // 0x1, and 0x1 & 0x31 is nonzero while 0x1 & 0x32, 0x34 and 0x38 are all zero, so only
            // this group and its view updates run.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (model != null) {
                            // read model.mAtelierStore
                            modelMAtelierStore = model.getMAtelierStore();
                        }
                // Registering slot 0 here is what routes later store value changes to
                // onFieldChange; with no model, null is passed and slot 0 has nothing to observe.
                updateLiveDataRegistration(0, modelMAtelierStore);


                        if (modelMAtelierStore != null) {
                            // read model.mAtelierStore.getValue()
                            modelMAtelierStoreValue = modelMAtelierStore.getValue();
                        }


                        // With a null store value, the profile and photo stay null and are handed
                        // on as null to displayTab and loadImage.
                        if (modelMAtelierStoreValue != null) {
                            // read model.mAtelierStore.getValue().getStoreProfile()
                            modelMAtelierStoreStoreProfile = modelMAtelierStoreValue.getStoreProfile();
                            // read model.mAtelierStore.getValue().getStorePhoto()
                            modelMAtelierStoreStorePhoto = modelMAtelierStoreValue.getStorePhoto();
                        }


                        if (model != null) {
                            // read model.displayTab([model.mAtelierStore][model.mAtelierStore.getValue()][model.mAtelierStore.getValue().getStoreProfile()])
                            modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible = model.displayTab(modelMAtelierStoreStoreProfile);
                        }
            }

            if ((dirtyFlags & 0x32L) != 0) {

                        if (model != null) {
                            // read model.mAwaitingReports
                            modelMAwaitingReports = model.getMAwaitingReports();
                        }
                updateLiveDataRegistration(1, modelMAwaitingReports);


                        if (model != null) {
                            // read model.displayRed([model.mAwaitingReports], 2)
                            modelDisplayRedAwaitingReports = model.displayRed(modelMAwaitingReports, 2);
                        }


                        if (modelMAwaitingReports != null) {
                            // read model.mAwaitingReports.getValue()
                            modelMAwaitingReportsValue = modelMAwaitingReports.getValue();
                        }
            }

            if ((dirtyFlags & 0x38L) != 0) {

                        if (model != null) {
                            // read model.mOpenReports
                            modelMOpenReports = model.getMOpenReports();
                        }
                updateLiveDataRegistration(3, modelMOpenReports);


                        if (model != null) {
                            // read model.displayRed([model.mOpenReports], 1)
                            modelDisplayRedOpenReports = model.displayRed(modelMOpenReports, 1);
                        }


                        if (modelMOpenReports != null) {
                            // read model.mOpenReports.getValue()
                            modelMOpenReportsValue = modelMOpenReports.getValue();
                        }
            }

            if ((dirtyFlags & 0x34L) != 0) {

                        if (model != null) {
                            // read model.mEndReports
                            modelMEndReports = model.getMEndReports();
                        }
                updateLiveDataRegistration(2, modelMEndReports);


                        if (model != null) {
                            // read model.displayRed([model.mEndReports], 3)
                            modelDisplayRedEndReports = model.displayRed(modelMEndReports, 3);
                        }


                        if (modelMEndReports != null) {
                            // read model.mEndReports.getValue()
                            modelMEndReportsValue = modelMEndReports.getValue();
                        }
            }
        }
        // Each view update reuses its group's mask, so views are only written when their inputs
        // were recomputed in this same pass.
        if ((dirtyFlags & 0x32L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.displayRed(this.mHeaderAwaitingReport, modelDisplayRedAwaitingReports);
            // The list binding adapter receives the LiveData holder itself, not its current value.
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvAwaitingReport, modelMAwaitingReports);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // One displayTab result sets the visibility of the end and open headers and lists
            // together; the awaiting pair is never hidden here.
            this.mHeaderEndReport.setVisibility(modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible);
            this.mHeaderOpenReport.setVisibility(modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible);
            this.mRvEndReport.setVisibility(modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible);
            this.mRvOpenReport.setVisibility(modelDisplayTabModelMAtelierStoreStoreProfileViewGoneViewVisible);
            // The photo string is null when the model or the store value is missing.
            com.brirelor.BindingAdapterAtelierKt.loadImage(this.mboundView1, modelMAtelierStoreStorePhoto);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.displayRed(this.mHeaderEndReport, modelDisplayRedEndReports);
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvEndReport, modelMEndReports);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.displayRed(this.mHeaderOpenReport, modelDisplayRedOpenReports);
            com.brirelor.BindingAdapterAtelierKt.list(this.mRvOpenReport, modelMOpenReports);
        }
    }
    @NonNull
    public static FragmentAtelierStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAtelierStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAtelierStoreBinding)DataBindingUtil.<FragmentAtelierStoreBinding>inflate(inflater, com.brirelor.R.layout.fragment_atelier_store, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAtelierStoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAtelierStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the tag check in bind.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_atelier_store, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAtelierStoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAtelierStoreBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of this layout carries this tag; any other view fails with a
        // RuntimeException that names the tag it found.
        if (!"layout/fragment_atelier_store_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAtelierStoreBinding(bindingComponent, view);
    }


}
