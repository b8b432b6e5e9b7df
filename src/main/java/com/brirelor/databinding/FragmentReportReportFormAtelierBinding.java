/*
 * Looks up the report form's question layout and save button once, in the constructor, and exposes
 * them as fields for the fragment. The dirty-flag cycle still runs: invalidateAll sets bit 0x2 and
 * requests a rebind, and executeBindings clears the flags. Neither setModel nor any field change
 * sets them again, so hasPendingBindings stays false after that first pass. The static inflate and
 * bind methods build an instance after checking the root view's layout tag.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;

/**
 * Binding for fragment_report_report_form_atelier. It holds the ReportReportFormViewModel but binds
 * no expressions: the fragment fills the question layout and handles the save button itself.
 */
public class FragmentReportReportFormAtelierBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the bindings array is the root, as the constructor's cast shows, so the two
        // looked-up ids take slots 1 and 2.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mDynamicQuestions, 1);
        sViewsWithIds.put(R.id.mBtnSave, 2);
    }
    // views
    @NonNull
    public final com.brirelor.widgets.ButtonTranslated mBtnSave;
    @NonNull
    public final com.brirelor.views.formquestion.FormQuestionsLayout mDynamicQuestions;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.atelier.pc_childs.ReportReportFormViewModel mModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentReportReportFormAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots, the root plus the two ids; the casts below depend on the slot numbers put
        // in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mBtnSave = (com.brirelor.widgets.ButtonTranslated) bindings[2];
        this.mDynamicQuestions = (com.brirelor.views.formquestion.FormQuestionsLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tag is needed only by bind's check; it is cleared, and setRootTag then ties
        // this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assignment rather than OR, so any other pending bits are replaced by the full-rebind bit
        // 0x2.
        synchronized(this) {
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
        // Only id 9 is accepted here, for model; any other id returns false so the caller knows
        // the variable was not set.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.atelier.pc_childs.ReportReportFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.atelier.pc_childs.ReportReportFormViewModel Model) {
        // Only stores the value: no view reads this variable.
        this.mModel = Model;
    }
    @Nullable
    public com.brirelor.viewmodels.crm.atelier.pc_childs.ReportReportFormViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read and cleared under the lock, which is what lets hasPendingBindings turn false after
        // a pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        // Overloads that take no component fall back to DataBindingUtil's default one.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent, then handed to bind for the tag check.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_report_report_form_atelier, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentReportReportFormAtelierBinding>inflate(inflater, com.brirelor.R.layout.fragment_report_report_form_atelier, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentReportReportFormAtelierBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails here with a RuntimeException naming the tag found.
        if (!"layout/fragment_report_report_form_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReportReportFormAtelierBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
