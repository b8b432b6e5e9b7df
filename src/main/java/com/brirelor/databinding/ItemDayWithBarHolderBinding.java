/*
 * Binds the item_day_with_bar_holder layout (a root LinearLayout, a TextView and a RecyclerView)
 * to an ItemDayWithBarViewModel and a Context. Setters and LiveData change callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * refreshes only the views whose inputs changed. The model's gantt-item list feeds the
 * RecyclerView through loadData, and its calendar value together with the context produces the
 * month text. The context alone sets the root's width.
 */
package com.brirelor.databinding;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.BindingAdapterAtelierKt;
import com.brirelor.R;
import com.brirelor.controls.db.crm.projectv2.entities.GanttItem;
import com.brirelor.helper.DateHelper;
import com.brirelor.helper.DimensionHelper;
import com.brirelor.viewmodels.crm.projectv2.holder.ItemDayWithBarViewModel;

import java.util.Calendar;
import java.util.List;

public class ItemDayWithBarHolderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView mRvCells;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @Nullable
    private ItemDayWithBarViewModel mItemModel;
    @Nullable
    private Context mContext;
    /**
     * Bit meanings: 0x1 gantt-item LiveData changed, 0x2 calendar LiveData changed, 0x4 item model
     * replaced, 0x8 context replaced, 0x10 full refresh. Every read and write happens under
     * synchronized(this).
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemDayWithBarHolderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the number of observed local fields: id 0 is the gantt-items LiveData and id 1 is
        // the calendar LiveData, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // mapBindings collects 3 bound views: index 0 is the root, 1 the text and 2 the recycler.
        // Each setTag(null) clears the binding tag it was found by.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRvCells = (RecyclerView) bindings[2];
        this.mRvCells.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 alone is enough for a full refresh, because every mask tested in
            // executeBindings (0x1F, 0x15, 0x1E, 0x18) contains it.
            this.mDirtyFlags = 16L;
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
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Variable id 8 routes to setItemModel and id 2 to setContext. Any other id returns false,
        // which tells the caller this binding does not know the variable.
        if (8 == variableId) {
            this.setItemModel((ItemDayWithBarViewModel) variable);
            return true;
        }
        if (2 != variableId) {
            return false;
        }
        this.setContext((Context) variable);
        return true;
    }

    public void setItemModel(@Nullable final ItemDayWithBarViewModel ItemModel) {
        this.mItemModel = ItemModel;
        synchronized (this) {
            // 0x4 makes the next pass re-read both LiveData of the new model, but it falls outside
            // mask 0x18, so the width is left alone.
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public ItemDayWithBarViewModel getItemModel() {
        return this.mItemModel;
    }

    public void setContext(@Nullable final Context context) {
        this.mContext = context;
        synchronized (this) {
            // 0x8 recomputes the width and the month text but does not reload the cell list,
            // because mask 0x15 excludes it.
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public Context getContext() {
        return this.mContext;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // These local field ids are the ones passed to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0: {
                return this.onChangeItemModelMGanttItems((android.arch.lifecycle.MutableLiveData<List<GanttItem>>) object, fieldId);
            }
            case 1: {
                return this.onChangeItemModelMCalendar((android.arch.lifecycle.MutableLiveData<Calendar>) object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeItemModelMGanttItems(final android.arch.lifecycle.MutableLiveData<List<GanttItem>> mGanttItems, final int fieldId) {
        // Only fieldId 0 marks the list dirty. Returning true tells the base class that a rebind
        // is needed; any other id leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemModelMCalendar(final android.arch.lifecycle.MutableLiveData<Calendar> mCalendar, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // The flags are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for a later rebind instead of being wiped.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ItemDayWithBarViewModel itemModel = this.mItemModel;
        final Context mContext = this.mContext;
        String dateMonthByLocale = null;
        int n = 0;
        List<GanttItem> value = null;
        Calendar value2 = null;
        if ((mDirtyFlags & 0x1FL) != 0x0L) {
            if ((mDirtyFlags & 0x15L) != 0x0L) {
                MutableLiveData<List<GanttItem>> mGanttItems;
                if (itemModel != null) {
                    mGanttItems = itemModel.getMGanttItems();
                } else {
                    mGanttItems = null;
                }
                // Registration is re-pointed on each pass at the current model's LiveData. With a
                // null model it is cleared, so the old model's changes stop marking this binding
                // dirty.
                this.updateLiveDataRegistration(0, mGanttItems);
                if (mGanttItems != null) {
                    value = mGanttItems.getValue();
                }
            }
            if ((mDirtyFlags & 0x1EL) != 0x0L) {
                MutableLiveData<Calendar> mCalendar;
                if (itemModel != null) {
                    mCalendar = itemModel.getMCalendar();
                } else {
                    mCalendar = null;
                }
                this.updateLiveDataRegistration(1, mCalendar);
                if (mCalendar != null) {
                    value2 = mCalendar.getValue();
                }
            }
        }
        if ((mDirtyFlags & 0x1EL) != 0x0L) {
            if ((mDirtyFlags & 0x18L) != 0x0L) {
                // The width is computed only on a context change or a full refresh. On other
                // passes n stays 0, but customWidth below is then skipped as well.
                n = DimensionHelper.widthByPercent(mContext, 0.25f);
            }
            // value2 is null when the model or its calendar value is missing, and it is passed on
            // as is.
            dateMonthByLocale = DateHelper.dateMonthByLocale(mContext, value2);
        }
        // Example: setItemModel alone leaves 0x4. Since 0x4 & 0x15 is non-zero the list reloads,
        // and since 0x4 & 0x1E is non-zero the text resets. 0x4 & 0x18 is zero, so the width is
        // kept.
        if ((mDirtyFlags & 0x15L) != 0x0L) {
            BindingAdapterAtelierKt.loadData(this.mRvCells, value);
        }
        if ((mDirtyFlags & 0x18L) != 0x0L) {
            BindingAdapterAtelierKt.customWidth(this.mboundView0, n);
        }
        if ((mDirtyFlags & 0x1EL) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView1, dateMonthByLocale);
        }
    }

    @NonNull
    public static ItemDayWithBarHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDayWithBarHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return (ItemDayWithBarHolderBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_day_with_bar_holder, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemDayWithBarHolderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDayWithBarHolderBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent and hands the view to bind, which applies the same tag check.
        return bind(inflater.inflate(R.layout.item_day_with_bar_holder, null, false), bindingComponent);
    }

    @NonNull
    public static ItemDayWithBarHolderBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemDayWithBarHolderBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; any other tag, null included, throws
        // a RuntimeException that shows the tag.
        if ("layout/item_day_with_bar_holder_0".equals(view.getTag())) {
            return new ItemDayWithBarHolderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
