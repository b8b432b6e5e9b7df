/*
 * Binds the table cell layout, keeping direct references to its container, checkbox, quantity
 * field, delete icon, text wrapper and text view. bind() or inflate() checks the root tag, and the
 * constructor maps the view tree into the public fields. It then calls invalidateAll(), which
 * schedules executeBindings(), whose only work is marking the text view as selected. With no
 * variables and no observed fields, nothing starts another binding pass except a later
 * invalidateAll() call.
 */
package com.brirelor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirelor.BindingAdapterAtelierKt;
import com.sikiwis.CREPSReims.R;

public class ItemTableViewCellBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout cellContainer;
    @NonNull
    public final CheckBox mCheckBox;
    @NonNull
    public final EditText mEdtQuantity;
    @NonNull
    public final ImageView mImgDelete;
    @NonNull
    public final RelativeLayout mLlContainerText;
    @NonNull
    public final TextView mTvCell;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // Views with an id but no binding expression are found by id; each id maps to its slot in
        // the array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        ItemTableViewCellBinding.sViewsWithIds.put(R.id.mLlContainerText, 2);
        ItemTableViewCellBinding.sViewsWithIds.put(R.id.mCheckBox, 3);
        ItemTableViewCellBinding.sViewsWithIds.put(R.id.mImgDelete, 4);
        ItemTableViewCellBinding.sViewsWithIds.put(R.id.mEdtQuantity, 5);
    }

    public ItemTableViewCellBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Six slots: 0 is the root container, 1 is the text view found by its binding tag, and 2
        // to 5 are the id-mapped views put into the map above.
        Object[] bindings = this.mapBindings(bindingComponent, root, 6, ItemTableViewCellBinding.sIncludes, ItemTableViewCellBinding.sViewsWithIds);
        this.cellContainer = (LinearLayout) bindings[0];
        (this.cellContainer).setTag((Object)null);
        this.mCheckBox = (CheckBox) bindings[3];
        this.mEdtQuantity = (EditText) bindings[5];
        this.mImgDelete = (ImageView) bindings[4];
        this.mLlContainerText = (RelativeLayout) bindings[2];
        this.mTvCell = (TextView) bindings[1];
        (this.mTvCell).setTag((Object)null);
        // Stores this binding on the root so DataBindingUtil can later get it back from the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only dirty bit and means "rebind everything"; executeBindings tests
            // nothing else.
            this.mDirtyFlags = 1L;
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
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the same lock invalidateAll() uses, so an
            // invalidation made during this pass sets the bit again and is handled on a later
            // pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            // Runs once per invalidation; the selected state is fixed at true and not read from
            // any data.
            BindingAdapterAtelierKt.setIsSelected(this.mTvCell, true);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        // No observable fields are registered, so outside changes never request a rebind.
        return false;
    }

    @NonNull
    public static ItemTableViewCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // Uses the default component, which is null unless the app sets one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, com.brirelor.R.layout.item_table_view_cell, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTableViewCellBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewCellBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root tag through bind().
        return bind(inflater.inflate(com.brirelor.R.layout.item_table_view_cell, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemTableViewCellBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewCellBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // The tag on the layout root must match this layout; a view from any other layout fails
        // with a RuntimeException that quotes the tag it found.
        if ("layout/item_table_view_cell_0".equals(view.getTag())) {
            return new ItemTableViewCellBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // With no layout variables, every id is accepted, ignored, and reported as set.
        return true;
    }
}
