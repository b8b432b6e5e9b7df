/*
 * Binds one list row that edits a document-control entry: a spinner of document types, two text
 * fields, two check boxes, and a delete image that is only looked up by id. Two view models come
 * in through setDocControlNew and setReport (or through setVariable with ids 4 and 12), and each
 * setter sets a bit in mDirtyFlags and asks for a rebind. Three LiveData sources read from those
 * models (document types, the current document control, and the store) are observed in slots 0 to
 * 2, and their changes come back through onFieldChange as more dirty bits. executeBindings takes
 * and clears the bits, reads only the values whose bits are set, and pushes them into the views,
 * with the store profile deciding whether the AQ check box is enabled. The static inflate and bind
 * methods create instances, and bind rejects any root view that lacks this layout's tag.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.viewmodels.crm.atelier.GammeDocControlViewModel;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.sikiwis.CREPSReims.R;

public class ItemGammeDocControlNewAtelierBinding extends android.databinding.ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no included bindings
     * to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry an id but no binding expression, so mapBindings can find them by id
     * instead of by tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The delete image lands at index 6 of the bindings array, which is why the constructor
        // reads it from bindings[6] and never clears its tag.
        sViewsWithIds.put(R.id.mImgDelete, 6);
    }
    // views
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mCbIsAQ;
    /**
     * The text field gets its text from the document control's title.
     */
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtControlDoc;
    /**
     * The text field gets its text from the document control's comment.
     */
    @NonNull
    public final com.brirelor.widgets.EditTextWithFocus mEdtDocResult;
    @NonNull
    public final android.widget.ImageView mImgDelete;
    /**
     * This check box is checked from getDocOk, while mCbIsAQ is checked from getDocIsAQ.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox mScValidate;
    /**
     * Gets its adapter from the document-types LiveData and its selection from the control's type
     * title.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpinnerDocType;
    // variables
    @Nullable
    private GammeDocControlViewModel mDocControlNew;
    /**
     * Supplies the store LiveData whose profile decides whether mCbIsAQ is enabled.
     */
    @Nullable
    private ReportFormViewModel mReport;

    /**
     * The root LinearLayout at bindings index 0. No expression writes to it, but its tag is still
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Holds bits 0x1 to 0x20 as listed in the flag mapping at the end of the class. It starts as
     * all ones, but the constructor's invalidateAll replaces that with 0x20.
     */
    private long mDirtyFlags = -1L;

    public ItemGammeDocControlNewAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 reserves observer slots 0 to 2, matching the three cases in onFieldChange and the
        // registration calls in executeBindings.
        super(bindingComponent, root, 3);
        // Collects the seven views, indices 0 to 6, from the root, finding tagged views by tag and
        // the delete image through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mCbIsAQ = (android.support.v7.widget.AppCompatCheckBox) bindings[5];
        // Each bound view's tag is cleared after lookup so it no longer carries the binding tag.
        this.mCbIsAQ.setTag(null);
        this.mEdtControlDoc = (com.brirelor.widgets.EditTextWithFocus) bindings[2];
        this.mEdtControlDoc.setTag(null);
        this.mEdtDocResult = (com.brirelor.widgets.EditTextWithFocus) bindings[3];
        this.mEdtDocResult.setTag(null);
        this.mImgDelete = (android.widget.ImageView) bindings[6];
        this.mScValidate = (android.support.v7.widget.AppCompatCheckBox) bindings[4];
        this.mScValidate.setTag(null);
        this.mSpinnerDocType = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        this.mSpinnerDocType.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be found again from that view.
        setRootTag(root);
        // Makes sure the first executeBindings pass fills every view, even before any variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, yet every block in executeBindings runs: each of its masks
                // 0x29, 0x2a, 0x2b and 0x34 includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a LiveData change with no variable change, counts as a
            // pending binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id makes this return false and changes nothing.
        if (4 == variableId) {
            setDocControlNew((GammeDocControlViewModel) variable);
        }
        else if (12 == variableId) {
            setReport((ReportFormViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Passing null is allowed. The next pass then leaves the spinner, texts and check states at
     * their null or false defaults.
     */
    public void setDocControlNew(@Nullable GammeDocControlViewModel DocControlNew) {
        this.mDocControlNew = DocControlNew;
        synchronized(this) {
            // Bit 0x8 is in masks 0x29, 0x2a and 0x2b, so a new model re-reads both of its
            // LiveData sources and re-registers them.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public GammeDocControlViewModel getDocControlNew() {
        return mDocControlNew;
    }
    /**
     * Sets bit 0x10, which is in mask 0x34 only, so a new report refreshes just the enabled state
     * of mCbIsAQ.
     */
    public void setReport(@Nullable ReportFormViewModel Report) {
        this.mReport = Report;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public ReportFormViewModel getReport() {
        return mReport;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateLiveDataRegistration: 0 is the document
        // types, 1 the document control, 2 the store.
        switch (localFieldId) {
            case 0 :
                return onChangeDocControlNewMDocTypes((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.GammeDocTypeControl>>) object, fieldId);
            case 1 :
                return onChangeDocControlNewMDocControl((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.GammeDocControl>) object, fieldId);
            case 2 :
                return onChangeReportMStore((android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDocControlNewMDocTypes(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.GammeDocTypeControl>> MDocTypes, int fieldId) {
        // Only a fieldId of 0 marks the source dirty and returns true. Any other id returns false
        // and sets no bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDocControlNewMDocControl(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.GammeDocControl> MDocControl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReportMStore(android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> MStore, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String docControlNewMDocControlDocComment = null;
        java.lang.String docControlNewMDocControlTitle = null;
        com.brirelor.objects.crm.atelier.AtelierStore reportMStoreValue = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.GammeDocControl> docControlNewMDocControl = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.objects.crm.atelier.AtelierStore> reportMStore = null;
        int reportMStoreValueStoreProfileEqualsStringADM = 0;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.objects.crm.atelier.GammeDocTypeControl>> docControlNewMDocTypes = null;
        java.lang.Boolean docControlNewMDocControlDocOk = null;
        java.lang.Boolean docControlNewMDocControlDocIsAQ = null;
        com.brirelor.objects.crm.atelier.GammeDocControl docControlNewMDocControlValue = null;
        java.lang.String reportMStoreValueStoreProfile = null;
        boolean cbIsAQEnabled = false;
        boolean viewDataBindingSafeUnboxDocControlNewMDocControlDocOk = false;
        boolean viewDataBindingSafeUnboxDocControlNewMDocControlDocIsAQ = false;
        java.util.List docControlNewMDocTypesValue = null;
        java.lang.String docControlNewMDocControlTypeTitle = null;
        // The model references are read once so the whole pass uses the same pair even if a setter
        // runs meanwhile.
        GammeDocControlViewModel docControlNew = mDocControlNew;
        ReportFormViewModel report = mReport;

        // Mask 0x2b is 0x1 | 0x2 | 0x8 | 0x20: either LiveData changed, the model changed, or
        // everything was invalidated.
        if ((dirtyFlags & 0x2bL) != 0) {



                // 0x29 leaves out 0x2, so a change to the document control alone does not re-read
                // the document types.
                if ((dirtyFlags & 0x29L) != 0) {

                        if (docControlNew != null) {
                            // read docControlNew.MDocTypes
                            docControlNewMDocTypes = docControlNew.getMDocTypes();
                        }
                        // Registered before the null check, so a null model or LiveData still
                        // replaces whatever slot 0 observed before.
                        updateLiveDataRegistration(0, docControlNewMDocTypes);


                        if (docControlNewMDocTypes != null) {
                            // read docControlNew.MDocTypes.getValue()
                            docControlNewMDocTypesValue = docControlNewMDocTypes.getValue();
                        }
                }
                // 0x2a leaves out 0x1, so a new list of document types does not touch the texts or
                // check states.
                if ((dirtyFlags & 0x2aL) != 0) {

                        if (docControlNew != null) {
                            // read docControlNew.MDocControl
                            docControlNewMDocControl = docControlNew.getMDocControl();
                        }
                        // Slot 1 makes later changes to this LiveData come back through
                        // onFieldChange as bit 0x2.
                        updateLiveDataRegistration(1, docControlNewMDocControl);


                        if (docControlNewMDocControl != null) {
                            // read docControlNew.MDocControl.getValue()
                            docControlNewMDocControlValue = docControlNewMDocControl.getValue();
                        }


                        // If the LiveData holds no value, all five fields stay null. The texts are
                        // then set to null, and safeUnbox turns the two Booleans into false.
                        if (docControlNewMDocControlValue != null) {
                            // read docControlNew.MDocControl.getValue().getDocComment()
                            docControlNewMDocControlDocComment = docControlNewMDocControlValue.getDocComment();
                            // read docControlNew.MDocControl.getValue().getTitle()
                            docControlNewMDocControlTitle = docControlNewMDocControlValue.getTitle();
                            // read docControlNew.MDocControl.getValue().getTypeTitle()
                            docControlNewMDocControlTypeTitle = docControlNewMDocControlValue.getTypeTitle();
                            // read docControlNew.MDocControl.getValue().getDocOk()
                            docControlNewMDocControlDocOk = docControlNewMDocControlValue.getDocOk();
                            // read docControlNew.MDocControl.getValue().getDocIsAQ()
                            docControlNewMDocControlDocIsAQ = docControlNewMDocControlValue.getDocIsAQ();
                        }
                        // read android.databinding.ViewDataBinding.safeUnbox(docControlNew.MDocControl.getValue().getDocOk())
                        viewDataBindingSafeUnboxDocControlNewMDocControlDocOk = android.databinding.ViewDataBinding.safeUnbox(docControlNewMDocControlDocOk);
                        // read android.databinding.ViewDataBinding.safeUnbox(docControlNew.MDocControl.getValue().getDocIsAQ())
                        viewDataBindingSafeUnboxDocControlNewMDocControlDocIsAQ = android.databinding.ViewDataBinding.safeUnbox(docControlNewMDocControlDocIsAQ);
                }
        }
        // Mask 0x34 is 0x4 | 0x10 | 0x20: the store changed, the report changed, or everything was
        // invalidated.
        if ((dirtyFlags & 0x34L) != 0) {

                if (report != null) {
                    // read report.MStore
                    reportMStore = report.getMStore();
                }
                // Slot 2 routes later store changes through onFieldChange as bit 0x4.
                updateLiveDataRegistration(2, reportMStore);


                if (reportMStore != null) {
                    // read report.MStore.getValue()
                    reportMStoreValue = reportMStore.getValue();
                }


                // A null store value leaves the profile null, which equals neither "ADM" nor
                // "UAQ".
                if (reportMStoreValue != null) {
                    // read report.MStore.getValue().getStoreProfile()
                    reportMStoreValueStoreProfile = reportMStoreValue.getStoreProfile();
                }


                // read report.MStore.getValue().getStoreProfile().equals("ADM")
                reportMStoreValueStoreProfileEqualsStringADM = ("ADM".equals(reportMStoreValueStoreProfile))?1:0;
            // Bits 0x40 and 0x80 go only into the local copy. They record which profile branch was
            // taken in this pass and never reach mDirtyFlags.
            if((dirtyFlags & 0x34L) != 0) {
                if(reportMStoreValueStoreProfileEqualsStringADM != 0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // Enabled state: profile "ADM" gives true. Any other profile (bit 0x40 is then always set)
        // gives true only for "UAQ". For example, "UAQ" gives true, while "XYZ" or a null profile
        // gives false.
        if ((dirtyFlags & 0x34L) != 0) {

                if (reportMStoreValueStoreProfileEqualsStringADM != 0) {
                        cbIsAQEnabled = true;
                }
                else {
                    // read report.MStore.getValue().getStoreProfile().equals("UAQ")
                        cbIsAQEnabled = ((dirtyFlags & 0x40L) != 0) && ("UAQ".equals(reportMStoreValueStoreProfile));
                }
        }
        // The spinner selection is set here from the type title. In a pass that also matches 0x29,
        // this runs before the adapter call further down.
        if ((dirtyFlags & 0x2aL) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mCbIsAQ, viewDataBindingSafeUnboxDocControlNewMDocControlDocIsAQ);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtControlDoc, docControlNewMDocControlTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mEdtDocResult, docControlNewMDocControlDocComment);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mScValidate, viewDataBindingSafeUnboxDocControlNewMDocControlDocOk);
            // Selects the spinner entry by the control's type title, which may be null.
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem(this.mSpinnerDocType, docControlNewMDocControlTypeTitle);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Runs only for report or store changes, so document-control updates never change
            // whether the AQ box can be used.
            this.mCbIsAQ.setEnabled(cbIsAQEnabled);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // The adapter helper receives the LiveData object itself, not its current list.
            com.brirelor.BindingAdapterAtelierKt.customAdapter(this.mSpinnerDocType, docControlNewMDocTypes);
        }
    }

    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
    * @param parent
    * @param attachToParent
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent and the attach flag through unchanged, with the default component.
        return inflate(inflater, parent, attachToParent, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
     * @param parent
    * @param attachToParent
     * @param bindingComponent The bindings to use, or {@code null} to use the default.
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding type for it.
        return android.databinding.DataBindingUtil.<ItemGammeDocControlNewAtelierBinding>inflate(inflater, com.brirelor.R.layout.item_gamme_doc_control_new_atelier, parent, attachToParent, bindingComponent);
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
     * @param bindingComponent The bindings to use, or {@code null} to use the default.
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind, so the tag check
        // below applies.
        return bind(inflater.inflate(com.brirelor.R.layout.item_gamme_doc_control_new_atelier, null, false), bindingComponent);
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param root
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding bind(@NonNull View root) {
        // Uses the default component, like the inflate overloads without one.
        return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param root
     * @param bindingComponent The bindings to use, or {@code null} to use the default.
    * @return The ItemGammeDocControlNewAtelierBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemGammeDocControlNewAtelierBinding bind(@NonNull View root, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_gamme_doc_control_new_atelier_0". A root from
        // any other layout, or one with no tag, throws a RuntimeException that shows the tag it
        // found.
        if (!"layout/item_gamme_doc_control_new_atelier_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemGammeDocControlNewAtelierBinding(bindingComponent, root);
    }
    /* flag mapping
        flag 0 (0x1L): docControlNew.MDocTypes
        flag 1 (0x2L): docControlNew.MDocControl
        flag 2 (0x4L): report.MStore
        flag 3 (0x8L): docControlNew
        flag 4 (0x10L): report
        flag 5 (0x20L): null
        flag 6 (0x40L): report.MStore.getValue().getStoreProfile() is not "ADM"
        flag 7 (0x80L): report.MStore.getValue().getStoreProfile() is "ADM"
    flag mapping end*/
}
