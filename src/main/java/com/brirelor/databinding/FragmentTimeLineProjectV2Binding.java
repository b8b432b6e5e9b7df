/*
 * Wraps the time line layout's root FrameLayout, its only bound view, and holds a fragment and a
 * model without binding either to a view. invalidateAll sets bit 0x4 and requests a rebind, and
 * executeBindings just clears the flags. Neither setter nor any field change sets them again, so
 * hasPendingBindings stays false after that first pass. The static inflate and bind methods create
 * an instance after checking the root's layout tag.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binding for fragment_time_line_project_v2. It holds a TimeLineFragment and a TimeLineViewModel
 * but binds no expressions, so it only exposes the root.
 */
public class FragmentTimeLineProjectV2Binding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no ids to look up, mapBindings fills a single slot, the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    private com.brirelor.fragments.crm.projectV2.child.TimeLineFragment mFragment;
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.child.TimeLineViewModel mModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentTimeLineProjectV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The layout tag served only bind's check; it is cleared and setRootTag ties this binding
        // to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, above model's 0x1 and fragment's 0x2; assignment
                // replaces any pending bits.
                mDirtyFlags = 0x4L;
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
        // 9 is handled as model and 5 as fragment; any other id returns false so the caller knows
        // nothing was set.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.projectv2.child.TimeLineViewModel) variable);
        }
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.projectV2.child.TimeLineFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.projectv2.child.TimeLineViewModel Model) {
        // Only stores the value: no view reads this variable.
        this.mModel = Model;
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.child.TimeLineViewModel getModel() {
        return mModel;
    }
    /**
     * Stores the fragment only: no flag is marked and no rebind is requested.
     */
    public void setFragment(@Nullable com.brirelor.fragments.crm.projectV2.child.TimeLineFragment Fragment) {
        this.mFragment = Fragment;
    }
    @Nullable
    public com.brirelor.fragments.crm.projectV2.child.TimeLineFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock is what makes hasPendingBindings false after a pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the tag and builds the binding.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_time_line_project_v2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root when asked, and returns this
        // binding type.
        return android.databinding.DataBindingUtil.<FragmentTimeLineProjectV2Binding>inflate(inflater, com.brirelor.R.layout.fragment_time_line_project_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTimeLineProjectV2Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails with a RuntimeException naming the tag found.
        if (!"layout/fragment_time_line_project_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTimeLineProjectV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}
