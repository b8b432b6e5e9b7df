/*
 * Binds one Gantt bar cell: an outer container sized from the context, and an inner view whose
 * width follows the item's initial-estimate progress for the current calendar value. The setters
 * store a view model or context, set a dirty bit and request a rebind. Value changes on the
 * model's item and calendar LiveData reach onFieldChange and set their own bits. executeBindings
 * takes and clears the bits under the object lock, then recomputes only the values whose inputs
 * changed. The bits are 0x1 for the item value, 0x2 for the calendar value, 0x4 for the model, 0x8
 * for the context and 0x20 for full invalidation.
 */
package com.brirelor.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Keeps direct references to the two layout views, found once in the constructor, so binding
 * passes never search the view tree.
 */
public class ItemCellBarGanttHolderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final android.view.View mViewInitEstimate;
    @NonNull
    private final android.widget.LinearLayout mBarContainer;
    // holder
    @Nullable
    private com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellGanttHolder mHolder;
    // context
    @Nullable
    private android.content.Context mContext;
    // item_model
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel mItemModel;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows the value to 0x20.
     */
    private long mDirtyFlags = -1L;

    public ItemCellBarGanttHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 passed to super reserves two observer slots: local field id 0 for the model's item
        // and 1 for its calendar. The 2 passed to mapBindings is the number of tagged views: the
        // root at index 0 and the estimate view at index 1.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mViewInitEstimate = (android.view.View) bindings[1];
        // Binding tags are cleared once the views are found, which frees the tags for other use.
        this.mViewInitEstimate.setTag(null);
        this.mBarContainer = (android.widget.LinearLayout) bindings[0];
        this.mBarContainer.setTag(null);
        // Stores this binding on the root view so it can be recovered from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of ORing, because 0x20 alone is in both the 0x2f and 0x28 masks
            // and so selects every branch of executeBindings.
            mDirtyFlags = 0x20L;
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
        // Ids 8, 2 and 6 route to the item model, context and holder setters. Any other id returns
        // false, so the caller can tell the variable does not belong to this layout. A value of
        // the wrong type throws ClassCastException at the cast.
        if (8 == variableId) {
            setItemModel((com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel) variable);
        } else if (2 == variableId) {
            setContext((android.content.Context) variable);
        } else if (6 == variableId) {
            setHolder((com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellGanttHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemModel(@Nullable com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized (this) {
            // Bit 0x4 is only in the 0x2f mask. A new model re-registers the LiveData observers
            // and recomputes the estimate width, but leaves the container size alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel getItemModel() {
        return mItemModel;
    }

    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized (this) {
            // Bit 0x8 is in both masks, because the context feeds the estimate width and both
            // container dimensions.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public android.content.Context getContext() {
        return mContext;
    }

    public void setHolder(@Nullable com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellGanttHolder Holder) {
        this.mHolder = Holder;
    }
    @Nullable
    public com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellGanttHolder getHolder() {
        return mHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateLiveDataRegistration: 0 is the item, 1
        // is the calendar. Returning true makes the base class schedule a rebind, and any other
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelItem((android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem>) object, fieldId);
            case 1 :
                return onChangeItemModelMCalendar((android.arch.lifecycle.MutableLiveData<java.util.Calendar>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelItem(android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem> LevelItemModel, int fieldId) {
        // A fieldId of 0 means the LiveData value itself changed. Bit 0x1 makes the next pass
        // recompute the progress width.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelMCalendar(android.arch.lifecycle.MutableLiveData<java.util.Calendar> LevelItemModel, int fieldId) {
        // A calendar change sets 0x2, which also lies in the 0x2f mask, so the progress is
        // recomputed against the new date.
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
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during this
            // pass then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem> itemModelItem = null;
        java.util.HashMap<com.brirelor.controls.db.crm.projectv2.entities.GanttItem.TypeBar, java.lang.Float> itemModelItemPercentProgress = null;
        com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel itemModel = mItemModel;
        android.arch.lifecycle.MutableLiveData<java.util.Calendar> itemModelMCalendar = null;
        java.util.Calendar itemModelMCalendarValue = null;
        java.lang.Float itemPercentProgressInitTimeEstimate = null;
        int initEstimateWidth = 0;
        android.content.Context context = mContext;
        int containerHeight = 0;
        com.brirelor.controls.db.crm.projectv2.entities.GanttItem itemModelItemValue = null;
        int containerWidth = 0;

        // Runs on an item or calendar change, a model or context change, or full invalidation.
        if ((dirtyFlags & 0x2fL) != 0) {


                    if (itemModel != null) {
                        // read item_model.item
                        itemModelItem = itemModel.getItem();
                        // read item_model.mCalendar
                        itemModelMCalendar = itemModel.getMCalendar();
                    }
                    // When the model is absent, null is passed, which drops any observer left from
                    // an earlier model so the old model's LiveData stops triggering rebinds.
                    updateLiveDataRegistration(0, itemModelItem);
                    updateLiveDataRegistration(1, itemModelMCalendar);


                    if (itemModelItem != null) {
                        // read item_model.item.getValue()
                        itemModelItemValue = itemModelItem.getValue();
                    }
                    if (itemModelMCalendar != null) {
                        // read item_model.mCalendar.getValue()
                        itemModelMCalendarValue = itemModelMCalendar.getValue();
                    }


                    // A null item value leaves the map null. A null calendar value is still passed
                    // to percentProgress.
                    if (itemModelItemValue != null) {
                        // read item_model.item.getValue().percentProgress(item_model.mCalendar.getValue())
                        itemModelItemPercentProgress = itemModelItemValue.percentProgress(itemModelMCalendarValue);
                    }


                    // getOrDefault gives 0.0f when the map has no INITTIAL_TIME_ESTIMATED key.
                    if (itemModelItemPercentProgress != null) {
                        // read item_model.item.getValue().percentProgress(item_model.mCalendar.getValue()).getOrDefault(TypeBar.INITTIAL_TIME_ESTIMATED, 0.0f)
                        itemPercentProgressInitTimeEstimate = itemModelItemPercentProgress.getOrDefault(com.brirelor.controls.db.crm.projectv2.entities.GanttItem.TypeBar.INITTIAL_TIME_ESTIMATED, 0.0f);
                    }


                    // read DimensionHelper.widthByPercent(context, ViewDataBinding.safeUnbox(item_model.item.getValue().percentProgress(item_model.mCalendar.getValue()).getOrDefault(TypeBar.INITTIAL_TIME_ESTIMATED, 0.0f)))
                    initEstimateWidth = com.brirelor.helper.DimensionHelper.widthByPercent(context, ViewDataBinding.safeUnbox(itemPercentProgressInitTimeEstimate));
        }
        // The container size depends only on the context, so this reruns only on a context change
        // or full invalidation. The height uses the 0.125f fraction and the width 0.25f, both
        // through the same helper.
        if ((dirtyFlags & 0x28L) != 0) {

                // read DimensionHelper.widthByPercent(context, 0.125f)
                containerHeight = com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.125f);
        }

        if ((dirtyFlags & 0x28L) != 0) {

                // read DimensionHelper.widthByPercent(context, 0.25f)
                containerWidth = com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.25f);
        }

        if ((dirtyFlags & 0x2fL) != 0) {

            // Applies the computed width to the estimate view on the same bits that produced it.
            com.brirelor.BindingAdapterAtelierKt.customWidth(this.mViewInitEstimate, initEstimateWidth);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Height and width are applied together, under the same 0x28 mask that computed them.
            com.brirelor.BindingAdapterAtelierKt.customHeight(this.mBarContainer, containerHeight);
            com.brirelor.BindingAdapterAtelierKt.customWidth(this.mBarContainer, containerWidth);
        }
    }
    public static ItemCellBarGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component. DataBindingUtil inflates the layout and
        // attaches it to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellBarGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemCellBarGanttHolderBinding>inflate(inflater, com.brirelor.R.layout.item_cell_bar_gantt_holder, root, attachToRoot, bindingComponent);
    }
    public static ItemCellBarGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellBarGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then goes through bind so the tag check still
        // runs.
        return bind(inflater.inflate(com.brirelor.R.layout.item_cell_bar_gantt_holder, null, false), bindingComponent);
    }
    public static ItemCellBarGanttHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellBarGanttHolderBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. A view from any other layout throws
        // RuntimeException, and the message includes its actual tag.
        if (!"layout/item_cell_bar_gantt_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCellBarGanttHolderBinding(bindingComponent, view);
    }
}
