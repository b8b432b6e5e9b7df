/*
 * Binds one list row to a level-with-structures model: a spinner shows the level's structure
 * items, selects the current structure and reports selection changes to the row holder. Callers
 * set the item model and holder, either directly or through setVariable. Each setter ORs a bit
 * into mDirtyFlags and requests a rebind, and the model's two LiveData fields add bits through
 * onFieldChange. executeBindings later takes and clears those bits and reapplies only the spinner
 * properties whose inputs changed. The static inflate and bind methods create instances, and bind
 * rejects a root whose tag does not name this layout.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.adapters.crm.projectv2.LevelWithStructureItemsAdapter;
import com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem;
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem;
import com.brirelor.viewmodels.crm.projectv2.holder.ItemLevelWithStructureModel;
import com.sikiwis.CREPSReims.R;

public class ItemLevelStructitemProjectV2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the recycler's id to slot 2 of the array that mapBindings returns, so the
        // constructor finds that view by id rather than by a binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mRvStructures, 2);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private ItemLevelWithStructureModel mItemModel;
    @Nullable
    private Context mContext;
    @Nullable
    private LevelWithStructureItemsAdapter.LevelWithStructureHolder mHolder;
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvStructures;
    @NonNull
    public final android.support.v7.widget.AppCompatSpinner mSpStructures;

    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces this with the
     * invalidate-all bit before any binding runs; all later reads and writes happen under
     * synchronized(this).
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLevelStructitemProjectV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots: slot 0 holds the level LiveData and slot 1 the
        // structure LiveData, the same ids used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // Walks the inflated tree once and fills a 3-element array: slot 0 is the root
        // LinearLayout, slot 1 the spinner, and slot 2 the recycler found through sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRvStructures = (android.support.v7.widget.RecyclerView) bindings[2];
        this.mSpStructures = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        // Tags on bound views only serve the lookup in mapBindings, so they are cleared once the
        // view is captured; the recycler keeps its tag because it is found by id and never bound.
        this.mSpStructures.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is bindings[0], so clearing its tag here is why a second bind on the same view
        // fails the tag check in bind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills the spinner even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is inside every mask executeBindings tests (0x27, 0x25, 0x26, 0x30), so the
            // next pass recomputes all three spinner properties; plain assignment drops older
            // bits, which this bit covers anyway.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // or LiveData change sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches on this layout's numeric variable ids: 8 is the item model, 2 the context and
        // 6 the holder. Any other id returns false, so a caller can tell that the layout has no
        // such variable.
        boolean variableSet = true;
        if (8 == variableId) {
            setItemModel((ItemLevelWithStructureModel) variable);
        } else if (2 == variableId) {
            setContext((Context) variable);
        } else if (6 == variableId) {
            setHolder((LevelWithStructureItemsAdapter.LevelWithStructureHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemModel(@Nullable ItemLevelWithStructureModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized (this) {
            // Bit 0x4 lies in both 0x25 and 0x26, so the next pass rereads both LiveData fields of
            // the new model and moves both observers onto them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public ItemLevelWithStructureModel getItemModel() {
        return mItemModel;
    }

    public void setContext(@Nullable Context Context) {
        // Only stores the value: it sets no dirty bit, and executeBindings does not read it.
        this.mContext = Context;
    }

    @Nullable
    public Context getContext() {
        return mContext;
    }

    public void setHolder(@Nullable LevelWithStructureItemsAdapter.LevelWithStructureHolder Holder) {
        this.mHolder = Holder;
        synchronized (this) {
            // Bit 0x10 lies only in mask 0x30, so a new holder rebinds just the selection listener
            // and leaves the list and the selected structure as they are.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public LevelWithStructureItemsAdapter.LevelWithStructureHolder getHolder() {
        return mHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration, so 0 is the level
        // LiveData and 1 the structure LiveData. Returning true asks the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeItemModelMLevelWithStructureItem((MutableLiveData<LevelWithStructureItem>) object, fieldId);
            case 1:
                return onChangeItemModelMStructure((MutableLiveData<StructureItem>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemModelMLevelWithStructureItem(MutableLiveData<LevelWithStructureItem> ItemModelMLevelWithStructureItem, int fieldId) {
        // A LiveData value change arrives with fieldId 0; bit 0x1 then makes the next pass
        // recompute only the structure list.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemModelMStructure(MutableLiveData<StructureItem> ItemModelMStructure, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 is only in masks 0x27 and 0x26, so a new structure value reselects the
                // spinner item without resending the list or the listener.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that lands during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final com.brirelor.viewmodels.crm.projectv2.holder.ItemLevelWithStructureModel itemModel = mItemModel;
        final com.brirelor.adapters.crm.projectv2.LevelWithStructureItemsAdapter.LevelWithStructureHolder holder = mHolder;

        com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem itemModelMLevelWithStructureItemGetValue = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.LevelWithStructureItem> itemModelMLevelWithStructureItem = null;
        com.brirelor.controls.db.crm.projectv2.entities.StructureItem itemModelMStructureGetValue = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.StructureItem> itemModelMStructure1 = null;
        java.util.List<com.brirelor.controls.db.crm.projectv2.entities.StructureItem> anotherItemModelMLevelWithStructureItemStructureItemList = null;
        android.widget.AdapterView.OnItemSelectedListener holderOnSelectedItemListener = null;

        // 0x27 gathers every bit that affects the LiveData reads (0x1, 0x2, 0x4, 0x20); if none is
        // set, both inner blocks are skipped.
        if ((dirtyFlags & 0x27L) != 0) {

            // Example: after only setItemModel, dirtyFlags is 0x4; 0x4 & 0x25 and 0x4 & 0x26 are
            // non-zero, so both fields are reread, while 0x4 & 0x30 is zero, so the listener is
            // not touched.
            if ((dirtyFlags & 0x25L) != 0) {

                if (itemModel != null) {
                    // read itemModel.mLevelWithStructureItem
                    itemModelMLevelWithStructureItem = itemModel.getMLevelWithStructureItem();
                }

                // Must run before getValue: it moves slot 0's observation to the current LiveData,
                // or drops it when that is null, so later changes reach onFieldChange.
                updateLiveDataRegistration(0, itemModelMLevelWithStructureItem);

                if (itemModelMLevelWithStructureItem != null) {
                    // read itemModel.mLevelWithStructureItem.getValue()
                    itemModelMLevelWithStructureItemGetValue = itemModelMLevelWithStructureItem.getValue();
                }

                // A null model, LiveData or value leaves the list null, and that null is what
                // customAdapter4 receives.
                if (itemModelMLevelWithStructureItemGetValue != null) {
                    // read itemModel.mLevelWithStructureItem.getValue().structureItemList
                    anotherItemModelMLevelWithStructureItemStructureItemList = itemModelMLevelWithStructureItemGetValue.getStructureItemList();
                }
            }
            if ((dirtyFlags & 0x26L) != 0) {

                if (itemModel != null) {
                    // read itemModel.mStructure
                    itemModelMStructure1 = itemModel.getMStructure();
                }

                // Same registration for slot 1; a null model or structure LiveData passes a null
                // selection on.
                updateLiveDataRegistration(1, itemModelMStructure1);

                if (itemModelMStructure1 != null) {
                    // read itemModel.mStructure.getValue()
                    itemModelMStructureGetValue = itemModelMStructure1.getValue();
                }
            }
        }
        // Only the holder bit and the invalidate-all bit matter here; model changes never reread
        // the listener.
        if ((dirtyFlags & 0x30L) != 0) {

            if (holder != null) {
                // read holder.onSelectedItemListener
                holderOnSelectedItemListener = holder.getOnSelectedItemListener();
            }
        }
        // The three adapter calls run in this order, so when several bits are set in one pass the
        // spinner gets its list before the listener and before the structure to select.
        if ((dirtyFlags & 0x25L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.customAdapter4(this.mSpStructures, anotherItemModelMLevelWithStructureItemStructureItemList);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.onItemChangeListener(this.mSpStructures, holderOnSelectedItemListener);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            com.brirelor.BindingAdapterAtelierKt.onSelectingItem3(this.mSpStructures, itemModelMStructureGetValue);
        }
    }

    @NonNull
    public static ItemLevelStructitemProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLevelStructitemProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With a parent, inflation and binding go through DataBindingUtil; attachToRoot decides
        // whether the row is added to root.
        return (ItemLevelStructitemProjectV2Binding)DataBindingUtil.<ItemLevelStructitemProjectV2Binding>inflate(inflater, com.brirelor.R.layout.item_level_structitem_project_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLevelStructitemProjectV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLevelStructitemProjectV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent, the layout is inflated detached and then checked and wrapped by bind.
        return bind(inflater.inflate(com.brirelor.R.layout.item_level_structitem_project_v2, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLevelStructitemProjectV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLevelStructitemProjectV2Binding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; a view from another layout, or one already bound,
        // fails here with a RuntimeException.
        if (!"layout/item_level_structitem_project_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLevelStructitemProjectV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): itemModel.mLevelWithStructureItem
        flag 1 (0x2L): itemModel.mStructure
        flag 2 (0x4L): itemModel
        flag 4 (0x10L): holder
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
