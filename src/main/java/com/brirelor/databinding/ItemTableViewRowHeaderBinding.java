/*
 * Binds the table's row header layout, a container holding one text view. The constructor maps
 * both views, clears their tags and calls invalidateAll(), which leads to a single binding pass
 * marking the text as selected. No variables or observed fields exist, so no later pass happens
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.R;

public class ItemTableViewRowHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout cellContainer;
    @NonNull
    public final TextView mTvRowHeader;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        // No views are looked up by id; both are found by their binding tags.
        sViewsWithIds = null;
    }

    public ItemTableViewRowHeaderBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Two slots: 0 is the root LinearLayout and 1 is the row header TextView.
        Object[] bindings = this.mapBindings(bindingComponent, root, 2, ItemTableViewRowHeaderBinding.sIncludes, ItemTableViewRowHeaderBinding.sViewsWithIds);
        this.cellContainer = (LinearLayout) bindings[0];
        (this.cellContainer).setTag((Object)null);
        this.mTvRowHeader = (TextView) bindings[1];
        (this.mTvRowHeader).setTag((Object)null);
        // Lets DataBindingUtil find this binding again from the root view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 means "apply every binding"; it is the only bit in use.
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
            // Read and reset under the lock, so an invalidation that arrives during the pass sets
            // the bit again and is handled later.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            // The only binding step: it marks the row header text as selected.
            BindingAdapterAtelierKt.setIsSelected(this.mTvRowHeader, true);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object o, final int fieldId) {
        // Nothing is observed, so no change can trigger a rebind.
        return false;
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_table_view_row_header, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks the tag through bind().
        return bind(inflater.inflate(R.layout.item_table_view_row_header, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemTableViewRowHeaderBinding bind(@NonNull final View view, @Nullable final DataBindingComponent component) {
        // A root from any other layout fails with a RuntimeException that names the tag it
        // carries.
        if ("layout/item_table_view_row_header_0".equals(view.getTag())) {
            return new ItemTableViewRowHeaderBinding(component, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // The layout has no variables; every id is accepted, ignored, and reported as set.
        return true;
    }
}
