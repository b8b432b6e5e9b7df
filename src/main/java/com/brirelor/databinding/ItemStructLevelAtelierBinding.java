/*
 * Binds one row, a LinearLayout with a spinner, to two variables. A StructAndLevelViewModel
 * supplies the spinner's item list and its selected item through two LiveData fields. A
 * LevelsAdapter.LevelHolder supplies the spinner's selection listener. Each variable and each
 * LiveData owns a bit in mDirtyFlags. executeBindings tests those bits with separate masks, so
 * only the spinner calls fed by changed data run again. The RecyclerView and level-name TextView
 * are exposed by id and receive no bound values. The static inflate and bind methods end in the
 * constructor, which maps four views and schedules a full bind.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sikiwis.CREPSReims.R;

import java.util.List;

public class ItemStructLevelAtelierBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mTvLevelName, 2);
        sViewsWithIds.put(R.id.mRvStructures, 3);
    }
    // views
    @NonNull
    public final RecyclerView mRvStructures;
    /**
     * The spinner is the only view that receives bound values: items, selection and listener are
     * each set in executeBindings.
     */
    @NonNull
    public final AppCompatSpinner mSpinnerStruct;
    @NonNull
    public final android.widget.TextView mTvLevelName;
    /**
     * The root layout is tagged for binding, so its tag is cleared in the constructor.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel mItemModel;
    /**
     * Only its onSelectedItemListener is read, and only when bit 0x8 or 0x10 is set.
     */
    @Nullable
    private com.brirelor.adapters.crm.atelier.LevelsAdapter.LevelHolder mHolder;

    // one bit per observed field and variable, the highest bit forces a full rebind
    private long mDirtyFlags = -1L;

    public ItemStructLevelAtelierBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two observed-field slots are reserved: slot 0 for the level LiveData and slot 1 for the
        // structure LiveData. Four views are mapped. Only the root and the spinner had binding
        // tags to clear. The RecyclerView and TextView were located by id.
        super(bindingComponent, root, 2);
        final java.lang.Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mRvStructures = (RecyclerView) bindings[3];
        this.mSpinnerStruct = (AppCompatSpinner) bindings[1];
        this.mSpinnerStruct.setTag(null);
        this.mTvLevelName = (android.widget.TextView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 belongs to every mask in executeBindings (0x17, 0x15, 0x16, 0x18), so
                // it forces the list, the listener and the selection to be applied.
                mDirtyFlags = 0x10L;
            }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any of the five bits counts as pending until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 8 goes to setItemModel and id 6 to setHolder. Any other id returns false. A non-null
        // value of the wrong type for a matched id throws at the cast.
        if (8 == variableId) {
            setItemModel((com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel) variable);
        }
        else if (6 == variableId) {
            setHolder((com.brirelor.adapters.crm.atelier.LevelsAdapter.LevelHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel ItemModel) {
        // Bit 0x4 lies in masks 0x15 and 0x16 but not in 0x18. A new item model therefore
        // refreshes the list and the selection and re-registers both LiveData, but leaves the
        // listener alone.
        this.mItemModel = ItemModel;
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel getItemModel() {
        return mItemModel;
    }
    public void setHolder(@Nullable com.brirelor.adapters.crm.atelier.LevelsAdapter.LevelHolder Holder) {
        // Bit 0x8 appears only in mask 0x18. Replacing the holder reapplies just the selection
        // listener and leaves the items and the selection as they were.
        this.mHolder = Holder;
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.adapters.crm.atelier.LevelsAdapter.LevelHolder getHolder() {
        return mHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the level LiveData and slot 1 is the structure LiveData, the same ids passed
        // to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelMLevelWithStructureItem((android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem>) object, fieldId);
            case 1 :
                return onChangeItemModelMStructure((android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelMLevelWithStructureItem(android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem> ItemModelMLevelWithStructureItem, int fieldId) {
        // Bit 0x1 is outside mask 0x16, so a level change redoes only the item-list branch, mask
        // 0x15.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelMStructure(android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel> ItemModelMStructure, int fieldId) {
        // Bit 0x2 is outside mask 0x15, so a structure change redoes only the selection branch,
        // mask 0x16.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared together under the lock, so bits set during the view
        // updates survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brirelor.viewmodels.crm.atelier.StructAndLevelViewModel itemModel = mItemModel;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem> itemModelMLevelWithStructureItem = null;
        List itemModelMLevelWithStructureItemGetValueStructureItemList = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel> itemModelMStructure = null;
        com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemWithLevel itemModelMStructureGetValue = null;
        com.brirelor.controls.db.crm.atelier.roomdb.entities.LevelWithOuvrageStructureItem itemModelMLevelWithStructureItemGetValue = null;
        com.brirelor.adapters.crm.atelier.LevelsAdapter.LevelHolder holder = mHolder;
        android.widget.AdapterView.OnItemSelectedListener holderOnSelectedItemListener = null;

        // The bits are 0x1 for the level LiveData value, 0x2 for the structure LiveData value, 0x4
        // for the item model, 0x8 for the holder and 0x10 for a full rebind. Mask 0x17 leaves out
        // only 0x8, so a holder-only change skips every model read.
        if ((dirtyFlags & 0x17L) != 0) {


            // For example, a level change gives flags 0x1. Since 0x1 & 0x15 is nonzero and 0x1 &
            // 0x16 is zero, only this block and customAdapter4 run, and slot 1 stays registered as
            // before.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (itemModel != null) {
                        // read itemModel.mLevelWithStructureItem
                        itemModelMLevelWithStructureItem = itemModel.getMLevelWithStructureItem();
                    }
                    // This runs with null too, which drops the observer on a previous model's
                    // level LiveData.
                    updateLiveDataRegistration(0, itemModelMLevelWithStructureItem);


                    if (itemModelMLevelWithStructureItem != null) {
                        // read itemModel.mLevelWithStructureItem.getValue()
                        itemModelMLevelWithStructureItemGetValue = itemModelMLevelWithStructureItem.getValue();
                    }


                    // With no model, no LiveData or no value, the list stays null, and
                    // customAdapter4 receives null.
                    if (itemModelMLevelWithStructureItemGetValue != null) {
                        // read itemModel.mLevelWithStructureItem.getValue().structureItemList
                        itemModelMLevelWithStructureItemGetValueStructureItemList = itemModelMLevelWithStructureItemGetValue.getStructureItemList();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (itemModel != null) {
                        // read itemModel.mStructure
                        itemModelMStructure = itemModel.getMStructure();
                    }
                    // Observing the structure in its own slot means a structure-only change, bit
                    // 0x2, does not rebuild the item list.
                    updateLiveDataRegistration(1, itemModelMStructure);


                    if (itemModelMStructure != null) {
                        // read itemModel.mStructure.getValue()
                        itemModelMStructureGetValue = itemModelMStructure.getValue();
                    }
            }
        }
        // This is read outside the 0x17 block because the listener depends only on the holder and
        // on the full-rebind bit.
        if ((dirtyFlags & 0x18L) != 0) {

                if (holder != null) {
                    // read holder.onSelectedItemListener
                    holderOnSelectedItemListener = holder.getOnSelectedItemListener();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // Within one pass, the list is set before the listener and the selection. A full
            // rebind therefore applies the selection after the new items are in place.
            com.brirelor.BindingAdapterAtelierKt.customAdapter4(this.mSpinnerStruct, itemModelMLevelWithStructureItemGetValueStructureItemList);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // A null holder hands a null listener to onItemChangeListener.
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpinnerStruct, holderOnSelectedItemListener);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // This receives the structure LiveData's current value, or null when there is no
            // model, no LiveData or no value.
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpinnerStruct, itemModelMStructureGetValue);
        }
    }

    @NonNull
    public static ItemStructLevelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStructLevelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource here comes from com.brirelor.R, while the ids in sViewsWithIds come
        // from the imported R.
        return (ItemStructLevelAtelierBinding) DataBindingUtil.inflate(inflater, com.brirelor.R.layout.item_struct_level_atelier, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemStructLevelAtelierBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStructLevelAtelierBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent, then passed to bind for the tag check.
        return bind(inflater.inflate(com.brirelor.R.layout.item_struct_level_atelier, null, false), bindingComponent);
    }

    @NonNull
    public static ItemStructLevelAtelierBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemStructLevelAtelierBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view is rejected with a
        // RuntimeException naming the tag it had.
        if (!"layout/item_struct_level_atelier_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemStructLevelAtelierBinding(bindingComponent, view);
    }
}
