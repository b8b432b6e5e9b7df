/*
 * Binds one Gantt title cell: a container sized from the context, a title text coloured by the
 * item's header type, and a toggle button shown only for header type 0, whose click is passed to
 * the holder. The model, context and holder setters store their value, set bits 0x2, 0x4 and 0x8,
 * and request a rebind. A change to the model's item LiveData sets 0x1 through onFieldChange.
 * executeBindings clears the bits under the lock and redoes only the affected groups: mask 0x13
 * for the title and toggle, 0x14 for the container size, and 0x10 for the one-time setup of
 * selection and click listener.
 */
package com.brirelor.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Implementing the listener interface lets a single OnClickListener instance forward clicks back
 * into _internalCallbackOnClick.
 */
public class ItemCellTitleGanttHolderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout mTitleContainer;
    @NonNull
    private final android.widget.TextView mTitleText;
    @NonNull
    private final com.brirelor.widgets.SquareImageButton mToggleButton;
    // holder
    @Nullable
    private com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellHeaderGanttHolder mHolder;
    // context
    @Nullable
    private android.content.Context mContext;
    // item_model
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel mItemModel;
    /**
     * Created once in the constructor with source id 1. It is attached to the toggle only on a
     * full-invalidation pass.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback;
    /**
     * Starts with all bits set, so bindings count as pending until invalidateAll replaces the
     * value with 0x10.
     */
    private long mDirtyFlags = -1L;

    public ItemCellTitleGanttHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observer slot is reserved, for the item LiveData. mapBindings looks for three tagged
        // views: the container at 0, the title at 1 and the toggle at 2.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mTitleContainer = (android.widget.LinearLayout) bindings[0];
        this.mTitleContainer.setTag(null);
        this.mTitleText = (android.widget.TextView) bindings[1];
        this.mTitleText.setTag(null);
        this.mToggleButton = (com.brirelor.widgets.SquareImageButton) bindings[2];
        this.mToggleButton.setTag(null);
        setRootTag(root);
        // The callback must exist before invalidateAll, because the first pass attaches it to the
        // toggle button.
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is in the 0x13, 0x14 and 0x10 masks, so a full invalidation redoes every
            // group.
            mDirtyFlags = 0x10L;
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
        // false.
        if (8 == variableId) {
            setItemModel((com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel) variable);
        } else if (2 == variableId) {
            setContext((android.content.Context) variable);
        } else if (6 == variableId) {
            setHolder((com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellHeaderGanttHolder) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItemModel(@Nullable com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized (this) {
            // Bit 0x2 is only in the 0x13 mask: a new model refreshes the title text, colour and
            // toggle visibility, not the container size.
            mDirtyFlags |= 0x2L;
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
            // Bit 0x4 is only in the 0x14 mask, which covers the context-derived container size.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public android.content.Context getContext() {
        return mContext;
    }

    public void setHolder(@Nullable com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellHeaderGanttHolder Holder) {
        this.mHolder = Holder;
        synchronized (this) {
            // No mask in executeBindings includes 0x8. The holder is read at click time, so a new
            // holder takes effect on the next click without a rebind.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Nullable
    public com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellHeaderGanttHolder getHolder() {
        return mHolder;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item LiveData, is ever registered here. Every other slot returns false
        // and causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelItem((android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelItem(android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem> LevelItemModel, int fieldId) {
        // A value change on the item LiveData sets 0x1, which is in the 0x13 mask, so the title
        // group is recomputed.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel itemModel = mItemModel;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.GanttItem> itemModelItem = null;
        java.lang.String itemModelItemValueHeaderTitle = null;
        android.content.Context context = mContext;
        int itemModelItemValueTypeHeader = 0;
        boolean itemModelItemValueTypeHeader1 = false;
        int titleTextColor = 0;
        int itemModelItemValueTypeHeader0AndroidViewViewVISIBLEAndroidViewViewGONE = 0;
        com.brirelor.controls.db.crm.projectv2.entities.GanttItem itemModelItemValue = null;
        boolean itemModelItemValueTypeHeader0 = false;
        int containerHeight = 0;
        int containerWidth = 0;

        // Runs on an item value change, a model change, or full invalidation.
        if ((dirtyFlags & 0x13L) != 0) {


                if (itemModel != null) {
                    // read item_model.item
                    itemModelItem = itemModel.getItem();
                }
                // Passing null when there is no model or item LiveData drops the observer left on
                // a previous model's item.
                updateLiveDataRegistration(0, itemModelItem);

                if (itemModelItem != null) {
                    // read item_model.item.getValue()
                    itemModelItemValue = itemModelItem.getValue();
                }


                // With no item value, the header title stays null and typeHeader stays 0. The
                // title then shows no text in black, and the toggle is visible.
                if (itemModelItemValue != null) {
                    // read item_model.item.getValue().getHeaderTitle()
                    itemModelItemValueHeaderTitle = itemModelItemValue.getHeaderTitle();
                    // read item_model.item.getValue().typeHeader()
                    itemModelItemValueTypeHeader = itemModelItemValue.typeHeader();
                }


                // read (item_model.item.getValue().typeHeader()) == (1)
                itemModelItemValueTypeHeader1 = (itemModelItemValueTypeHeader) == (1);


                // read (item_model.item.getValue().typeHeader()) == (0)
                itemModelItemValueTypeHeader0 = (itemModelItemValueTypeHeader) == (0);
            if ((dirtyFlags & 0x13L) != 0) {
                if(itemModelItemValueTypeHeader1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x13L) != 0) {
                if(itemModelItemValueTypeHeader0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read getColorFromResource(view, typeHeader == 1 ? crm_main_color : color_black)
                titleTextColor = itemModelItemValueTypeHeader1 ? getColorFromResource(this.mTitleText, com.brirelor.R.color.crm_main_color) : getColorFromResource(this.mTitleText, com.brirelor.R.color.color_black);
            if ((dirtyFlags & 0x13L) != 0) {
                // Only a typeHeader of 0 shows the toggle. A value of 1 hides it while colouring
                // the title with the main colour.
                itemModelItemValueTypeHeader0AndroidViewViewVISIBLEAndroidViewViewGONE = itemModelItemValueTypeHeader0 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Depends on the context alone, so it reruns only on a context change or full
        // invalidation, with fractions 0.125f for height and 0.25f for width.
        if ((dirtyFlags & 0x14L) != 0) {

                // read DimensionHelper.widthByPercent(context, 0.125f)
                containerHeight = com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.125f);
        }

        if ((dirtyFlags & 0x14L) != 0) {

                // read DimensionHelper.widthByPercent(context, 0.25f)
                containerWidth = com.brirelor.helper.DimensionHelper.widthByPercent(context, 0.25f);
        }

        if ((dirtyFlags & 0x14L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.customHeight(this.mTitleContainer, containerHeight);
            com.brirelor.BindingAdapterAtelierKt.customWidth(this.mTitleContainer, containerWidth);
        }
        // Text, colour and toggle visibility are applied together under the same mask that
        // computed them.
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTitleText, itemModelItemValueHeaderTitle);
            this.mTitleText.setTextColor(titleTextColor);
            this.mToggleButton.setVisibility(itemModelItemValueTypeHeader0AndroidViewViewVISIBLEAndroidViewViewGONE);
        }
        // Only a full invalidation reaches this (the constructor's call or an explicit
        // invalidateAll). Title selection and the click listener are therefore set once, not on
        // every model or item change.
        if ((dirtyFlags & 0x10L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mTitleText, true);
            this.mToggleButton.setOnClickListener(mCallback);
        }
    }
    /**
     * sourceId is not checked, because only the callback with id 1 exists. With no holder set, a
     * click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder != null
        boolean holderJavaLangObjectNull = false;
        // holder
        com.brirelor.adapters.crm.projectv2.GanttAdapter.CellGanttAdapter.CellHeaderGanttHolder holder = mHolder;


        holderJavaLangObjectNull = (holder) != (null);
        if (holderJavaLangObjectNull) {



            // The holder is read once into a local, so a concurrent setHolder(null) between the
            // null check and this call cannot cause a NullPointerException.
            holder.toggleProjectInside();
        }
    }
    public static ItemCellTitleGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellTitleGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates the title layout and attaches it to root
        // only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemCellTitleGanttHolderBinding>inflate(inflater, com.brirelor.R.layout.item_cell_title_gantt_holder, root, attachToRoot, bindingComponent);
    }
    public static ItemCellTitleGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellTitleGanttHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.brirelor.R.layout.item_cell_title_gantt_holder, null, false), bindingComponent);
    }
    public static ItemCellTitleGanttHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCellTitleGanttHolderBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag. Any other view throws RuntimeException,
        // and the message includes the tag it found.
        if (!"layout/item_cell_title_gantt_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCellTitleGanttHolderBinding(bindingComponent, view);
    }
}
