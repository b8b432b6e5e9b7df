/*
 * Binds one project action row: a title text and two clickable badges, each showing a text and a
 * background color that the item view model derives from the current ProjectAction. setItemModel
 * and setContext store their value, set a bit in mDirtyFlags and request a rebind. A change to the
 * observed action LiveData sets its own bit through onFieldChange. executeBindings takes and
 * clears those bits, reads the action once and pushes text and colors to the views. Clicks on the
 * badges come back to _internalCallbackOnClick, which reads the model and context at click time
 * and opens the status or priority dialog.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirelor.R;

/**
 * Acts as the click Listener, so both badge listeners route back here and are told apart by their
 * source id.
 */
public class ItemActionProjectHolderBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: the layout includes no other layouts and looks up no view by id, so every
     * bound view is found by its binding tag in mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView2;
    @NonNull
    private final com.brirelor.widgets.TextViewCustom mboundView3;
    // variables
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel mItemModel;
    @Nullable
    private com.brirelor.adapters.crm.projectv2.AllActionAdapter.ActionAdapter.ActionHolder mHolder;
    @Nullable
    private android.content.Context mContext;
    /**
     * Pending work as bits: 0x1 means the action LiveData changed, 0x2 a new item model, 0x4 a new
     * context and 0x10 a full invalidation. The field starts at -1, with all bits set, and the
     * constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ItemActionProjectHolderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, index 0, which holds the item model's action
        // LiveData.
        super(bindingComponent, root, 1);
        // Collects the 4 tagged views of the layout into bindings, at indexes 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // The other bound views have their binding tag cleared, but the title view keeps "title"
        // as its tag.
        this.mboundView1.setTag("title");
        this.mboundView2 = (com.brirelor.widgets.TextViewCustom) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.brirelor.widgets.TextViewCustom) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Source id 1 marks the status badge (mboundView2) and id 2 the priority badge
        // (mboundView3), matching where executeBindings attaches these listeners.
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Schedules the first pass, which also does the one-time listener and selection setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x10 is in both masks of executeBindings, so every
                // view is rewritten whatever older bits were set.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any leftover bit counts as pending, including 0x4 alone, even though executeBindings
            // updates no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An id not matched below leaves the binding unchanged and returns false, which tells the
        // caller the variable does not belong to this layout.
        boolean variableSet = true;
        if (8 == variableId) {
            setItemModel((com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel) variable);
        }
        else if (2 == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (6 == variableId) {
            setHolder((com.brirelor.adapters.crm.projectv2.AllActionAdapter.ActionAdapter.ActionHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            // Bit 0x2 is in mask 0x13, so the next pass reads the new model's action and moves the
            // observer to its LiveData.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel getItemModel() {
        return mItemModel;
    }
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            // Bit 0x4 is outside both masks in executeBindings: the context is read only when a
            // badge is clicked, so a rebind caused by it changes no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public android.content.Context getContext() {
        return mContext;
    }
    public void setHolder(@Nullable com.brirelor.adapters.crm.projectv2.AllActionAdapter.ActionAdapter.ActionHolder Holder) {
        // Only stores the holder; unlike the other setters, it sets no dirty bit and requests no
        // rebind.
        this.mHolder = Holder;
    }
    @Nullable
    public com.brirelor.adapters.crm.projectv2.AllActionAdapter.ActionAdapter.ActionHolder getHolder() {
        return mHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the action LiveData registered in executeBindings; any other slot
                // yields false and causes no rebind.
                return onChangeItemModelAction((android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelAction(android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction> ItemModelAction, int fieldId) {
        // field id 0 means the whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in mask 0x13; returning true lets the base class schedule a
                    // rebind.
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
            // Copies and clears the bits under the lock, so a setter or LiveData change that
            // arrives during this pass sets fresh bits and is picked up by the next pass instead
            // of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemModelHowToShowPriorityMColor = 0;
        int itemModelHowToShowStatusMColor = 0;
        com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel itemModel = mItemModel;
        android.content.Context context = mContext;
        java.lang.String itemModelActionGetAction = null;
        java.lang.String itemModelHowToShowPriorityText = null;
        android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction> itemModelAction = null;
        java.lang.String itemModelHowToShowStatusText = null;
        com.brirelor.controls.db.crm.projectv2.entities.ProjectAction itemModelActionGetValue = null;

        // Mask 0x13 covers a LiveData change (0x1), a new model (0x2) and full invalidation
        // (0x10); a context change alone (0x4) skips this block.
        if ((dirtyFlags & 0x13L) != 0) {

                if (itemModel != null) {
                    // read itemModel.getAction()
                    itemModelAction = itemModel.getAction();
                }
                // Runs even when the LiveData is null, so slot 0 always follows the current
                // model's LiveData, or none; later value changes then raise bit 0x1.
                updateLiveDataRegistration(0, itemModelAction);

                if (itemModelAction != null) {
                    // read itemModel.getAction().getValue()
                    itemModelActionGetValue = itemModelAction.getValue();
                }
            // With no model, no LiveData or an unset value, the action stays null and the title
            // text is cleared.
            if (itemModelActionGetValue != null) {
                // read itemModel.getAction().getValue().getAction()
                itemModelActionGetAction = itemModelActionGetValue.getAction();
            }

                // All four reads receive the action value, null included; with no model the colors
                // stay 0 and the texts stay null.
                if (itemModel != null) {
                    // read itemModel.howToShowStatus(itemModelActionGetValue)
                    itemModelHowToShowStatusMColor = itemModel.howToShowStatus(itemModelActionGetValue);
                    // read itemModel.howToShowStatusText(itemModelActionGetValue)
                    itemModelHowToShowStatusText = itemModel.howToShowStatusText(itemModelActionGetValue);
                    // read itemModel.howToShowPriority(itemModelActionGetValue)
                    itemModelHowToShowPriorityMColor = itemModel.howToShowPriority(itemModelActionGetValue);
                    // read itemModel.howToShowPriorityText(itemModelActionGetValue)
                    itemModelHowToShowPriorityText = itemModel.howToShowPriorityText(itemModelActionGetValue);
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemModelActionGetAction);
            // The int color from the model becomes the badge background; with no model it is color
            // 0.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2, android.databinding.adapters.Converters.convertColorToDrawable(itemModelHowToShowStatusMColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemModelHowToShowStatusText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView3, android.databinding.adapters.Converters.convertColorToDrawable(itemModelHowToShowPriorityMColor));
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemModelHowToShowPriorityText);
        }
        // Bit 0x10 comes only from invalidateAll, so listeners and selected state are set on the
        // first pass and after full invalidations, not on each data change.
        if ((dirtyFlags & 0x10L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView1, true);
            this.mboundView2.setOnClickListener(mCallback2);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView2, true);
            this.mboundView3.setOnClickListener(mCallback3);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView3, true);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads mItemModel and mContext when the click happens, so the latest values set are used,
        // not those from the last bind.
        switch(sourceId) {
            case 1: {

                com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction> itemModelAction = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAction = itemModel.getAction();

                    if (itemModelAction != null) {

                        // The action value may be null here and is passed on as is, together with
                        // the model's choose callback.
                        com.brirelor.helper.DialogHelper.actionChangeStatus(context, itemModelAction.getValue(), itemModel.getOnChooseAction());
                    }
                }
                break;
            }
            case 2: {

                com.brirelor.viewmodels.crm.projectv2.holder.ItemActionViewModel itemModel = mItemModel;
                android.content.Context context = mContext;
                boolean itemModelJavaLangObjectNull = false;
                android.arch.lifecycle.MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction> itemModelAction = null;

                itemModelJavaLangObjectNull = (itemModel) != (null);
                if (itemModelJavaLangObjectNull) {

                    itemModelAction = itemModel.getAction();

                    if (itemModelAction != null) {

                        // Same path as case 1, but it opens the priority dialog for the badge
                        // wired to source id 2.
                        com.brirelor.helper.DialogHelper.actionChangePriority(context, itemModelAction.getValue(), itemModel.getOnChooseAction());
                    }
                }
                break;
            }
        }
    }
    @NonNull
    public static ItemActionProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemActionProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.item_action_project_holder, null, false), bindingComponent);
    }
    @NonNull
    public static ItemActionProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemActionProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding from its root.
        return android.databinding.DataBindingUtil.<ItemActionProjectHolderBinding>inflate(inflater, R.layout.item_action_project_holder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemActionProjectHolderBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemActionProjectHolderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout tag; any other view, or one with no tag, raises a
        // RuntimeException before any binding is created.
        if (!"layout/item_action_project_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemActionProjectHolderBinding(bindingComponent, view);
    }
}
