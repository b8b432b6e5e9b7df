package com.brirelor.databinding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirelor.viewmodels.crm.projectv2.holder.ItemDayWithBarViewModel;

/**
 * Binds one day header row. The Gantt items of an ItemDayWithBarViewModel go into a RecyclerView,
 * and the root width is taken from the Context.
 */
public class ItemHeaderDayWithBarHolderBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // variables
    @Nullable
    private ItemDayWithBarViewModel mItemModel;
    @Nullable
    private Context mContext;
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvCells;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts fully dirty, so the first executeBindings fills both the list and the width.
     */
    private long mDirtyFlags = -1L;
    public ItemHeaderDayWithBarHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot (0) for the Gantt items LiveData.
        super(bindingComponent, root, 1);
        // Two binding slots: 0 is the root LinearLayout and 1 is the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mRvCells = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mRvCells.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 3 (0x8) is in both masks 0xb and 0xc, so it refreshes both the list and the
                // width.
                mDirtyFlags = 0x8L;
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

    /**
     * The ids 8 and 2 must match notifyPropertyChanged in the setters. Any other id returns false
     * without changing state.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setItemModel((ItemDayWithBarViewModel) variable);
        }
        else if (2 == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemModel(@Nullable ItemDayWithBarViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            // 0x2 is in mask 0xb only, so a new model reloads the list but keeps the width.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public ItemDayWithBarViewModel getItemModel() {
        return mItemModel;
    }
    public void setContext(@Nullable Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // 0x4 is in mask 0xc only, so a new Context recomputes the width but keeps the list.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public Context getContext() {
        return mContext;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelMGanttItems((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.GanttItem>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelMGanttItems(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.GanttItem>> MGanttItems, int fieldId) {
        // Only fieldId 0, a replaced list value, triggers a rebind.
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
        // The flags are read and reset atomically. A change that arrives while binding is then
        // picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.GanttItem>> itemModelMGanttItems = null;
        android.content.Context context = mContext;
        int contextIntDimensionWidthByPercentContext025F = 0;
        java.util.List itemModelMGanttItemsValue = null;
        com.brirelor.viewmodels.crm.projectv2.holder.ItemDayWithBarViewModel itemModel = mItemModel;

        // 0xb combines the items (0x1), the model (0x2) and invalidateAll (0x8).
        if ((dirtyFlags & 0xbL) != 0) {



                if (itemModel != null) {
                    // read itemModel.MGanttItems
                    itemModelMGanttItems = itemModel.getMGanttItems();
                }
                // Registering null when the model or its LiveData is missing detaches the observer
                // from the old list.
                updateLiveDataRegistration(0, itemModelMGanttItems);


                if (itemModelMGanttItems != null) {
                    // read itemModel.MGanttItems.getValue()
                    itemModelMGanttItemsValue = itemModelMGanttItems.getValue();
                }
        }
        // 0xc combines the Context (0x4) and invalidateAll (0x8). A Gantt item change alone never
        // recomputes the width.
        if ((dirtyFlags & 0xcL) != 0) {

                // read com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.25f)
                contextIntDimensionWidthByPercentContext025F = com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.25f);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null list is passed through when the model or its value is absent.
            com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvCells, itemModelMGanttItemsValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customWidth(this.mboundView0, contextIntDimensionWidthByPercentContext025F);
        }
    }

    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
    * @param parent
    * @param attachToParent
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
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
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemHeaderDayWithBarHolderBinding>inflate(inflater, com.brirelor.R.layout.item_header_day_with_bar_holder, parent, attachToParent, bindingComponent);
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param inflater
     * @param bindingComponent The bindings to use, or {@code null} to use the default.
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.brirelor.R.layout.item_header_day_with_bar_holder, null, false), bindingComponent);
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param root
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding bind(@NonNull View root) {
        return bind(root, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * <p>This values should be updated before calling {@link android.databinding.ViewDataBinding#executePendingBindings()}.</p>
     * 
     *
     * @param root
     * @param bindingComponent The bindings to use, or {@code null} to use the default.
    * @return The ItemHeaderDayWithBarHolderBinding for the View, for creating the binding manually
     */
    @NonNull
    public static ItemHeaderDayWithBarHolderBinding bind(@NonNull View root, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's _0 tag. Otherwise a RuntimeException is thrown before
        // any view is cast.
        if (!"layout/item_header_day_with_bar_holder_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ItemHeaderDayWithBarHolderBinding(bindingComponent, root);
    }
    /* flag mapping
        flag 0 (0x1L): itemModel.MGanttItems
        flag 1 (0x2L): itemModel
        flag 2 (0x4L): context
        flag 3 (0x8L): null
    flag mapping end*/
}
