/*
 * Connects the fragment_gannt_chart_project_v2 layout to a GanntChartViewModel and a
 * GanntChartFragment. It pushes four LiveData values of the model into a month label, a day list,
 * a project-type spinner and a loading/content visibility pair, and routes three button clicks
 * back to the model or the fragment. Setters and LiveData observers only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the object lock
 * and refreshes only the views whose inputs changed. Each bit mask ties a view update to its
 * inputs, so the flag mapping at the end must stay in step with every mask used.
 */
package com.brirelor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.brirelor.R;

public class FragmentGanntChartProjectV2Binding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only layout_month is looked up by resource id, into slot 9; the other bound views carry
     * binding tags, which give the slots 0 to 8 read in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_month, 9);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout layoutMonth;
    @NonNull
    public final android.support.v7.widget.RecyclerView mRvDays;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.support.v7.widget.AppCompatSpinner mboundView1;
    @NonNull
    private final com.brirelor.widgets.TextViewTranslated mboundView2;
    @NonNull
    private final android.widget.ImageButton mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.ImageButton mboundView5;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    @NonNull
    private final android.support.v4.widget.NestedScrollView mboundView7;
    // variables
    @Nullable
    private com.brirelor.fragments.crm.projectV2.child.GanntChartFragment mFragment;
    /**
     * The model and fragment are held only here; executeBindings and the click callback each copy
     * them into locals once per run, so a setter called mid-run does not change what that run
     * sees.
     */
    @Nullable
    private com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel mModel;
    // dirty flags
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    /**
     * Each listener carries a source id that _internalCallbackOnClick switches on: 1 for
     * mCallback20, 2 for mCallback21 and 3 for mCallback22.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    /**
     * The 4 passed to super is the number of LiveData slots this binding can observe, matching
     * local ids 0 to 3 used by updateLiveDataRegistration. mapBindings fills 10 slots from the
     * inflated tree.
     */
    public FragmentGanntChartProjectV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.layoutMonth = (android.widget.LinearLayout) bindings[9];
        this.mRvDays = (android.support.v7.widget.RecyclerView) bindings[8];
        // Binding tags are needed only while mapBindings finds the views, so each tagged view has
        // its tag cleared afterwards; layoutMonth was found by id and keeps its tag.
        this.mRvDays.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.brirelor.widgets.TextViewTranslated) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageButton) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.support.v4.widget.NestedScrollView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting just 0x40 forces a full refresh, because every mask tested in
                // executeBindings (0x71, 0x52, 0x54, 0x58 and 0x40) contains that bit.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 9 and 5 identify the model and fragment variables. Any other id returns false and
        // leaves state untouched, while a value of the wrong type fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        // 9: model
        if (9 == variableId) {
            setModel((com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel) variable);
        }
        // 5: fragment
        else if (5 == variableId) {
            setFragment((com.brirelor.fragments.crm.projectV2.child.GanntChartFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // 0x10 is part of every data mask, so a new model re-reads all four LiveData and moves
            // each observer onto the new model's LiveData.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel getModel() {
        return mModel;
    }
    public void setFragment(@Nullable com.brirelor.fragments.crm.projectV2.child.GanntChartFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // 0x20 matches only the 0x71 mask, so a new fragment redoes just the month text, the
            // only place its context is used.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public com.brirelor.fragments.crm.projectV2.child.GanntChartFragment getFragment() {
        return mFragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids are the slots given to updateLiveDataRegistration. Returning true tells
        // the base class the change matters and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeModelMCurrentTime((android.arch.lifecycle.MutableLiveData<java.util.Calendar>) object, fieldId);
            case 1 :
                return onChangeModelIsFetching((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeModelDayWithBars((android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.DayWithBar>>) object, fieldId);
            case 3 :
                return onChangeModelProjectTypes((android.arch.lifecycle.LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectType>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelMCurrentTime(android.arch.lifecycle.MutableLiveData<java.util.Calendar> ModelMCurrentTime, int fieldId) {
        // fieldId 0 is reported when the LiveData value itself changed; any other id is ignored
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelIsFetching(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ModelIsFetching, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDayWithBars(android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.DayWithBar>> ModelDayWithBars, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProjectTypes(android.arch.lifecycle.LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectType>> ModelProjectTypes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change arriving during this run
        // then sets fresh bits and triggers another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelIsFetchingFlag = false;
        int modelIsFetchingViewGONEViewVISIBLE = 0;
        com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel Model = mModel;
        com.brirelor.fragments.crm.projectV2.child.GanntChartFragment Fragment = mFragment;
        int modelIsFetchingViewVISIBLEViewGONE = 0;
        java.util.List<com.brirelor.controls.db.crm.projectv2.entities.DayWithBar> modelDayWithBarsGetValue = null;
        java.util.Calendar modelMCurrentTimeGetValue = null;
        android.content.Context fragmentContext = null;
        java.lang.String fragmentContextModelMCurrentTimeJavaLangString = null;
        java.lang.Boolean modelIsFetchingGetValue = null;
        java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectType> modelProjectTypes = null;
        android.arch.lifecycle.MutableLiveData<java.util.Calendar> modelMCurrentTime = null;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> modelIsFetching = null;
        android.arch.lifecycle.MutableLiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.DayWithBar>> modelDayWithBars = null;
        android.arch.lifecycle.LiveData<java.util.List<com.brirelor.controls.db.crm.projectv2.entities.ProjectType>> modelProjectTypes1 = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x71 combines mCurrentTime (0x1), model (0x10), fragment (0x20) and full refresh
            // (0x40). For example, if only isFetching changed, the flags are 0x2 and 0x2 & 0x71 is
            // 0, so this block is skipped.
            if ((dirtyFlags & 0x71L) != 0) {

                    if (Model != null) {
                        // read model.mCurrentTime
                        modelMCurrentTime = Model.getMCurrentTime();
                    }
                    // Moves the slot 0 observer onto the LiveData just read; with no model it
                    // receives null and observation for that slot stops.
                    updateLiveDataRegistration(0, modelMCurrentTime);


                    if (modelMCurrentTime != null) {
                        // read model.mCurrentTime.getValue()
                        modelMCurrentTimeGetValue = modelMCurrentTime.getValue();
                    }
                }
            // 0x52 combines isFetching, model and full refresh. safeUnbox below turns a null value
            // into false.
            if ((dirtyFlags & 0x52L) != 0) {

                    if (Model != null) {
                        // read model.isFetching
                        modelIsFetching = Model.isFetching();
                    }
                    updateLiveDataRegistration(1, modelIsFetching);


                    if (modelIsFetching != null) {
                        // read model.isFetching.getValue()
                        modelIsFetchingGetValue = modelIsFetching.getValue();
                    }


                    // read safeUnbox(model.isFetching.getValue())
                    modelIsFetchingFlag = android.databinding.ViewDataBinding.safeUnbox(modelIsFetchingGetValue);
                if((dirtyFlags & 0x52L) != 0) {
                    if(modelIsFetchingFlag) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read safeUnbox(model.isFetching.getValue()) ? View.VISIBLE : View.GONE
                    modelIsFetchingViewVISIBLEViewGONE = ((modelIsFetchingFlag) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read safeUnbox(model.isFetching.getValue()) ? View.GONE : View.VISIBLE
                    modelIsFetchingViewGONEViewVISIBLE = ((modelIsFetchingFlag) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            // 0x54 combines dayWithBars, model and full refresh.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (Model != null) {
                        // read model.dayWithBars
                        modelDayWithBars = Model.getDayWithBars();
                    }
                    updateLiveDataRegistration(2, modelDayWithBars);


                    if (modelDayWithBars != null) {
                        // read model.dayWithBars.getValue()
                        modelDayWithBarsGetValue = modelDayWithBars.getValue();
                    }
                }
            // 0x58 combines projectTypes, model and full refresh.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (Model != null) {
                        // read model.projectTypes
                        modelProjectTypes1 = Model.getProjectTypes();
                    }
                    updateLiveDataRegistration(3, modelProjectTypes1);


                    if (modelProjectTypes1 != null) {
                        // read model.projectTypes.getValue()
                        modelProjectTypes = modelProjectTypes1.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0x71L) != 0) {
            // With no fragment set, fragmentContext stays null and is passed to monthByLocale as
            // is, together with a Calendar that is null if the model or its value is missing.
            if (Fragment != null) {
                // read fragment.context
                fragmentContext = Fragment.getContext();
            }
            fragmentContextModelMCurrentTimeJavaLangString = com.brirelor.helper.DateHelper.monthByLocale(fragmentContext, modelMCurrentTimeGetValue);
        }
        if ((dirtyFlags & 0x54L) != 0) {

                // Receives the list value, or null when either the model or the LiveData value is
                // absent.
                com.brirelor.BindingAdapterAtelierKt.loadData(this.mRvDays, modelDayWithBarsGetValue);
            }
        if ((dirtyFlags & 0x58L) != 0) {

                // customAdapter is given the LiveData object itself, not its current value.
                com.brirelor.BindingAdapterAtelierKt.customAdapter(this.mboundView1, modelProjectTypes1);
            }
        // Listeners are attached only on a full refresh. They read mModel and mFragment at click
        // time, so a later setModel or setFragment needs no reattachment.
        if ((dirtyFlags & 0x40L) != 0) {

            this.mboundView2.setOnClickListener(mCallback20);
            this.mboundView3.setOnClickListener(mCallback21);
            this.mboundView5.setOnClickListener(mCallback22);
        }
        if ((dirtyFlags & 0x71L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, fragmentContextModelMCurrentTimeJavaLangString);
        }
        if ((dirtyFlags & 0x52L) != 0) {

                // With isFetching true, mboundView6 becomes VISIBLE and mboundView7 becomes GONE.
                // With false, or with a null value that safeUnbox turns into false, the two are
                // reversed.
                com.brirelor.BindingAdapterAtelierKt.animateVisibility(this.mboundView6, modelIsFetchingViewVISIBLEViewGONE);
                com.brirelor.BindingAdapterAtelierKt.animateVisibility(this.mboundView7, modelIsFetchingViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.brirelor.fragments.crm.projectV2.child.GanntChartFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // model
        com.brirelor.viewmodels.crm.projectv2.child.GanntChartViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // Source 1 belongs to mboundView2, 2 to mboundView3 and 3 to mboundView5. When the needed
        // model or fragment is null, the click does nothing.
        switch(sourceId) {
            case 2: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // model.downMonth()
                    model.downMonth();
                }

                break;
            }
            case 1: {
                // fragment != null
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {
                    // fragment.openStructureFilter()
                    fragment.openStructureFilter();
                }

                break;
            }
            case 3: {
                // model != null
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {
                    // model.upMonth()
                    model.upMonth();
                }

                break;
            }
        }
    }


    @NonNull
    public static FragmentGanntChartProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which may be null if none has been set.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGanntChartProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding from the resulting root view.
        return (FragmentGanntChartProjectV2Binding)android.databinding.DataBindingUtil.<FragmentGanntChartProjectV2Binding>inflate(inflater, R.layout.fragment_gannt_chart_project_v2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentGanntChartProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGanntChartProjectV2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and binds the root through bind.
        return bind(inflater.inflate(R.layout.fragment_gannt_chart_project_v2, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentGanntChartProjectV2Binding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGanntChartProjectV2Binding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag includes the layout name, and also the number of layout versions.
        if (!"layout/fragment_gannt_chart_project_v2_0".equals(view.getTag())) {
            // A view inflated from any other layout fails here rather than being cast into the
            // wrong view slots.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentGanntChartProjectV2Binding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): model.mCurrentTime
        flag 1 (0x2L): model.isFetching
        flag 2 (0x4L): model.dayWithBars
        flag 3 (0x8L): model.projectTypes
        flag 4 (0x10L): model
        flag 5 (0x20L): fragment
        flag 6 (0x40L): null
        flags 7-10 (0x80L, 0x100L, 0x200L, 0x400L): branches of safeUnbox(model.isFetching.getValue())
    flag mapping end
    */
}
