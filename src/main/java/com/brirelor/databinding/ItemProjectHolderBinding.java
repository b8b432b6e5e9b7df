/*
 * Binds one project row. An ItemProjectViewModel supplies two LiveData: the project, shown as a
 * name and a duration percentage, and the action list, handed to a RecyclerView through loadData.
 * A ProjectHolder is kept for the button, whose click calls its toggleActions; a Context is only
 * stored. Setters and the two LiveData observers set bits in mDirtyFlags and request a rebind.
 * executeBindings clears the bits and rewrites only the views whose bits are set, so a change to
 * the actions leaves the project texts alone and vice versa. The static inflate and bind methods
 * build it from the item_project_holder layout.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.adapters.crm.projectv2.AllActionAdapter;
import com.brirelor.controls.db.crm.projectv2.entities.Project;
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction;
import com.brirelor.viewmodels.crm.projectv2.holder.ItemProjectViewModel;
import com.brirelor.widgets.SquareImageButton;
import com.brirelor.widgets.TextViewTranslated;

import java.util.List;

public class ItemProjectHolderBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id and no layout is included; all seven views are reached
        // through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final RecyclerView mRvActions;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final SquareImageButton mboundView3;
    @NonNull
    private final TextViewTranslated mboundView4;
    @NonNull
    private final TextViewTranslated mboundView5;
    // variables
    @Nullable
    private ItemProjectViewModel mItemModel;
    /**
     * Only stored and returned: setContext marks nothing dirty and no binding or listener reads
     * this field.
     */
    @Nullable
    private Context mContext;
    /**
     * Read when the button is clicked, in _internalCallbackOnClick, and not during
     * executeBindings.
     */
    @Nullable
    private AllActionAdapter.ProjectHolder mHolder;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    // state
    private long mDirtyFlags = -1L;

    /**
     * The 2 given to super counts the observed fields: slot 0 for the actions LiveData and slot 1
     * for the project LiveData. Views come from slots 0 to 6: root, name text, percentage text,
     * square button, two translated labels, and the action list.
     */
    public ItemProjectHolderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mRvActions = (RecyclerView) bindings[6];
        this.mRvActions.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (SquareImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextViewTranslated) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextViewTranslated) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback33 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The click callback is created before this first invalidate with source id 1, which
        // routes clicks to _internalCallbackOnClick; the 0x20 pass then attaches it to the button.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit. It lies in all three masks (0x27, 0x25, 0x26) and
                // is the only bit that reaches the setup block at the end of executeBindings, so
                // the selected states and the click listener are applied on the first pass and
                // after each invalidateAll.
                mDirtyFlags = 0x20L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 8, 2 and 6 route to setItemModel, setContext and setHolder; any other id returns
        // false and changes nothing.
        if (8 == variableId) {
            setItemModel((ItemProjectViewModel) variable);
        }
        else if (2 == variableId) {
            setContext((Context) variable);
        }
        else if (6 == variableId) {
            setHolder((AllActionAdapter.ProjectHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemModel(@Nullable ItemProjectViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0x25 and 0x26, so a new model re-reads and re-registers both
            // LiveData and rewrites the list, the name and the percentage.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Nullable
    public ItemProjectViewModel getItemModel() {
        return mItemModel;
    }
    public void setContext(@Nullable Context context) {
        this.mContext = context;
    }
    @Nullable
    public Context getContext() {
        return mContext;
    }
    public void setHolder(@Nullable AllActionAdapter.ProjectHolder holder) {
        this.mHolder = holder;
        synchronized(this) {
            // Bit 0x10 is in none of the masks tested in executeBindings, so this rebind writes no
            // view; the new holder only takes effect when the button is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public AllActionAdapter.ProjectHolder getHolder() {
        return mHolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the actions LiveData and slot 1 the project LiveData, matching the ids passed
        // to updateLiveDataRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeItemModelActions((MutableLiveData<List<ProjectAction>>) object, fieldId);
            case 1 :
                return onChangeItemModelProject((MutableLiveData<Project>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemModelActions(MutableLiveData<List<ProjectAction>> ItemModelActions, int fieldId) {
        // A new actions value sets 0x1, which passes only the 0x25 test, so just the RecyclerView
        // is reloaded.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemModelProject(MutableLiveData<Project> ItemModelProject, int fieldId) {
        // A new project value sets 0x2, which passes only the 0x26 test, so just the name and
        // percentage texts are rewritten.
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
            // Copying and clearing under the lock lets changes that arrive during the view writes
            // set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        double ItemModelProjectGetValueGetDurationPercent = 0.0;
        java.lang.String ItemModelProjectGetValueGetDurationPercentConcatPercentage = null;
        java.lang.String ItemModelProjectGetValueGetDurationPercentConcat = null;
        java.lang.String ItemModelProjectGetValueGetName = null;
        // item_model.project.getValue()
        com.brirelor.controls.db.crm.projectv2.entities.Project ItemModelProjectGetValue = null;
        // item_model.project
        MutableLiveData<com.brirelor.controls.db.crm.projectv2.entities.Project> ItemModelProject = null;
        // item_model
        ItemProjectViewModel itemModel = mItemModel;
        // item_model.actions.getValue()
        java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectAction> ItemModelActionsGetValue = null;
        // item_model.actions
        MutableLiveData<List<ProjectAction>> ItemModelActions = null;
        // holder
        com.brirelor.adapters.crm.projectv2.AllActionAdapter.ProjectHolder holder = mHolder;

        // 0x27 is the union of every bit that feeds a view (0x1, 0x2, 0x4, 0x20); a holder-only
        // change, 0x10, skips the whole block.
        if ((dirtyFlags & 0x27L) != 0) {


            // This is the actions part. For example, an actions update gives 0x1 & 0x25 = 0x1, so
            // it runs, while a project update gives 0x2 & 0x25 = 0, so the list is left as it is.
            if ((dirtyFlags & 0x25L) != 0) {
					// read item_model != null ? item_model.actions : null
                ItemModelActions = (itemModel != null) ? itemModel.getActions() : null;
                // Registering on each pass moves the observer to the current model's actions
                // LiveData, or drops it when the model is null.
                updateLiveDataRegistration(0, ItemModelActions);


                if (ItemModelActions != null) {
					// read item_model.actions.getValue()
                    ItemModelActionsGetValue = ItemModelActions.getValue();
                }
            }
            if ((dirtyFlags & 0x26L) != 0) {
					// read item_model != null ? item_model.project : null
                ItemModelProject = (itemModel != null) ? itemModel.getProject() : null;
                // The same re-registration for the project LiveData, in slot 1.
                updateLiveDataRegistration(1, ItemModelProject);


                if (ItemModelProject != null) {
					// read item_model.project.getValue()
                    ItemModelProjectGetValue = ItemModelProject.getValue();
                }

                if ((dirtyFlags & 0x26L) != 0) {
                    // With no project value the name stays null and the percentage stays 0.0.
                    if (ItemModelProjectGetValue != null) {
						// read item_model.project.getValue().getDurationPercent()
                        ItemModelProjectGetValueGetDurationPercent = ItemModelProjectGetValue.getDurationPercent();
						// read item_model.project.getValue().getName()
                        ItemModelProjectGetValueGetName = ItemModelProjectGetValue.getName();
                    }
                }


                    // read item_model.project.getValue().getDurationPercent() + "%"
                    ItemModelProjectGetValueGetDurationPercentConcatPercentage = (ItemModelProjectGetValueGetDurationPercent) + ("%");
                    // read (item_model.project.getValue().getDurationPercent()) + ("%")
                    ItemModelProjectGetValueGetDurationPercentConcat = String.valueOf(ItemModelProjectGetValueGetDurationPercentConcatPercentage);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x25L) != 0) {

            // Receives null when there is no model or no actions value yet; what the list shows in
            // that case is up to loadData.
            com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvActions, ItemModelActionsGetValue);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, ItemModelProjectGetValueGetName);
            // The percentage text is the double followed by "%": 42.5 gives "42.5%" and a missing
            // project gives "0.0%". Java's double-to-string keeps the ".0" on whole numbers, so 50
            // shows as "50.0%".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ItemModelProjectGetValueGetDurationPercentConcat);
        }
        // Runs only on a full refresh; the selected states and the listener depend on no variable,
        // so ordinary updates do not reapply them.
        if ((dirtyFlags & 0x20L) != 0) {

            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView1, true);
            this.mboundView3.setOnClickListener(mCallback33);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView4, true);
            com.brirelor.BindingAdapterAtelierKt.setIsSelected(this.mboundView5, true);
        }
    }
    // Listeners
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // holder
        com.brirelor.adapters.crm.projectv2.AllActionAdapter.ProjectHolder holder = mHolder;
        // holder != null
        boolean holderJavaLangObjectNull = false;



        // The holder is read once into a local and checked for null, so a click before setHolder,
        // or after the holder is set to null, does nothing. sourceId is not checked because this
        // binding creates a single callback.
        holderJavaLangObjectNull = (holder) != (null);
        if (holderJavaLangObjectNull) {


            holder.toggleActions();
        }
    }
    @NonNull
    public static ItemProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given parent and attach choice, and casts the
        // binding it returns for this layout.
        return (ItemProjectHolderBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.brirelor.R.layout.item_project_holder, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProjectHolderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes the view to bind, which checks its tag before
        // constructing.
        return bind(inflater.inflate(com.brirelor.R.layout.item_project_holder, null, false), bindingComponent);
    }
    @NonNull
    public static ItemProjectHolderBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemProjectHolderBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not "layout/item_project_holder_0" came from another layout, so the
        // seven slots would not match; a RuntimeException is thrown instead of binding it.
        if (!"layout/item_project_holder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProjectHolderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item_model.actions
        flag 1 (0x2L): item_model.project
        flag 2 (0x4L): item_model
        flag 4 (0x10L): holder
        flag 5 (0x20L): null
    flag mapping end*/
}
