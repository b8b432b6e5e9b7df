/*
 * Binds the item_gamme_doc_control_atelier layout to a GammeDocControlViewModel and a
 * ReportFormViewModel. It shows one control's title, comment and two check states, and decides
 * whether the AQ checkbox is enabled. Setters and LiveData change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-registers
 * the two LiveData sources and updates only the affected views. The doc-control side drives the
 * title, the comment and both checkboxes, while the report's store profile drives only mCbIsAQ's
 * enabled state.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brirelor.R;
import com.brirelor.objects.crm.atelier.AtelierStore;
import com.brirelor.objects.crm.atelier.GammeDocControl;
import com.brirelor.viewmodels.crm.atelier.GammeDocControlViewModel;
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel;
import com.brirelor.widgets.EditTextWithFocus;
import com.brirelor.widgets.TextViewCustom;

public class ItemGammeDocControlAtelierBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatCheckBox mCbIsAQ;
    @NonNull
    public final EditTextWithFocus mEdtDocResult;
    @NonNull
    public final AppCompatCheckBox mScValidate;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextViewCustom mboundView1;
    @Nullable
    private GammeDocControlViewModel mDocControl;
    @Nullable
    private ReportFormViewModel mReport;
    /**
     * Bit meanings: 0x1 store LiveData changed, 0x2 doc-control LiveData changed, 0x4 doc-control
     * model set, 0x8 report set, 0x10 full refresh. 0x20 and 0x40 are set only on the local copy
     * inside executeBindings.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemGammeDocControlAtelierBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are two observed local fields: id 0 is the report's store LiveData and id 1 is the
        // doc-control LiveData.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mCbIsAQ = (AppCompatCheckBox) bindings[4];
        this.mCbIsAQ.setTag(null);
        this.mEdtDocResult = (EditTextWithFocus) bindings[2];
        this.mEdtDocResult.setTag(null);
        this.mScValidate = (AppCompatCheckBox) bindings[3];
        this.mScValidate.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextViewCustom) bindings[1];
        // The title view keeps the tag "title", while the other bound views have their tags
        // cleared.
        this.mboundView1.setTag("title");
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in both masks 0x16 and 0x19, so the next pass refreshes every view.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Variable id 3 routes to setDocControl and id 12 to setReport. Any other id returns
        // false.
        if (3 == variableId) {
            this.setDocControl((GammeDocControlViewModel) variable);
            return true;
        }
        if (12 != variableId) {
            return false;
        }
        this.setReport((ReportFormViewModel) variable);
        return true;
    }

    public void setDocControl(@Nullable final GammeDocControlViewModel DocControl) {
        this.mDocControl = DocControl;
        synchronized (this) {
            // 0x4 falls under mask 0x16 only, so it refreshes the doc-control views and leaves the
            // AQ enabled state alone.
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public GammeDocControlViewModel getDocControl() {
        return this.mDocControl;
    }

    public void setReport(@Nullable final ReportFormViewModel Report) {
        this.mReport = Report;
        synchronized (this) {
            // 0x8 falls under mask 0x19 only, so it re-reads the store profile and recomputes
            // whether AQ is enabled.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public ReportFormViewModel getReport() {
        return this.mReport;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return this.onChangeReportMStore((android.arch.lifecycle.MutableLiveData<AtelierStore>) object, fieldId);
            }
            case 1: {
                return this.onChangeDocControlMDocControl((android.arch.lifecycle.MutableLiveData<GammeDocControl>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeReportMStore(final android.arch.lifecycle.MutableLiveData<AtelierStore> mStore, final int fieldId) {
        // Only whole-value notifications (fieldId 0) mark the store dirty. Returning true asks the
        // base class to rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDocControlMDocControl(final android.arch.lifecycle.MutableLiveData<GammeDocControl> mDocControl, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean docIsAQChecked = false;
        boolean docOkChecked = false;
        boolean aqEnabled = false;
        long mDirtyFlags = 0L;
        String storeProfile = null;
        // The flags are copied and cleared under the lock, so changes made during this pass set
        // bits for a later rebind.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final GammeDocControlViewModel docControl = this.mDocControl;
        final ReportFormViewModel report = this.mReport;
        Boolean docOk = null;
        String title = null;
        String docComment = null;
        GammeDocControl docControlValue = null;
        Boolean docIsAQ = null;
        if ((mDirtyFlags & 0x16L) != 0x0L) {
            MutableLiveData<GammeDocControl> mDocControl2;
            if (docControl != null) {
                mDocControl2 = docControl.getMDocControl();
            }
            else {
                mDocControl2 = null;
            }
            // Registration follows the current model's LiveData. A null model clears it, so stale
            // sources stop triggering rebinds.
            this.updateLiveDataRegistration(1, mDocControl2);
            if (mDocControl2 != null) {
                docControlValue = mDocControl2.getValue();
            }
            if (docControlValue != null) {
                docIsAQ = docControlValue.getDocIsAQ();
                docComment = docControlValue.getDocComment();
                docOk = docControlValue.getDocOk();
                title = docControlValue.getTitle();
            }
            // safeUnbox turns a null Boolean into false, so a missing control or an unset flag
            // shows as unchecked.
            docIsAQChecked = ViewDataBinding.safeUnbox(docIsAQ);
            docOkChecked = ViewDataBinding.safeUnbox(docOk);
        }
        boolean isAdmin = false;
        if ((mDirtyFlags & 0x19L) != 0x0L) {
            MutableLiveData<AtelierStore> mStore;
            if (report != null) {
                mStore = report.getMStore();
            }
            else {
                mStore = null;
            }
            // Registering the store LiveData makes a profile change alone re-evaluate the
            // checkbox's enabled state.
            this.updateLiveDataRegistration(0, mStore);
            AtelierStore storeValue;
            if (mStore != null) {
                storeValue = mStore.getValue();
            }
            else {
                storeValue = null;
            }
            if (storeValue != null) {
                storeProfile = storeValue.getStoreProfile();
            }
            // With no store or no profile, storeProfile stays null and "ADM".equals(null) gives
            // false.
            isAdmin = "ADM".equals(storeProfile);
            // Records the admin outcome in the local flag copy, 0x40 for ADM and 0x20 otherwise.
            // These bits never reach the field, and 0x20 gates the UAQ comparison.
            if ((mDirtyFlags & 0x19L) != 0x0L) {
                if (isAdmin) {
                    mDirtyFlags |= 0x40L;
                }
                else {
                    mDirtyFlags |= 0x20L;
                }
            }
        }
        // The AQ checkbox is editable for the ADM and UAQ store profiles only
        final boolean isUaq = (mDirtyFlags & 0x20L) != 0x0L && "UAQ".equals(storeProfile);
        // Example: profile "UAQ" leaves isAdmin false, which sets 0x20, so isUaq is true and
        // aqEnabled is true. With a null profile both tests fail and the box is disabled.
        if ((mDirtyFlags & 0x19L) != 0x0L) {
            aqEnabled = isAdmin ? true : isUaq;
        }
        if ((mDirtyFlags & 0x16L) != 0x0L) {
            // The four doc-control views update together. A null control sets both texts to null
            // and unchecks both boxes.
            CompoundButtonBindingAdapter.setChecked(this.mCbIsAQ, docIsAQChecked);
            TextViewBindingAdapter.setText(this.mEdtDocResult, docComment);
            CompoundButtonBindingAdapter.setChecked(this.mScValidate, docOkChecked);
            TextViewBindingAdapter.setText(this.mboundView1, title);
        }
        if ((mDirtyFlags & 0x19L) != 0x0L) {
            // The enabled state is touched only on passes with report-side bits, so a
            // doc-control-only change keeps the previous state.
            this.mCbIsAQ.setEnabled(aqEnabled);
        }
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemGammeDocControlAtelierBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_gamme_doc_control_atelier, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_gamme_doc_control_atelier, null, false), bindingComponent);
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemGammeDocControlAtelierBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is bound. Any other tag throws a RuntimeException
        // that shows the tag.
        if ("layout/item_gamme_doc_control_atelier_0".equals(view.getTag())) {
            return new ItemGammeDocControlAtelierBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
