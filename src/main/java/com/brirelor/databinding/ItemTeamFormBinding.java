/*
 * Binds a one-spinner form item to an ItemTeamFormViewModel. setItemModel() stores the model and
 * marks it dirty. executeBindings() then reads the model's two LiveData holders and its selection
 * listener, registers both holders so that later changes reach onFieldChange(), and pushes the
 * results into the spinner through BindingAdapterAtelierKt. Dirty bits pick which steps run again:
 * 0x1 for the list LiveData, 0x2 for the selected-form LiveData, 0x4 for a replaced model and 0x8
 * for a full invalidation.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.R;
import com.brirelor.objects.FormQuestionItem;
import com.brirelor.viewmodels.crm.form.ItemTeamFormViewModel;

import java.util.List;

public class ItemTeamFormBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatSpinner mSpinnerTeamForm;
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags;
    @Nullable
    private ItemTeamFormViewModel mItemModel;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemTeamFormBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 2 reserves two observer slots: slot 0 for the form list LiveData and slot 1 for the
        // selected form LiveData.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // With no id map, both the root and the spinner are reached through their binding tags.
        Object[] bindings = this.mapBindings(bindingComponent, root, 2, ItemTeamFormBinding.sIncludes, ItemTeamFormBinding.sViewsWithIds);
        this.mSpinnerTeamForm = (AppCompatSpinner) bindings[1];
        (this.mSpinnerTeamForm).setTag((Object)null);
        this.mboundView0 = (LinearLayout) bindings[0];
        (this.mboundView0).setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone reruns every step, because each mask tested in executeBindings (0xC, 0xD,
            // 0xE) contains it.
            this.mDirtyFlags = 8L;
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
        boolean variableSet = true;
        // Only variable id 8 maps to the item model; any other id returns false, so the caller
        // knows nothing was set.
        if (8 == variableId) {
            this.setItemModel((ItemTeamFormViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemModel(@Nullable final ItemTeamFormViewModel ItemModel) {
        // Stored before the dirty bit is set; executeBindings reads mItemModel on the rebind
        // requested below.
        this.mItemModel = ItemModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        // Tells anyone observing this binding that the model property changed.
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public ItemTeamFormViewModel getItemModel() {
        return this.mItemModel;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; returning true makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0: {
                return this.onChangeItemModelMListTeamForms((MutableLiveData<List<FormQuestionItem>>) o, fieldId);
            }
            case 1: {
                return this.onChangeItemModelTeamForm((MutableLiveData<FormQuestionItem>) o, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeItemModelMListTeamForms(final MutableLiveData<List<FormQuestionItem>> mListTeamForms, final int fieldId) {
        // Only fieldId 0 counts as a change; any other id leaves the flags alone and returns
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemModelTeamForm(final MutableLiveData<FormQuestionItem> teamForm, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 reruns only the selection step. With flags 0x2, the tests 0x2 & 0xD and
                // 0x2 & 0xC both give 0, while 0x2 & 0xE is nonzero, so only onSelectingItem2 is
                // called.
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The locals start null, so a null model or null holder sends null to the spinner adapters
        // rather than values from the last pass.
        List<FormQuestionItem> mListTeamFormsValue = null;
        AdapterView.OnItemSelectedListener mItemModelOnItemSelectedSpinnerJava = null;
        FormQuestionItem mItemModelTeamFormValue = null;
        MutableLiveData<List<FormQuestionItem>> ItemModelMListTeamForms = null;
        ItemTeamFormViewModel itemModel = this.mItemModel;
        if ((mDirtyFlags & 0xFL) != 0x0L) {
            // 0xC means the model was replaced or everything was invalidated. The listener is not
            // LiveData, so a LiveData change alone never fetches it again.
            if ((mDirtyFlags & 0xCL) != 0x0L && itemModel != null) {
                mItemModelOnItemSelectedSpinnerJava = itemModel.getOnItemSelectedSpinner();
            }
            MutableLiveData<FormQuestionItem> ItemModelTeamForm = null;
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                if (itemModel != null) {
                    ItemModelMListTeamForms = itemModel.getMListTeamForms();
                }
                // This runs even when the holder is null, which moves or drops the slot 0 observer
                // left from the previous model's LiveData.
                this.updateLiveDataRegistration(0, ItemModelMListTeamForms);
                if (ItemModelMListTeamForms != null) {
                    mListTeamFormsValue = ItemModelMListTeamForms.getValue();
                }
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                if (itemModel != null) {
                    ItemModelTeamForm = itemModel.getTeamForm();
                }
                this.updateLiveDataRegistration(1, ItemModelTeamForm);
                if (ItemModelTeamForm != null) {
                    mItemModelTeamFormValue = ItemModelTeamForm.getValue();
                }
            }
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            // The adapter gets the LiveData holder itself, not the list read from it above.
            BindingAdapterAtelierKt.customAdapter2(this.mSpinnerTeamForm, ItemModelMListTeamForms);
        }
        if ((mDirtyFlags & 0xCL) != 0x0L) {
            BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerTeamForm, mItemModelOnItemSelectedSpinnerJava);
        }
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            // Once a pass has cleared the flags, setItemModel() leaves them at 0x4, which passes
            // 0xD, 0xC and 0xE, so the adapter, the listener and the selection are all applied, in
            // that order.
            BindingAdapterAtelierKt.onSelectingItem2(this.mSpinnerTeamForm, mItemModelTeamFormValue);
        }
    }

    @NonNull
    public static ItemTeamFormBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamFormBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_team_form, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTeamFormBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamFormBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached; bind() then checks the root tag.
        return bind(inflater.inflate(R.layout.item_team_form, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemTeamFormBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTeamFormBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // A root from any other layout raises a RuntimeException that shows the tag it had.
        if ("layout/item_team_form_0".equals(view.getTag())) {
            return new ItemTeamFormBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
