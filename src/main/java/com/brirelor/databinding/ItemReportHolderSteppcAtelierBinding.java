/*
 * Binds one list row, a LinearLayout holding a TextViewCustom, to a ReportPCHolderViewModel. The
 * row shows the title of the Form held in the model's form LiveData. Its end and right drawables
 * come from the model's displayRed applied to that form's responseId. Setting the model sets bit
 * 0x2, a change in the form LiveData sets bit 0x1, and invalidateAll sets bit 0x4. executeBindings
 * takes and clears these bits in one step and refreshes the TextViewCustom. The static inflate and
 * bind methods all lead to the constructor, which maps the views and triggers the first full bind.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.R;

public class ItemReportHolderSteppcAtelierBinding extends android.databinding.ViewDataBinding  {

    /**
     * With no includes and no id-only views, mapBindings returns just the root and the tagged
     * TextViewCustom.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This view receives both the form title and the displayRed drawable.
     */
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView1;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel mModel;

    // one bit per observed field and variable, the highest bit forces a full rebind
    private long mDirtyFlags = -1L;

    /**
     * One observed-field slot is reserved for the form LiveData at slot 0, and 2 views are mapped.
     * Their tags are set to null once they are captured. invalidateAll then ensures a first pass
     * runs even if setModel is never called, which leaves the text null.
     */
    public ItemReportHolderSteppcAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 1);
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.brirelor.widgets.TextViewCustom) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 replaces any pending bits. Because it is inside mask 0x7, it forces the
                // title and drawable to be recomputed.
                mDirtyFlags = 0x4L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags stay nonzero from any setModel, form change or invalidateAll until
            // executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the only variable this layout knows, and it is handed to setModel. Other ids
        // give false. A non-null value of the wrong type throws ClassCastException at the cast.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel Model) {
        // The new model is stored first, then bit 0x2 is set under the lock.
        // notifyPropertyChanged(9) reaches registered callbacks, and requestRebind schedules the
        // update.
        this.mModel = Model;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0, the form LiveData, is observed. Any other slot returns false and
                // requests nothing.
                return onChangeModelMForm((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMForm(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form> ModelMForm, int fieldId) {
        // Only fieldId 0 marks the form as changed via bit 0x1. The true result is what schedules
        // the rebind.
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
        // Taking and zeroing the flags together means a form change during the view updates is
        // kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel Model = mModel;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form> modelMForm = null;
        com.brirelor.objects.Form modelMFormGetValue = null;
        java.lang.String modelMFormGetValueTitle = null;
        java.lang.String modelMFormGetValueResponseId = null;
        android.graphics.drawable.Drawable modelDisplayRed = null;

        // One mask covers all three bits, so a form-only change still reruns displayRed and resets
        // the title.
        if ((dirtyFlags & 0x7L) != 0) {



                if (Model != null) {
                    // read Model.mForm
                    modelMForm = Model.getMForm();
                }
                // This is called with null too, which removes observation of a previous model's
                // LiveData. Registering the current LiveData is what makes later form updates call
                // onChangeModelMForm.
                updateLiveDataRegistration(0, modelMForm);


                if (modelMForm != null) {
                    // read Model.mForm.getValue()
                    modelMFormGetValue = modelMForm.getValue();
                }


                // With no form value, both responseId and title stay null.
                if (modelMFormGetValue != null) {
                    // read Model.mForm.getValue().responseId
                    modelMFormGetValueResponseId = modelMFormGetValue.getResponseId();
                    // read Model.mForm.getValue().title
                    modelMFormGetValueTitle = modelMFormGetValue.getTitle();
                }


                // With a model but no form, displayRed still runs, receiving a null responseId.
                // Without a model the drawable stays null.
                if (Model != null) {
                    // read Model.displayRed(Model.mForm.getValue().responseId)
                    modelDisplayRed = Model.displayRed(modelMFormGetValueResponseId);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // End and right get the same drawable. Null removes it from both positions.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.mboundView1, modelDisplayRed);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView1, modelDisplayRed);
            // For example, a form titled with any string shows that string. An empty LiveData or a
            // missing model sets the text to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelMFormGetValueTitle);
        }
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This uses the default component, and DataBindingUtil.inflate builds this binding for the
        // inflated layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemReportHolderSteppcAtelierBinding) DataBindingUtil.inflate(inflater, R.layout.item_report_holder_steppc_atelier, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated detached from any parent, then goes through bind's tag check.
        return bind(inflater.inflate(R.layout.item_report_holder_steppc_atelier, null, false), bindingComponent);
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportHolderSteppcAtelierBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must match this layout; otherwise bind throws a RuntimeException that
        // includes the tag it found.
        if (!"layout/item_report_holder_steppc_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReportHolderSteppcAtelierBinding(bindingComponent, view);
    }
}
