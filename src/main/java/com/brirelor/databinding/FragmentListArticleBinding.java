/*
 * Holds references to the eighteen views of an article entry form, found by resource id, plus its
 * root ScrollView, and keeps an optional ListArticleViewModel. No view is tied to an expression:
 * setModel only stores the model, onFieldChange reports every change as irrelevant, and
 * executeBindings only clears the dirty flags. Callers work with the form through the public view
 * fields and obtain the binding through inflate or bind.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sikiwis.CREPSReims.R;

public class FragmentListArticleBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 18 of the mapBindings array are filled from these ids; slot 0 is the tagged root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mHeaderTitleTabThird, 1);
        sViewsWithIds.put(R.id.mLlTab3, 2);
        sViewsWithIds.put(R.id.mTvArticle, 3);
        sViewsWithIds.put(R.id.mEdtPartCode, 4);
        sViewsWithIds.put(R.id.mTvCasier, 5);
        sViewsWithIds.put(R.id.mEdtBinCode, 6);
        sViewsWithIds.put(R.id.mTvLot, 7);
        sViewsWithIds.put(R.id.mEdtlot, 8);
        sViewsWithIds.put(R.id.mTvQuantity, 9);
        sViewsWithIds.put(R.id.mEdtQuantity, 10);
        sViewsWithIds.put(R.id.mTvCodeAtif, 11);
        sViewsWithIds.put(R.id.mEdtCodeAtif, 12);
        sViewsWithIds.put(R.id.mTvQuantityAvailable, 13);
        sViewsWithIds.put(R.id.mEdtQuantityAvailable, 14);
        sViewsWithIds.put(R.id.mBtnAdd, 15);
        sViewsWithIds.put(R.id.mTableView, 16);
        sViewsWithIds.put(R.id.mBtnSave, 17);
        sViewsWithIds.put(R.id.mBtnReInit, 18);
    }
    // views
    @NonNull
    public final com.brirelor.views.emat.button.RedButton mBtnAdd;
    @NonNull
    public final com.brirelor.views.emat.button.RedButton mBtnReInit;
    @NonNull
    public final com.brirelor.views.emat.button.RedButton mBtnSave;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtBinCode;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtCodeAtif;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtPartCode;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtQuantity;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtQuantityAvailable;
    @NonNull
    public final com.brirelor.views.emat.edittext.TwoIconEditText mEdtlot;
    @NonNull
    public final com.brirelor.views.emat.header.HeaderView mHeaderTitleTabThird;
    @NonNull
    public final android.widget.LinearLayout mLlTab3;
    @NonNull
    public final android.widget.ScrollView mScrollListArticle;
    @NonNull
    public final com.brirelor.views.emat.table.TableView mTableView;
    @NonNull
    public final android.widget.TextView mTvArticle;
    @NonNull
    public final android.widget.TextView mTvCasier;
    @NonNull
    public final android.widget.TextView mTvCodeAtif;
    @NonNull
    public final android.widget.TextView mTvLot;
    @NonNull
    public final android.widget.TextView mTvQuantity;
    @NonNull
    public final android.widget.TextView mTvQuantityAvailable;
    // variables
    @Nullable
    private com.brirelor.viewmodels.emat.ListArticleViewModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentListArticleBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No LiveData slots are observed, and the 19 slots are the eighteen views looked up by id
        // plus the root.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.mBtnAdd = (com.brirelor.views.emat.button.RedButton) bindings[15];
        this.mBtnReInit = (com.brirelor.views.emat.button.RedButton) bindings[18];
        this.mBtnSave = (com.brirelor.views.emat.button.RedButton) bindings[17];
        this.mEdtBinCode = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[6];
        this.mEdtCodeAtif = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[12];
        this.mEdtPartCode = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[4];
        this.mEdtQuantity = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[10];
        this.mEdtQuantityAvailable = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[14];
        this.mEdtlot = (com.brirelor.views.emat.edittext.TwoIconEditText) bindings[8];
        this.mHeaderTitleTabThird = (com.brirelor.views.emat.header.HeaderView) bindings[1];
        this.mLlTab3 = (android.widget.LinearLayout) bindings[2];
        this.mScrollListArticle = (android.widget.ScrollView) bindings[0];
        // Only the root carried a binding tag; the views found by id keep whatever tag they have.
        this.mScrollListArticle.setTag(null);
        this.mTableView = (com.brirelor.views.emat.table.TableView) bindings[16];
        this.mTvArticle = (android.widget.TextView) bindings[3];
        this.mTvCasier = (android.widget.TextView) bindings[5];
        this.mTvCodeAtif = (android.widget.TextView) bindings[11];
        this.mTvLot = (android.widget.TextView) bindings[7];
        this.mTvQuantity = (android.widget.TextView) bindings[9];
        this.mTvQuantityAvailable = (android.widget.TextView) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 marks a full refresh, but no view depends on it, so the resulting
                // executeBindings only clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 9, the model, is accepted; any other id returns false. A model of the wrong type
        // fails the cast with ClassCastException.
        boolean variableSet = true;
        // 9: model
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.emat.ListArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.emat.ListArticleViewModel Model) {
        // Only stores the reference: no dirty bit, property notification or rebind follows, and
        // getModel is the only reader of mModel in this class.
        this.mModel = Model;
    }
    @Nullable
    public com.brirelor.viewmodels.emat.ListArticleViewModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is registered, so no change is ever reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the whole refresh here; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }


    @NonNull
    public static FragmentListArticleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentListArticleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout resource comes from the com.brirelor R class, while the view ids above come
        // from the imported R. Both must keep these names.
        return (FragmentListArticleBinding)android.databinding.DataBindingUtil.<FragmentListArticleBinding>inflate(inflater, com.brirelor.R.layout.fragment_list_article, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentListArticleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent, which may be null if none has been set.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentListArticleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and binds the root through bind.
        return bind(inflater.inflate(com.brirelor.R.layout.fragment_list_article, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentListArticleBinding bind(@NonNull android.view.View view) {
        // Delegates with the default component, as the inflate overloads do.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentListArticleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, and also the number of layout versions.
        if (!"layout/fragment_list_article_0".equals(view.getTag())) {
            // A root from any other layout fails here rather than having its views cast into the
            // wrong fields.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentListArticleBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end
    */
}
