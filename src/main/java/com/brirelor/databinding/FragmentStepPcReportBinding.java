/*
 * Looks up the PC step's tab layout and pager once, in the constructor, and exposes them as fields
 * for the fragment. invalidateAll sets bit 0x2 and requests a rebind, and executeBindings only
 * clears the flags. Since setStepPC and field changes set none, hasPendingBindings stays false
 * after that pass. The static inflate and bind methods create an instance after checking the
 * root's layout tag.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;

/**
 * Binding for fragment_step_pc_report. It holds the StepPCViewModel but binds no expressions, so
 * it only exposes the tab layout and the pager of the PC step.
 */
public class FragmentStepPcReportBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 holds the root, per the constructor's cast, so the tab layout and pager take
        // slots 1 and 2.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mTabSection, 1);
        sViewsWithIds.put(R.id.mViewPagerReport, 2);
    }
    // views
    @NonNull
    public final android.support.design.widget.TabLayout mTabSection;
    @NonNull
    public final com.brirelor.views.CantTouchViewPager mViewPagerReport;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.atelier.StepPCViewModel mStepPC;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentStepPcReportBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots; each cast below must match the slot put in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mTabSection = (android.support.design.widget.TabLayout) bindings[1];
        this.mViewPagerReport = (com.brirelor.views.CantTouchViewPager) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag served only bind's check; it is cleared before setRootTag links
        // this binding to the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: pending bits are replaced by the full-rebind bit.
                mDirtyFlags = 0x2L;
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
        // 15 is the one id accepted, for stepPC; others return false to say nothing was set.
        if (15 == variableId) {
            setStepPC((com.brirelor.viewmodels.crm.atelier.StepPCViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStepPC(@Nullable com.brirelor.viewmodels.crm.atelier.StepPCViewModel StepPC) {
        // Only stores the value: no view reads this variable.
        this.mStepPC = StepPC;
    }
    @Nullable
    public com.brirelor.viewmodels.crm.atelier.StepPCViewModel getStepPC() {
        return mStepPC;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing here marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing under the lock is what lets hasPendingBindings return false after a pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentStepPcReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Overloads without a component use DataBindingUtil's default one.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStepPcReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind for the tag check.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_step_pc_report, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentStepPcReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStepPcReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root when asked, and returns this
        // binding type.
        return android.databinding.DataBindingUtil.<FragmentStepPcReportBinding>inflate(inflater, com.brirelor.R.layout.fragment_step_pc_report, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentStepPcReportBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStepPcReportBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Any other layout's view fails here with a RuntimeException naming the tag found.
        if (!"layout/fragment_step_pc_report_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStepPcReportBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): stepPC
        flag 1 (0x2L): null
    flag mapping end*/
}
