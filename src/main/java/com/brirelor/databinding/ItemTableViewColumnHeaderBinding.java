/*
 * Binds the table's column header layout: a container, the header text, a focus view, a checkbox
 * and a filter field. inflate() or bind() checks the root tag, then the constructor maps the tree
 * into fields and calls invalidateAll(). The single binding pass that follows only marks the
 * header text as selected. There are no variables or observed fields, so nothing rebinds later
 * unless invalidateAll() is called again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.R;

public class ItemTableViewColumnHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View focusView;
    @NonNull
    public final CheckBox mCheckBox;
    @NonNull
    public final EditText mEdtFilter;
    @NonNull
    public final LinearLayout mLlColumnContainer;
    @NonNull
    public final TextView mTvColumnHeader;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Three views have ids but no expression; their ids give slots 2 to 4 of the bindings
        // array.
        ItemTableViewColumnHeaderBinding.sViewsWithIds.put(R.id.focus_view, 2);
        ItemTableViewColumnHeaderBinding.sViewsWithIds.put(com.sikiwis.CREPSReims.R.id.mCheckBox, 3);
        ItemTableViewColumnHeaderBinding.sViewsWithIds.put(com.sikiwis.CREPSReims.R.id.mEdtFilter, 4);
    }

    public ItemTableViewColumnHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Five slots: 0 is the root LinearLayout, 1 is the header TextView found by its tag, and 2
        // to 4 are the focus view, checkbox and filter field.
        Object[] bindings = this.mapBindings(bindingComponent, root, 5, ItemTableViewColumnHeaderBinding.sIncludes, ItemTableViewColumnHeaderBinding.sViewsWithIds);
        this.focusView = (View) bindings[2];
        this.mCheckBox = (CheckBox) bindings[3];
        this.mEdtFilter = (EditText) bindings[4];
        this.mLlColumnContainer = (LinearLayout) bindings[0];
        (this.mLlColumnContainer).setTag((Object)null);
        this.mTvColumnHeader = (TextView) bindings[1];
        (this.mTvColumnHeader).setTag((Object)null);
        // Saves this binding on the root view so DataBindingUtil.getBinding can return it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single dirty bit, 0x1, covers the whole layout.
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
            // Copy and reset under the lock: a concurrent invalidateAll() either lands before the
            // copy or sets the bit again for a later pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            // The header is always shown as selected; the value is the constant true.
            BindingAdapterAtelierKt.setIsSelected(this.mTvColumnHeader, true);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        // Nothing is observed here, so there is never a change to report.
        return false;
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding class that matches its tag.
        return DataBindingUtil.inflate(inflater, R.layout.item_table_view_column_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through the tag check in bind().
        return bind(inflater.inflate(R.layout.item_table_view_column_header, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewColumnHeaderBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // Only a root tagged for this layout is accepted; any other view raises a RuntimeException
        // that shows the tag it had.
        if ("layout/item_table_view_column_header_0".equals(view.getTag())) {
            return new ItemTableViewColumnHeaderBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // No variables are declared, so any id is reported as set and the value is dropped.
        return true;
    }
}
