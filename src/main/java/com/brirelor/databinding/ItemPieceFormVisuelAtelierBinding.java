/*
 * Binds one piece-form row. It keeps a ControllerPieceFormViewModel, observes the LiveData
 * returned by getMPieceForm, and copies the Form's title, description and two check states into a
 * title text view, an edit text and two check boxes. Setters and the LiveData observer only set
 * bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock and pushes the values to the views. The static inflate and bind methods build an
 * instance from the item_piece_form_visuel_atelier layout, and the constructor marks everything
 * dirty so the first pass fills every bound view.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.brirelor.objects.Form;
import com.brirelor.viewmodels.crm.atelier.pc_childs.ControllerPieceFormViewModel;
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceFormViewModel;
import com.brirelor.views.formquestion.FormQuestionsLayout;
import com.brirelor.widgets.EditTextWithFocus;
import com.brirelor.widgets.TextViewCustom;
import com.sikiwis.CREPSReims.R;

public class ItemPieceFormVisuelAtelierBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id map places mDynamicQuestions at slot 5 of the bindings array, so mapBindings
        // finds that view by its id even though no expression writes to it; no included layouts
        // are used.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mDynamicQuestions, 5);
    }
    // views
    @NonNull
    public final AppCompatCheckBox mCbIsAQ;
    /**
     * Taken from slot 5 through the id map; unlike the other views its tag is not cleared, and
     * executeBindings never writes to it.
     */
    @NonNull
    public final FormQuestionsLayout mDynamicQuestions;
    @NonNull
    public final EditTextWithFocus mEdtDescription;
    @NonNull
    public final AppCompatCheckBox mScConformite;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextViewCustom mboundView1;
    // variables
    @Nullable
    private ControllerPieceFormViewModel mModel;
    /**
     * Held only for getReport: setReport sets no dirty bit and executeBindings reads nothing from
     * it, so changing it alone does not redraw any view.
     */
    @Nullable
    private PieceFormViewModel mReport;
    // state
    private long mDirtyFlags = -1L;

    /**
     * Pulls the six views out of the inflated tree in slot order: 0 root, 1 title, 2 description,
     * 3 conformity box, 4 AQ box and 5 questions. It clears their binding tags, except the
     * title's, which becomes "title". It ends with invalidateAll so the first executeBindings
     * writes every bound view. The 1 passed to super is the number of observed fields, matching
     * the single LiveData slot handled in onFieldChange.
     */
    public ItemPieceFormVisuelAtelierBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mCbIsAQ = (AppCompatCheckBox) bindings[4];
        this.mCbIsAQ.setTag(null);
        this.mDynamicQuestions = (FormQuestionsLayout) bindings[5];
        this.mEdtDescription = (EditTextWithFocus) bindings[2];
        this.mEdtDescription.setTag(null);
        this.mScConformite = (AppCompatCheckBox) bindings[3];
        this.mScConformite.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextViewCustom) bindings[1];
        this.mboundView1.setTag("title");
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x8, the full-refresh bit; 0x8 lies inside the 0xb mask,
                // so the next executeBindings re-reads the model and rewrites all four bound
                // views.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 that exists before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 9 routes to setModel and 12 to setReport; any other id changes nothing and
        // returns false, so the caller can tell this binding has no such variable.
        if (9 == variableId) {
            setModel((ControllerPieceFormViewModel) variable);
        }
        else if (12 == variableId) {
            setReport((PieceFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable ControllerPieceFormViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes executeBindings call getMPieceForm again and move the LiveData
            // registration to the new model's form. A null model is accepted and leaves the texts
            // null and both boxes unchecked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public ControllerPieceFormViewModel getModel() {
        return mModel;
    }
    public void setReport(@Nullable PieceFormViewModel report) {
        this.mReport = report;
    }
    @Nullable
    public PieceFormViewModel getReport() {
        return mReport;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings; any other id is not
        // observed here and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMPieceForm((MutableLiveData<Form>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMPieceForm(MutableLiveData<Form> ModelMPieceForm, int fieldId) {
        // Field id 0 signals a new LiveData value; it sets bit 0x1 and returns true so a rebind is
        // scheduled.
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
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change that arrives while
            // views are being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ModelMPieceFormReportDescription = null;
        // model.mPieceForm
        MutableLiveData<Form> ModelMPieceForm = null;
        boolean ModelMPieceFormReportIsAQ = false;
        java.lang.String ModelMPieceFormTitle = null;
        com.brirelor.objects.Form ModelMPieceFormValue = null;
        // model
        ControllerPieceFormViewModel Model = mModel;
        boolean ModelMPieceFormReportIsOk = false;

        // The 0xb mask combines 0x1 (new form value), 0x2 (model replaced) and 0x8 (full refresh);
        // any of them re-reads the whole chain. For example, a LiveData update gives 0x1 & 0xb =
        // 0x1, which is non-zero.
        if ((dirtyFlags & 0xbL) != 0) {
			// read model.mPieceForm
            ModelMPieceForm = null;
            if (Model != null) {
				// read model.mPieceForm
                ModelMPieceForm = Model.getMPieceForm();
            }
            // Registering on every pass moves the observer from an old LiveData to the current
            // one, or drops it when the model or its form is null.
            updateLiveDataRegistration(0, ModelMPieceForm);


            if (ModelMPieceForm != null) {
				// read model.mPieceForm.getValue()
                ModelMPieceFormValue = ModelMPieceForm.getValue();
            }

            if ((dirtyFlags & 0xbL) != 0) {
                // With no model, no LiveData or no value yet, these locals stay null and false, so
                // the texts are cleared and both boxes unchecked rather than showing stale values.
                if (ModelMPieceFormValue != null) {
					// read model.mPieceForm.getValue().getTitle()
                    ModelMPieceFormTitle = ModelMPieceFormValue.getTitle();
					// read model.mPieceForm.getValue().isReportIsOk()
                    ModelMPieceFormReportIsOk = ModelMPieceFormValue.isReportIsOk();
					// read model.mPieceForm.getValue().isReportIsAQ()
                    ModelMPieceFormReportIsAQ = ModelMPieceFormValue.isReportIsAQ();
					// read model.mPieceForm.getValue().getDescription()
                    ModelMPieceFormReportDescription = ModelMPieceFormValue.getDescription();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xbL) != 0) {

            // All four views are written together because each derives from the same Form value.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCbIsAQ, ModelMPieceFormReportIsAQ);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtDescription, ModelMPieceFormReportDescription);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mScConformite, ModelMPieceFormReportIsOk);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ModelMPieceFormTitle);
        }
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice, and casts the
        // binding it returns for this layout.
        return (ItemPieceFormVisuelAtelierBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brirelor.R.layout.item_piece_form_visuel_atelier, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the view to bind, which checks its tag first.
        return bind(inflater.inflate(com.brirelor.R.layout.item_piece_form_visuel_atelier, null, false), bindingComponent);
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPieceFormVisuelAtelierBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without the tag "layout/item_piece_form_visuel_atelier_0" was not inflated from
        // this layout, so its slots would hold the wrong views; the method throws a
        // RuntimeException instead of building a binding on it.
        if (!"layout/item_piece_form_visuel_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPieceFormVisuelAtelierBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mPieceForm
        flag 1 (0x2L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
