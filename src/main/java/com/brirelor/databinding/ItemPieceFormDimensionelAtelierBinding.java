/*
 * Binds a form section layout to a controller model's form LiveData: a title text, an editable
 * description and two checkboxes show the form's title, description, report-is-OK and report-is-AQ
 * values. setModel sets a dirty bit and requests a rebind, and the form LiveData, observed in slot
 * 0, sets another bit through onFieldChange when its value changes. executeBindings takes and
 * clears the bits, reads the form once and writes all four values together. The question layout is
 * only exposed to callers, and the report variable is stored but never read during binding. The
 * static inflate and bind methods create instances after checking the root tag.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.objects.Form;
import com.brirelor.viewmodels.crm.atelier.pc_childs.ControllerPieceFormViewModel;
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceFormViewModel;
import com.sikiwis.CREPSReims.R;

public class ItemPieceFormDimensionelAtelierBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Maps the question container's id to slot 5 of the view array, so the constructor picks
        // that view up by id.
        sViewsWithIds.put(R.id.mDynamicQuestions, 5);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView1;
    // variables
    @Nullable
    private ControllerPieceFormViewModel mModel;
    @Nullable
    private PieceFormViewModel mReport;
    // views
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbIsAQ;
    @NonNull
    public final com.brirelor.views.formquestion.FormQuestionsLayout mDynamicQuestions;
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDescription;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mScConformite;

    /**
     * Every bit starts set, but the constructor's invalidateAll call overwrites this with the
     * invalidate-all bit; later reads and writes happen under synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemPieceFormDimensionelAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, slot 0, which holds the model's form LiveData.
        super(bindingComponent, root, 1);
        // Fills 6 slots: 0 root, 1 title, 2 description, 3 OK checkbox, 4 AQ checkbox, 5 question
        // layout.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mCbIsAQ = (android.support.v7.widget.AppCompatCheckBox) bindings[4];
        this.mCbIsAQ.setTag(null);
        this.mDynamicQuestions = (com.brirelor.views.formquestion.FormQuestionsLayout) bindings[5];
        this.mEdtDescription = (com.brirelor.widgets.EditTextWithFocus) bindings[2];
        this.mEdtDescription.setTag(null);
        this.mScConformite = (android.support.v7.widget.AppCompatCheckBox) bindings[3];
        this.mScConformite.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.brirelor.widgets.TextViewCustom) bindings[1];
        // Unlike the other bound views, the title's tag is set to "title" instead of being
        // cleared.
        this.mboundView1.setTag("title");
        setRootTag(root);
        // Ensures the first pass writes the views even if setModel is never called; with a null
        // model, both checkboxes are unchecked and both texts set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the invalidate-all bit; it is part of 0xb, the only mask executeBindings
            // tests.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the model and 12 the report; any other id returns false to signal the
        // layout has no such variable.
        if (9 == variableId) {
            setModel((ControllerPieceFormViewModel) variable);
        } else if (12 == variableId) {
            setReport((PieceFormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ControllerPieceFormViewModel Model) {
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x2 is in mask 0xb, so the next pass re-registers slot 0 on the new model's form
            // LiveData and rewrites all four views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Nullable
    public ControllerPieceFormViewModel getModel() {
        return mModel;
    }

    public void setReport(@Nullable PieceFormViewModel Report) {
        // Only stores the value: no bit is set and executeBindings does not read it.
        this.mReport = Report;
    }

    @Nullable
    public PieceFormViewModel getReport() {
        return mReport;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other localFieldId returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0:
                return onChangeModelMPieceForm((MutableLiveData<Form>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelMPieceForm(MutableLiveData<Form> ModelMPieceForm, int fieldId) {
        // A form value change arrives with fieldId 0; bit 0x1 is also in 0xb, so all four views
        // are refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step, so a change during this pass sets new
        // bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.brirelor.viewmodels.crm.atelier.pc_childs.ControllerPieceFormViewModel model = mModel;

        boolean modelPieceFormReportIsAQ = false;
        java.lang.String modelPieceFormDescription = null;
        boolean modelPieceFormReportIsOk = false;
        java.lang.String modelPieceFormTitle = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.Form> modelMPieceForm = null;
        com.brirelor.objects.Form modelPieceForm = null;

        // 0xb is 0x1 | 0x2 | 0x8; any one of these leads to reading the form and rewriting all
        // four views, because they share that single source.
        if ((dirtyFlags & 0xbL) != 0) {


            if (model != null) {
                // read model.mPieceForm
                modelMPieceForm = model.getMPieceForm();
            }


            // Runs before getValue so observation follows the current LiveData, or stops when it
            // is null, and later value changes reach onFieldChange.
            updateLiveDataRegistration(0, modelMPieceForm);


            if (modelMPieceForm != null) {
                // read model.mPieceForm.getValue()
                modelPieceForm = modelMPieceForm.getValue();
            }


            // Example: a model whose LiveData holds null leaves modelPieceForm null, so both
            // checkboxes are written false and both texts null, clearing whatever the views showed
            // before.
            if (modelPieceForm != null) {
                // read model.mPieceForm.getValue().reportIsAQ
                modelPieceFormReportIsAQ = modelPieceForm.isReportIsAQ();
                // read model.mPieceForm.getValue().description
                modelPieceFormDescription = modelPieceForm.getDescription();
                // read model.mPieceForm.getValue().reportIsOk
                modelPieceFormReportIsOk = modelPieceForm.isReportIsOk();
                // read model.mPieceForm.getValue().title
                modelPieceFormTitle = modelPieceForm.getTitle();
            }
        }
        // Uses the same mask as the read block, so the views are written in exactly the passes
        // where the form was read.
        if ((dirtyFlags & 0xbL) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCbIsAQ, modelPieceFormReportIsAQ);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtDescription, modelPieceFormDescription);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mScConformite, modelPieceFormReportIsOk);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelPieceFormTitle);
        }
    }

    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Without a component argument, DataBindingUtil's default component is passed on.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and creates this binding;
        // attachToRoot decides whether the view joins root.
        return (ItemPieceFormDimensionelAtelierBinding)DataBindingUtil.<ItemPieceFormDimensionelAtelierBinding>inflate(inflater, com.brirelor.R.layout.item_piece_form_dimensionel_atelier, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and handed to bind for the tag check.
        return bind(inflater.inflate(com.brirelor.R.layout.item_piece_form_dimensionel_atelier, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormDimensionelAtelierBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root tag must name this layout, and the constructor clears it, so a foreign view or
        // a second bind of the same view throws a RuntimeException.
        if (!"layout/item_piece_form_dimensionel_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPieceFormDimensionelAtelierBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mPieceForm
        flag 1 (0x2L): model
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
