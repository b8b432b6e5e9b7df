/*
 * Binds one list row, a LinearLayout holding a TextView, to a ReportHolderViewModel. The text
 * comes from the model's showText applied to the rapport number of the report held in the model's
 * report LiveData. The end and right drawables come from the model's displayRed applied to that
 * same report. Setting the model, or a change in the report LiveData, sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits and pushes fresh values
 * into the TextView. The static inflate and bind methods all end in the constructor, which maps
 * the two views and schedules the first full bind.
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

public class ItemReportAtelierBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both are null, so mapBindings finds only the two tagged views and keeps no views by id
     * alone.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * This is the single view that receives values: executeBindings sets its text and its end and
     * right drawables.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel mModel;

    // one bit per observed field and variable, the highest bit forces a full rebind
    private long mDirtyFlags = -1L;

    /**
     * The third super argument reserves one observed-field slot, which matches slot 0 used by
     * updateLiveDataRegistration. mapBindings is asked for 2 views, indices 0 and 1. Clearing each
     * tag after mapping removes the binding markers. invalidateAll at the end makes the first
     * executeBindings fill the TextView even before a model is set.
     */
    public ItemReportAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 1);
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs bit 0x4, the full-rebind bit. Because 0x4 lies
                // inside the 0x7 mask, the next pass recomputes every value.
                mDirtyFlags = 0x4L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it came from invalidateAll, setModel or a
            // report change. Only executeBindings returns the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted, and it is routed to setModel. Any other id returns false
        // and changes nothing. For id 9, a non-null object of another type fails the cast with
        // ClassCastException, while null clears the model.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel Model) {
        // The field is stored before bit 0x2 is set, so the rebind this bit triggers sees the new
        // model. notifyPropertyChanged then informs listeners of id 9, and requestRebind schedules
        // executeBindings.
        this.mModel = Model;
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the report LiveData registered in executeBindings. Other slots return
            // false, so no rebind follows.
            case 0 :
                return onChangeModelMReport((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMReport(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> ModelMReport, int fieldId) {
        // Only fieldId 0 sets bit 0x1. Returning true lets the base class schedule a rebind.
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
        // The flags are copied and cleared under the lock. A change that arrives while the views
        // are being updated then sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel Model = mModel;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierReport> modelMReport = null;
        com.brirelor.objects.crm.atelier.AtelierReport modelMReportGetValue = null;
        int modelMReportGetValueRapportNumber = 0;
        java.lang.String modelShowText = null;
        android.graphics.drawable.Drawable modelDisplayRed = null;

        // All three bits share one mask, so even a report-only change recomputes both the text and
        // the drawable.
        if ((dirtyFlags & 0x7L) != 0) {



                if (Model != null) {
                    // read Model.mReport
                    modelMReport = Model.getMReport();
                }
                // This runs even when modelMReport is null, which drops the observer left by an
                // earlier model. A different LiveData moves observation to that instance, so its
                // later changes reach onChangeModelMReport.
                updateLiveDataRegistration(0, modelMReport);


                if (modelMReport != null) {
                    // read Model.mReport.getValue()
                    modelMReportGetValue = modelMReport.getValue();
                }


                // This runs whenever a model exists, even when the report value is null, so
                // displayRed can receive null.
                if (Model != null) {
                    // read Model.displayRed(Model.mReport.getValue())
                    modelDisplayRed = Model.displayRed(modelMReportGetValue);
                }


                if (modelMReportGetValue != null) {
                    // read Model.mReport.getValue().rapportNumber
                    modelMReportGetValueRapportNumber = modelMReportGetValue.getRapportNumber();
                }


                // For example, a model whose LiveData holds no report still calls showText(0),
                // because the rapport number keeps its default 0. With no model at all, showText
                // is skipped and the text becomes null.
                if (Model != null) {
                    // read Model.showText(Model.mReport.getValue().rapportNumber)
                    modelShowText = Model.showText(modelMReportGetValueRapportNumber);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The same drawable is set as both the end and the right compound drawable. A null
            // drawable clears both.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.mboundView1, modelDisplayRed);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.mboundView1, modelDisplayRed);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelShowText);
        }
    }

    @NonNull
    public static ItemReportAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This delegates with the default binding component. DataBindingUtil.inflate creates the
        // view hierarchy and the binding for it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ItemReportAtelierBinding) DataBindingUtil.inflate(inflater, R.layout.item_report_atelier, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemReportAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then passed to bind, which checks the root
        // tag before constructing.
        return bind(inflater.inflate(R.layout.item_report_atelier, null, false), bindingComponent);
    }

    @NonNull
    public static ItemReportAtelierBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemReportAtelierBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view inflated from any other layout is rejected
        // with a RuntimeException.
        if (!"layout/item_report_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemReportAtelierBinding(bindingComponent, view);
    }
}
