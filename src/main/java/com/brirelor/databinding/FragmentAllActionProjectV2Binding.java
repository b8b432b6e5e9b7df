/*
 * Binds a fragment layout holding a RecyclerView and a text view to a view model's LiveData list
 * of projects with their actions. setModel sets bit 0x2 and requests a rebind. executeBindings
 * then reads model.getListProjects(), observes that LiveData in slot 0 and passes its current
 * value to loadData on the RecyclerView, showing the text view only when the list is present and
 * empty. Later changes to the LiveData reach onFieldChange, which sets bit 0x1, so the next pass
 * reloads the list without a new model.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.LiveData;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentAllActionProjectV2Binding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvProjects;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.brirelor.widgets.TextViewTranslated mboundView2;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel mModel;
    /**
     * Stored only: setFragment sets no dirty bit and executeBindings never reads this field, so
     * changing it refreshes nothing.
     */
    @Nullable
    private com.brirelor.fragments.crm.projectV2.child.AllActionFragment mFragment;

    public FragmentAllActionProjectV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, slot 0, which holds the listProjects LiveData.
        super(bindingComponent, root, 1);
        // Three views are collected: the root frame at position 0, the RecyclerView at 1 and the
        // text view at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRvProjects = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mRvProjects.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.brirelor.widgets.TextViewTranslated) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough for a full pass, because the only refresh mask, 0xb,
                // contains it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids are the ones the layout uses for its variables; an unknown id returns false.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel) variable);
        }
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.projectV2.child.AllActionFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes the next pass fetch listProjects from the new model and move the
            // LiveData observation to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel getModel() {
        return mModel;
    }
    public void setFragment(@Nullable com.brirelor.fragments.crm.projectV2.child.AllActionFragment Fragment) {
        this.mFragment = Fragment;
    }
    @Nullable
    public com.brirelor.fragments.crm.projectV2.child.AllActionFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field and is registered in executeBindings; this
                // cast assumes that slot holds the listProjects LiveData.
                return onChangeModelListProjects((LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelListProjects(LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions>> ModelListProjects, int fieldId) {
        // Only fieldId 0 marks the list dirty; returning true tells the base class to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps bits set during this pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions> ModelListProjectsGetValue = null;
        boolean ModelListProjectsGetValueEmpty = false;
        com.brirelor.viewmodels.crm.projectv2.child.AllActionViewModel model = mModel;
        int ModelListProjectsGetValueEmptyVisibleGone = 0;
        LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectWithActions>> modelListProjects = null;

        // Mask 0xb covers a list change, a model change and a full refresh, so all three take the
        // same path.
        if ((dirtyFlags & 0xbL) != 0) {



                // read Model != null
                boolean modelJavaLangObjectNull = false;
                modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                    // read Model.listProjects
                    modelListProjects = model.getListProjects();
            }

                // Registering on every pass keeps the observation on the current model's LiveData:
                // a new LiveData replaces the old one, and a null model passes null, so slot 0
                // ends up with no source.
                updateLiveDataRegistration(0, modelListProjects);


                if (modelListProjects != null) {
                    // read Model.listProjects.getValue()
                    ModelListProjectsGetValue = modelListProjects.getValue();
                }


                // A null value leaves empty as false. Example: a null model gives a null list, so
                // loadData gets null and the text view is GONE; a LiveData holding an empty list
                // makes it VISIBLE; one holding three items makes it GONE.
                if (ModelListProjectsGetValue != null) {
                    // read Model.listProjects.getValue().empty
                    ModelListProjectsGetValueEmpty = ModelListProjectsGetValue.isEmpty();
                }
            if((dirtyFlags & 0xbL) != 0) {
                if(ModelListProjectsGetValueEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read Model.listProjects.getValue().empty ? View.VISIBLE : View.GONE
                ModelListProjectsGetValueEmptyVisibleGone = (ModelListProjectsGetValueEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Both views are updated in the same pass, so the empty message always matches the
            // list just passed to the RecyclerView.
            com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvProjects, ModelListProjectsGetValue);
            this.mboundView2.setVisibility(ModelListProjectsGetValueEmptyVisibleGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.listProjects
        flag 1 (0x2L): model
        flag 3 (0x8L): null
    flag mapping end*/
    //end

    @NonNull
    public static FragmentAllActionProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAllActionProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentAllActionProjectV2Binding)DataBindingUtil.<FragmentAllActionProjectV2Binding>inflate(inflater, com.brirelor.R.layout.fragment_all_action_project_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentAllActionProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAllActionProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_all_action_project_v2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentAllActionProjectV2Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAllActionProjectV2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view not tagged as this layout's root, including one with a null tag.
        if (!"layout/fragment_all_action_project_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAllActionProjectV2Binding(bindingComponent, view);
    }
}
