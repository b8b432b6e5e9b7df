/*
 * Connects the project home layout's root, tab layout and view pager to typed fields. The root is
 * found through its binding tag and the other two through sViewsWithIds. The binding holds a
 * HomeViewModel and a HomeFragment, set through setVariable with ids 9 and 5 or through their own
 * setters. Those setters only store the references. They set no dirty bit and request no rebind,
 * and executeBindings just clears the mask, so no view is written from either variable. The
 * inflate and bind overloads check the root's layout tag before constructing.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sikiwis.CREPSReims.R;

public class FragmentProjectHomeLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts for mapBindings to resolve.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The tab layout and view pager have ids but no binding expressions; they take slots 1 and
        // 2 after the root at 0.
        sViewsWithIds.put(R.id.mTabSection, 1);
        sViewsWithIds.put(R.id.mViewPager, 2);
    }
    // views
    @NonNull
    public final android.support.design.widget.TabLayout mTabSection;
    @NonNull
    public final com.brirelor.views.InterceptViewPager mViewPager;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private com.brirelor.fragments.crm.projectV2.HomeFragment mFragment;
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.HomeViewModel mModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentProjectHomeLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observer slots, which is why onFieldChange below always returns false.
        super(bindingComponent, root, 0);
        // 3 slots: the root, the tab layout and the view pager; the casts below must match them.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mTabSection = (android.support.design.widget.TabLayout) bindings[1];
        this.mViewPager = (com.brirelor.views.InterceptViewPager) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root loses its tag; the id-mapped views keep theirs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the fields are assigned; sets the one invalidate bit and schedules a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 2 (0x4) is the only bit ever set in this class.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings resets the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 selects the model and 5 the fragment; any other id returns false.
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.projectv2.HomeViewModel) variable);
        }
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.projectV2.HomeFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference; no flag is set and no rebind is requested.
     */
    public void setModel(@Nullable com.brirelor.viewmodels.crm.projectv2.HomeViewModel Model) {
        this.mModel = Model;
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.HomeViewModel getModel() {
        return mModel;
    }
    public void setFragment(@Nullable com.brirelor.fragments.crm.projectV2.HomeFragment Fragment) {
        this.mFragment = Fragment;
    }
    @Nullable
    public com.brirelor.fragments.crm.projectV2.HomeFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No sources are observed, so no change ever asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask under the lock; no view is updated afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind, which checks the root's tag.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_project_home_layout, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {            return android.databinding.DataBindingUtil.<FragmentProjectHomeLayoutBinding>inflate(inflater, com.brirelor.R.layout.fragment_project_home_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProjectHomeLayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag does not name this layout throws a RuntimeException that reports the
        // tag found.
        if (!"layout/fragment_project_home_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProjectHomeLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}
